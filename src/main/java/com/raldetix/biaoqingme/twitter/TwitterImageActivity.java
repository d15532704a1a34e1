/*
 * onCreate reads the File passed as "twitterImage", shows it and wires the post button. A tap
 * builds the StatusUpdate on the UI thread and sends it on a new thread with the stored token.
 * showResult then returns to the UI thread to show a toast and either finish or re-enable the
 * button.
 */
package com.raldetix.biaoqingme.twitter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Shows the "twitterImage" picture with a text box, and posts both as a tweet of the signed-in
 * user.
 */
public class TwitterImageActivity extends Activity implements View.OnClickListener {
    private File image;
    private EditText textEdit;
    private View postButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_image);
        image = (File) getIntent().getSerializableExtra("twitterImage");
        Application.getImageLoader().display((ImageView) findViewById(R.id.twitter_image), image);
        textEdit = (EditText) findViewById(R.id.twitter_text);
        postButton = findViewById(R.id.twitter_post);
        postButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the thread starts, so a second tap cannot send the same
        // tweet twice. Only a failure enables it again.
        postButton.setEnabled(false);
        // Text and image are captured here on the UI thread, so the worker never touches the
        // EditText.
        final StatusUpdate update = new StatusUpdate(textEdit.getText().toString()).media(image);
        final SharedPreferences prefs = TwitterLoginActivity.getPrefs(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The credentials come from the preferences that TwitterLoginActivity fills.
                    // Any exception, from building the client or from updateStatus, is logged and
                    // reported as a failed post.
                    new TwitterFactory().getInstance(new AccessToken(prefs.getString("token", null),
                            prefs.getString("secret", null))).updateStatus(update);
                    showResult(true);
                } catch (Exception e) {
                    Logger.error("TwitterImageActivity", String.valueOf(e));
                    showResult(false);
                }
            }
        }.start();
    }

    private void showResult(final boolean posted) {
        // This is called from the posting thread, and Toast, finish and setEnabled all belong on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TwitterImageActivity.this,
                        posted ? R.string.twitter_post_done : R.string.twitter_post_failed, Toast.LENGTH_SHORT).show();
                if (posted)
                    finish();
                else
                    postButton.setEnabled(true);
            }
        });
    }
}
