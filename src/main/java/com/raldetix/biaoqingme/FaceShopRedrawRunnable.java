/*
 * Redraws the whole face: it releases the bitmaps faceView holds, then applyFaceToView decodes and
 * sets every layer again.
 */
package com.raldetix.biaoqingme;

class FaceShopRedrawRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopRedrawRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.faceView.releaseBitmaps();
        this.activity.applyFaceToView();
    }
}
