package com.raldetix.biaoqingme;

import android.support.v4.view.ViewPager;

class ShopPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ShowShopActivity activity;

    ShopPageChangeListener(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        this.activity.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
