/*
 * Bottom-anchored share sheet for one package that starts downloading its share picture as soon as
 * it is built. It sends a title, a link and that picture to WeChat, WeChat Moments, Sina Weibo,
 * QZone or QQ, or sends plain text through a system chooser. Each picture share checks the
 * download state first. A failure shows a toast, and a download that is still running records the
 * tapped button in pendingShareId, which ImageDownloadTask replays through onClick once the
 * picture arrives. Successful WeChat shares store the package id under unlock_flag, while QZone,
 * QQ and Weibo report to the ShareDetailListener built in onCreate.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FaceShopActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowDetailActivity;
import com.raldetix.biaoqingme.share.ShareDetailListener;
import com.raldetix.biaoqingme.wxapi.WxShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PackageShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private, like socialService, shareImage, packageId and shareCallback, because
     * SinaShareRunnable reads these fields directly.
     */
    ShowDetailActivity activity;
    UMSocialService socialService;

    /**
     * Null until the download succeeds; ImageDownloadTask.setImage is the only writer of this
     * field and of loadFailed.
     */
    Bitmap shareImage = null;
    /**
     * Set to true when the download yields no bitmap, after which every picture share only shows
     * an error toast. setImage sets either this flag or shareImage, never both.
     */
    private Boolean loadFailed = false;
    // The share button tapped before the picture came; it is tapped again when the download ends.
    private int pendingShareId = 0;

    String packageId;
    ShareDetailListener shareCallback;

    private IWXAPI wxApi;

    /**
     * Decides in onCreate which of the two layouts is used; true picks the unlock share layout.
     */
    private boolean unlock = false;

    private String shareTitle;
    private String imageUrl;
    private String shareUrl;



    public PackageShareDialog(ShowDetailActivity context, int theme, String packageId,
                              String title, String imageUrl, String shareUrl, boolean unlockShare) {
        // The constructor ends by starting the picture download, so the download runs before
        // onCreate and the picture may be ready by the time the user taps.
        super(context, theme);
        activity = context;
        this.packageId = packageId;

        shareTitle = title;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        unlock = unlockShare;


        //异步任务下载分享图片
        new ImageDownloadTask().execute(imageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The unlock layout and the package layout share this code, so the buttons that may be
        // absent from one of them are wired below with null checks.
        setContentView(unlock ?
        R.layout.dialog_show_unlock_share:
        R.layout.dialog_show_package_share);


        Window win = getWindow();
        // Anchors the sheet to the bottom of the screen.
        win.setGravity(Gravity.BOTTOM);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.button_share_circle).setOnClickListener(this);
        findViewById(R.id.button_share_weibo).setOnClickListener(this);
        findViewById(R.id.button_share_qzone).setOnClickListener(this);

        View v = findViewById(R.id.button_share_qq);
        if (v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.button_share_weixin);
        if (v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.button_share_more);
        if (v != null) {
            v.setOnClickListener(this);
        }

        WxShare.registerWxApp(activity);
        // Built from the first entry of the wx_id_and_secret array, after the app has been
        // registered through WxShare.
        wxApi = WXAPIFactory.createWXAPI(activity, activity.getResources().getStringArray(R.array.wx_id_and_secret)[0], false);

        // A single UMSocialService, keyed by FaceShopActivity's canonical name, serves QZone, QQ
        // and Weibo. QQ support and the Tencent Weibo and QZone SSO handlers are set on its config
        // before any share can run.
        socialService = UMServiceFactory
                .getUMSocialService(FaceShopActivity.class.getCanonicalName(),
                        RequestType.SOCIAL);

        // QQ设置
        socialService.getConfig().supportQQPlatform(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY",
                null);

        // 添加腾讯微博SSO授权支持
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        socialService.getConfig().setSsoHandler(tencentWBSsoHandler);

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        socialService.getConfig().setSsoHandler(qZoneSsoHandler);

        // Receives the package id and the results of QZone, QQ and Weibo posts. This object and
        // socialService exist only after onCreate, which the share methods rely on.
        shareCallback = new ShareDetailListener(activity, packageId);

    }



    @Override
    public void onClick(View view) {
        // Picture shares may return early here and be run again later by ImageDownloadTask through
        // this same method.
        switch (view.getId()) {
            case R.id.close:
                dismiss();
            break;

            case R.id.button_share_circle:
                shareToWeChatCircle(shareUrl, shareTitle);
            break;
            case R.id.button_share_weixin:
                shareToWeChat(shareUrl, shareTitle);
            break;
            case R.id.button_share_weibo:
                shareToWeibo(shareUrl, shareTitle);
            break;
            case R.id.button_share_qzone:
                shareToQZone(shareUrl, shareTitle);
            break;
            case R.id.button_share_qq:
                shareToQQ(shareUrl, shareTitle);
            break;
            case R.id.button_share_more:
                // Needs no picture, so it does not wait for the download. Title "Cats" and link L
                // become "Cats" on one line and L on the next.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);

                activity.startActivity(intent);
            break;
        }
    }

    /**
     * Before the download has ended it only records the tap, which is repeated when the download
     * ends. On failure it shows an error toast and shares nothing. The unlock flag is stored only
     * when the share call returns true.
     */
    private void shareToWeChatCircle(String url, String title) {
        // The loop body runs once, and each break acts as an early return.
        while(true)
        {
            if(loadFailed)
            {
                Toast.makeText(activity, activity.getString(R.string.umeng_socialshare_error),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if(shareImage == null) {
                pendingShareId = R.id.button_share_circle;
                break;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("ShowPackageId", packageId);
            MobclickAgent.onEvent(activity, "ClickedShareUnlockWXCircle", params);
            // A true result stores packageId under unlock_flag in the default preferences, while
            // false stores nothing. commit writes before the method returns.
            Boolean result = WxShare.shareWebpageToTimeline(wxApi,shareImage,title, url, activity);
            if (result) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit();
                editor.putString("unlock_flag", packageId);
                editor.commit();
            }
            break;
        }
    }

    private void shareToWeChat(String url, String title) {
        while(true)
        {
            if(loadFailed)
            {
                Toast.makeText(activity, activity.getString(R.string.umeng_socialshare_error),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if(shareImage == null) {
                pendingShareId = R.id.button_share_weixin;
                break;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("ShowPackageId", packageId);
            MobclickAgent.onEvent(activity, "ClickedShareUnlockWXCircle", params);
            // Same flow as the Moments share, but it goes through shareWebpageToSession.
            Boolean result = WxShare.shareWebpageToSession(wxApi,shareImage,title, url, activity);
            if (result) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit();
                editor.putString("unlock_flag", packageId);
                editor.commit();
            }
            break;
        }
    }

    private void shareToWeibo(String url, String title) {

        while(true) {
            if(loadFailed)
            {
                Toast.makeText(activity, activity.getString(R.string.umeng_socialshare_error),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if (shareImage != null) {
                // Unlike the other shares, the Weibo content is built and posted by
                // SinaShareRunnable from this dialog's fields.
                activity.runOnUiThread(new SinaShareRunnable(this, title, url));
                break;
            }
            pendingShareId = R.id.button_share_weibo;
            break;
        }
    }

    private void shareToQZone(String url, String title) {
        while(true)
        {
            if(loadFailed)
            {
                Toast.makeText(activity, activity.getString(R.string.umeng_socialshare_error),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if(shareImage == null) {
                pendingShareId = R.id.button_share_qzone;
                break;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("ShowPackageId", packageId);
            MobclickAgent.onEvent(activity, "ClickedShareUnlockQZone", params);

            //分享到qq空间
            UMImage sharedimage = new UMImage(activity, shareImage);

            QZoneShareContent qzone = new QZoneShareContent();

            // QZone gets the picture, the title as body text, the link as both app website and
            // target URL, and the unlock_share_desc string as its heading.
            qzone.setShareImage(sharedimage);
            qzone.setShareContent(title);
            qzone.setAppWebSite(url);
            qzone.setTargetUrl(url);
            qzone.setTitle(activity.getResources().getString(R.string.unlock_share_desc));

            socialService.setShareMedia(qzone);

            // The result goes to shareCallback; no unlock flag is written on this path.
            socialService.postShare(activity, SHARE_MEDIA.QZONE, shareCallback);
            break;
        }
    }

    private void shareToQQ(String url, String title) {
        while(true)
        {
            if(loadFailed)
            {
                Toast.makeText(activity, activity.getString(R.string.umeng_socialshare_error),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if(shareImage == null) {
                pendingShareId = R.id.button_share_qq;
                break;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("ShowPackageId", packageId);
            MobclickAgent.onEvent(activity, "ClickedShareUnlockQZone", params);

            //分享到qq
            UMImage imgCircle = new UMImage(activity, shareImage);
            QQShareContent shareContent = new QQShareContent();

            // QQ gets the unlock_share_desc heading, the title as text and the link as target URL.
            shareContent.setTitle(activity.getResources().getString(R.string.unlock_share_desc));
            shareContent.setShareContent(title);
            shareContent.setTargetUrl(url);
            socialService.setShareMedia(shareContent);

            socialService.postShare(activity, SHARE_MEDIA.QQ,
                    shareCallback);
            break;
        }
    }

    /**
     * Downloads the share image off the UI thread. onPostExecute runs on the UI thread and records
     * either the bitmap or the failure, then repeats a share tapped while the download ran.
     */
    private class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(String... url)
        {
            return downloadBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            setImage(result);
            // The pending tap is replayed only while the dialog is showing. If loadFailed has just
            // been set, the replay shows the error toast instead of sharing.
            if (pendingShareId != 0 && isShowing()) {
                onClick(findViewById(pendingShareId));
            }
        }

        protected Bitmap downloadBitmap(String... urlString)
        {
            // Only the first URL is used. Any exception, or a stream that BitmapFactory cannot
            // decode, leaves image null, which setImage turns into loadFailed.
            String url = urlString[0];
            Bitmap image = null;

            try
            {
                URL aURL = new URL(url);
                InputStream is = aURL.openStream();
                image = BitmapFactory.decodeStream(is);
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return image;
        }

        protected void setImage(Bitmap image)
        {
            if (image != null)
            {
                shareImage = image;
            } else
            {
                loadFailed = true;
            }
        }
    }

}
