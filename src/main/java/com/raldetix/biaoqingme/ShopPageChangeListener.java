/*
 * Page listener for the shop content pager that keeps the tab bar in sync: selecting a page, by
 * swipe or by code, calls selectTab with its index.
 */
package com.raldetix.biaoqingme;

import android.support.v4.view.ViewPager;

class ShopPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ShowShopActivity activity;

    ShopPageChangeListener(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
