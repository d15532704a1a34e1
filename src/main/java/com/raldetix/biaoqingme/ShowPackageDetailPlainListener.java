/*
 * Same hint flow as ShowPackageDetailListener, except onShared schedules the swap on any second
 * run and leaves the "ja" check to AlertSwitchPlainRunnable, which still hides alert_first in that
 * locale.
 */
package com.raldetix.biaoqingme;

import android.view.View;

import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;

class ShowPackageDetailPlainListener implements ShowPackageDetailFragment.ShareEventListener {
    final ShowPackageDetailActivity activity;

    ShowPackageDetailPlainListener(ShowPackageDetailActivity activity) {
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
        if (activity.isSecondRun) {
            // Posting on the view with a 1000 ms delay runs the swap on the UI thread about a
            // second after the share.
            activity.findViewById(R.id.alert_secend).postDelayed(new AlertSwitchPlainRunnable(this),
                    1000);
        }

        activity.hasShared = true;
    }
}
