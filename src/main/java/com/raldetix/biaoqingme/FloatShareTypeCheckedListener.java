/*
 * Checked-change listener for the scenario and theme tabs. The left tab switches the activity to
 * scenario mode and the right tab to theme mode, and each switch is logged as a W_ScenarioOrThema
 * event with the type label.
 */
package com.raldetix.biaoqingme;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class FloatShareTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FloatShareActivity activity;

    FloatShareTypeCheckedListener(FloatShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the newly checked button acts, so one tab change fires one event instead of one for
        // the check and one for the uncheck.
        if (isChecked) {
            String label = null;
            switch (button.getId()) {
                case R.id.tab_left_rb:
                    label = "Scenario";
                    this.activity.switchMode(true);
                    break;
                case R.id.tab_right_rb:
                    label = "Theme";
                    this.activity.switchMode(false);
                    break;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", label);
            MobclickAgent.onEvent(this.activity, "W_ScenarioOrThema", map);
        }
    }
}
