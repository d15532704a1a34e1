/*
 * Callback handed to BitmapCache for the placeholder banner: it records the banner id as the
 * activity's banner key and hides the placeholder view.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.view.View;

import com.raldetix.biaoqingme.R;

class BannerPlaceholderRunnable implements Runnable {
    final BannerLoadTask task;
    final String bannerKey;

    BannerPlaceholderRunnable(BannerLoadTask task, String bannerKey) {
        this.task = task;
        this.bannerKey = bannerKey;
    }
    
    @Override
    public void run() {
        task.activity.setBannerKey(bannerKey);
        View banner = task.activity.findViewById(R.id.app_top_banner_placeholder);
        // INVISIBLE keeps the placeholder's layout space.
        banner.setVisibility(View.INVISIBLE);
    }
}
