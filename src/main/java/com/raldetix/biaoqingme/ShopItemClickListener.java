/*
 * Item click listener that opens the shop package at the clicked position of shopPackages, so the
 * list's rows must match shopPackages indexes one to one.
 */
package com.raldetix.biaoqingme;

import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ShowShopActivity activity;

    ShopItemClickListener(ShowShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.onPackageClick(
                this.activity.shopPackages.get(position));
    }
}
