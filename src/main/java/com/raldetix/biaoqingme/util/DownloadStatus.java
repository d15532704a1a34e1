/*
 * Answers two questions: the app's version code, and whether an emoji pack is fully present. A
 * pack counts as present only when its files carry the finished marker and its theme is in the
 * face catalogue. The three pack methods all give the same answer.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;

/**
 * The app's version code as the servers are told it, and whether a pack is here: unpacked and
 * finished (its .fin marker) with its rows in the catalogue.
 */
public class DownloadStatus {

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    public static boolean isPackageDownloaded(String id) {
        // The && short-circuits, so the catalogue is not asked when the marker is missing.
        return FileUtils.isEmojiFinished(id) && FaceDataAccess.hasTheme(id);
    }

    public static boolean isDownloaded(String id) {
        return isPackageDownloaded(id);
    }

    /**
     * Only downloaded packs count as valid; a known but not downloaded id returns false.
     */
    public static boolean isValidPackId(String id) {
        return isPackageDownloaded(id);
    }
}
