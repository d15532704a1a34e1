/*
 * Runnable that builds the face shop's views by calling setupViews on the activity when run.
 */
package com.raldetix.biaoqingme;

class FaceShopLoadRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopLoadRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.setupViews();
    }
}
