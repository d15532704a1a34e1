package com.raldetix.biaoqingme.adapter;

import android.view.View;

class PackageItemClickListener2 implements View.OnClickListener {
    final PackageDetailAdapter owner;
    final int position;

    PackageItemClickListener2(PackageDetailAdapter owner, int position){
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
