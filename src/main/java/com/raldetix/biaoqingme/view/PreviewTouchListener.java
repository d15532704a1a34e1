/*
 * Handles touches on the preview. Each touch first notifies the layout's touch listener and
 * flushes every view in fraFaces, whose children must all be RotatableImageView. It consumes the
 * event only while the captured image is visible or previewShown is set, and otherwise returns
 * false.
 */
package com.raldetix.biaoqingme.view;

import android.view.MotionEvent;
import android.view.View;

import com.raldetix.biaoqingme.util.Logger;

class PreviewTouchListener implements View.OnTouchListener {
	final TouchFrameLayout frameLayout;

	PreviewTouchListener(TouchFrameLayout layout) {
		frameLayout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (frameLayout.touchListener != null) {
			frameLayout.touchListener.onTouched();
		}
		for (int i = 0; i < frameLayout.fraFaces.getChildCount(); i++) {
			RotatableImageView imageView = (RotatableImageView) frameLayout.fraFaces
					.getChildAt(i);
			imageView.flushToCache();
		}
		if (frameLayout.preImageView.getVisibility() == View.VISIBLE
				|| frameLayout.previewShown) {
			Logger.debug("---------", "iv preview ontouch ");
			result = true;
		}
		return result;
	}
}
