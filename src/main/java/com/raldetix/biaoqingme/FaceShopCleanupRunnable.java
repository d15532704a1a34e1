package com.raldetix.biaoqingme;

class FaceShopCleanupRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopCleanupRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.faceView.releaseBitmaps();
        this.activity.applyFaceToView();
    }
}
