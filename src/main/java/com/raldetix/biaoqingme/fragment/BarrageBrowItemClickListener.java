/*
 * Turns a tap on a row of the fragment's list into a callback that carries the part at that row.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;
import android.widget.AdapterView;

class BarrageBrowItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final BarrageBrowFragment browFragment;

    BarrageBrowItemClickListener(BarrageBrowFragment barragebrowfragment) {
        browFragment = barragebrowfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Taps are dropped while no listener is attached, and position indexes parts directly, so
        // the list rows must line up one to one with that list.
        if(browFragment.listener == null) return;
        browFragment.listener.onPartSelected(browFragment.parts.get(position));
    }
}
