/*
 * Centres one tab in the scrolling tab strip when it runs, then clears the strip's pending scroll
 * field.
 */
package com.raldetix.biaoqingme.view;

import android.view.View;

/**
 * Scrolls the tab strip so that the tab is centred, then forgets itself.
 */
class ScrollToTabRunnable implements Runnable {
    final FloatHorizontalScrollView scrollView;
    final View tab;

    ScrollToTabRunnable(FloatHorizontalScrollView scrollView, View tab) {
        this.scrollView = scrollView;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Tab left 400, tab width 100 and view width 600 give a scroll to 150, which puts the tab
        // between 250 and 350.
        scrollView.smoothScrollTo(tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2, 0);
        // Clears the view's scrollRunnable once it has run.
        scrollView.scrollRunnable = null;
    }
}
