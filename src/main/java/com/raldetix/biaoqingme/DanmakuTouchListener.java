/*
 * Touch listener that makes the danmaku title field's cursor visible on any touch of the view it
 * is attached to.
 */
package com.raldetix.biaoqingme;

import android.view.MotionEvent;
import android.view.View;

class DanmakuTouchListener implements android.view.View.OnTouchListener {
    final DanmakuPreparationActivity activity;

    DanmakuTouchListener(DanmakuPreparationActivity danmaku) {
        this.activity = danmaku;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.titleEdit.setCursorVisible(true);
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs afterwards.
        return false;
    }
}
