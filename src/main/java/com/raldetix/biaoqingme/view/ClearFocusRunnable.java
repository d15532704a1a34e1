/*
 * Hides the preview's focus frame by deactivating it with an empty rect and redrawing;
 * CameraPreview posts it one second after a tap.
 */
package com.raldetix.biaoqingme.view;

import android.graphics.Rect;

class ClearFocusRunnable implements Runnable {
	final CameraPreview view;

	@Override
	public void run() {
		view.focusView.setFocus(false, new Rect(0, 0, 0, 0));// 隐藏对焦框
		view.focusView.invalidate();
	}

	ClearFocusRunnable(CameraPreview view) {
		this.view = view;
	}
}
