/*
 * Opens the share dialog for a tapped store item, starting at that item's position in the
 * fragment's parts.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.GifStoreAdapter;

class GifStoreShareListener implements GifStoreAdapter.ItemClickListener {

    final GifStoreFragment gifStoreFragment;

    GifStoreShareListener(GifStoreFragment gifStoreFragment) {
        this.gifStoreFragment = gifStoreFragment;
    }

    @Override
    public void onItemClick(int position) {
        View view = gifStoreFragment.rootView.findViewById(R.id.btn_right);
        // Taps are ignored while the btn_right view is hidden or gone.
        if(view.getVisibility() == View.VISIBLE){
            ShareDialogFragment.newInstance(gifStoreFragment.parts, position, false).show(gifStoreFragment.getFragmentManager(), "");
        }
    }
}
