/*
 * Callback handed to BitmapCache for the top banner image: it records the banner id as the
 * activity's banner key and makes the banner view visible.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.view.View;

import com.raldetix.biaoqingme.R;

class BannerShowRunnable implements Runnable {
    final BannerLoadTask task;
    final String bannerKey;

    BannerShowRunnable(BannerLoadTask task, String bannerKey) {
        this.task = task;
        this.bannerKey = bannerKey;
    }
    
    @Override
    public void run() {
        task.activity.setBannerKey(bannerKey);
        View banner = task.activity.findViewById(R.id.app_top_banner);
        banner.setVisibility(View.VISIBLE);
    }
}
