/*
 * Handles the update check's answer on the About screen. It always dismisses the progress dialog,
 * and it shows a short "latest version" toast when the app is current. An out-of-date result shows
 * nothing here.
 */
package com.raldetix.biaoqingme;

import android.widget.Toast;

import com.raldetix.biaoqingme.jsbridge.ServerTasks;

class LatestVersionCallback implements ServerTasks.UpdateCallback {
    final AboutUsActivity activity;

    LatestVersionCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isOutOfDate) {
        activity.progressDialog.cancel();
        if (!isOutOfDate) {
            Toast.makeText(activity, activity.getResources().
                    getString(R.string.message_latest_version), Toast.LENGTH_SHORT).show();
        }
    }
}
