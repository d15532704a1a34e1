/*
 * Item click listener for the second package list: the clicked position indexes otherPackages,
 * whose order must match the list's rows one to one.
 */
package com.raldetix.biaoqingme;

import android.view.View;
import android.widget.AdapterView;

class ShopPackageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ShowShopActivity activity;

    ShopPackageItemClickListener(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.onPackageClick(
                this.activity.otherPackages.get(position));
    }
}
