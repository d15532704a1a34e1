/*
 * Message handler on the web detail screen. On any message, it reads packId from the activity's
 * current url and, if one is present, routes to either a package page or the face shop and then
 * closes this screen.
 */
package com.raldetix.biaoqingme;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.util.Logger;

class ShowDetailHandler extends Handler {
    final ShowDetailActivity activity;

    ShowDetailHandler(ShowDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Uri uri = Uri.parse(activity.url);
        Logger.debug(activity.url);
        // With no packId in the url, nothing is routed and the screen stays open.
        if (!TextUtils.isEmpty(uri.getQueryParameter("packId"))) {
            String url ;
            EmojiMeta pack = (EmojiMeta) activity.getIntent().getSerializableExtra("PackageModel");
          // && binds tighter than ||, so this reads as (pack exists and has type "02") or (the
          // url's materialType is "02"); e.g. no pack but materialType=02 in the url still takes
          // the package branch.
          if (pack!=null && pack.getMaterialType() .equals("02") || uri.getQueryParameter("materialType")!=null && uri.getQueryParameter("materialType").equals("02")){
              // The category comes from the pack path for packId and is URL-encoded; packId is
              // passed as theme_id as read.
              url = "biaoqingme://gotoShowPackageDetail?category=" + Uri.encode(AssetPaths.categoryOf(AssetPaths.getPackPath(uri.getQueryParameter("packId"))))+"&theme_id="+uri.getQueryParameter("packId");
          }else{
              url = "biaoqingme://gotoFaceShop?theme_id=" + uri.getQueryParameter("packId");
          }
            // isPush defaults to false. The detail screen closes after handing off.
            DeepLinkRouter.openUrl(url, activity.context, activity.getIntent().getBooleanExtra("isPush", false));
            activity.finish();
        }
    }
}
