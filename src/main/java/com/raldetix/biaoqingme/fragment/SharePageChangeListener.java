package com.raldetix.biaoqingme.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.biaoqingme.util.Logger;

class SharePageChangeListener implements ViewPager.OnPageChangeListener {

    final ShareDialogFragment shareFragment;
    final TextView pageCounter;

    SharePageChangeListener(ShareDialogFragment sharedialogfragment, TextView textview) {
        shareFragment = sharedialogfragment;
        pageCounter = textview;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        Logger.logValue("onPageSelected", i);
        // Shown one-based: index 0 of 5 pages displays 1/5.
        pageCounter.setText((i + 1) + "/" + shareFragment.showList.size());
        // Pages are found by an Integer tag equal to their position. The neighbours at i - 1 and i
        // + 1 get their controls hidden.
        shareFragment.showShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(i)));
        shareFragment.hideShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(i + 1)));
        shareFragment.hideShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(i - 1)));
    }
}
