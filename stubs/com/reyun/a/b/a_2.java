// Stand-in for the reyun tracking SDK (an analytics service, not rebuilt): it logs each call and
// what it was given.
package com.reyun.a.b;

import android.app.Application;
import android.util.Log;

public class a_2 {
    public static final String TAG = "Reyun";

    public static void a(Application application, String appKey, String channel) {
        Log.d(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void b(boolean debug) {
        Log.d(TAG, "debug " + debug);
    }

    public static void d(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void b(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void c(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void a(long useTimes) {
        Log.d(TAG, "useTime " + useTimes);
    }
}
