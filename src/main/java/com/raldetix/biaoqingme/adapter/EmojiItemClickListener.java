/*
 * Handles a tap on an emoji grid cell. It takes the ShareablePart held by the cell's
 * GifRenderingView and marks its file as stored through FaceDataAccess. It then hands the file to
 * the ShareHelper method matching the adapter's targetPackage and logs a W_EmojiShare analytics
 * event named by the part. Last, it passes the part to the adapter's selection listener if one is
 * set.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.gif.GifRenderingView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class EmojiItemClickListener implements View.OnClickListener {
    final EmojiGridAdapter adapter;

    EmojiItemClickListener(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GifRenderingView gifView = (GifRenderingView) v.findViewById(R.id.item_gif_view);
        ShareablePart shareablePart = gifView.getMShow();
        FaceDataAccess.setShowStoredByFile(shareablePart.file, true);
        // Any other package shares nothing, but the stored flag, the event and the callback still
        // happen.
        if ("com.tencent.mobileqq".equals(adapter.targetPackage)) {
            adapter.shareHelper.shareGifToQQ("MShow", shareablePart.file);
        } else if ("com.tencent.mm".equals(adapter.targetPackage)) {
            adapter.shareHelper.shareToWeChatSession("MShow", shareablePart.file);
        }

        Map<String, String> umengEvent = new HashMap<>();
        umengEvent.put("which", shareablePart.getDisplayName());
        MobclickAgent.onEvent(adapter.context, "W_EmojiShare", umengEvent);
        if (adapter.itemListener != null) {
            adapter.itemListener.onEmojiSelected(shareablePart);
        }
    }
}
