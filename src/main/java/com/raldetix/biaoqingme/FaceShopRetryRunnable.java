/*
 * Runnable that runs the face shop activity's persistFace when executed, so the call can be posted
 * for later.
 */
package com.raldetix.biaoqingme;

class FaceShopRetryRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopRetryRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.persistFace();
    }
}
