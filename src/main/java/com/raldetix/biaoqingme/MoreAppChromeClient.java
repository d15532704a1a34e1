/*
 * Copies the More Apps page's load progress, which WebView reports from 0 to 100, onto the
 * activity's progressView.
 */
package com.raldetix.biaoqingme;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MoreAppChromeClient extends WebChromeClient {
    final MoreAppActivity activity;

    MoreAppChromeClient(MoreAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressView.setProgress(newProgress);
    }
}
