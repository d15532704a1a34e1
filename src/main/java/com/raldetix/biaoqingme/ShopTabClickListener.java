/*
 * Click handler for the shop's two tabs. It checks the clicked tab, unchecks the other, shows only
 * the clicked tab's underline and moves the content pager to page 0 or 1.
 */
package com.raldetix.biaoqingme;

import android.view.View;

class ShopTabClickListener implements android.view.View.OnClickListener {
    final ShowShopActivity activity;

    ShopTabClickListener(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onClick(View view) {
        // Both buttons and both underlines are set explicitly on every click; clicks from any
        // other view id are ignored.
        switch (view.getId()) {
            case R.id.tab_one_rb:
                this.activity.tabOneButton.setChecked(true);
                this.activity.tabTwoButton.setChecked(false);
                this.activity.tabLineOne.setVisibility(View.VISIBLE);
                this.activity.tabLineTwo.setVisibility(View.GONE);
                this.activity.contentPager.setCurrentItem(0);
                break;
            case R.id.tab_two_rb:
                this.activity.tabOneButton.setChecked(false);
                this.activity.tabTwoButton.setChecked(true);
                this.activity.tabLineOne.setVisibility(View.GONE);
                this.activity.tabLineTwo.setVisibility(View.VISIBLE);
                this.activity.contentPager.setCurrentItem(1);
                break;
        }
    }
}
