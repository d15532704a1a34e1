/*
 * Builds and posts the Sina Weibo share for a PackageShareDialog, reading the package id,
 * activity, downloaded picture, social service and callback straight from the dialog's fields.
 * shareToWeibo creates it only after the picture has loaded. It logs ClickedShareUnlockSinaWeibo
 * and posts the picture with the title and link joined by four spaces.
 */
package com.raldetix.biaoqingme.dialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

class SinaShareRunnable implements Runnable {

    final PackageShareDialog dialog;

    final String title;
    final String url;

    SinaShareRunnable(PackageShareDialog dialog, String title, String url) {
        this.dialog = dialog;

        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("ShowPackageId", dialog.packageId);
        MobclickAgent.onEvent(dialog.activity, "ClickedShareUnlockSinaWeibo", params);

        //分享到sina
        UMImage imgCircle = new UMImage(dialog.activity, dialog.shareImage);

        SinaShareContent shareContent = new SinaShareContent();
        shareContent.setShareImage(imgCircle);
        shareContent.setShareContent(title + "    " + url);

        dialog.socialService.setShareMedia(shareContent);

        dialog.socialService.postShare(dialog.activity, SHARE_MEDIA.SINA,
                dialog.shareCallback);

    }
}
