/*
 * Click handler that hides the guide view it was given and removes the FaceChooseShowGuide key
 * from the given preferences.
 */
package com.raldetix.biaoqingme;

import android.content.SharedPreferences;
import android.view.View;

class FaceGuideDismissListener implements View.OnClickListener {
    final FaceChooseMShowActivity activity;
    final SharedPreferences preferences;
    final View view;

    FaceGuideDismissListener(FaceChooseMShowActivity faceChooseMShow, View view, SharedPreferences sharedPreferences) {
        this.activity = faceChooseMShow;
        this.view = view;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onClick(View view) {
        // The stored guide view is hidden, not the view that received the click.
        this.view.setVisibility(View.GONE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("FaceChooseShowGuide");
        // commit writes synchronously and reports success, but its result is not checked here.
        editor.commit();
    }
}
