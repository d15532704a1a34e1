/*
 * Web client for the More Apps page. It hides the progress view when a page finishes, and on a
 * load error it replaces the page body with a centered no-network message.
 */
package com.raldetix.biaoqingme;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MoreAppWebViewClient extends WebViewClient {
    final MoreAppActivity activity;

    MoreAppWebViewClient(MoreAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        String errorHtml = "<div style='text-align:center;width:100%;padding-top:40px;'>" +
                view.getContext().getResources().getString(R.string.message_not_network) + "</div>";
        // The message is injected through a javascript: URL inside double quotes, so the string
        // resource has to be free of double quotes to stay valid script.
        view.loadUrl("javascript:document.body.innerHTML=\"" + errorHtml + "\"");
    }
}
