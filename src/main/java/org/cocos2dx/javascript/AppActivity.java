/*
 * Hosts the Cocos2d-x game view and connects the game script to the platform SDK held by
 * MainApplication, the ad SDK behind AdManager, WeChat sharing and event reporting. The script
 * calls the public static methods (login, the load*Ad family, shareImgToWechat, getAppInfo,
 * trackingPoint), and they all act on shared static state. Results go back through the callTs*
 * helpers, which run evalString on the GL thread. Ad display is decided by the open* flags in
 * canShowAd, and the isShow* flags defer a show until the matching load callback fires. Login runs
 * from the platform SDK's onLoginResult to loginVerify on a pool thread, then to callTsLogin. The
 * static helpers need mActivity and mainInstance, which are set only when onCreate runs as task
 * root.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.k;
import com.ishumei.smantifraud.SmAntiFraud;
import com.beldaza.MainApplication;
import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.ZqgameSdkListener;
import com.beldaza.permission.PermissionCallback;
import com.beldaza.permission.PermissionHelper;
import com.beldaza.report.EventReporter;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdListener;
import com.beldaza.h5.AdManager;
import com.beldaza.h5.ClipBoardUtil;
import com.beldaza.h5.GameApplication;
import com.beldaza.h5.WeChatShareUtil;
import com.beldaza.utils.DeviceUtil;
import com.beldaza.utils.DigestUtil;
import com.beldaza.utils.HttpUtil;
import com.beldaza.utils.LogUtil;
import com.beldaza.utils.ThreadPoolUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the platform SDK listener: initSdk passes this instance to mainInstance.initSdk, so
 * the on*Result methods below are its callbacks.
 */
public class AppActivity extends Cocos2dxActivity implements ZqgameSdkListener{
    private static final String TAG = "AppActivity";
    /**
     * Created in initSdk from the WeChatAppId property and used only by shareImgToWechat, so it is
     * null until onCreate has run initSdk.
     */
    private static IWXAPI api;
    /**
     * Assigned at the end of initData and read by every static helper that posts to the UI or GL
     * thread or needs a Context.
     */
    public static AppActivity mActivity;
    /**
     * Set only in initSdk; the lifecycle forwarders and concealMsg dereference it.
     */
    private static MainApplication mainInstance;
    private String mAccId;
    /**
     * userId and sessionId are filled by onLoginResult or onChangeAccountResult, then replaced by
     * the server's values in loginVerify and cleared by onLogoutResult. userId is also passed to
     * the ad loads.
     */
    private static String userId;
    private static String sessionId;
    private String platformId;
    /**
     * Prefix joined in front of the ServerUrl property to form loginVerifyUrl; with the empty
     * default, ServerUrl must be an absolute URL.
     */
    private String baseUrl = "";
    private String loginVerifyUrl;
    /**
     * Read from the TouTiaoType preferences (default true). It gates initToutiao and the extra
     * calls in onPause and onResume.
     */
    private boolean isUp = false;
    private static boolean isGetDevice;
    /**
     * The open* flags are true while that ad type is on screen. Each is set when a show is issued
     * and cleared by its close or fail callback, and canShowAd reads them to rank the ads.
     */
    private static boolean openReward = false;
    private static boolean openInterstitial = false;
    private static boolean openSplash = false;
    private static boolean openNative = false;
    private static boolean openBanner = false;
    /**
     * True from the moment a reward load is issued until onRewardedLoaded or a failure callback.
     * While true, loadRewardAd answers at once with errCode -1000.
     */
    private static boolean isLoadingReward = false;//正在加载激励视频
    /**
     * The isShow* flags mark a show that was asked for before the ad was loaded. The matching
     * on*Loaded callback shows the ad and clears the flag.
     */
    private static boolean isShowReward = false;
    private static boolean isShowInterstitial = false;
    private static boolean isShowNative = false;
    private static boolean isShowVideoInterstitial = false;
    private static boolean isShowBanner = false;
    /**
     * Set by a reward load or show failure and cleared 10 seconds later by the retry task. While
     * set, loadRewardAd reports -1000 without touching the ad SDK.
     */
    private static boolean isLoadRewardErr = false;
    private static String rewardData;
    /**
     * CPS channel code set by the script. When non-empty it replaces AdConfig.AdCode in
     * reportAppletLogin.
     */
    private static String cpsAdCode = "";
    private String lastGameUrl;
    /**
     * Player id of a sharer, taken from the "playid" intent extra or from a link on the clipboard.
     * It is sent in the successful login payload.
     */
    private String sharePlayerId = "";
    private static String nickname;
    private static String faceurl;
    private static String appName;
    /**
     * Filled by OnSupportHandler or by onResult code 33, possibly after other code has already
     * read it. Until then it is the empty string.
     */
    private static String oaid = "";
    /**
     * Preferences that record each userId that has logged in on this device; trackingPoint uses
     * them to tell a first login apart.
     */
    private static SharedPreferences loginsp;

