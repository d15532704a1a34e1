/*
 * onCreate shows a WebView and, on a background thread, gets a request token bound to
 * CALLBACK_URL, then loads its authorization page. When the sign-in pages redirect to
 * CALLBACK_URL, the WebViewClient catches it. requestAccessToken then, on another thread, trades
 * the request token and oauth_verifier for an access token, stores it through getPrefs and starts
 * TwitterImageActivity. twitter and requestToken carry the state between these steps, and any
 * failure goes to fail, which logs, shows a toast and finishes.
 */
package com.raldetix.biaoqingme.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with OAuth in a web view, keeps the access token, then goes on to
 * TwitterImageActivity with the same "twitterImage" file. twitter4j takes the consumer key and the
 * service URLs from its own settings: twitter4j.properties on the class path, or twitter4j.*
 * system properties.
 */
public class TwitterLoginActivity extends Activity {
    /**
     * This value must match both what getOAuthRequestToken is given and what
     * shouldOverrideUrlLoading tests, since the redirect to it is how the verifier comes back.
     */
    static final String CALLBACK_URL = "biaoqingme://twitter";

    WebView webView;
    private Twitter twitter;
    private RequestToken requestToken;

    public static boolean isLoggedIn(Context context) {
        // Only the presence of "token" is checked. A stored token counts as signed in without
        // asking Twitter whether it is still valid.
        return getPrefs(context).contains("token");
    }

    /**
     * Holds the access token as "token" and "secret".
     */
    static SharedPreferences getPrefs(Context context) {
        // LogoutDialog clears this same file, and requestAccessToken fills it.
        return context.getSharedPreferences("twitter", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For any other URL, returning false lets the web view load it itself. A callback
                // URL whose query holds oauth_verifier=b yields the verifier b.
                if (!url.startsWith(CALLBACK_URL))
                    return false;
                // getQueryParameter gives null when the query has no oauth_verifier.
                requestAccessToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
                return true;
            }
        });
        setContentView(webView);
        twitter = new TwitterFactory().getInstance();
        // The network calls run off the UI thread, because Android forbids network access on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // requestToken is assigned on this thread, and loadUrl is only posted after it
                    // is set.
                    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(requestToken.getAuthorizationURL());
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                }
            }
        }.start();
    }

    private void requestAccessToken(final String verifier) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The same twitter instance and requestToken from onCreate are used, because
                    // in OAuth 1.0a the verifier is valid only for that request token.
                    AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
                    // commit() finishes writing before the next screen starts, so
                    // TwitterImageActivity finds the token when it reads the preferences.
                    getPrefs(TwitterLoginActivity.this).edit().putString("token", token.getToken())
                            .putString("secret", token.getTokenSecret()).commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(TwitterLoginActivity.this, TwitterImageActivity.class);
                            // The image extra is passed on unchanged from this activity's own
                            // intent.
                            intent.putExtra("twitterImage", getIntent().getSerializableExtra("twitterImage"));
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                }
            }
        }.start();
    }

    private void fail(Exception e) {
        Logger.error("TwitterLoginActivity", String.valueOf(e));
        // fail is called from worker threads, so the toast and finish go through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TwitterLoginActivity.this, R.string.twitter_login_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
