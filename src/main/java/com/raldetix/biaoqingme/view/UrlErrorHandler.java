/*
 * Shows a short URL error toast in the view's context for every message, ignoring its what code
 * and contents.
 */
package com.raldetix.biaoqingme.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UrlErrorHandler extends Handler {
    final UpdateShowPackageView view;
    UrlErrorHandler(final UpdateShowPackageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        Toast.makeText(view.context, "URL is error!", Toast.LENGTH_SHORT).show();
    }
}
