/*
 * Selection listener from the face manager adapter that colors the delete button. It uses the red
 * selector when any face is selected and plain gray when none is, so the button's look follows the
 * selection.
 */
package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.adapter.FaceManagerAdapter;

class FaceManageButtonStateListener implements FaceManagerAdapter.FaceSelectionListener {
    final FaceManageActivity activity;

    FaceManageButtonStateListener(FaceManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        if (hasSelection) {
            this.activity.deleteLayout.setBackgroundResource(R.drawable.btn_corner_red_selector);
        } else {
            this.activity.deleteLayout.setBackgroundResource(R.drawable.btn_corner_gray);
        }
    }
}
