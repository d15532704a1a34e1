/*
 * Click handler that opens ShowPackageDetailActivity without a category extra and finishes the
 * split face screen, so going back does not return to it.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.view.View;

class SplitFaceToShopClickListener implements android.view.View.OnClickListener {
    final SplitFaceActivity activity;

    SplitFaceToShopClickListener(SplitFaceActivity split) {
        this.activity = split;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ShowPackageDetailActivity.class));
        this.activity.finish();
    }
}
