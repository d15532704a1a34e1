/*
 * Sends an emoticon image to social apps from an activity, either through the WeChat SDK, through
 * the Umeng social service, or with explicit ACTION_SEND intents. Methods taking a pack id and
 * emoticon id first resolve a File with FileUtils: getAppFile for WeChat, and copyAppFileToTemp
 * for the others, which skip the share when it returns null. The File-taking methods do the actual
 * send. The constructor creates wxApi and configures socialService before any share, and every
 * Umeng share reuses that service by setting its share media and then posting it.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.share.ShareListener;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.wxapi.WxShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.File;

public class ShareHelper {
    public Activity activity;
    public IWXAPI wxApi;
    public UMSocialService socialService;
    private ShareListener shareListener;

    public ShareHelper(Activity context) {
        activity = context;

        // The WeChat app id is the first element of the wx_id_and_secret string array resource.
        wxApi = WXAPIFactory.createWXAPI(context,context.getResources()
                .getStringArray(R.array.wx_id_and_secret)[0], false);

        // The service is obtained under the activity class's canonical name, and the QQ, Tencent
        // Weibo, QZone and Twitter platforms are registered on its config here, before any
        // postShare.
        socialService = UMServiceFactory.getUMSocialService(context.getClass()
                .getCanonicalName(), RequestType.SOCIAL);
        socialService.getConfig().supportQQPlatform(context, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY", null);
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        socialService.getConfig().setSsoHandler(new QZoneSsoHandler(context, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY"));

        socialService.getConfig().supportAppPlatform(context, SHARE_MEDIA.TWITTER,
                "com.umeng.twitter", true);

        // One listener receives the result of every postShare made by this helper.
        shareListener = new ShareListener(activity);
    }

    public void shareToWeChatSession(String packId, String emoticonId) {
        // The app file is shared directly as an emoji message, with no temp copy and no null check
        // here, unlike the QZone, QQ and Sina paths.
        shareFileToWeChatSession(FileUtils.getAppFile(packId, emoticonId));
    }

    public void shareFileToWeChatSession(File file) {
        WxShare.shareEmoji(wxApi, file, activity);
    }

    /**
     * Hands the image to WeChat's share screen by explicit component rather than through the SDK.
     * A null file does nothing, and a missing WeChat app shows a short toast instead of throwing.
     */
    public void sendImageToWeChat(File file) {
        if (file == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "找不到微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the pack file with a caption through WxShare.shareGif.
     */
    public void shareToWeChatSessionWithText(String packId, String emoticonId, String text)
    {
        shareFileToWeChatCaption(FileUtils.getAppFile(packId, emoticonId), text);
    }

    public void shareFileToWeChatTimeline(File file)
    {
        WxShare.shareImage(wxApi, file, activity);
    }

    public void shareFileToWeChatCaption(File file, String text)
    {
        WxShare.shareGif(wxApi, file, text, activity);
    }

    public void shareToQZone(String packId, String emoticonId, String text, String url) {
        // The image is copied to a temp file first, and a null result cancels the share without
        // any message.
        File file = FileUtils.copyAppFileToTemp(packId, emoticonId);
        if (file != null) {
            shareFileToQZone(file, text, url);
        }
    }

    public void shareFileToQZone(File file, String text, String url) {
        UMImage uMImage = new UMImage(activity, file);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareImage(uMImage);
        qzone.setShareContent(text);
        qzone.setTargetUrl(url);
        // setShareMedia must come before postShare: the service holds one current share media, so
        // each share replaces whatever an earlier share set.
        socialService.setShareMedia(qzone);
        socialService.postShare(activity, SHARE_MEDIA.QZONE, shareListener);
    }

    /**
     * Same flow as shareFileToQZone, but built from an in-memory bitmap and with no target URL.
     */
    public void shareBitmapToQZone(Bitmap bitmap, String text) {
        UMImage uMImage = new UMImage(activity, bitmap);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareImage(uMImage);
        qzone.setShareContent(text);
        socialService.setShareMedia(qzone);
        socialService.postShare(activity, SHARE_MEDIA.QZONE, shareListener);
    }

    public void shareGifToQQ(String packId, String frameId) {
        File file = FileUtils.copyAppFileToTemp(packId, frameId);
        if (file != null) {
            sendGifToQQ(file);
        }
    }

    /**
     * Targets QQ's JumpActivity directly with image/gif; unlike sendPngToQQ, there is no null
     * check on file.
     */
    public void sendGifToQQ(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "找不到QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendPngToQQ(File file) {
        if (file == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "找不到QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareToSinaWeibo(String packId, String frameId, String text) {
        File file = FileUtils.copyAppFileToTemp(packId, frameId);
        if (file != null) {
            shareFileToSinaWeibo(file, text);
        }
    }

    public void shareFileToSinaWeibo(File file, String text) {
        // Any exception while building or posting the Sina share is printed and dropped, so the
        // caller gets no signal beyond what shareListener reports.
        try {
            UMImage uMImage = new UMImage(activity, file);
            SinaShareContent sina = new SinaShareContent();
            sina.setShareImage(uMImage);
            sina.setShareContent(text);
            socialService.setShareMedia(sina);
            socialService.postShare(activity, SHARE_MEDIA.SINA, shareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareGifWithChooser(String packId, String frameId)
    {
        File file = FileUtils.copyAppFileToTemp(packId, frameId);
        if(file != null)
        {
            shareGifFileWithChooser(file);
        }
    }

    /**
     * Lets the user pick any app that accepts image/gif through the system chooser; unlike the
     * direct QQ and WeChat sends, there is no ActivityNotFoundException handling.
     */
    public void shareGifFileWithChooser(File file)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.title_share)));
    }

    /**
     * PNG counterpart of shareGifFileWithChooser, with the same chooser title.
     */
    public void sharePngFileWithChooser(File file)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.title_share)));
    }
}
