/*
 * Autofocus callback for CameraPreview that only logs whether focusing succeeded.
 */
package com.raldetix.biaoqingme.view;

import android.hardware.Camera;

import com.raldetix.biaoqingme.util.Logger;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraPreview view;

	AutoFocusListener(CameraPreview view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Logger.log("--------auto focus----------", String.valueOf(success));
	}
}
