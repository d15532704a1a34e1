package com.raldetix.biaoqingme;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class FloatShareTypeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final FloatShareActivity activity;

    FloatShareTypeCheckedListener(FloatShareActivity share) {
        this.activity = share;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        if (b) {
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
