// Stand-in for the toutiao applog SDK (an analytics service, not rebuilt): it logs each call and
// what it was given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static final String TAG = "AppLog";
    private static k config;

    public static void a(boolean encrypt) {
        Log.d(TAG, "encrypt " + encrypt);
    }

    public static void a(Context context, k initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig);
    }

    public static void b(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName() + " started=" + (config != null));
    }

    public static void c(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName() + " started=" + (config != null));
    }
}
