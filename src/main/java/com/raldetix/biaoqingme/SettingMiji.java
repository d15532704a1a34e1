/*
 * Shows a full-screen help image for either the weixin or the qq variant. The boolean "isWeixin"
 * extra (true when absent) chooses both the background drawable and the title, and the back button
 * finishes the activity. Page views are logged as "EmojiHelp" between onResume and onPause.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SettingMiji extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isWeixin = getIntent().getBooleanExtra("isWeixin", true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the background can be set on the root view before it
        // becomes the content view.
        View view = inflater.inflate(R.layout.setting_miji, null);
        view.setBackgroundResource(isWeixin ? R.drawable.icon_help_weixin: R.drawable.icon_help_qq);
        setContentView(view);
        ImageButton backButton = (ImageButton) findViewById(R.id.miji_back);
        TextView title = (TextView) findViewById(R.id.miji_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(isWeixin ? R.string.button_help_weixin : R.string.button_help_qq);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page tracking started here is ended with the same name in onPause.
        MobclickAgent.onPageStart("EmojiHelp");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmojiHelp");
        MobclickAgent.onPause(this);
    }
}
