/*
 * Page listener for the face shop pager that treats the second-to-last part page as the text page.
 */
package com.raldetix.biaoqingme;

import android.support.v4.view.ViewPager;
import android.view.WindowManager;

class FaceShopPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final FaceShopActivity activity;

    FaceShopPageChangeListener(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The text page index is the gender's part list length minus 2, using allFacePartsMale for
        // 男 and allFaceParts for 女; with 8 parts, that is position 6. Any other page hides the
        // input and clears textDirty.
        if (((this.activity.gender.equals("男")) && (position != (FaceBaseActivity.allFacePartsMale.length - 2))) || ((this.activity.gender.equals("女")) && (position != (FaceBaseActivity.allFaceParts.length - 2)))) {
            this.activity.hideTextInput();
            this.activity.textDirty = false;
        } else if (((this.activity.gender.equals("男")) && (position == (FaceBaseActivity.allFacePartsMale.length - 2))) || ((this.activity.gender.equals("女")) && (position == (FaceBaseActivity.allFaceParts.length - 2)))) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            this.activity.textDirty = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
