package com.kunyousdk.utils;

import android.util.Log;

/** Writes to the log only in debug mode. */
public class CalviFenLog {
    public static boolean debug;

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
