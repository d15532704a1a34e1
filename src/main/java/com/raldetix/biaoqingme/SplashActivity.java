/*
 * Runs start-up work and then leaves the splash screen. If a boolean resource enables it, a second
 * analytics service is configured. The categories of stale packs are sent as one comma-separated
 * string, a one-time pack migration runs, and files in two cache folders are deleted. After one
 * second SplashStartRunnable is posted; goMain opens MainActivity and finishes this screen.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.jsbridge.ServerTasks;
import com.raldetix.biaoqingme.util.FileUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends Activity {

    /**
     * Static, so the value read in onCreate is still seen by onResume and onPause and stays for
     * the rest of the process.
     */
    private static boolean useMta = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useMta = getResources().getBoolean(R.bool.use_mta);

        if (useMta) {
            initMta();
        }

        if (!"".equals(Locale.getDefault().getLanguage())) {
            List<Category> packages = FaceDataAccess.getStalePackages();

            // Joins the categories with commas. For example, categories a and b give "a,b,", and
            // the trailing comma is cut off below to give "a,b".
            StringBuilder data = new StringBuilder();
            for (Category pack : packages) {
                data.append(pack.category);
                data.append(",");
            }

            // The sync task is started only when at least one stale pack exists.
            if (data.length() > 0) {
                String cno = data.substring(0, data.length() - 1);
                new ServerTasks.TagSyncTask().execute(cno);
            }
        }

        SharedPreferences settings = getSharedPreferences(
                "share", MODE_PRIVATE);

        // Defaults to true, so the migration runs on first launch; the flag is then saved as false
        // so it does not run again.
        boolean isFirstUpdateMaterial = settings.getBoolean(
                "isFirstUpdateMaterial", true);

        if (isFirstUpdateMaterial) {
            FileUtils.migrateAppPacks();
            settings.edit()
                    .putBoolean("isFirstUpdateMaterial", false)
                    .commit();
        }

        // 删除该目录下的所有文件——即为删除所有缓存文件
        File downloadCacheDir = FileUtils
                .getAppDir("MShowCache");

        // Deletes only the folder's direct entries, and File.delete fails on a subfolder that is
        // not empty.
        if (downloadCacheDir.exists()) {
            File[] files = downloadCacheDir.listFiles();

            if (files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        File tempDir = FileUtils.getSdCardDir(".temp");

        if (tempDir != null) {
            File[] files = tempDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

        setContentView(R.layout.activity_splash);
        // Waits 1000 ms on the main thread's looper before running the start task.
        new Handler().postDelayed(new SplashStartRunnable(this), 1000);
    }

    /**
     * finish removes the splash from the back stack, so Back from the main screen does not return
     * here.
     */
    final void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (useMta) {
            StatService.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (useMta) {
            StatService.onPause(this);
        }
    }

    /**
     * Turns off debug output, turns on automatic exception capture and sends reports at app
     * launch.
     */
    private void initMta() {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
    }
}
