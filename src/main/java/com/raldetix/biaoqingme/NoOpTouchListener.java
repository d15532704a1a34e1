/*
 * Touch listener that consumes every event by returning true, so the view it is set on swallows
 * all touches.
 */
package com.raldetix.biaoqingme;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    NoOpTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
