/*
 * Sets up the game's process at launch. onCreate reads settings through MainApplication's property
 * lookup and fills AdConfig's static ad unit ids. It starts two device-id queries whose callbacks
 * later store results in the static cdid and rdid fields. A pool thread fetches a remote config
 * that decides, once per install, a persisted "isUp" flag. onCreate then gives WebView a
 * per-process data directory on newer systems, initializes the mediation ad SDK and registers a
 * lifecycle logger, while initTimeMillis is shared by onCreate, the resume callback and
 * onTrimMemory to time one foreground span at a time.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.reyun.mobdna.MobMain;
import com.reyun.mobdna.a_2;
import com.beldaza.MainApplication;
import com.beldaza.SdkMainApplication;
import com.beldaza.utils.HttpUtil;
import com.beldaza.utils.LogUtil;
import com.beldaza.utils.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends SdkMainApplication {
    private static final String TAG = "GameApplication";
    /**
     * Stays empty until the listener passed in queryDeviceId fires, which happens asynchronously
     * after onCreate has moved on.
     */
    public static String cdid = "";
    /**
     * Stays empty until the callback given to MobMain.init delivers a value.
     */
    public static String rdid = "";
    /**
     * Zero means no span is being timed; any other value is the span's start in epoch
     * milliseconds.
     */
    public static long initTimeMillis;

    /**
     * adCode is passed as the channel, the same AdCode property that onCreate hands to
     * queryDeviceId.
     */
    private void initMobDna(String adCode) {
        String mobOid = MainApplication.getInstance().getPropertiesByKey("MobOid");
        String mobAppKey = MainApplication.getInstance().getPropertiesByKey("MobAppKey");

        MobMain mobMain = MobMain.getInstance();
        mobMain.init(getApplicationContext(), adCode, mobOid, mobAppKey, new a_2() {
            @Override
            public void callbak(String s) {
                Log.e(TAG, "rdid:" + s);
                rdid = s;
            }
        });
        // Called on the same instance only after init has been given its context, keys and
        // callback.
        mobMain.cc();
    }

    //配置广告单元ID
    private void configAdUnits() {
        // configAdUnits runs before queryDeviceId and initGroMore in onCreate, so these static
        // fields are filled before the ad SDK is initialized.
        AdConfig.AdCode = MainApplication.getInstance().getPropertiesByKey("AdCode");
        AdConfig.GroMoreBannerAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreBannerAdUnitId");
        AdConfig.GroMoreInterstitialAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreInterstitialAdUnitId");
        AdConfig.GroMoreVideoInterstitialAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreVideoInterstitialAdUnitId");
        AdConfig.GroMoreNativeAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreNativeAdUnitId");
        AdConfig.GroMoreRewrdVideoAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreRewrdVideoAdUnitId");
        AdConfig.GroMoreSplashAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreSplashAdUnitId");
        Log.d(TAG, AdConfig.getAdConfigString());
    }


    /**
     * Main.init must receive the API key before getQueryID is called; the id arrives later in
     * handler, not as a return value.
     */
    private void queryDeviceId(String channel) {
        String key = MainApplication.getInstance().getPropertiesByKey("ShuMnegApiKey");
        Main.init(getApplicationContext(), key);
        Main.getQueryID(getApplicationContext(), channel, "message", 1, new Listener() {
            @Override
            public void handler(String ret) {
                cdid = ret;
                Log.e(TAG, "cdid:" + cdid);

                // The follow-up request is handed to the shared pool, so handler returns at once
                // instead of waiting on the network.
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The request carries the id just received and this app's package name.
                        String cfgUrl = "https://ddi2.shuzilm.cn/q?protocol=2&did=" + cdid + "&pkg=" + getPackageName();
                        Log.d(TAG, cfgUrl);
                        String body = HttpUtil.get(cfgUrl);
                        // TextUtils.isEmpty is true for both null and "", so a failed or blank
                        // response ends the task without parsing.
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        Log.d(TAG, "body:" + body);
                        try {
                            JSONObject json = new JSONObject(body);
                            // optInt gives 0 for a missing or non-numeric key, so a response
                            // without device_type never enters the branch below.
                            int protocol = json.optInt("protocol");//协议版本
                            int err = json.optInt("err");//错误码
                            int device_type = json.optInt("device_type");
                            String ver = json.optString("ver");
                            String cheat_type = json.optString("cheat_type");
                            int normal_times = json.optInt("normal_times");//正常次数
                            int duplicate_times = json.optInt("duplicate_times");//重复次数
                            int update_times = json.optInt("update_times");//更新次数
                            int recall_times = json.optInt("recall_times");//召回次数

                            if (device_type == 1) {
                                Log.e(TAG, "设备类型：" + cheat_type);
                                if ("0".equals(cheat_type)) {
                                } else if ("2".equals(cheat_type)) {
                                }
                            }


                        } catch (JSONException e) {
                            // A malformed body is only printed; nothing is stored and the task
                            // ends.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //初始化头条sdk
    private void initGroMore() {
        String appId = MainApplication.getInstance().getPropertiesByKey("GroMoreAppId");
        String appName = MainApplication.getInstance().getPropertiesByKey("GroMoreAppName");
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing key or any
        // other text turns debug off.
        boolean openDebug = Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("GroMoreDebugMode"));
        GMAdConfig adConfig = new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(openDebug)
                .setOpenAdnTest(false)
                .build();

        // Runs after WebView.setDataDirectorySuffix in onCreate, so any WebView the SDK opens
        // already uses the per-process directory.
        GMMediationAdSdk.initialize(getApplicationContext(), adConfig);
    }

    /**
     * Every callback only logs, except onActivityResumed, which also restarts the usage timer.
     */
    private void registerActivityLogger() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Createdactivity==null   " + (activity == null)
                        + "     activity.isFinishing()  " + activity.isFinishing()
                        + "    activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Startedactivity==null   " + (activity == null) + "     activity.isFinishing()   " + activity.isFinishing() + "   activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was oResumedactivity==null   " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed() " + activity.isDestroyed());
                // Restarts timing only after onTrimMemory has reset it to 0; a resume while a span
                // is running keeps the earlier start. Example: a trim sets 0, then a resume at
                // 90000 sets the start to 90000.
                if (initTimeMillis == 0) {
                    initTimeMillis = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Pauseedactivity==null   " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Stopedactivity==null    " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed() " + activity.isDestroyed());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was SaveInstanceStateactivity==null " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Destroyedactivity==null" + (activity == null) + "  activity.isFinishing()  " + activity.isFinishing() + "  activity.isDestroyed()" + activity.isDestroyed());
            }
        });
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Integer.parseInt throws NumberFormatException if LOG_DEBUG_LEVEL is missing or not
        // numeric, which aborts onCreate.
        LogUtil.logLevel = Integer.parseInt(MainApplication.getInstance().getPropertiesByKey("LOG_DEBUG_LEVEL"));
        // The first span starts at process creation, before any activity resumes.
        initTimeMillis = System.currentTimeMillis();
        ZQH5BugUtils.getInstance().init(this.getApplicationContext());
        // The AdCode property serves as the channel for both device-id queries below.
        String channelName = MainApplication.getInstance().getPropertiesByKey("AdCode");
        configAdUnits();
        queryDeviceId(channelName);
        initMobDna(channelName);
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String touTiaoAppId = MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId");
                    String cfgUrl = "http://game-config.example/phone/android/config/toutiao" + touTiaoAppId + "/0";
                    Log.d(TAG, touTiaoAppId);
                    String body = HttpUtil.get(cfgUrl);
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // A missing code defaults to 403, so only an explicit 200 goes on to read
                    // data.
                    int code = json.optInt("code", 403);
                    String data = json.optString("data", "");
                    if (code == 200) {
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        JSONObject jdata = new JSONObject(data);
                        // An absent key yields "0"; only a present but empty value stops here.
                        String gameGift = jdata.optString("gamegift", "0");
                        if (TextUtils.isEmpty(gameGift)) {
                            return;
                        }
                        SharedPreferences mySharedPreferences = getApplicationContext().getSharedPreferences("TouTiaoType", Activity.MODE_PRIVATE);
                        boolean isUp = true;
                        // Once stored, the flag is never re-rolled: later launches read it, and a
                        // stored false returns early.
                        if (mySharedPreferences.contains("isUp")) {
                            isUp = mySharedPreferences.getBoolean("isUp", true);
                            if (!isUp)
                                return;
                        } else {
                            // Math.random is in [0,1), so times 100 plus 1 is in [1,101) and the
                            // cast gives an integer from 1 to 100.
                            int randomNumber = (int) (Math.random() * 100 + 1);

                            // gamegift acts as the percent chance of storing false. Example: "30"
                            // stores false for rolls 1 to 30 and true for 31 to 100; "0" always
                            // stores true and "100" always false.
                            int number = Integer.parseInt(gameGift);
                            Log.d(TAG, "" + randomNumber);
                            if (randomNumber <= number) {
                                isUp = false;
                                // commit writes synchronously and returns whether the write
                                // succeeded; the result is only logged, so a failed write leaves
                                // the key absent and the next launch rolls again.
                                boolean f = mySharedPreferences.edit().putBoolean("isUp", false).commit();
                                Log.d(TAG, "not up isSave:" + f);
                            } else {
                                isUp = true;
                                boolean f = mySharedPreferences.edit().putBoolean("isUp", true).commit();
                                Log.d(TAG, "up isSave:" + f);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "json err");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Application.getProcessName only exists from API 28 (P), which is also where
        // WebView.setDataDirectorySuffix appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            // The main process keeps the default directory; only secondary processes get their own
            // suffix.
            if (!packageName.equals(processName)) {
                // From API 28 WebView refuses to share one data directory between processes, and
                // the suffix must be set before any WebView is used in this process, so it runs
                // before initGroMore.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initGroMore();

        // Registered last, so activities created from here on are logged.
        registerActivityLogger();
    }

    @Override
    public void onTerminate() {
        // Only logs before delegating; the platform does not call onTerminate on production
        // devices, so no cleanup is placed here.
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory");
        // initTimeMillis doubles as a "timing running" flag. It is reset to 0 here so that the
        // next onActivityResumed starts a new span. Example: start 1000, trim at 61000 gives
        // useTimes 60000 ms. A second trim before any resume reports nothing. Only a trim for a
        // hidden UI ends the span; the running-level trims come while the user is still playing.
        if (initTimeMillis != 0 && level >= TRIM_MEMORY_UI_HIDDEN) {
            // The span runs from the recorded start to this moment, in milliseconds.
            long endTimeMillis = System.currentTimeMillis();
            long useTimes = endTimeMillis - initTimeMillis;
            LogUtil.debug(TAG, "useTimes:" + useTimes);
            com.reyun.a.b.a_2.a(useTimes);
            initTimeMillis = 0;
        }
        // The superclass still receives every level, including those that end no span.
        super.onTrimMemory(level);
    }
}
