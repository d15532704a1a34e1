/*
 * One instance per item keeps the item's position from creation. On a click it passes the view and
 * that position to the adapter's itemClickListener, if one is set.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;

class PackageDetailItemClickListener implements View.OnClickListener {
    final PackageDetailAdapter owner;
    final int position;

    PackageDetailItemClickListener(PackageDetailAdapter owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
            if ( owner.itemClickListener != null) {
                owner.itemClickListener.onItemClick(v ,position);
            }
        }
}
