/*
 * Dialog that pages left and right through a list of shareable items and shares the current one.
 * setShows and setIndex keep index and currentShow in step, then refreshNavigation hides the arrow
 * at each end and redraws the picture from the app's MShow folder. Most share buttons go through
 * the ShareHelper given to the constructor, log the destination under eventName with Umeng and
 * report the share on the item. Facebook, Twitter and Line are handed to the ShowShareListener
 * instead. The danmaku button starts a TopicFetcher thread when the network is available.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.raldetix.imaging.cache.loader.ImageLoader;
import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.TopicFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowDetailDialog extends Dialog implements View.OnClickListener {

    private ImageView showImage;
    private ImageButton leftButton;
    private ImageButton rightButton;

    private Button wxButton;

    private ImageLoader imageLoader;

    private ShareablePart currentShow;
    private List<ShareablePart> shows;

    private ShowShareListener listener;

    private ShareHelper tracker;

    /**
     * Umeng event id for every logged tap; setEventName replaces this default.
     */
    private String eventName = "MShowShared";

    /**
     * Position of currentShow in shows, or -1 when setShows has left nothing selected.
     */
    private int index = 0;

    /**
     * Callbacks for the three destinations that are not sent through ShareHelper; each one
     * receives the current item.
     */
    public interface ShowShareListener {
        public abstract void onLineShare(final ShareablePart show);

        public abstract void onTwitterShare(final ShareablePart show);

        public abstract void onFacebookShare(final ShareablePart show);
    }

    public ShowDetailDialog(ShareHelper tracker) {
        // The dialog is bound to the helper's activity.
        super(tracker.activity, R.style.AppDialog);
        this.tracker = tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mshow_detail);
        showImage = (ImageView) findViewById(R.id.show);
        leftButton = (ImageButton) findViewById(R.id.left);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) findViewById(R.id.right);
        rightButton.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.button_share_circle).setOnClickListener(this);
        findViewById(R.id.button_share_qq).setOnClickListener(this);
        findViewById(R.id.button_share_qzone).setOnClickListener(this);
        findViewById(R.id.button_share_weibo).setOnClickListener(this);
        findViewById(R.id.button_share_facebook).setOnClickListener(this);
        findViewById(R.id.button_share_twitter).setOnClickListener(this);
        // The Line button is optional in the layout and gets a listener only when it is present.
        if (findViewById(R.id.button_share_line) != null)
            findViewById(R.id.button_share_line).setOnClickListener(this);
        findViewById(R.id.button_share_wechat).setOnClickListener(this);
        wxButton = (Button) findViewById(R.id.button_share_wx);
        wxButton.setOnClickListener(this);
        findViewById(R.id.button_share_more).setOnClickListener(this);

        findViewById(R.id.button_prepare_danmaku).setOnClickListener(this);

        imageLoader = Application.getImageLoader();
        // currentShow must already be set by a non-empty setShows call before the dialog is shown,
        // because this line reads its file.
        imageLoader.displayImage(showImage, FileUtils.getAppFile("MShow", currentShow.file));

    }

    public void setListener(ShowShareListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps into the list: with three items, setIndex(5) selects item 2 and setIndex(-1) selects
     * item 0. A null or empty list clears currentShow but keeps the given index.
     */
    public void setIndex(int index) {

        this.index = index;

        if (shows == null || shows.isEmpty()) {
            currentShow = null;
        } else {

            if (this.index < 0) {
                this.index = 0;
            }

            if (this.index >= shows.size()) {
                this.index = shows.size() - 1;
            }

            currentShow = shows.get(this.index);
        }

        refreshNavigation();

    }

    /**
     * A non-empty list selects item 0 only when index is not negative. After an empty list has set
     * index to -1, a new list leaves nothing selected until setIndex is called.
     */
    public void setShows(List<ShareablePart> shows) {
        this.shows = shows;

        if (this.shows == null || this.shows.isEmpty()) {
            currentShow = null;
            index = -1;
        } else {

            if (index >= 0) {
                currentShow = this.shows.get(0);
                index = 0;

            } else {
                currentShow = null;

                index = -1;
            }
        }

        refreshNavigation();
    }

    /**
     * An arrow shows only where a neighbour exists. With three items, index 0 hides left and index
     * 2 hides right, and index -1 on an empty list hides both.
     */
    private void refreshNavigation() {

        if (this.leftButton != null) {

            leftButton.setVisibility((shows != null && index > 0) ? View.VISIBLE : View.GONE);
        }

        if (this.rightButton != null) {
            rightButton.setVisibility((shows != null && index < (shows.size() - 1)) ? View.VISIBLE : View.GONE);
        }

        // showImage and the arrows are assigned only in onCreate, so calls made earlier update
        // state without touching any view.
        if (this.showImage != null && currentShow != null) {
            imageLoader.displayImage(showImage, FileUtils.getAppFile("MShow", currentShow.file));
        }
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void onClick(View v) {
        // Only the listener-based and danmaku branches fill params; the helper branches log
        // through logDestination.
        Map<String, String> params = new HashMap<String, String>();

        switch (v.getId()) {
            case R.id.left:
                setIndex(index - 1);
            break;

            case R.id.right:
                setIndex(index + 1);
            break;

            case R.id.close:
                dismiss();
            break;

            case R.id.button_share_weibo:
                // Each helper share takes the MShow folder and the item's file; Weibo also gets
                // the weibo_at_text string.
                tracker.shareToSinaWeibo("MShow", currentShow.file
                        , getContext().getResources().getString(R.string.weibo_at_text));
                logDestination("微博");
                currentShow.reportShare(getContext());
                break;

            case R.id.button_share_circle:
                // The Moments button uses the session-with-text helper and passes the item's name
                // as the text.
                tracker.shareToWeChatSessionWithText("MShow", currentShow.file, currentShow.name);
                logDestination("朋友圈");
                currentShow.reportShare(getContext());
                break;

            case R.id.button_share_wx:
                tracker.shareToWeChatSession("MShow", currentShow.file);
                logDestination("微信");
                currentShow.reportShare(getContext());
                break;

            case R.id.button_share_qq:
                tracker.shareGifToQQ("MShow", currentShow.file);
                logDestination("QQ");
                currentShow.reportShare(getContext());
                break;

            case R.id.button_share_qzone:
                // QZone also receives the item name and a fixed app page URL.
                tracker.shareToQZone("MShow", currentShow.file, currentShow.name,
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.raldetix.biaoqingme");
                logDestination("QQ空间");
                currentShow.reportShare(getContext());
                break;
            case R.id.button_share_facebook:
                // Listener shares are logged and reported only when a listener is set, and
                // reportShare is skipped when no item is selected.
                if (listener != null) {
                    listener.onFacebookShare(currentShow);
                    params.put("destination", "Facebook");
                    MobclickAgent.onEvent(getContext(), eventName, params);
                    if (currentShow != null)
                        currentShow.reportShare(getContext());
                }
                break;

            case R.id.button_share_twitter:
                if (listener != null) {
                    listener.onTwitterShare(currentShow);
                    params.put("destination", "Twitter");
                    MobclickAgent.onEvent(getContext(), eventName, params);
                    if (currentShow != null)
                        currentShow.reportShare(getContext());
                }
                break;

            case R.id.button_share_line:
                if (listener != null) {
                    listener.onLineShare(currentShow);
                    params.put("destination", "Line");
                    MobclickAgent.onEvent(getContext(), eventName, params);
                    if (currentShow != null)
                        currentShow.reportShare(getContext());
                }
                break;
            case R.id.button_share_wechat:
                // This button acts only when a listener is set, although the share itself goes
                // through the helper.
                if (listener != null) {
                    tracker.shareToWeChatSession("MShow", currentShow.file);
                    logDestination("微信");
                    currentShow.reportShare(getContext());
                }
                break;
            case R.id.button_share_more:
                tracker.shareGifWithChooser("MShow", currentShow.file);
                logDestination("更多");
                currentShow.reportShare(getContext());
                break;
            case R.id.button_prepare_danmaku:
                params.put("destination", "弹幕");
                MobclickAgent.onEvent(getContext(), eventName, params);

                // Without a network the tap is still logged, but no fetch starts; TopicFetcher
                // runs on its own thread.
                if (Application.isNetworkAvailable(getContext())) {
                    new Thread(new TopicFetcher(getContext(), currentShow)).start();
                }

                break;
        }

    }

    /**
     * Logs one Umeng event under eventName, with the destination label as its only parameter.
     */
    private void logDestination(String dest) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("destination", dest);
        MobclickAgent.onEvent(getContext(), eventName, params);
    }
}
