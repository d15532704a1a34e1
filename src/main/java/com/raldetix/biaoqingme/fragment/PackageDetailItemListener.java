/*
 * Forwards an item tap from the package detail adapter to the fragment, which shows the share
 * dialog at the tapped index; the tapped view itself is ignored.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.adapter.PackageDetailAdapter;

class PackageDetailItemListener implements PackageDetailAdapter.OnItemClickListener {

    final ShowPackageDetailFragment detailFragment;

    PackageDetailItemListener(ShowPackageDetailFragment showpackagedetailfragment) {
        detailFragment = showpackagedetailfragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        detailFragment.showShareDialog(i);
    }
}
