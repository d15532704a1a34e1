/*
 * Wraps a detail fragment's refreshAdapter call in a Runnable, so it can be posted or scheduled
 * like any other task; it also holds the activity.
 */
package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;

class FragmentLoadRunnable implements Runnable {
    final ShowPackageDetailActivity activity;
    final ShowPackageDetailFragment fragment;

    FragmentLoadRunnable(ShowPackageDetailActivity activity, ShowPackageDetailFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshAdapter();
    }
}
