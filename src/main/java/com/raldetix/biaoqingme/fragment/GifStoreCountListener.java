/*
 * Reflects the store fragment's selection count on its delete button: the gray shape when the
 * count is zero, the red selector for any other count, negative values included.
 */
package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.GifStoreAdapter;

class GifStoreCountListener implements GifStoreAdapter.SelectionCountListener {

    final GifStoreFragment gifStoreFragment;

    GifStoreCountListener(GifStoreFragment gifStoreFragment) {
        this.gifStoreFragment = gifStoreFragment;
    }

    @Override
    public void onSelectionCountChanged(int count) {
        if(count == 0){
            gifStoreFragment.deleteButton.setBackgroundResource(R.drawable.btn_corner_gray);
        } else {
            gifStoreFragment.deleteButton.setBackgroundResource(R.drawable.btn_corner_red_selector);
        }
    }
}
