/*
 * Starts ShowPackageDetailActivity from the fragment's activity and then finishes that activity,
 * so it is removed from the back stack.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.Intent;
import android.view.View;

import com.raldetix.biaoqingme.ShowPackageDetailActivity;

class OpenPackageDetailClickListener implements android.view.View.OnClickListener {

    final BarrageBrowFragment browFragment;

    OpenPackageDetailClickListener(BarrageBrowFragment barragebrowfragment) {
        browFragment = barragebrowfragment;
    }

    @Override
    public void onClick(View view) {
        // Both steps use getActivity, so the fragment must still be attached when the click
        // arrives.
        Intent intent = new Intent(browFragment.getActivity(), ShowPackageDetailActivity.class);
        browFragment.startActivity(intent);
        browFragment.getActivity().finish();
    }
}
