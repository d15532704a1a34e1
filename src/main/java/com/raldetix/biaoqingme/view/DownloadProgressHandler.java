/*
 * Turns messages from the download code into progress-bar changes on the owning
 * UpdateShowPackageView, reading fileSize and progressView straight from that view; any unknown
 * what code is ignored.
 */
package com.raldetix.biaoqingme.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldetix.biaoqingme.util.Logger;

class DownloadProgressHandler extends Handler {
    final UpdateShowPackageView view;
    DownloadProgressHandler(final UpdateShowPackageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 101:
                // obj holds the bytes received so far; 100L makes the product a long so big files
                // don't overflow int, e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 = 50
                // percent.
                final int progress = ((Integer) msg.obj).intValue();
                Logger.log("onDownloadSize", progress + "");
                view.progressView.setVisibility(View.VISIBLE);
                view.progressView.setProgress((int) (progress * 100L / view.fileSize));
                break;
            case 102:
                view.progressView.setVisibility(View.INVISIBLE);
                break;
            // 103, failed, brings the update circle back for another try.
            case 103:
                view.progressView.setVisibility(View.INVISIBLE);
                view.getCircleFrameLayout().setVisibility(View.VISIBLE);
                break;
            default:
                // Don't update.
                break;
        }
    }
}
