/*
 * Web client for the detail page. It hides progress when a page finishes and shows a no-network
 * message in place of the body on error. Every link the page tries to open goes through
 * DeepLinkRouter, carrying the intent's isPush flag.
 */
package com.raldetix.biaoqingme;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShowDetailWebViewClient extends WebViewClient {
    final ShowDetailActivity activity;

    ShowDetailWebViewClient(ShowDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ((ShowDetailActivity) view.getContext()).hideProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        String errorHtml = "<div style='text-align:center;width:100%;padding-top:40px;'>" +
                view.getContext().getResources().getString(R.string.message_not_network) + "</div>";
        view.loadUrl("javascript:document.body.innerHTML=\"" + errorHtml + "\"");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DeepLinkRouter.openUrl(url, view.getContext(), activity.getIntent().getBooleanExtra("isPush", false));
        // Returning true stops the WebView from loading the url itself, so the page never
        // navigates on its own.
        return true;
    }

}
