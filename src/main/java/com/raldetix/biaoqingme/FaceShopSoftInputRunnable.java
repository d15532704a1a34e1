/*
 * Runnable that makes the face shop window pan its content, instead of resizing it, when the soft
 * keyboard opens.
 */
package com.raldetix.biaoqingme;

import android.view.WindowManager;

class FaceShopSoftInputRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopSoftInputRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void run() {
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
