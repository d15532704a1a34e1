package com.raldetix.biaoqingme;

class FaceShopSoftInputRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopSoftInputRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.getWindow().setSoftInputMode(0x20);
    }
}
