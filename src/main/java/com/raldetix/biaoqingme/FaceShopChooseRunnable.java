/*
 * Runnable that records an analytics event and opens FaceChooseStickerActivity for a result with
 * request code 0, which the face shop's onActivityResult then receives.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class FaceShopChooseRunnable implements Runnable {
    final FaceShopActivity activity;

    FaceShopChooseRunnable(FaceShopActivity shop) {
        this.activity = shop;
    }


    @Override
    public void run() {
        MobclickAgent.onEvent(this.activity, "ClickedFaceChooseInFaceShop");
        this.activity.startActivityForResult(new Intent(this.activity, FaceChooseStickerActivity.class), 0);
    }
}
