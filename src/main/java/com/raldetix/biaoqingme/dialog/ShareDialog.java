/*
 * Shows a share sheet whose buttons pass each target to a ShareActionListener, plus close and
 * make-GIF actions handled here. onCreate uses DisplayUtils to give the main layout this click
 * listener and a ShadowTouchListener, so the share buttons are not bound one by one. The QZone
 * button is hidden when the default locale's language is Japanese.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowPackageDetailActivity;
import com.raldetix.biaoqingme.touch.ShadowTouchListener;
import com.raldetix.biaoqingme.util.DisplayUtils;

import java.util.Locale;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * The type argument is neither stored nor used.
     */
    public ShareDialog(Context context, int theme, ShareActionListener listener, int type) {
        super(context, theme);
        this.listener = listener;
        this.context = context;
    }

    private ShareActionListener listener;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_share);
        findViewById(R.id.close_dialog_iv).setOnClickListener(this);
        findViewById(R.id.make_gif_tv).setOnClickListener(this);
        // The locale is read once here, so a locale change while the dialog exists does not show
        // or hide the button again.
        if ("ja".equals(Locale.getDefault().getLanguage())) {
            findViewById(R.id.button_share_qzone).setVisibility(View.GONE);
        }
        ViewGroup group = (ViewGroup) findViewById(R.id.main);
        DisplayUtils.applyClickListener(group, this);
        DisplayUtils.applyTouchListener(group, new ShadowTouchListener(getContext().getResources().getColor(R.color.button_text_shadow)));
    }


    @Override
    public void onClick(View v) {
        // Close and make-GIF are handled in this class. Each share id calls one listener method,
        // and an id that matches none is ignored.
        int id = v.getId();
        if (id == R.id.close_dialog_iv) {
            dismiss();
        } else if (id == R.id.make_gif_tv) {
            dismiss();
            // Without an Activity context, make-GIF only dismisses. Otherwise the host is finished
            // and package detail starts from that same context.
            if (context instanceof Activity) {
                ((Activity) context).finish();
                context.startActivity(new Intent(context, ShowPackageDetailActivity.class));
            }
        } else if (v.getId() == R.id.button_share_wx) {
            listener.shareWeixin();
        } else if (v.getId() == R.id.button_share_circle) {
            listener.shareCircle(); // 分享到微信朋友圈
        } else if (v.getId() == R.id.button_share_weibo) {
            listener.shareWeibo();
        } else if (v.getId() == R.id.button_share_qq) {
            listener.shareQq();
        } else if (v.getId() == R.id.button_share_qzone) {
            listener.shareQzone();
        } else if (v.getId() == R.id.button_share_album) { // 保存到相册
            listener.saveToAlbum();
        } else if (v.getId() == R.id.button_share_more) { // 更多
            listener.shareMore();
        } else if (v.getId() == R.id.button_share_facebook) {
            listener.shareFacebook();
        } else if (v.getId() == R.id.button_share_twitter) {
            listener.shareTwitter();
        } else if (v.getId() == R.id.button_share_line) {
            listener.shareLine();
        }
    }

    /**
     * One callback per share target. The dialog only passes the clicks on and does no sharing
     * itself.
     */
    public interface ShareActionListener {
        void shareWeixin(); // 分享到微信

        void shareCircle(); // 分享到微信朋友圈

        void shareQq(); // 分享到QQ

        void shareQzone(); // 分享到QQ空间

        void shareWeibo(); // 分享到新浪微博

        void shareMore(); // 更多

        void shareFacebook(); // 分享到facebook

        void shareTwitter(); // 分享到twitter

        void shareLine(); // 分享到line

        void saveToAlbum();// 保存到相册
    }
}
