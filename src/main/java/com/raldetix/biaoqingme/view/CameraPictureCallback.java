/*
 * Turns a captured JPEG into the square preview bitmap of a TouchFrameLayout. It decodes the bytes
 * and turns the image a quarter turn, mirroring it for the front camera. It then crops a square
 * whose side is the decoded height and caps that side at 2048. Finally it stores and shows the
 * result and notifies the take-success listener.
 */
package com.raldetix.biaoqingme.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

class CameraPictureCallback implements Camera.PictureCallback {

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String cameraSize=camera.getParameters().getPictureSize().width+","+camera.getParameters().getPictureSize().height;
        Log.e("camera size",cameraSize);

        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        Log.e("--------------bm0 " ,bm.getWidth()+":"+bm.getHeight());
        if (layout.preView.cameraType == CameraPreview.CameraType.CAMERA_TYPE_BACK) {
            matrix.postRotate(90, bm.getWidth() / 2f, bm.getHeight() / 2f);
            // Example: a height of 3000 gives a factor of 2048/3000 ≈ 0.683, so the output side is
            // 2048. Heights up to 2048 keep full size.
            if (bm.getHeight()>2048) {
            	matrix.postScale(2048f/bm.getHeight(), 2048f/bm.getHeight());
            }
            // The back-camera crop takes the leftmost height×height square of the decoded image.
            layout.picBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getHeight(), bm.getHeight(), matrix, true);
        } else {
            matrix.postRotate(-90, bm.getWidth() / 2f, bm.getHeight() / 2f);
            matrix.postScale(-1, 1);
            if (bm.getHeight()>2048) {
            	matrix.postScale(2048f/bm.getHeight(), 2048f/bm.getHeight());
            }
            // The front-camera crop takes the rightmost square: a 4000×3000 decode starts at x =
            // 1000 and covers 3000×3000.
            layout.picBitmap = Bitmap.createBitmap(bm, bm.getWidth() - bm.getHeight(), 0, bm.getHeight(), bm.getHeight(), matrix, true);
        }
        Log.e("--------------pic bit map " ,layout.picBitmap.getWidth()+":"+layout.picBitmap.getHeight());

        layout.preImageView.setImageBitmap(layout.picBitmap);
        if (layout.takeSuccessListener != null) {
            layout.takeSuccessListener.onTakeSuccess();
        }
        layout.preImageView.setVisibility(View.VISIBLE);
        // The source is recycled only after createBitmap has built picBitmap from it.
        bm.recycle();
    }

	final TouchFrameLayout layout;

	CameraPictureCallback(TouchFrameLayout layout) {
		this.layout = layout;
	}

}
