/*
 * Dialog dismiss listener that finishes the split face activity, so closing the dialog by any
 * means also closes the screen.
 */
package com.raldetix.biaoqingme;

import android.content.DialogInterface;

class SplitFaceDismissListener implements android.content.DialogInterface.OnDismissListener {
    final SplitFaceActivity activity;

    SplitFaceDismissListener(SplitFaceActivity split) {
        this.activity = split;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
