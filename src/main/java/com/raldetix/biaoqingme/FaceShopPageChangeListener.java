package com.raldetix.biaoqingme;

import android.support.v4.view.ViewPager;

class FaceShopPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final FaceShopActivity activity;

    FaceShopPageChangeListener(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (((this.activity.gender.equals("男")) && (i != (FaceBaseActivity.allFacePartsMale.length - 2))) || ((this.activity.gender.equals("女")) && (i != (FaceBaseActivity.allFaceParts.length - 2)))) {
            this.activity.hideTextInput();
            this.activity.textDirty = false;
        } else if (((this.activity.gender.equals("男")) && (i == (FaceBaseActivity.allFacePartsMale.length - 2))) || ((this.activity.gender.equals("女")) && (i == (FaceBaseActivity.allFaceParts.length - 2)))) {
            this.activity.getWindow().setSoftInputMode(0x20);
            this.activity.textDirty = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
