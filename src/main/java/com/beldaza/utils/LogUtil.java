package com.beldaza.utils;

import android.util.Log;

/** The platform SDK's log calls, filtered by {@link LogUtils#logLevel}. */
public class LogUtil {
    public static void info(String tag, String msg) {
        if (LogUtils.logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
