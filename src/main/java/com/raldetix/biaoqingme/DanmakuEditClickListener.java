/*
 * Click handler for the danmaku preparation screen's edit control. A click only records the
 * ClickedEditInDanmu analytics event through the activity's context and changes nothing on screen.
 */
package com.raldetix.biaoqingme;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DanmakuEditClickListener implements android.view.View.OnClickListener {
    final DanmakuPreparationActivity activity;

    DanmakuEditClickListener(DanmakuPreparationActivity danmaku) {
        this.activity = danmaku;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.activity.context, "ClickedEditInDanmu");
    }
}
