/*
 * Steps through hints on the detail screen in response to the fragment's events. The first showing
 * hides alert_first once. A share on the second run, outside a "ja" locale, swaps to alert_secend
 * one second later.
 */
package com.raldetix.biaoqingme;

import android.view.View;

import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;

import java.util.Locale;

class ShowPackageDetailListener implements ShowPackageDetailFragment.ShareEventListener {
    final ShowPackageDetailActivity activity;

    ShowPackageDetailListener(ShowPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        if (activity.isFirstShow) {
            activity.findViewById(R.id.alert_first).setVisibility(View.GONE);
            activity.markFirstShowDone();
        }
    }

    @Override
    public void onShared() {
        if (activity.isSecondRun && !"ja".equals(Locale.getDefault().getLanguage())) {
            activity.findViewById(R.id.alert_secend).postDelayed(new AlertSwitchRunnable(this),
                    1000);
        }

        // Set on every share, whether or not the hint swap was scheduled.
        activity.hasShared = true;
    }
}
