package com.beldaza.utils;

import android.util.Log;

import java.net.HttpURLConnection;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /** GETs the URL: the body of a 200 answer, else null. Never throws. */
    public static String get(String url) {
        try {
            HttpURLConnection conn = HttpUtil.open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            return HttpUtil.read(conn);
        } catch (Exception e) {
            Log.w(TAG, "get " + url + " failed: " + e);
            return null;
        }
    }
}
