/*
 * Sends the user straight to ShowPackageActivity, both on entry (when a default face exists and
 * the "choose" extra is not true) and after any item tap. Results come back here: the screen
 * finishes only on result code 100, and otherwise reopens ShowPackageActivity unless the return
 * was cancelled.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

/**
 * 选择表情
 */
public class FaceChooseMShowActivity extends FaceChooseBaseActivity {
    private List<FaceSettings> faces;

    {
        // Loaded separately from the base class's private list, which this class can't reach;
        // onItemClick indexes this one.
        faces = FaceDataAccess.getAllFaces();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "choose" extra defaults to false, so a plain launch with a default face goes past
        // the grid at once.
        if (!getIntent().getBooleanExtra("choose", false) && Application.getDefaultFace() != null) {

            Intent intent = new Intent(this, ShowPackageActivity.class);
            startActivityForResult(intent, 0);
        }

        // 处理引导
        View guideLayout = findViewById(R.id.guide);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
        boolean showGuide = preferences.getBoolean("FaceChooseShowGuide", false);
        // The guide appears only for Chinese-language locales, and only when the preference is
        // true; the preference defaults to false.
        if ("zh".equals(Locale.getDefault().getLanguage()) && showGuide) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.findViewById(R.id.confirm).setOnClickListener(new FaceGuideDismissListener(this, guideLayout, preferences));
        }
        // 本页自行统计页面路径，基类不再统计
        pageTrackingEnabled = false;
    }

    /*******************************************
     *              生命周期方法
     *******************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == 100){
            finish();
        } else if (resultCode != RESULT_CANCELED) {
            if (Application.getDefaultFace() != null) {
                Intent i = new Intent(this, ShowPackageActivity.class);
                startActivityForResult(i, 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the base class, choosing a face returns no result to the caller; it opens the
        // package screen instead.
        Application.setDefaultFace(faces.get(position));
        Intent intent = new Intent(this, ShowPackageActivity.class);
        startActivityForResult(intent, 0);
    }

    /*******************************************
     *              统计
     *******************************************/
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EmojiChooseFace_check_face");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmojiChooseFace_check_face");
        MobclickAgent.onPause(this);
    }
}
