/*
 * Shows its image growing from the left as a percent value rises, stretching the drawable into a
 * clip rectangle whose right edge moves in steps. setProgress picks a step size and starts a
 * handler loop that advances every 40 ms until the target is reached, and both onLayout and the
 * loop derive the right edge from the view width.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressView extends ImageView {
    protected Rect clipRect = null;
    protected int currentProgress = 0;
    protected int targetProgress = 0;
    protected int progressStep = 0;

    private static class ProgressHandler extends Handler {
        ProgressView progressView;

        ProgressHandler(ProgressView progressView) {
            this.progressView = progressView;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_PROGRESS) {
                // Never passes the target; a falling target, e.g. 80 to 20 with a step of -6,
                // gives min(20, 74) and jumps straight to 20.
                progressView.currentProgress = Math.min(progressView.targetProgress, progressView.currentProgress + progressView.progressStep);
                progressView.clipRect.right = progressView.getWidth() * progressView.currentProgress / 100;
                progressView.invalidate();
                if (progressView.currentProgress < progressView.targetProgress) {
                    this.sendMessageDelayed(this.obtainMessage(WHAT_PROGRESS), 40L);
                }
            }
        }
    }

    protected Handler progressHandler = null;
    private static final int WHAT_PROGRESS = 42;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        clipRect = new Rect(0, 0, 0, 0);
        currentProgress = 0;
        targetProgress = 0;
        progressHandler = new ProgressHandler(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        clipRect.left = 0;
        clipRect.right = (right - left) * currentProgress / 100;
        clipRect.top = 0;
        clipRect.bottom = bottom - top;
    }

    public void setProgress(int progress) {
        // Any unfinished animation is snapped to the old target, so the next run always starts
        // from there.
        currentProgress = targetProgress;
        targetProgress = progress;
        // A tenth of the gap, so about ten ticks: 30 to 90 gives a step of 6.
        progressStep = (targetProgress - currentProgress) / 10;
        // a gap below 10 would give a zero step and never reach the target
        if (progressStep == 0 && targetProgress > currentProgress) {
            progressStep = 1;
        }

        // Dropping the pending tick keeps a single loop running.
        progressHandler.removeMessages(WHAT_PROGRESS);
        progressHandler.sendEmptyMessage(WHAT_PROGRESS);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The whole image is scaled into the revealed width rather than cut off.
        drawable.setBounds(clipRect);
        drawable.draw(canvas);
    }
}
