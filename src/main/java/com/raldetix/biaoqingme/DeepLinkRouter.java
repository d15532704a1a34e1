/*
 * Turns a link string into an Intent and can start it. buildIntent chooses the target by scheme.
 * Plain web schemes get an ACTION_VIEW intent. The app's prefixed web schemes lose their prefix
 * and open in ShowDetailActivity. The app's own scheme is routed by host to the package detail,
 * face shop or show detail screens, logging analytics events on the way. Every builder ends with
 * addNewTaskFlag, and buildIntent tags the result with the isPush extra before openUrl launches
 * it.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.util.DownloadStatus;
import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses app links and builds the intents for their targets.
 */
public class DeepLinkRouter {


    /**
     * Returns the query parameter, or defaultValue when the parameter is missing or empty. For
     * example, theme_id= with default none gives none, because an empty value counts as absent.
     */
    public static String getParamOrDefault(Uri uri, String key, String defaultValue) {
        String value = uri.getQueryParameter(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Opens the component a link points to; a link that points to none opens nothing.
     *
     * @param url          Link to open.
     * @param context      Context that launches the link.
     * @param isFromPush   Whether the link comes from a push notification.
     */
    public static void openUrl(String url, Context context, boolean isFromPush) {
        Intent intent = buildIntent(url, context, isFromPush);
        // A null intent means the link was empty, lacked a scheme or host, or matched no route, so
        // nothing is started.
        if (null != intent)
            context.startActivity(intent);
    }

    /**
     * Shortcut for links that do not come from a push notification, so isPush is false.
     */
    public static void openUrl(String url, Context context) {
        openUrl(url, context, false);
    }

    /**
     * Returns null for empty input, for a link without a scheme or host, for an unknown scheme,
     * and for an app-scheme host that matches no route.
     */
    public static Intent buildIntent(String url, Context context, boolean isFromPush){
        if (TextUtils.isEmpty(url))
            return null;

        Intent intent = null;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (null == scheme || null == host)
            return null;

        if (scheme.equals("http") || scheme.equals("https")) {
            intent = buildViewIntent(context, url);
        } else if (scheme.equals("biaoqingme-http") || scheme.equals("biaoqingme-https")) {
            // Strips the 11-character prefix biaoqingme- so the remaining text starts with http:
            // or https:.
            String actualUrl = url.substring(11);
            intent = buildFallbackIntent(context, actualUrl);
        } else if (scheme.equals("biaoqingme")) {
            // Hosts are compared case-sensitively, after any hyphen has been turned into an
            // underscore.
            String dest = host.replace("-", "_");
            if (dest.equals("gotoShowPackageDetail")) {
                String category = getParamOrDefault(uri, "category", "");
                String theme_id = getParamOrDefault(uri, "theme_id", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ShowPackageId", theme_id);
                // theme_id only feeds this analytics event; the screen itself is opened with the
                // category alone.
                MobclickAgent.onEvent(context, "ClickedShopStickerMShow", map);
                intent = buildShowPackageDetailIntent(context, category);
            } else if (dest.equals("gotoFaceShop")) {
                String theme_id = getParamOrDefault(uri, "theme_id", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ShowPackageId", theme_id);
                MobclickAgent.onEvent(context, "ClickedShopStickerFace", map);
                intent = buildFaceShopIntent(context);
            } else if(dest.equals("gotoShowDetail")){
                String showDetailUrl = getParamOrDefault(uri, "show_detail_url", "");

                // show_detail_url is itself a link, and its packId parameter decides whether a
                // native screen can open it; materialType is read from the outer link instead.
                String packId = Uri.parse(showDetailUrl).getQueryParameter("packId");
                String materialType = uri.getQueryParameter("materialType");

                // With a valid packId, material type 02 opens the package detail for the category
                // of the pack's directory, and 01 opens the face shop. Any other type, or a
                // missing or invalid packId, leaves intent null.
                if (!TextUtils.isEmpty(packId) && DownloadStatus.isValidPackId(packId)) {
                    if (!TextUtils.isEmpty(materialType) && materialType.equals("02")) {
                        String packDir = AssetPaths.getPackPath(packId);
                        String category = AssetPaths.categoryOf(packDir);
                        intent = buildShowPackageDetailIntent(context, category);
                    } else if (!TextUtils.isEmpty(materialType) && materialType.equals("01")) {
                        intent = buildFaceShopIntent(context);
                    }
                }
                // The fallback shows the page inside ShowDetailActivity. For type 02 it appends
                // &materialType=02, and that join with & expects showDetailUrl to already carry a
                // query.
                if (null == intent)
                    intent = buildShowDetailIntent(context, !TextUtils.isEmpty(materialType) && materialType.equals("02") ? showDetailUrl + "&materialType=02" : showDetailUrl);
            }


        }

        // Every non-null result carries the boolean isPush extra, which is false when the
        // two-argument openUrl is used.
        if (null != intent)
            intent.putExtra("isPush", isFromPush);

        return intent;
    }

    /**
     * Prefixed web links are shown in-app by ShowDetailActivity rather than handed to an external
     * viewer.
     */
    public static Intent buildFallbackIntent(Context context, String url) {
        return buildShowDetailIntent(context, url);
    }

    /**
     * Hands the link to whatever component handles ACTION_VIEW for it, typically a browser.
     */
    public static Intent buildViewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        addNewTaskFlag(context, intent);
        return intent;
    }

    /**
     * The page link travels in the url extra and is also written to the log.
     */
    public static Intent buildShowDetailIntent(Context context, String url) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("url", url);
        addNewTaskFlag(context, intent);
        Logger.log(url);
        return intent;
    }

    public static Intent buildShowPackageDetailIntent(Context context, String category) {
        Intent intent = new Intent(context, ShowPackageDetailActivity.class);
        intent.putExtra("category", category);
        addNewTaskFlag(context, intent);
        return intent;
    }

    /**
     * Opens the face shop in full mode with the application's default face and with beginning set
     * to false.
     */
    public static Intent buildFaceShopIntent(Context context) {
        Intent intent = new Intent(context, FaceShopActivity.class);
        intent.putExtra("full", true);
        intent.putExtra("face", Application.getDefaultFace());
        intent.putExtra("beginning", false);
        addNewTaskFlag(context, intent);
        return intent;
    }

    /**
     * Activity contexts are left without the flag, so the new screen joins the caller's task.
     */
    public static void addNewTaskFlag(Context context, Intent intent){
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK
        if (context.getApplicationContext() == context)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
