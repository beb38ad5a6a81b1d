package com.beldaza.utils;

import android.util.Log;

/** Log output filtered by the level that GameApplication reads from LOG_DEBUG_LEVEL. */
public class LogUtil {
    public static int logLevel = Log.VERBOSE;

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
