/*
 * Leaves the favourites view when a tab is clicked. It puts back the mood or package adapter,
 * chosen by leftTab, turns scroll tracking back on and selects tab i.
 */
package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.view.FloatHorizontalScrollView;

class FloatShareTabClickListener implements FloatHorizontalScrollView.OnTabClickListener {
    final FloatShareActivity activity;

    FloatShareTabClickListener(FloatShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int i) {
        // When any other adapter is showing, a click does nothing here.
        if (this.activity.contentPager.getAdapter() == this.activity.favoriteAdapter) {
            this.activity.contentPager.setAdapter(this.activity.leftTab.isChecked() ? this.activity.moodAdapter : this.activity.packageAdapter);
            this.activity.tabScrollView.setIgnoreScroll(false);
            this.activity.tabScrollView.setCurrentItem(i);
        }
    }
}
