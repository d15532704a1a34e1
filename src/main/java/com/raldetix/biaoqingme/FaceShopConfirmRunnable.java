/*
 * Calls FaceShopActivity.confirmFace when it runs, so the done button's work waits in faceView's
 * queue.
 */
package com.raldetix.biaoqingme;

class FaceShopConfirmRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopConfirmRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.confirmFace();
    }
}
