/*
 * Handler that advances the shop banner pager one page per message, wrapping from the last banner
 * back to the first.
 */
package com.raldetix.biaoqingme;

import android.os.Handler;
import android.os.Message;

class ShopAutoScrollHandler extends android.os.Handler {
    final ShowShopActivity activity;

    ShopAutoScrollHandler(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void handleMessage(Message message) {
        // For example, with 3 banners, item 2 moves to (2+1)%3 = 0.
        this.activity.bannerPager.setCurrentItem((this.activity.bannerPager.getCurrentItem() + 1) % this.activity.bannerList.size());
    }
}
