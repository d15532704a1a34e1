/*
 * Gives the suggestion button press feedback: its text turns white while pressed and returns to
 * green on release or cancel. The listener must sit on a Button, because v is cast to one.
 */
package com.raldetix.biaoqingme;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SuggestionButtonTouchListener implements View.OnTouchListener {
    final SettingSuggestionActivity activity;

    SuggestionButtonTouchListener(SettingSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ((Button)v).setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((Button)v).setTextColor(0xff0bb60b);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's normal press and click
        // handling still run.
        return false;
    }
}
