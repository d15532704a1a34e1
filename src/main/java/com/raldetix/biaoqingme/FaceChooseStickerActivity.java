/*
 * Picks a face for stickers. The gender buttons don't open the shop; they return result code 100
 * with the gender extra to the caller and finish. Item taps keep the base behaviour of returning
 * 101, and opening the drawer is logged.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldetix.biaoqingme.view.FaceChooseGenderDrawerLayout;
import com.umeng.analytics.MobclickAgent;

public class FaceChooseStickerActivity extends FaceChooseBaseActivity implements FaceChooseGenderDrawerLayout.OnOpenListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FaceChooseGenderDrawerLayout drawerLayout = (FaceChooseGenderDrawerLayout) findViewById(R.id.drawer);
        // Registering here is what makes onOpen fire; the base class never registers it.
        drawerLayout.setOpenListener(this);

        // 本页自行统计页面路径，基类不再统计
        pageTrackingEnabled = false;
    }

    /*******************************************
     *              按钮点击事件
     *******************************************/

    @Override
    public void onClick(View v) {
        Intent data;
        switch (v.getId()) {
            case R.id.enter_male_face:
                data = new Intent();
                data.putExtra("gender", "\u7537");
                setResult(100, data);
                finish();
                break;
            case R.id.enter_female_face:
                data = new Intent();
                data.putExtra("gender", "\u5973");
                setResult(100, data);
                finish();
                break;
            // Other views, including the toggle, go to the base handler, which still opens
            // UserSelectFaceActivity.
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onOpen() {
        MobclickAgent.onEvent(this, "ClickedCreateAfterFaceShop");
    }

    /*******************************************
     *              统计
     *******************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is done here under this screen's own page name; the base class skips it
        // because pageTrackingEnabled is false.
        MobclickAgent.onPageStart("StampChooseFace");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StampChooseFace");
        MobclickAgent.onPause(this);
    }
}
