/*
 * Editor action listener for the face shop's text input that hides the input when the search or
 * done action fires.
 */
package com.raldetix.biaoqingme;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FaceShopEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final FaceShopActivity activity;

    FaceShopEditorActionListener(FaceShopActivity shop) {
        this.activity = shop;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A null event counts as a key press; otherwise only an Enter key-down without Shift
        // counts. A true return consumes the action.
        boolean done = ((event == null) || ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && !event.isShiftPressed());
        done = ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)) && done;

        if (done) {
            this.activity.hideTextInput();
        }
        return done;
    }
}
