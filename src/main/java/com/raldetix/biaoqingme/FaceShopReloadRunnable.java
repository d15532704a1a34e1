package com.raldetix.biaoqingme;

class FaceShopReloadRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopReloadRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.persistFace();
    }
}
