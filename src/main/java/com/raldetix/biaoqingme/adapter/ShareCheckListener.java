/*
 * Keeps one pager page's share checkbox and its ShareablePart in step. Checking sets the part's
 * store field to 1 and saves it as stored through FaceDataAccess; unchecking sets 0 and saves it
 * as not stored.
 */
package com.raldetix.biaoqingme.adapter;

import android.widget.CompoundButton;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SharePagerAdapter pagerAdapter;
    /**
     * Page index into the pager adapter's items, fixed when the page is built.
     */
    final int position;

    ShareCheckListener(SharePagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pagerAdapter.items.get(position).store = 1;
            FaceDataAccess.setShowStored(pagerAdapter.items.get(position), true);
        } else {
            pagerAdapter.items.get(position).store = 0;
            FaceDataAccess.setShowStored(pagerAdapter.items.get(position), false);
        }
    }
}
