/*
 * Click handler that passes the clicked view to the welcome activity's startCreating, reaching the
 * activity through the pager adapter's owner field.
 */
package com.raldetix.biaoqingme;

import android.view.View;

class WelcomeStartClickListener implements android.view.View.OnClickListener {
    final WelcomeActivity.WelcomePagerAdapter adapter;

    WelcomeStartClickListener(WelcomeActivity.WelcomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.startCreating(view);
    }
}