    // 添加广告和平台回调
    private AdListener adListener = new AdListener() {
        @Override
        public void onBannerAdClosed() {
            openBanner = false;
        }

        @Override
        public void onBannerAdLoaded() {
            // Completes a show that loadBannerAd deferred because the banner was not loaded yet.
            // Clearing the flag stops later reloads from showing the banner again.
            if (isShowBanner) {
                AdManager.getAdManager().showBannerAd();
                isShowBanner = false;
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            openInterstitial = false;
        }

        @Override
        public void onInterstitialAdFailed(String s) {
            openInterstitial = false;
        }

        @Override
        public void onInterstitialAdLoaded() {
            if (isShowInterstitial) {
                // The priority check is repeated at load time because a reward may have opened
                // since the request. When refused, isShowInterstitial stays true, so the next
                // loaded callback tries again.
                if (!canShowAd("interstitial")) {
                    Log.e(TAG,"拒绝打开插屏");return ;
                }
                openInterstitial = true;
                AdManager.getAdManager().showInterstitialAd("");
                isShowInterstitial = false;
            }
        }

        @Override
        public void onNativeAdClosed() {
            openNative = false;
        }

        @Override
        public void onNativeAdLoaded() {
            if (isShowNative) {
                AdManager.getAdManager().showNativeAd();
                isShowNative = false;
            }
        }

        @Override
        public void onRewardAdClosed(String adData) {
            // The result is handed to the script 500 ms later, while the next reward load starts
            // at once. isLoadingReward makes script requests in that window get -1000 until
            // onRewardedLoaded.
            openReward = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callTsAd(adData);
                }
            },500);
            // 重新加载视频
            AdManager.getAdManager().loadRewardAd(userId);
            isLoadingReward = true;
        }

        @Override
        public void onRewardAdFailedToLoad(String s) {
            Log.d(TAG,"onRewardAdFailedToLoad:" + s);
            isLoadingReward = false;
            isLoadRewardErr = true;
            openReward = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowReward = false;
                    isLoadRewardErr = false;
                    isLoadingReward = true;
                    AdManager.getAdManager().loadRewardAd(userId);
                }
            },10000);
            JSONObject jsobject = new JSONObject();
            try {
                jsobject.put("status", false);
                jsobject.put("errCode", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsobject.toString());
        }

        @Override
        public void onRewardAdFailedToShow(String s) {
            JSONObject jsobject = new JSONObject();
            try {
                jsobject.put("status", false);
                jsobject.put("errCode", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsobject.toString());
            isLoadingReward = false;
            isLoadRewardErr = true;
            openReward = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowReward = false;
                    isLoadRewardErr = false;
                    isLoadingReward = true;
                    AdManager.getAdManager().loadRewardAd(userId);
                }
            },10000);
        }

        @Override
        public void onRewardClicked(String s) {
            Log.d(TAG,"onRewardClicked:"+s);
            if(isVedioClicked){
                isVedioClicked = false;
                callTsAdDownload(s);
                startTimer("clicked");
            }
        }

        @Override
        public void onRewardDownloadFail(String s) {
            Log.d(TAG,"onRewardDownloadFail:"+s);
            if(isDownloadFail) {
                isDownloadFail = false;
                callTsAdDownload(s);
                startTimer("fail");
            }
        }

        @Override
        public void onRewardDownloadFinish(String s) {
            Log.d(TAG,"onRewardDownloadFinish:"+s);
            if(isDownloadFinish) {
                isDownloadFinish = false;
                callTsAdDownload(s);
                startTimer("finish");
            }
        }

        @Override
        public void onRewardDownloadPause(String s) {
            Log.d(TAG,"onRewardDownloadPause:"+s);
            if(isDownloadPause) {
                isDownloadPause = false;
                callTsAdDownload(s);
                startTimer("pause");
            }
        }

        @Override
        public void onRewardInstalled(String s) {
            Log.d(TAG,"onRewardInstalled:" + s);
            if(isInstalled) {
                isInstalled = false;
                callTsAdDownload(s);
                startTimer("installed");
            }
        }

        @Override
        public void onRewardShow(String s) {
            // Goes through trackingPoint, so the display is also sent as an event report with an
            // empty role id.
            trackingPoint("ad_display","");
        }

        @Override
        public void onRewardedLoaded() {
            // Always ends the loading state. The ad is shown here only when isShowReward marks a
            // pending request.
            isLoadingReward = false;
            if (isShowReward) {
                AdManager.getAdManager().showRewardAd("");
                isShowReward = false;
            }
        }

        @Override
        public void onSplashAdClosed() {
            // The close callbacks for splash, video interstitial and the ones above only clear
            // their open* flag. This lets lower-priority ads pass canShowAd again.
            openSplash = false;
        }

        @Override
        public void onVideoInterstitialAdClosed() {
            openInterstitial = false;
        }

        @Override
        public void onVideoInterstitialAdFailed(String s) {
            openInterstitial = false;
        }

        @Override
        public void onVideoInterstitialAdLoaded() {
            if (isShowVideoInterstitial) {
                // Same load-time priority check as onInterstitialAdLoaded; when refused the
                // pending flag stays set.
                if (!canShowAd("interstitial")) {
                    Log.e(TAG,"拒绝打开插屏");return ;
                }
                openInterstitial = true;
                AdManager.getAdManager().showVideoInterstitialAd("");
                isShowVideoInterstitial = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);

        initConfig();
        openPermission();

        initSdk();
        initData();
    }

    /**
     * Logs the ad configuration, then sets reportTimes, in seconds, from the
     * ReportingIntervalLength property. A non-empty value must be a decimal integer for
     * Integer.parseInt; an empty or missing one keeps the default of 45.
     */
    private void initConfig(){
        Log.d(TAG, AdConfig.getAdConfigString());
        String reportInterval = MainApplication.getInstance().getPropertiesByKey("ReportingIntervalLength");
        if(!TextUtils.isEmpty(reportInterval)){
            reportTimes = Integer.parseInt(reportInterval);
        }
    }

    /**
     * Download-event gates: true means the next event of that type is forwarded to the script.
     * Each is cleared on forwarding and set again by startTimer.
     */
    private boolean isVedioClicked = true;
    private boolean isDownloadPause = true;
    private boolean isDownloadFinish = true;
    private boolean isInstalled = true;
    private boolean isDownloadFail = true;

    /**
     * 已同意隐私协议时先申请电话权限再初始化上报组件，否则直接初始化
     */
    private void openPermission() {

        // SP_PROTOCOL_KEY equals 1 only once an earlier initSdk has stored it.
        int agreePrivacy = getSharedPreferences("protocol_sp", Context.MODE_PRIVATE).getInt("SP_PROTOCOL_KEY", 0);
        isUp = getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE).getBoolean("isUp",true);
        if (agreePrivacy == 1) {
            // Both permission callbacks run the same initialisation, so the user's answer changes
            // only what those SDKs can read, not whether they start.
            PermissionHelper.with(this).permission(Manifest.permission.READ_PHONE_STATE).request(new PermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    Log.d(TAG, never ? "被永久拒绝授权，请手动授予权限" : "");

                    // 推广初始化
                    initReyun();
                    if (isUp) {
                        initToutiao();
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    Log.d(TAG, all ? "获取权限成功" : "");

                    // 推广初始化
                    initReyun();
                    if (isUp) {
                        initToutiao();
                    }
                }
            });
        } else {
            // 推广初始化
            initReyun();
            if (isUp) {
                initToutiao();
            }
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG,"onBackPressed");
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG,"onNewIntent");
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        mainInstance.onNewIntent(intent);
        // 不是任务根时把任务移到前台
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isTaskRoot()) {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        Log.d(TAG,"onDestroy");
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        AdManager.getAdManager().onDestroy(mActivity);
        mainInstance.onDestroy();
    }
    @Override
    protected void onPause() {
        Log.d(TAG,"onPause");
        super.onPause();

        SDKWrapper.getInstance().onPause();
        mainInstance.onPause();
        if (isUp) {
            // toutiao
            com.bytedance.applog.a_2.c(this);
        }
    }
    @Override
    protected void onResume() {
        Log.d(TAG,"onResume");
        super.onResume();
        SDKWrapper.getInstance().onResume();
        mainInstance.onResume();
        // The extra calls are made only when isUp is set, matching onPause.
        if (isUp) {

            //toutiao
            com.bytedance.applog.a_2.b(this);
        }
        // The clipboard is read again on every resume until a share player id has been found.
        if(TextUtils.isEmpty(sharePlayerId)){
            getClipboardData();
        }
    }
    @Override
    protected void onRestart() {
        Log.d(TAG,"onRestart");
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        mainInstance.onRestart();
    }
    @Override
    protected void onStart() {
        Log.d(TAG,"onStart");
        // Unlike the other forwarders, SDKWrapper is called before super here.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        mainInstance.onStart();
    }
    @Override
    protected void onStop() {
        Log.d(TAG,"onStop");
        super.onStop();
        SDKWrapper.getInstance().onStop();
        mainInstance.onStop();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG,"onActivityResult");
        super.onActivityResult(requestCode, resultCode, intent);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, intent);
        mainInstance.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Form-encodes with UTF-8, so a space becomes '+' and '/' becomes %2F. If the charset is
     * unsupported the input is returned unchanged.
     */
    public static String getUrlEncodeUTF8(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
            LogUtil.debug("HttpClientUtil",str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Edge length in pixels of the square thumbnail attached to a WeChat image message.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 微信分享
     *
     * @param shareInfo     JSON格式的调用参数，shareType 为 2 时保存二维码到相册，为 3 时复制文本，否则分享合成图片到微信
     */
    public static void shareImgToWechat(String shareInfo) {
        // Runs on the caller's thread and builds the composite image for every shareType,
        // including 2 and 3, which do not use it. If the JSON cannot be parsed, shareType stays 0
        // and the URLs stay null. Any other shareType is also used as the WeChat scene, so 0 sends
        // to a chat (transaction "img0") and 1 to the timeline (transaction "img1").
        LogUtil.info(TAG,"shareInfo:"+shareInfo);
        int shareType = 0;
        String copyText = null;
        String pageUrl = null;
        String bgUrl = null;
        try {
            JSONObject jsobject = new JSONObject(shareInfo);
            shareType = jsobject.optInt("shareType");
            pageUrl = jsobject.optString("pageUrl");
            bgUrl = jsobject.optString("bgUrl");
            jsobject.optString("playerId");
            copyText = jsobject.optString("copyText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap bgImg = WeChatShareUtil.returnBitMap(bgUrl);
        Bitmap pageImg = WeChatShareUtil.returnBitMap(pageUrl);
        Bitmap faceImg = WeChatShareUtil.returnBitMap(faceurl);
        Bitmap bitmap =WeChatShareUtil.combineBitmap(getContext(),bgImg,pageImg,faceImg,nickname,appName);
        if (shareType == 2) {
            saveToLocal(pageImg, "aldst_" + "share_qrcode");
            return;
        }
        if (shareType == 3) {
            showToast("");
            WeChatShareUtil.copyText(mActivity, "aldst", copyText);
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail has to be scaled before bitmap.recycle(), which frees the bitmap's pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = WeChatShareUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + shareType;
        req.message = msg;
        req.scene = shareType;
        req.userOpenId = userId;
        api.sendReq(req);
    }

    /**
     * Writes on a pool thread to a fixed path under DCIM/Camera; an existing file with that name
     * is deleted first, so each save replaces the last one. PNG is lossless, so the quality
     * argument has no effect. The scanner broadcast runs only after a successful compress, and it
     * makes the gallery list the file.
     */
    private static void saveToLocal(Bitmap bitmap, String name) {
        showToast("");
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String filePath = "/sdcard/DCIM/Camera/" + name + ".jpg";
                File f = new File(filePath);
                if (f.exists()) {
                    f.delete();
                }
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        fos.flush();
                        fos.close();
                        // 把文件插入到系统图库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(f);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        Log.i(TAG, "");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from pool, Timer or GL threads; it needs
     * mActivity to be set.
     */
    private static void showToast(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** cocos调用java 登陆 */
    public static void login(String content) {
        mainInstance.login();
    }

    /**
     * Runs on a pool thread. The TreeMap keeps the keys sorted, which getSign needs for a stable
     * signature. The sign is computed over the raw session, and only afterwards is session
     * replaced with its URL-encoded form for sending, so the order of these puts matters. Every
     * path, including exceptions, ends in a callTsLogin call.
     */
    private void loginVerify(){
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String,String> header = new TreeMap<String, String>();
                    header.put("account", userId);
                    header.put("session", sessionId);
                    header.put("", MainApplication.getInstance().getPlatformId());
                    String sign = getSign(header);
                    header.put("sign",sign);
                    header.put("session",getUrlEncodeUTF8(sessionId));

                    loginVerifyUrl = baseUrl + MainApplication.getInstance().getPropertiesByKey("ServerUrl") + "/"+ MainApplication.getInstance().getPlatformId() + "/login_request";
                    LogUtil.debug(TAG,"loginVerifyUrl:"+loginVerifyUrl);
                    LogUtil.debug(TAG,"param:"+getQuery(header));

                    String resultBody = HttpUtil.request(loginVerifyUrl,header);
                    LogUtil.debug(TAG,"resultBody:"+resultBody);
                    JSONObject object = new JSONObject(resultBody);
                    // A response without status counts as 403 and takes the failure branch.
                    int status = object.optInt("status",403);

                    JSONObject dataJson;
                    String data;
                    if(status== 200){
                        LogUtil.debug(TAG,"v succ");
                        // On success the server's openid and session replace the SDK values. The
                        // reward ad is preloaded for that openid, and the success payload adds
                        // unionid and sharePlayerId to the fields the cancel payload carries.
                        dataJson = object.getJSONObject("data");
                        mAccId = dataJson.optString("unionid");
                        userId =  dataJson.optString("openid");
                        sessionId =  dataJson.optString("session");
                        faceurl =  dataJson.optString("faceurl");
                        nickname =  dataJson.optString("nickname");

                        AdManager.getAdManager().loadRewardAd(userId);
                        isLoadingReward = true;
                        JSONObject jsobject = new JSONObject();
                        jsobject.put("uid", userId);
                        jsobject.put("unionid", mAccId);
                        jsobject.put("icon", faceurl);
                        jsobject.put("nickName", nickname);
                        jsobject.put("versionName", getVersionName());
                        jsobject.put("oaid", oaid);
                        jsobject.put("sharePlayerId", sharePlayerId);
                        jsobject.put("msg", "success");
                        data = jsobject.toString();
                    }else{
                        // If the failure response has no "data" object, getJSONObject throws and
                        // the catch below sends the cancel payload instead.
                        dataJson = object.getJSONObject("data");
                        final String msg = dataJson.optString("msg", "");
                        LogUtil.debug(TAG,"v fail:"+msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(msg);
                            }
                        });

                        JSONObject jsobject = new JSONObject();
                        jsobject.put("uid", "");
                        jsobject.put("icon", "");
                        jsobject.put("nickName", "");
                        jsobject.put("versionName", getVersionName());
                        jsobject.put("oaid", oaid);
                        jsobject.put("msg", "cancel");
                        data = jsobject.toString();
                    }
                    callTsLogin(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug(TAG,"login error");
                    // JSONObject.quote keeps versionName and oaid valid JSON strings even when
                    // they contain quotes.
                    callTsLogin("{\"uid\":\"\",\"icon\":\"\",\"nickName\":\"\",\"versionName\":" + JSONObject.quote(getVersionName())
                            + ",\"oaid\":" + JSONObject.quote(oaid) + ",\"msg\":\"cancel\"}");
                }
            }
        });
    }
    /**
     * Joins the sorted entries with a non-empty value as key=value&, drops the trailing '&',
     * appends the SAppKey property and digests the result. Example: {account:"u1", session:"s1"}
     * becomes "account=u1&session=s1" followed by the key. If every value is empty the builder is
     * empty and substring(0, -1) throws.
     */
    public String getSign(TreeMap<String,String> paramMap) {
        //SAppKey 用于生成sign的key
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> entrys = paramMap.entrySet();
        for (Map.Entry<String, String> param : entrys) {
            if(!TextUtils.isEmpty(param.getValue())){
                sb.append(param.getKey() + "=" + param.getValue() + "&");
            }
        }
        String signstr = sb.toString();
        signstr = signstr.substring(0, signstr.length() - 1) + MainApplication.getInstance().getPropertiesByKey("SAppKey");
        String sign = DigestUtil.digest(signstr);
        LogUtil.debug(TAG,sign);
        return sign;
    }

    /**设置CPS渠道码 */
    public static void setAdCode(String adCode) {
        if(!TextUtils.isEmpty(adCode)){
            cpsAdCode = adCode;
        }
    }

    /** 获取设备相关信息 */
    public static void getAppInfo(String content){
        String deviceID = SmAntiFraud.getDeviceId();

        JSONObject jsobject = new JSONObject();
        try {
            jsobject.put("versionName", getVersionName());
            jsobject.put("oaid", oaid);
            jsobject.put("cdid", GameApplication.cdid);
            jsobject.put("rdid", GameApplication.rdid);
            jsobject.put("smdid", deviceID);
            jsobject.put("adCode", AdConfig.AdCode);
            jsobject.put("android_id", getAndroidId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callTsDeviceInfo(jsobject.toString());
    }

    /**
     *   Java调用cocos状态回调
     * @param functionName cocos中方法名
     * @param params    需要传入的json参数
     */
    public static void callJS(final String functionName, final String params){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr;
                if(params == null) {
                    jsCallStr = String.format("%s()",functionName);
                } else {
                    jsCallStr = String.format("%s(%s)",functionName,params);
                }
                Log.d(TAG, "callJS() jsCode:" + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    /**
     * The event name is wrapped in single quotes and is not escaped. Example: ("pay", "{a:1}")
     * evaluates window.SendMsg2Cocos('pay', {a:1}).
     */
    public static void callSDKJSCallback(String eventName, String params) {
        callJS("window.SendMsg2Cocos", params == null ? String.format("'%s'", eventName) : String.format("'%s', %s", eventName, params));
    }

    /** 广告结果回调给js */
    public static void callTsAd(final String data) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window.callTsAd('" + escapeJsString(data) + "')";
                Log.e(TAG, jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /** 广告下载状态回调给js */
    public static void callTsAdDownload(final String data) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window.callTsAdDownload('" + escapeJsString(data) + "')";
                Log.e(TAG, "callTsAdDownload() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /** 设备信息回调给js */
    public static void callTsDeviceInfo(final String data) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window.callTsDeviceInfo('" + escapeJsString(data) + "')";
                Log.e(TAG, "callTsDeviceInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /** 登录结果回调给js */
    public static void callTsLogin(final String data) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window.callTsLogin('" + escapeJsString(data) + "')";
                Log.e(TAG, "callTsLogin() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /** 转义为单引号JS字符串字面量的内容 */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * 判断广告能否显示：已打开优先级更高的广告时拒绝，否则隐藏优先级更低的广告
     * @param adName "reward" / "interstitial" / "splash" / "native" / "banner"
     */
    private static boolean canShowAd(String adName) {
        Log.e(TAG, "hide ad name:" + adName);
        if ("reward".equals(adName)) {
            AdManager.getAdManager().hideSplashAd();
            AdManager.getAdManager().hideBannerAd();
            AdManager.getAdManager().hideNativeAd();
            return true;
        }
        if ("interstitial".equals(adName)) {
            if (openReward) {
                return false;
            }
            AdManager.getAdManager().hideSplashAd();
            AdManager.getAdManager().hideBannerAd();
            AdManager.getAdManager().hideNativeAd();
            return true;
        }
        if ("splash".equals(adName)) {
            if (openReward) {
                return false;
            }
            if (openInterstitial) {
                return false;
            }
            AdManager.getAdManager().hideBannerAd();
            AdManager.getAdManager().hideNativeAd();
            return true;
        }
        if ("native".equals(adName)) {
            if (openReward) {
                return false;
            }
            if (openInterstitial) {
                return false;
            }
            if (openSplash) {
                return false;
            }
            AdManager.getAdManager().hideBannerAd();
            return true;
        }
        if ("banner".equals(adName)) {
            if (openReward) {
                return false;
            }
            if (openInterstitial) {
                return false;
            }
            if (openSplash) {
                return false;
            }
            if (openNative) {
                return false;
            }
        }
        return true;
    }

    /**
     * AppReback 超时时显示开屏广告
     * @param content
     */
    public static void AppReback_TimeOut(String content) {
        if(!canShowAd("splash")){
            Log.e(TAG,"拒绝打开开屏");
            return;
        }
        openSplash = true;
        AdManager.getAdManager().showSplashAd();
    }

    // 每20秒自动加载并显示插屏
    private static void autoShowInterstitialAd() {
        Log.d(TAG,"自动加载插屏");
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadInterstitialAd("true");
            }
        };
        timer.schedule(task, 0, 20000L);
    }

    /**
     * JS调用java接口，显示插屏广告
     * @param isShow
     *         "true"：显示插屏广告
     */
    public static void loadInterstitialAd(String isShow) {
        if (Boolean.parseBoolean(isShow)) {
            if(AdManager.getAdManager().isInterstitialReady()){
                if(!canShowAd("interstitial")){
                    Log.e(TAG,"拒绝打开插屏");return ;
                }
                openInterstitial = true;
                AdManager.getAdManager().showInterstitialAd("");
            } else {
                isShowInterstitial = true;
                AdManager.getAdManager().loadInterstitialAd();
            }
        }

    }

    /**
     * JS调用java接口，显示视频插屏广告
     * @param isShow
     *         "true"：显示视频插屏广告
     */
    public static void loadVideoInterstitialAd(String isShow) {
        if (Boolean.parseBoolean(isShow)) {
            // Readiness comes from AdManager's static isLoadVideoInterstitial flag rather than a
            // method call.
            if (AdManager.isLoadVideoInterstitial) {
                if(!canShowAd("interstitial")){
                    Log.e(TAG,"拒绝打开插屏");return ;
                }
                openInterstitial = true;

                AdManager.getAdManager().showVideoInterstitialAd("");
            } else {
                isShowVideoInterstitial = true;
                AdManager.getAdManager().loadVideoInterstitialAd();
            }
        }
    }

    /**
     * JS调用java接口，显示Banner广告
     * @param isShow
     *         "true"：显示Banner广告
     *         "false"：隐藏广告信息
     */
    public static void loadBannerAd(String isShow) {
        // openBanner is set before the banner is known to be loaded. "false" hides the banner and
        // then reloads it, so a later show can be immediate; only the immediate-show path skips
        // the reload.
        if (Boolean.parseBoolean(isShow)) {
            if(!canShowAd("banner")){
                Log.e(TAG,"拒绝打开横幅");return ;
            }
            openBanner = true;
            if (AdManager.isLoadBanner) {

                AdManager.getAdManager().showBannerAd();
                return ;
            } else {
                isShowBanner = true;
            }
        } else {
            AdManager.getAdManager().hideBannerAd();
        }
        AdManager.getAdManager().loadBannerAd();
    }

    /**
     * 显示RewardAd广告，未就绪时加载并回调失败
     * @param rewardDatas 激励视频的附加数据
     */
    public static void loadRewardAd(String rewardDatas) {
        Log.d(TAG, "loadRewardAd:" + rewardDatas);
        JSONObject jsobject = null;
        if (isLoadRewardErr) {
            jsobject = new JSONObject();
            try {
                jsobject.put("status", false);
                jsobject.put("errCode", "-1000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsobject.toString());
            return;
        }
        if (isLoadingReward) {
            jsobject = new JSONObject();
            try {
                jsobject.put("status", false);
                jsobject.put("errCode", "-1000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsobject.toString());
        } else {
            if (AdManager.getAdManager().isRewardReady()) {
                rewardData = rewardDatas;
                isShowReward = false;

                canShowAd("reward");
                openReward = true;
                AdManager.getAdManager().showRewardAd(userId);
            } else {
                isShowReward = false;
                isLoadingReward = true;
                AdManager.getAdManager().loadRewardAd(userId);

                jsobject = new JSONObject();
                try {
                    jsobject.put("status", false);
                    jsobject.put("errCode", "-1000");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callTsAd(jsobject.toString());
            }
        }
    }

    /**
     * 显示原生信息流广告
     * @param isShow
     *          "true"：加载显示原生信息流广告
     *          "false"：关闭原生信息流广告
     */
    public static void loadNativeAd(String isShow) {
        // "true" with a loaded ad shows it if canShowAd allows; otherwise it loads without marking
        // a pending show. "false" hides the ad and reloads it only when nothing is loaded.
        if (Boolean.parseBoolean(isShow)) {
            if (AdManager.isLoadNative) {
                if(!canShowAd("native")){
                    Log.e(TAG,"拒绝打开信息流");return ;
                }
                openNative = true;

                AdManager.getAdManager().showNativeAd();
                return ;
            }
        } else {
            AdManager.getAdManager().hideNativeAd();
            if (AdManager.isLoadNative) {
                return ;
            }
        }
        AdManager.getAdManager().loadNativeAd();
    }

    /**
     * 显示游戏领取的图标广告
     * @param isShow
     *          "true"：加载并显示游戏领取的图标广告
     *          "false"：不显示游戏领取的图标广告
     *          "else"：加载
     */
    public static void loadIconGameAd(String isShow) {
        // Any value other than "true" or "false", including null, starts a load for the current
        // userId.
        Log.d(TAG, "loadIconGameAd:" + isShow);
        if ("true".equals(isShow)) {
            AdManager.getAdManager().showIconGameAd();
        } else if ("false".equals(isShow)) {
            AdManager.getAdManager().hideIconGameAd();
        } else {
            AdManager.getAdManager().loadIconGameAd(userId);
        }
    }

    /**
     * 显示提现图标广告
     * @param isShow
     *          "true"：加载并显示提现图标广告
     *          "false"：不显示提现图标广告
     */
    public static void loadIconWithdrawalAd(String isShow) {
        // Here "true" loads for the current userId, and values other than "true" and "false" are
        // ignored.
        Log.d(TAG, "loadIconWithdrawalAd:" + isShow);
        if ("true".equals(isShow)) {
            AdManager.getAdManager().loadIconWithdrawalAd(userId);
        } else if ("false".equals(isShow)) {
            AdManager.getAdManager().hideIconWithdrawalAd();
        }
    }

    /**
     * 初始化自定义参数
     * @param customMap
     */
    public static void initCustomMap(String customMap) {
        // The string is passed to AdManager as is; its format is set there.
        AdManager.getAdManager().initCustomMap(customMap);
    }

    /**
     * 初始化平台SDK、广告SDK和微信接口
     */
    private void initSdk() {
        getOAID();

        // 记录协议已确认
        getSharedPreferences("protocol_sp", Context.MODE_PRIVATE)
                .edit()
                .putInt("SP_PROTOCOL_KEY", 1)
                .commit();

        isUp = getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE).getBoolean("isUp",true);
        // 添加平台回调信息
        mainInstance = MainApplication.getInstance();
        mainInstance.initSdk(this, AppActivity.this);
        AdManager.getAdManager().initAdSdk(this, adListener);
        loginsp = getSharedPreferences("loginsp", Context.MODE_PRIVATE);

        // The third argument false turns off the WeChat SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, mainInstance.getPropertiesByKey("WeChatAppId"), false);
    }

    /**
     * Runs after initSdk, so mainInstance is ready. Setting mActivity here makes the static bridge
     * methods usable, and a "playid" extra from the launching intent gives the first
     * sharePlayerId.
     */
    private void initData(){
        appName = getString(getApplicationInfo().labelRes);
        Log.d(TAG,"appname:"+appName);

        mainInstance.getPlatformId();
        mActivity = this;

        Intent intent = getIntent();
        if(intent.hasExtra("playid")){
            sharePlayerId = intent.getStringExtra("playid");
        }
    }

    /**
     * 初始化热云和头条
     */

    private void initReyun(){

        Log.d(TAG,"initReyun");
        String adCode = AdConfig.AdCode;
        String appKey = MainApplication.getInstance().getPropertiesByKey("ReYunAppKey");
        com.reyun.a.b.a_2.a(getApplication(),appKey, adCode);
        com.reyun.a.b.a_2.b(Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("ReYunDebugMode")));
    }

    /**
     * Builds a k config from the TouTiaoAppId property and AdConfig.AdCode and hands it to a_2.
     * The logging lambda is attached only when the TouTiaoDebugMode property is "true".
     */
    private void initToutiao(){
        Log.d(TAG,"initToutiao");
        String adCode = AdConfig.AdCode;
        String appId = MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId"); // 头条AppId
        LogUtil.info(TAG,"channel:"+adCode+" appid:"+appId);
        k myConfig = new k(appId, adCode);

        myConfig.b(0);

        boolean isDebug = Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("TouTiaoDebugMode"));
        if (isDebug) {
            myConfig.a((msg, t) -> Log.d(TAG, msg, t));
        }

        myConfig.b(true);
        myConfig.c(true);
        myConfig.a(true);

        com.bytedance.applog.a_2.a(true);
        com.bytedance.applog.a_2.a(this, myConfig);
    }

    /**
     * Created while the activity is constructed on the main thread, so the delayed reward tasks
     * run on the main thread.
     */
    private Handler handler =new Handler();
    /**
     * Seconds before a download-event type may be forwarded again. initConfig can override it.
     */
    private int reportTimes = 45;

    // reportTimes 秒后重新允许回调该类型的下载事件
    private void startTimer(final String type) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (type) {
                    case "clicked":
                        isVedioClicked = true;
                        break;
                    case "pause":
                        isDownloadPause = true;
                        break;
                    case "fail":
                        isDownloadFail = true;
                        break;
                    case "finish":
                        isDownloadFinish = true;
                        break;
                    case "installed":
                        isInstalled = true;
                        break;
                    default:
                        break;
                }
                timer.cancel();
            }
        }, reportTimes * 1000, 1000L);
    }

    /**
     * A "login" event sends userId through a_2.b only the first time that id is seen in loginsp,
     * and through a_2.c every time. Other events go to a_2.d. Every event is then reported by
     * reportAppletLogin. loginsp is null until initSdk.
     */
    public static void trackingPoint(String str, String str2) {
        Log.d(TAG,"event:"+str+"  roleid:"+str2);
        if (!"login".equals(str)) {
            com.reyun.a.b.a_2.d(str);
        }else{

            if(!loginsp.contains(userId)){
                loginsp.edit().putString(userId,sessionId).commit();
                com.reyun.a.b.a_2.b(userId);
            }
            com.reyun.a.b.a_2.c(userId);
        }
        reportAppletLogin(str,str2);
    }

    /**
     * Any field without a value is sent as "unknown". The ad code prefers cpsAdCode over
     * AdConfig.AdCode, and act_time is the epoch time in milliseconds as a string. The report
     * itself is sent on a pool thread.
     */
    private static void reportAppletLogin(String event,String roleId) {
        JSONObject jsobject = new JSONObject();
        try {
            // 游戏id
            jsobject.put("act_game_id", TextUtils.isEmpty(MainApplication.getInstance().getServerAppId()) ? "unknown"
                    : MainApplication.getInstance().getServerAppId());
            jsobject.put("act_platform_id", MainApplication.getInstance().getPropertiesByKey("PlatformId"));
            jsobject.put("act_account_id", TextUtils.isEmpty(userId) ? "unknown" : userId);
            jsobject.put("act_role_id", TextUtils.isEmpty(roleId) ? "unknown" : roleId);
            jsobject.put("act_adcode", TextUtils.isEmpty(cpsAdCode) ? AdConfig.AdCode : cpsAdCode);
            jsobject.put("act_unique_id", TextUtils.isEmpty(oaid) ? "unknown" : oaid);
            jsobject.put("act_event", event);
            jsobject.put("act_model",TextUtils.isEmpty(DeviceUtil.getModel()) ? "unknown" : DeviceUtil.getModel());
            jsobject.put("act_mobile_os",TextUtils.isEmpty("android " + DeviceUtil.getOsVersion()) ? "unknown" : "android " + DeviceUtil.getOsVersion());
            jsobject.put("act_local_ip", "unknown");
            jsobject.put("act_time", new Date().getTime() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String sData = jsobject.toString();
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().report(sData);
            }
        });
    }

    /**
     * Reads the value stored under the ANDROID_ID key through mActivity's content resolver.
     */
    private static String getAndroidId() {
        return Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Used only for logging. It joins entries as key=value with '&' without encoding, so the
     * session appears already URL-encoded by loginVerify.
     */
    private String getQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        boolean hasParams = false;

        for (Map.Entry<String, String> param : params.entrySet()) {
            if (hasParams) {
                query.append("&");
            } else {
                hasParams = true;
            }
            query.append(param.getKey()).append("=").append(param.getValue());
        }
        return query.toString();
    }

    /**
     * Posted to the decor view so the clipboard is read on the UI thread once the window is set
     * up. Only text containing '?' is parsed, and a blank playid leaves sharePlayerId unchanged.
     */
    private void getClipboardData() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String clipboardContent = ClipBoardUtil.paste(AppActivity.this);
                Log.i(TAG, "ClipBoard" + ":" + clipboardContent);
                if(clipboardContent.contains("?")){
                    String val = getValueByNameForUrl(clipboardContent,"playid");
                    Log.i(TAG, "playid" + ":" + val);
                    if(!TextUtils.isEmpty(val)){
                        sharePlayerId = val;
                    }
                }
            }
        });
    }

    /**
     * Takes the text after the first '?', splits it on '&' and returns the first parameter whose
     * text contains name, with "name=" removed. It returns "" when none matches. Example:
     * "x?from=a&playid=42" gives "42".
     */
    private String getValueByNameForUrl(String url, String name) {
        String result = "";
        String[] split = url.substring(url.indexOf("?")+1).split("&");
        for(String str : split){
            if(str.contains(name)){
                result = str.replace(name+"=","");
                break;
            }
        }
        return result;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    private static String getVersionName() {
        String versionName = "";

        PackageManager packageManager = mActivity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    // 打开隐私协议页面
    public static void  concealMsg(String content) {

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String url = mainInstance.getPropertiesByKey("ProtocolPrivacy");
                Intent intent = new Intent(mActivity, ProtocolWebViewActivity.class);
                intent.putExtra("ad_url", url);
                String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
                if(!TextUtils.isEmpty(orientation) && "portrait".equals(orientation)){
                    intent.putExtra("orientation",ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mActivity.startActivity(intent);
            }
        });
    }






    /******************************************** oaid    *****************************************************/

    public void getOAID() {
        try {
            // 1.反射加载 IIdentifierListener
            Class<?> clientClazz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            // 2.动态代理
            Object proxy = Proxy.newProxyInstance(clientClazz.getClassLoader(), new Class[]{clientClazz},
                    new OnSupportHandler());

            // 3.记录开始时间
            long startTime = System.currentTimeMillis();

            // 4.获取起返回值
            Class<?> msdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            int retCode = (int) msdkHelper.getMethod("InitSdk", Context.class, boolean.class, clientClazz).invoke(null,this, true, proxy);

            // 5.记录方法执行完后的时间，算出消耗时间
            long ms = System.currentTimeMillis() - startTime;

            Class<?> errClazz = Class.forName("com.bun.miitmdid.core.ErrorCode");

            if (retCode == ((int) errClazz.getField("INIT_ERROR_DEVICE_NOSUPPORT").get(null))) {
                Log.e(TAG, "");
            } else if (retCode == ((int) errClazz.getField("INIT_ERROR_LOAD_CONFIGFILE").get(null))) {
                Log.e(TAG, "");
            } else if (retCode == ((int) errClazz.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT").get(null))) {
                Log.e(TAG, "");
            } else if (retCode == ((int) errClazz.getField("INIT_ERROR_RESULT_DELAY").get(null))) {
                Log.e(TAG, "");
            } else if (retCode == ((int) errClazz.getField("INIT_HELPER_CALL_ERROR").get(null))) {
                Log.e(TAG, "");
            }
            Log.d(TAG, "consume time:" + ms);
            Log.d(TAG, "return value: " + retCode);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            Log.e(TAG,""+msg);
        }
    }

    /**
     * 5.自定义一个动态代理实现 InvocationHandler
     */
    public class OnSupportHandler implements InvocationHandler {
        /**
         * OAID 拿到的地方
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Class<?> c = args[1].getClass();
                Method idF = c.getMethod("getOAID");
                oaid = (String) idF.invoke(args[1]);

                Log.d(TAG, "OnSupport: oaid:" + oaid);
            } catch (Exception ex) {
                String msg =ex.getMessage();
                Log.e(TAG,msg);
            }
            return null;
        }
    }

    @Override
    public void onLoginResult(String s) {
        LogUtil.info(TAG,"onLoginResult:"+s);
        try {
            JSONObject jsobject = new JSONObject(s);
            String  jsonBody = jsobject.optString("Body");
            JSONObject jsobject1 = new JSONObject(jsonBody);
            String  status = jsobject1.getString("status");
            if(4==Integer.parseInt(status)){
                userId = jsobject.optString("UserId");
                sessionId = jsobject.optString("SessionId");
                platformId = mainInstance.getPlatformId();
                mainInstance.getIsAntiAddiction();

                // cps login verify
                loginVerify();
            }else{
                LogUtil.debug(TAG,"");
                JSONObject jsData = new JSONObject();
                jsData.put("uid", "");
                jsData.put("icon", "");
                jsData.put("nickName", "");
                jsData.put("versionName", getVersionName());
                jsData.put("oaid", oaid);
                jsData.put("msg", "cancel");
                callTsLogin(jsData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitComplete(String s) {
        LogUtil.info(TAG,"onInitComplete:"+s);
        try {
            JSONObject jsobject = new JSONObject(s);
            int code = jsobject.optInt("code");
            LogUtil.debug(TAG,"onInitComplete:"+code);
            if (code == 1) {
                LogUtil.debug(TAG,"onInitComplete1:"+code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeAccountResult(String s) {
        LogUtil.info(TAG,"onChangeAccountResult:"+s);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String jsonBody = jsonObject.optString("Body");
                    JSONObject jsonObject1 = new JSONObject(jsonBody);
                    String status = jsonObject1.getString("status");
                    if (12 == Integer.parseInt(status)) {
                        userId = jsonObject.optString("UserId");
                        sessionId = jsonObject.optString("SessionId");
                        platformId = mainInstance.getPlatformId();
                        mainInstance.getIsAntiAddiction();
                    } else {
                        LogUtil.debug(TAG,"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPayResult(String s) {
        LogUtil.info(TAG,"onPayResult:"+s);

    }

    @Override
    public void onLogoutResult(String s) {
        LogUtil.info(TAG,"onLogoutResult:"+s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userId = null;
                sessionId = null;
                lastGameUrl = null;

            }
        });
    }

    @Override
    public void onExitAppResult() {
        mainInstance.destroyToolBar();
        this.finish();
    }

    @Override
    public void onResult(String s) {
        Log.i(TAG, "onResult:" + s);
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code =  jsonObject.optInt("code");
                if(code == 33) {
                    JSONObject data = jsonObject.optJSONObject("msg");
                    oaid = data.optString("oaid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
