/*
 * Saves the floating-view switch state as Float_Switch and drives the activity's handler. Message
 * 100 is always cleared, and it is sent again only when the switch is turned on outside a "ja"
 * locale. While the handler is null, nothing is saved or sent.
 */
package com.raldetix.biaoqingme;

import android.widget.CompoundButton;

import java.util.Locale;

class FloatViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FloatViewSwitchActivity activity;

    FloatViewSwitchListener(FloatViewSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton btnView, boolean checked) {
        if (activity.handler != null) {
            activity.prefs.edit().putBoolean("Float_Switch", checked).commit();
            activity.handler.removeMessages(100);
            if (checked && !"ja".equals(Locale.getDefault().getLanguage())) {
                activity.handler.sendEmptyMessage(100);
            }
        }
    }
}
