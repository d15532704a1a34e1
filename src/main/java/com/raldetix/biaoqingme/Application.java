/*
 * Process-wide application object that initialises display helpers, the database, logging, push
 * tags, emoji prefs, the default face, a device id, analytics options and a watermark bitmap, once
 * per process in onCreate. Static fields cache the default face and the face list built from it.
 * setDefaultFace keeps each face's stored isDefault flag in step and clears the list cache so
 * getFaceList rebuilds it. getImageLoader uses instance, so it needs onCreate to have run first.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.raldetix.imaging.cache.loader.ImageLoader;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceList;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.gif.GifRenderingView;
import com.raldetix.biaoqingme.service.FloatViewService;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

public class Application extends android.app.Application {
    private static Application instance;

    private static ImageLoader imageLoader;

    /**
     * Start at 0 and are not assigned anywhere in this class.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Set to "1" or "0" in onCreate from R.bool.testing.
     */
    public static String testingFlag = "0";

    public static String deviceId;

    private static FaceSettings defaultFace;
    private static FaceList faceListCache;

    /**
     * Lazily takes the first stored face and marks it default; an empty list throws
     * IndexOutOfBounds, which yields null. Each call returns a new FaceSettings object rather than
     * the cached field itself.
     */
    public static FaceSettings getDefaultFace() {
        if (defaultFace == null) {
            try {
                defaultFace = FaceDataAccess.getAllFaces().get(0);
                defaultFace.isDefault = true;
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return new FaceSettings(defaultFace);
    }

    /**
     * The argument is used only while the cache is empty; later calls ignore it and return the
     * cached list.
     */
    public static FaceList getFaceList(FaceSettings defaultFace) {
        if (faceListCache == null) {
            faceListCache = FaceDataAccess.buildFaceSet(defaultFace);
        }
        return faceListCache;
    }

    /**
     * Both null does nothing. Same id replaces the cached face and saves it. Otherwise, for an old
     * default with id "a" and a new face with id "b", "a" is saved with isDefault false, then "b"
     * is saved with isDefault true and takes the id saveFace returns.
     */
    public static void setDefaultFace(FaceSettings faceSettings) {
        long start = System.currentTimeMillis();
        if (defaultFace == null && faceSettings == null) {
            return;
        }
        if (defaultFace != null && faceSettings != null && defaultFace.id.equals(faceSettings.id)) {
            defaultFace = faceSettings;
            FaceDataAccess.saveFace(faceSettings);
        } else {
            if (defaultFace != null) {
                defaultFace.isDefault = false;
                FaceDataAccess.saveFace(defaultFace);
            }
            defaultFace = faceSettings;
            if (defaultFace != null) {
                defaultFace.isDefault = true;
                defaultFace.id = FaceDataAccess.saveFace(defaultFace);
            }
        }
        Logger.logElapsed("setdefaultface-----------end", System.currentTimeMillis() - start);
        // Passing null clears the default but leaves the cached face list as it was.
        if (faceSettings != null) {
            faceListCache = null;
        }
    }

    /**
     * Clears only the in-memory default, not storage; the argument must be non-null because its id
     * is read.
     */
    public static void removeDefaultFace(FaceSettings temFaceSettings) {
        if (defaultFace != null && temFaceSettings.id.equals(defaultFace.id)) {
            defaultFace = null;
        }
    }

    public static Application getInstance() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(instance);
            imageLoader.setImageFadeIn(true);
            imageLoader.setLoadingImage(R.drawable.empty_photo);
        }
        return imageLoader;
    }

    /**
     * Builds "35" followed by seven digits, each the length of a Build field mod 10 (a BOARD of 12
     * chars gives 2). Its hash fills the UUID's high bits and the serial's hash the low bits. If
     * reading SERIAL by reflection fails, the literal "serial" is hashed instead, so the id still
     * depends only on Build values.
     */
    public static String buildDeviceId() {
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial = null;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Returns true only for a connected active network; otherwise it also shows a toast, so the
     * context must be able to show one.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.message_not_network), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static void loadDefaultFace() {
        defaultFace = FaceDataAccess.getDefaultFace();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Guards the set-up so it runs only for the first Application instance.
        if (instance == null) {
            instance = this;

            DisplayUtils.init(this);

            DatabaseHolder.initialize(this);

            Logger.init(this);
            cn.jpush.android.api.JPushInterface.init(this);
            testingFlag = getResources().getBoolean(R.bool.testing) ? "1" : "0";
            HashSet<String> tags = new HashSet<String>();
            // A Japanese locale is tagged "ja2" and never starts FloatViewService. Other locales
            // are tagged with their language code and start the service unless the "Float_Switch"
            // preference is false; it defaults to true.
            if ("ja".equals(Locale.getDefault().getLanguage())) {
                tags.add("ja2");
            } else {
                tags.add(Locale.getDefault().getLanguage());
                SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences (instance);
                if (prefer.getBoolean("Float_Switch", true)) {
                    startService(new Intent(this, FloatViewService.class));
                }
            }
            cn.jpush.android.api.JPushInterface.setTags(this, tags, null);
            EmojiPrefs.init(this);
            loadDefaultFace();
            deviceId = buildDeviceId();

            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.openActivityDurationTrack(false);

            try {
                // Reads the watermark from assets and scales it to 225 by 225 pixels for
                // GifRenderingView; on IOException the static field is left unchanged.
                InputStream inputStream = getAssets().open ("general/watermark.png");
                Bitmap bitmap = BitmapFactory.decodeStream (inputStream);
                inputStream.close();
                bitmap = Bitmap.createScaledBitmap(bitmap, 225, 225, true);
                GifRenderingView.emptyBitmap = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
