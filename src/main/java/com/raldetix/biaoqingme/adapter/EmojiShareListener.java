/*
 * Handles a tap on a store grid thumbnail: the view's Integer tag, set by
 * StoreGridAdapter.bindHolder, picks the ShareablePart from the adapter's list. A W_EmojiShare
 * analytics event is logged with its display name, and its file is then shared through the
 * ShareHelper method matching targetPackage.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import com.raldetix.biaoqingme.data.ShareablePart;

import java.util.HashMap;
import java.util.Map;

class EmojiShareListener implements View.OnClickListener{
    final StoreGridAdapter adapter;

    EmojiShareListener(StoreGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A missing tag fails here with NullPointerException on unboxing.
        int position = (Integer) v.getTag();
        ShareablePart shareablePart = adapter.items.get(position);
        Map<String, String> umengEvent = new HashMap<>();
        umengEvent.put("which", shareablePart.getDisplayName());
        MobclickAgent.onEvent(adapter.context, "W_EmojiShare", umengEvent);
        if ("com.tencent.mobileqq".equals(adapter.targetPackage)) {
            adapter.shareHelper.shareGifToQQ("MShow", shareablePart.file);
        } else if ("com.tencent.mm".equals(adapter.targetPackage)) {
            adapter.shareHelper.shareToWeChatSession("MShow", shareablePart.file);
        }
    }
}
