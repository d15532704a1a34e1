/*
 * Moves the mshow button's text shadow up while pressed and back down on release, reaching the
 * button through its FaceChooseDialog owner.
 */
package com.raldetix.biaoqingme.dialog;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class MshowShadowTouchListener implements View.OnTouchListener {
	final FaceChooseDialog owner;

	MshowShadowTouchListener(FaceChooseDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时阴影向上偏移
			owner.mshowButton.setShadowLayer(1, 0, -2, Color.rgb(50, 0, 0));
			break;
		case MotionEvent.ACTION_UP:
			// 抬起时阴影向下偏移
			owner.mshowButton.setShadowLayer(1, 0, +2, Color.rgb(50, 0, 0));
			break;
		}
		// Returning false leaves the event unconsumed, so the button's click still fires.
		return false;
	}

}
