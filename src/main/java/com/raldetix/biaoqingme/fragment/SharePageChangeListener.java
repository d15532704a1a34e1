/*
 * Updates the share dialog when the pager selects a page: it shows a one-based counter and toggles
 * share controls so only the selected page shows them. Scroll progress and state events are
 * ignored.
 */
package com.raldetix.biaoqingme.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.biaoqingme.util.Logger;

class SharePageChangeListener implements ViewPager.OnPageChangeListener {

    final ShareDialogFragment shareFragment;
    final TextView pageCounter;

    SharePageChangeListener(ShareDialogFragment shareFragment, TextView pageCounter) {
        this.shareFragment = shareFragment;
        this.pageCounter = pageCounter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.logValue("onPageSelected", position);
        // Selecting position 2 of a five-item list shows 3/5.
        pageCounter.setText((position + 1) + "/" + shareFragment.showList.size());
        // Pages are found by an Integer tag equal to their position. The neighbours at position - 1
        // and position + 1 get their controls hidden.
        shareFragment.showShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(position)));
        // At the first or last page no view carries the missing neighbour's tag, so
        // findViewWithTag returns null and that null is passed to hideShareControls.
        shareFragment.hideShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(position + 1)));
        shareFragment.hideShareControls((ViewGroup)shareFragment.viewPager.findViewWithTag(Integer.valueOf(position - 1)));
    }
}
