package com.raldetix.biaoqingme;

import android.view.KeyEvent;
import android.widget.TextView;

class FaceShopEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final FaceShopActivity activity;

    FaceShopEditorActionListener(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean done = (((event == null) || ((event.getAction() == 0) && (event.getKeyCode() == 66)) && !event.isShiftPressed())) ? true : false;
        done = ((actionId == 3) || (actionId == 6)) && done;

        if (done) {
            this.activity.hideTextInput();
        }
        return done;
    }
}
