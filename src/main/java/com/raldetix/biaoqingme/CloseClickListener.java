/*
 * Click handler that finishes the SettingMiji activity it was built with, which closes that screen
 * on any tap.
 */
package com.raldetix.biaoqingme;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SettingMiji activity;

    CloseClickListener(SettingMiji activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
