/*
 * Turns download event messages into changes on a BarrageBackView's progress ring and download
 * button, reading the view's fields directly, so it must handle messages on the thread that owns
 * those views.
 */
package com.raldetix.biaoqingme.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldetix.biaoqingme.R;

/**
 * Handles 101 (progress), 102 (done) and 103 (failed: the download button comes back over an
 * empty ring, as before the download).
 */
class BarrageBackHandler extends Handler {
    final BarrageBackView backView;

    BarrageBackHandler(BarrageBackView backView) {
        this.backView = backView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                int progress = (Integer) msg.obj;
                backView.progressView.setVisibility(View.VISIBLE);
                // Turns the progress value into a whole percent of fileSize, e.g. 300 of 1200
                // gives 25; fileSize must already be above zero.
                backView.progressView.setProgress(progress * 100 / backView.fileSize);
                break;
            case 102:
                backView.progressView.setVisibility(View.INVISIBLE);
                break;
            case 103:
                backView.findViewById(R.id.tv_down).setVisibility(View.VISIBLE);
                backView.progressView.setProgress(0);
                break;
        }
    }
}
