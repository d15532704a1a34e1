/*
 * Both buttons dismiss the dialog. Only OK clears the "twitter" preferences, which removes token
 * and secret, so isLoggedIn then returns false.
 */
package com.raldetix.biaoqingme.twitter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raldetix.biaoqingme.R;

/**
 * Asks before signing out of Twitter; confirming forgets the kept access token.
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

    public LogoutDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_twitter_logout);
        findViewById(R.id.twitter_logout_ok).setOnClickListener(this);
        findViewById(R.id.twitter_logout_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.twitter_logout_ok)
            TwitterLoginActivity.getPrefs(getContext()).edit().clear().commit();
        dismiss();
    }
}
