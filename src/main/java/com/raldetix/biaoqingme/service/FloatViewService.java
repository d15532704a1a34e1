/*
 * onCreate registers the preference listener, gets the window manager and starts the service so
 * that it outlives its bindings. onStartCommand posts the first 100, and each handled 100 polls
 * the usage events, updates currentPackage and attaches or detaches floatButton. All of this runs
 * on the main thread through one Handler, so floatButton and currentPackage are shared without
 * locking. onDestroy stops the polling before it removes the button.
 */
package com.raldetix.biaoqingme.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.view.FloatButtonView;

/**
 * Keeps the floating face button over WeChat and QQ. Message 100 checks the app in front, shows or
 * removes the button and checks again a second later; removing pending 100s stops the checks, and
 * Float_Switch turned off removes the button.
 */
public class FloatViewService extends Service implements Handler.Callback,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Handed to clients in the same process from onBind. getService gives them the running
     * instance, so they can read getCurrentPackage or post to getHandler.
     */
    public class LocalBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * The Handler is created with the service on the main thread, so handleMessage, and with it
     * every show and hide, runs on that thread's looper.
     */
    private final Handler handler = new Handler(this);
    private SharedPreferences prefs;
    private WindowManager windowManager;
    /**
     * Non-null exactly while the button is attached to the window manager, a pairing that
     * showButton and hideButton keep.
     */
    private FloatButtonView floatButton;
    /**
     * Holds the last outside app seen, and stays null until one has been seen.
     */
    private String currentPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Started as well as bound, so that the checks go on after the binding screens unbind.
        startService(new Intent(this, FloatViewService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The hasMessages check keeps repeated start commands, including the one from onCreate,
        // from starting a second polling loop.
        if (!handler.hasMessages(100))
            handler.sendEmptyMessage(100);
        // START_STICKY asks the system to recreate the service after killing it. onStartCommand
        // then runs again and restarts the checks; it never reads the intent, so a null intent is
        // fine.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Pending checks are removed first, so none runs after the listener is unregistered and
        // the button removed.
        handler.removeMessages(100);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        hideButton();
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The package of the app in front at the last check.
     */
    public String getCurrentPackage() {
        return currentPackage;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 100)
            return false;
        // With the switch off, the check returns without posting the next 100, so polling stays
        // stopped until a new start command posts one.
        if (!prefs.getBoolean("Float_Switch", true)) {
            hideButton();
            return true;
        }
        String front = readForeground();
        // While this app's own screens (the picker) are in front, the chat app stays the target.
        if (front != null && !front.equals(getPackageName()))
            currentPackage = front;
        if ("com.tencent.mm".equals(currentPackage) || "com.tencent.mobileqq".equals(currentPackage))
            showButton();
        else
            hideButton();
        // The next check is posted only after this one ends, so checks never overlap and run about
        // once a second.
        handler.sendEmptyMessageDelayed(100, 1000);
        return true;
    }

    /**
     * The package of the app in front from the usage events of the last ten seconds (the user
     * grants usage access), or null when they tell nothing.
     */
    private String readForeground() {
        // Only events inside the ten-second window count. If the front app has stayed put for
        // longer, no event is found, and the null keeps the previous currentPackage.
        long now = System.currentTimeMillis();
        UsageEvents events = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE))
                .queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        // Events come oldest first, so the last MOVE_TO_FOREGROUND seen is the latest one.
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                front = event.getPackageName();
        }
        return front;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only turning the switch off acts here. Turning it back on shows nothing by itself; the
        // button returns only through handleMessage.
        if ("Float_Switch".equals(key) && !sharedPreferences.getBoolean(key, true))
            hideButton();
    }

    private void showButton() {
        // An attached button is only refreshed, so repeated checks over a chat app never add a
        // second view.
        if (floatButton != null) {
            floatButton.refreshFaceImage();
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // From API 26, TYPE_APPLICATION_OVERLAY is the overlay type apps may use, and older
        // releases take TYPE_PHONE. Both need the draw-over-other-apps permission.
        lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input and the keyboard go to the chat app underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        // One value for both width and height makes the button square.
        lp.width = lp.height = DisplayUtils.dpToPx(56);
        // x counts from the right edge; y = 0 puts the button's centre at 30% of the height, the
        // origin that FloatButtonView's drag uses.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // verticalMargin is a fraction of the screen height. On a 2000-pixel-high screen, -0.2
        // lifts the centre by 400 pixels, from 1000 to 600.
        lp.verticalMargin = -0.2f;
        floatButton = new FloatButtonView(this, lp);
        windowManager.addView(floatButton, lp);
    }

    private void hideButton() {
        if (floatButton != null) {
            windowManager.removeView(floatButton);
            // Nulling the field after removeView lets a later showButton add a fresh view instead
            // of refreshing a detached one.
            floatButton = null;
        }
    }
}
