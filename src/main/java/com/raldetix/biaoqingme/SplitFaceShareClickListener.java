/*
 * Share handler for the split face screen's buttons. It copies the frame's saved image to a temp
 * file, then sends it to the clicked button's platform through cameraHelper or the activity. The
 * Weibo, WeChat, timeline, QQ, QZone and chooser targets each log a SharedInCamera event with a
 * destination label; Line, Facebook and Twitter log nothing here.
 */
package com.raldetix.biaoqingme;

import android.view.View;

import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

class SplitFaceShareClickListener implements android.view.View.OnClickListener {
    final SplitFaceActivity activity;

    SplitFaceShareClickListener(SplitFaceActivity split) {
        this.activity = split;
    }

    @Override
    public void onClick(View view) {
        // The copy is made on every click before the button is known, although QZone and unmatched
        // ids never use it.
        File copyToTempFile = FileUtils.copyToTempFile(this.activity.touchFrame.getSaveFile());
        HashMap<String, String> map = new HashMap<String, String>();

        switch (view.getId()) {
            case R.id.button_share_weibo:
                // The Weibo share passes a text that carries an account mention along with the
                // file.
                this.activity.cameraHelper.shareFileToSinaWeibo(copyToTempFile, " @sample_account ");
                map.put("destination", "weibo");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                return;
            case R.id.button_share_wx:
                // WeChat logs the event before sending, while the other logged targets send first
                // and log afterwards.
                map.put("destination", "weixin");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                this.activity.cameraHelper.sendImageToWeChat(copyToTempFile);
                return;
            case R.id.button_share_circle:
                this.activity.cameraHelper.shareFileToWeChatTimeline(copyToTempFile);
                map.put("destination", "pengyouquan");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                return;
            case R.id.button_share_qq:
                this.activity.cameraHelper.sendPngToQQ(copyToTempFile);
                map.put("destination", "qq");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                return;
            case R.id.button_share_qzone:
                // QZone shares the frame's bitmap with the qzone_share_sticker_content text
                // instead of the copied file.
                this.activity.cameraHelper.shareBitmapToQZone(this.activity.touchFrame.getSaveBitmap(), this.activity.context.getResources().getString(R.string.qzone_share_sticker_content));
                map.put("destination", "qzone");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                return;
            case R.id.button_share_more:
                this.activity.cameraHelper.sharePngFileWithChooser(copyToTempFile);
                map.put("destination", "more");
                MobclickAgent.onEvent(this.activity.context, "SharedInCamera", map);
                return;
            case R.id.button_share_line:
                // These three targets are handled by activity methods and record no analytics
                // event here.
                this.activity.shareToLine(copyToTempFile);
                return;
            case R.id.button_share_facebook:
                this.activity.shareToFacebook(copyToTempFile);
                return;
            case R.id.button_share_twitter:
                this.activity.shareToTwitter(copyToTempFile);
                return;
        }
    }
}
