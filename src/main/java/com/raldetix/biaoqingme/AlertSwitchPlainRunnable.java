/*
 * Runs later on the package detail screen to swap hints. It hides alert_first, and it shows
 * alert_secend only when the default locale's language is not "ja".
 */
package com.raldetix.biaoqingme;

import android.view.View;

import java.util.Locale;

class AlertSwitchPlainRunnable implements Runnable {
    final ShowPackageDetailPlainListener listener;

    AlertSwitchPlainRunnable(ShowPackageDetailPlainListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.findViewById(R.id.alert_first).setVisibility(View.GONE);
        // The locale is read when this task runs, not when it is posted.
        if (!"ja".equals(Locale.getDefault().getLanguage())) {
            listener.activity.findViewById(R.id.alert_secend).setVisibility(View.VISIBLE);
        }
    }
}
