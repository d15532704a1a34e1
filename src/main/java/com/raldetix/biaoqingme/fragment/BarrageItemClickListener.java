/*
 * Click handler bound to one row of the backdrop adapter; each click passes that row's item to the
 * owning fragment's listener.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;

class BarrageItemClickListener implements android.view.View.OnClickListener {

    final BarrageBackdropFragment.BackdropAdapter adapter;
    /**
     * Captured at construction and used on every click as the index into the adapter's items.
     */
    final int position;

    BarrageItemClickListener(BarrageBackdropFragment.BackdropAdapter backdropadapter, int position) {
        adapter = backdropadapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // Without a listener the click is ignored.
        if(adapter.fragment.listener == null) {
            return;
        } else {
            adapter.fragment.listener.onBackdropSelected(adapter.items.get(position));
            return;
        }
    }
}
