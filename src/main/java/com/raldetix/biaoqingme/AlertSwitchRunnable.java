/*
 * Delayed task that hides alert_first and shows alert_secend. It has no locale check because its
 * caller checks the locale before posting it.
 */
package com.raldetix.biaoqingme;

import android.view.View;

class AlertSwitchRunnable implements Runnable {
    final ShowPackageDetailListener listener;

    AlertSwitchRunnable(ShowPackageDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.findViewById(R.id.alert_first).setVisibility(View.GONE);
        listener.activity.findViewById(R.id.alert_secend).setVisibility(View.VISIBLE);
    }
}
