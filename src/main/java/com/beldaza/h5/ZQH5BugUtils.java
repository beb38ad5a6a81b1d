package com.beldaza.h5;

import android.content.Context;
import android.util.Log;

/** Writes an uncaught crash to the log, then hands it on to the handler that was there. */
public class ZQH5BugUtils {
    private static final String TAG = "ZQH5BugUtils";
    private static final ZQH5BugUtils instance = new ZQH5BugUtils();

    public static ZQH5BugUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Captured once per call, so a second init wraps this handler again and logs each crash
        // twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash in " + thread.getName() + " of " + context.getPackageName(), e);
            // Passing the crash on lets the earlier handler end the process; with none set, the
            // crash is only logged.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
