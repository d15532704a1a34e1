/*
 * Starts face creation: it plays an animation and offers either taking a photo
 * (CameraCreateFaceActivity) or building a face by hand (UserSelectFaceActivity), finishing itself
 * after either. While the isFirstMShow preference is true and the locale language is not Japanese,
 * leaving by back shows FirstDialog instead of closing.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldetix.biaoqingme.dialog.FirstDialog;
import com.raldetix.biaoqingme.view.AnimationView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class FirstCreateActivity extends BaseActivity implements View.OnClickListener {
    private AnimationView frontAnimation;
    private ImageView backImage;
    private FirstDialog firstDialog;
    private boolean showFirstDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_create);

        // Read once here and never updated in this class, so a changed preference is seen only
        // when the activity is created again.
        showFirstDialog = getSharedPreferences("share", MODE_PRIVATE)
                .getBoolean("isFirstMShow", true);
        frontAnimation = (AnimationView) findViewById(R.id.iv_front);
        backImage = (ImageView) findViewById(R.id.iv_back);

        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_take_self).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation is restarted on every return to the screen, after onPause has recycled its
        // bitmaps.
        frontAnimation.restart();
        MobclickAgent.onPageStart("First_create_role");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        frontAnimation.recycleBitmaps();
        MobclickAgent.onPageEnd("First_create_role");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(context, "F_BackPhotography");
        // Same rule as the back button in onClick: show the dialog when the flag is set and the
        // language isn't "ja", otherwise just finish.
        if (showFirstDialog && !"ja".equals(Locale.getDefault().getLanguage())) {
            firstDialog = FirstDialog.newInstance(this);
            firstDialog.show(getSupportFragmentManager(), "");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(this, "F_BackChooseGender");
                if (showFirstDialog && !"ja".equals(Locale.getDefault().getLanguage())) {
                    firstDialog = FirstDialog.newInstance(this);
                    firstDialog.show(getSupportFragmentManager(), "");
                } else {
                    finish();
                }
                break;
            case R.id.btn_take_photo:
                MobclickAgent.onEvent(this, "F_ClickedPhotography");
                startActivity(new Intent(this, CameraCreateFaceActivity.class));
                // Finishing after starting the next screen keeps this one out of the back stack.
                finish();
                break;
            case R.id.tv_take_self:
                MobclickAgent.onEvent(this, "F_SelfMake");
                startActivity(new Intent(this, UserSelectFaceActivity.class));
                finish();
                break;
        }
    }

}
