package com.raldetix.biaoqingme;

class FaceShopRefreshRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopRefreshRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.confirmFace();
    }
}
