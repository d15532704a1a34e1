package com.raldetix.biaoqingme.jsbridge;

import android.view.View;

import com.raldetix.biaoqingme.R;

class BannerPlaceholderRunnable implements Runnable {
    final BannerLoadTask outer;
    final String path;

    BannerPlaceholderRunnable(BannerLoadTask task, String path) {
        outer = task;
        this.path = path;
    }
    
    @Override
    public void run() {
        outer.activity.setBannerKey(path);
        View banner = outer.activity.findViewById(R.id.app_top_banner_placeholder);
        banner.setVisibility(View.INVISIBLE);
    }
}
