/*
 * Keeps one shared instance that holds the settings read from config.properties, the activity and
 * listener given at init, and a guest sign-in kept on the device. loadProperties has to run before
 * any getter reads a key, or every key comes back null. initSdk has to run before login, because
 * login uses the stored activity and listener. Results reach the listener as JSON strings, which
 * the private result helper builds from alternating keys and values.
 */
package com.beldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beldaza.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The platform SDK: the settings of assets/config.properties, the game activity's listener and
 * the sign-in. The sign-in is a plain stand-in for the platform's account service: a guest
 * account kept on the device.
 */
public class MainApplication {
    private static final String TAG = "MainApplication";
    /** The platform's status for a finished login. */
    private static final String STATUS_LOGIN_SUCCESS = "4";
    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same
     * properties, activity and listener.
     */
    private static final MainApplication instance = new MainApplication();

    private final Properties properties = new Properties();
    private Activity activity;
    private ZqgameSdkListener listener;

    public static MainApplication getInstance() {
        return instance;
    }

    void loadProperties(Context context) {
        // try-with-resources closes the asset stream. On an IOException the failure is only logged
        // and the properties stay empty, so every later lookup returns null.
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            LogUtil.info(TAG, "config.properties not read: " + e);
        }
    }

    /** The value of {@code key} in config.properties, null when missing. */
    public String getPropertiesByKey(String key) {
        return properties.getProperty(key);
    }

    public void initSdk(Activity activity, ZqgameSdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Success is reported at once, on the caller's thread, before initSdk returns.
        listener.onInitComplete(result("code", 1, "msg", "init success"));
    }

    public void login() {
        // The guest id is kept in private preferences, so the same id comes back on every login
        // until the app's data is cleared.
        SharedPreferences guest = activity.getSharedPreferences("zqgame_guest", Context.MODE_PRIVATE);
        String userId = guest.getString("UserId", null);
        if (userId == null) {
            // A UUID without dashes has 32 hex characters; the first 12 are kept, so the id is
            // "guest" followed by 12 hex characters, 17 characters in all.
            userId = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            guest.edit().putString("UserId", userId).apply();
        }
        // Each login gets a new 32-character session id, which is never stored.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        // Body is itself a JSON string stored as a string value, so the listener receives nested,
        // escaped JSON such as {"UserId":…,"SessionId":…,"Body":"{\"status\":\"4\"}"}.
        String body = result("status", STATUS_LOGIN_SUCCESS);
        listener.onLoginResult(result("UserId", userId, "SessionId", sessionId, "Body", body));
    }

    public String getPlatformId() {
        return getPropertiesByKey("PlatformId");
    }

    public String getServerAppId() {
        return getPropertiesByKey("ServerAppId");
    }

    /** Guest accounts of the stand-in are not under the anti-addiction limits. */
    public boolean getIsAntiAddiction() {
        return false;
    }

    public void destroyToolBar() {
        LogUtil.debug(TAG, "destroyToolBar");
    }

    public void onNewIntent(Intent intent) {
        LogUtil.debug(TAG, "onNewIntent");
    }

    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy");
    }

    public void onPause() {
        LogUtil.debug(TAG, "onPause");
    }

    public void onResume() {
        LogUtil.debug(TAG, "onResume");
    }

    public void onRestart() {
        LogUtil.debug(TAG, "onRestart");
    }

    public void onStart() {
        LogUtil.debug(TAG, "onStart");
    }

    public void onStop() {
        LogUtil.debug(TAG, "onStop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * Arguments alternate key and value. A key that is not a String throws ClassCastException, and
     * an odd count throws ArrayIndexOutOfBoundsException at the last key. A JSONException is
     * rethrown unchecked.
     */
    private static String result(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
