package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.data.BackdropItem;

/**
 * Bound to one adapter position at creation. The backdrop item is looked up only when clicked.
 */
class BarrageItemClickListener implements android.view.View.OnClickListener {

    final com.raldetix.biaoqingme.fragment.BarrageBackdropFragment.BackdropAdapter adapter;
    final int position;

    BarrageItemClickListener(com.raldetix.biaoqingme.fragment.BarrageBackdropFragment.BackdropAdapter backdropadapter, int i) {
        adapter = backdropadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {

        // With no listener attached, the click does nothing.
        if(adapter.fragment.listener == null) {
            return;
        } else {
            adapter.fragment.listener.onBackdropSelected((BackdropItem)adapter.items.get(position));
            return;
        }
    }
}
