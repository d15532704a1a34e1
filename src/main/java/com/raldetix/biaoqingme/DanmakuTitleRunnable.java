/*
 * Runnable that reads the current text of the title_text EditText in the danmaku preparation
 * activity and passes it to reportTopic, so it must run after that view exists.
 */
package com.raldetix.biaoqingme;

import android.widget.EditText;

class DanmakuTitleRunnable implements Runnable {
    final DanmakuPreparationActivity activity;

    DanmakuTitleRunnable(DanmakuPreparationActivity danmaku) {
        this.activity = danmaku;
    }

    @Override
    public void run() {
        this.activity.reportTopic(((EditText) this.activity.findViewById(R.id.title_text)).getText().toString());
    }
}
