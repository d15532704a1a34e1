/*
 * Sends debug messages to android.util.Log behind one switch that init sets from the app's
 * debuggable flag. All the named variants funnel into log(tag, message). Only error ignores the
 * switch.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug logging to android.util.Log; the two-argument forms are (tag, message).
 */
public class Logger
{

    private static final String TAG = "biaoqingme";
    /**
     * The switch starts as true, so messages logged before init are always written.
     */
    private static boolean enabled = true;

    public static void init(Context context)
    {
        // After init, debug output appears only in debuggable builds.
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String message)
    {
        log(TAG, message);
    }

    public static void log(String tag, Object message)
    {
        if(enabled)
        {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logElapsed(String tag, long elapsedMillis)
    {
        // An elapsed time of 42 is logged as "42 ms".
        log(tag, elapsedMillis + " ms");
    }

    public static void logWithTag(String tag, String message)
    {
        log(tag, message);
    }

    public static void logValue(String tag, int value)
    {
        // The int is boxed and reaches log(String, Object).
        log(tag, value);
    }

    public static void info(String tag, int value)
    {
        log(tag, value);
    }

    public static void debug(String message)
    {
        log(TAG, message);
    }

    public static void debug(String tag, String message)
    {
        log(tag, message);
    }

    public static void d(String tag, String message)
    {
        log(tag, message);
    }

    public static void print(String tag, String message)
    {
        log(tag, message);
    }

    public static void write(String tag, Object message)
    {
        log(tag, message);
    }

    public static void error(String tag, String message)
    {
        // Unlike the others, this always logs, whatever the switch says.
        Log.e(tag, String.valueOf(message));
    }

}
