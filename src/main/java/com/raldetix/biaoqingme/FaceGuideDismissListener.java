package com.raldetix.biaoqingme;

import android.content.SharedPreferences;
import android.view.View;

class FaceGuideDismissListener implements android.view.View.OnClickListener {
    final FaceChooseMShowActivity activity;
    final SharedPreferences preferences;
    final View view;

    FaceGuideDismissListener(FaceChooseMShowActivity faceChooseMShow, View view, SharedPreferences sharedPreferences) {
        this.activity = faceChooseMShow;
        this.view = view;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(android.view.View view) {
        this.view.setVisibility(View.GONE);
        android.content.SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("FaceChooseShowGuide");
        editor.commit();
    }
}
