package com.raldetix.biaoqingme.jsbridge;

import android.view.View;

import com.raldetix.biaoqingme.R;

class BannerShowRunnable implements Runnable {
    final BannerLoadTask outer;
    final String path;

    BannerShowRunnable(BannerLoadTask task, String path) {
        outer = task;
        this.path = path;
    }
    
    @Override
    public void run() {
        outer.activity.setBannerKey(path);
        View banner = outer.activity.findViewById(R.id.app_top_banner);
        banner.setVisibility(View.VISIBLE);
    }
}
