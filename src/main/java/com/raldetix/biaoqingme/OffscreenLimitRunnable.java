/*
 * Task that lets the pager keep one offscreen page per fragment, using the fragment count at the
 * moment it runs.
 */
package com.raldetix.biaoqingme;

class OffscreenLimitRunnable implements Runnable {
    final ShowPackageDetailActivity activity;

    OffscreenLimitRunnable(ShowPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setOffscreenPageLimit(activity.fragments.size());
    }
}
