package com.raldetix.biaoqingme.dialog;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the dialog's sticker button: shadow 2px up on down, 2px down on up. Returns
 * false so the click still fires.
 */
class StickerShadowTouchListener implements View.OnTouchListener {
	final com.raldetix.biaoqingme.dialog.FaceChooseDialog owner;

	StickerShadowTouchListener(FaceChooseDialog facechoosedialog) {
		owner = facechoosedialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int colorMd = Color.rgb(50, 0, 0);
			// 按下时阴影向上偏移
			owner.stickerButton.setShadowLayer(1, 0, -2, colorMd);
			break;
		case MotionEvent.ACTION_UP:
			int colorMd1 = Color.rgb(50, 0, 0);
			// 抬起时阴影向下偏移
			owner.stickerButton.setShadowLayer(1, 0, +2, colorMd1);
			break;
		}
		return false;
	}

}
