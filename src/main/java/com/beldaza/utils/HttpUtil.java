/*
 * Provides HTTP helpers built on HttpURLConnection. open sets 10-second timeouts, post writes a
 * UTF-8 body, and read returns the answer's body as UTF-8 text and disconnects. get swallows every
 * failure and returns null, while request and post pass IOException on to the caller.
 */
package com.beldaza.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * The same limit applies to both connecting and reading.
     */
    private static final int TIMEOUT_MS = 10000;

    /** GETs the URL: the body of a 200 answer, else null. Never throws. */
    public static String get(String url) {
        try {
            HttpURLConnection conn = open(url);
            // Any status other than 200, even another 2xx status, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            return read(conn);
        } catch (Exception e) {
            Log.w(TAG, "get " + url + " failed: " + e);
            return null;
        }
    }

    /** POSTs the map as a form, keys and values as given (the caller encodes them), and gives back the body. */
    public static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // For example, {a=1, b=x y} becomes "a=1&b=x y", unencoded, in the map's iteration
            // order.
            form.append(param.getKey()).append('=').append(param.getValue());
        }
        return post(url, form.toString(), "application/x-www-form-urlencoded");
    }

    /** POSTs the body and gives back the answer's body, also for an error status. */
    public static String post(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // For example, "application/json" is sent as "application/json; charset=utf-8".
        conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // Statuses of 400 and above are read from the error stream, which can be null; in that
        // case an empty string is returned.
        try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // The loop stops when read returns 0 or -1.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            // Disconnects whether or not reading succeeded.
            conn.disconnect();
        }
    }
}
