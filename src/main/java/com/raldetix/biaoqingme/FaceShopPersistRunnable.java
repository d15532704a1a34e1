/*
 * Calls FaceShopActivity.persistFace when it runs, which saves the face, sets the result and
 * finishes the activity.
 */
package com.raldetix.biaoqingme;

class FaceShopPersistRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopPersistRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.persistFace();
    }
}
