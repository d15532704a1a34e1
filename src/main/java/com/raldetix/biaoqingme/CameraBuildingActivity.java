/*
 * Screen with a like button that works once. The first tap logs an analytics event, plays a like
 * GIF a single time, switches to the liked look and stores canClickLike as false in default shared
 * preferences. Later visits read that flag and open already liked, with no tap listener.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class CameraBuildingActivity extends Activity implements View.OnClickListener{

    private TextView likeText;
    private ImageView likeGifView;
    private ImageView likeView;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_building);
        likeText = (TextView) findViewById(R.id.like_tv);
        likeGifView = (ImageView) findViewById(R.id.like_gif_iv);
        likeView = (ImageView) findViewById(R.id.like_iv);
        findViewById(R.id.back).setOnClickListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so a first visit gets a tappable like button.
        if (preferences.getBoolean("canClickLike", true)) {
            likeView.setOnClickListener(this);
        } else {
            showLikedState();
        }

    }

    private void showLikedState() {
        likeView.setImageResource(R.drawable.icon_camera_have_support);
        likeText.setText(R.string.have_supported);
        // Grey text marks the button as already used.
        likeText.setTextColor(Color.parseColor("#a8a8a8"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_iv:
                MobclickAgent.onEvent(this, "ClickedLikeInCamera");
                try {
                    GifDrawable gifDrawable = new GifDrawable(getAssets(), "general/icon_like.gif");
                    // A loop count of 1 plays the animation once and stops.
                    gifDrawable.setLoopCount(1);
                    likeGifView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    // A failed GIF load is only logged; the liked state is still shown and saved
                    // below.
                    e.printStackTrace();
                }

                showLikedState();
                likeView.setOnClickListener(null);

                // commit writes synchronously, so the flag is stored before onClick returns.
                preferences.edit().putBoolean("canClickLike", false).commit();

                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
