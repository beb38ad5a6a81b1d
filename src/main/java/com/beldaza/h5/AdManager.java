/*
 * Keeps one shared instance. initAdSdk must come first, because it stores the activity and
 * listener and adds the two strip containers. Each load creates a GMAd for its format and keeps
 * the latest one in a field. Anonymous GMAdListeners pass the GroMore callbacks on to the single
 * AdListener, turning failure codes and events into strings. Shows and view changes go through
 * ui(). onDestroy destroys every held ad, removes the icons and resets the static flags.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beldaza.MainApplication;
import com.beldaza.ProtocolWebViewActivity;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Loads and shows the game's ads through the GroMore SDK and reports them to one {@link AdListener}. */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager adManager = new AdManager();
    /**
     * These public flags become true when their ad loads and false when it closes, when a show is
     * requested, or on onDestroy.
     */
    public static boolean isLoadBanner = false;
    public static boolean isLoadNative = false;
    public static boolean isLoadVideoInterstitial = false;

    private Activity activity;
    private AdListener listener;
    /**
     * initCustomMap replaces the whole map, and each reward load receives its own copy of it.
     */
    private final Map<String, String> customMap = new HashMap<>();
    private GMAd rewardAd;
    private GMAd interstitialAd;
    private GMAd videoInterstitialAd;
    private GMAd bannerAd;
    private GMAd nativeAd;
    private GMAd splashAd;
    private FrameLayout bannerContainer;
    private FrameLayout nativeContainer;
    private ImageView iconGame;
    private ImageView iconWithdrawal;
    /**
     * Reset by each reward load, set by onRewardVerify and read when the reward ad closes.
     */
    private boolean rewarded;

    public static AdManager getAdManager() {
        return adManager;
    }

    public void initAdSdk(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The banner strip sits at the bottom and the native strip at the top, both laid over the
        // activity's existing content.
        bannerContainer = container(Gravity.BOTTOM);
        nativeContainer = container(Gravity.TOP);
    }

    private FrameLayout container(int gravity) {
        FrameLayout container = new FrameLayout(activity);
        // addContentView adds the container on top of the current content; it spans the full width
        // and is only as tall as the ad inside it.
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    /**
     * Every call creates a new GMAd, and loading results arrive through the given listener.
     */
    private GMAd load(String adUnitId, String format, String userId, Map<String, String> custom, GMAdListener adListener) {
        GMAd ad = new GMAd(activity, adUnitId, format);
        ad.loadAd(userId, custom, adListener);
        return ad;
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread and otherwise posts it,
     * so views and shows are only touched on the UI thread.
     */
    private void ui(Runnable action) {
        activity.runOnUiThread(action);
    }

    /**
     * Chains two puts into one JSON object; a JSONException is rethrown unchecked.
     */
    private static String json(String key, Object value, String key2, Object value2) {
        try {
            return new JSONObject().put(key, value).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Keeps the game's custom map (a JSON object); it goes with every reward load. */
    public void initCustomMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The map is cleared only after parsing succeeds, so bad JSON leaves the old map in
            // place. For example, {"a":1,"b":true} is stored as a="1" and b="true", because
            // optString turns every value into text.
            customMap.clear();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                customMap.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "custom map is no JSON object: " + json);
        }
    }

    // ---------------- reward ----------------

    private final GMAdListener rewardListener = new GMAdListener() {
        @Override
        public void onAdLoaded() {
            listener.onRewardedLoaded();
        }

        @Override
        public void onAdLoadFail(int code, String message) {
            // Only the numeric code is passed on; the message is dropped.
            listener.onRewardAdFailedToLoad(String.valueOf(code));
        }

        @Override
        public void onAdShow() {
            // The show event carries the reward unit id, not an event JSON.
            listener.onRewardShow(AdConfig.GroMoreRewrdVideoAdUnitId);
        }

        @Override
        public void onAdShowFail(int code, String message) {
            listener.onRewardAdFailedToShow(String.valueOf(code));
        }

        @Override
        public void onRewardVerify(boolean verified) {
            // If several verify callbacks arrive, only the last one before close counts.
            rewarded = verified;
        }

        @Override
        public void onAdClosed() {
            // For example, {"status":true,"adUnitId":<reward unit id>}; status is false when no
            // verify arrived after the load.
            listener.onRewardAdClosed(json("status", rewarded, "adUnitId", AdConfig.GroMoreRewrdVideoAdUnitId));
        }

        @Override
        public void onAdClick() {
            // A click has no app name, so an empty string is sent.
            listener.onRewardClicked(json("event", "clicked", "appName", ""));
        }

        @Override
        public void onDownloadPaused(String appName) {
            listener.onRewardDownloadPause(json("event", "pause", "appName", appName));
        }

        @Override
        public void onDownloadFailed(String appName) {
            listener.onRewardDownloadFail(json("event", "fail", "appName", appName));
        }

        @Override
        public void onDownloadFinished(String appName) {
            listener.onRewardDownloadFinish(json("event", "finish", "appName", appName));
        }

        @Override
        public void onInstalled(String appName) {
            listener.onRewardInstalled(json("event", "installed", "appName", appName));
        }
    };

    public void loadRewardAd(String userId) {
        // Reset before every load, so a new ad that closes without verification reports false.
        rewarded = false;
        // The custom map is copied, so a later initCustomMap call leaves this load's map
        // unchanged.
        rewardAd = load(AdConfig.GroMoreRewrdVideoAdUnitId, "reward", userId, new HashMap<>(customMap), rewardListener);
    }

    /**
     * False before the first reward load, while rewardAd is still null.
     */
    public boolean isRewardReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    /** The user id went with the load. */
    public void showRewardAd(String userId) {
        ui(() -> rewardAd.showAd(null));
    }

    // ---------------- interstitial and video interstitial ----------------

    public void loadInterstitialAd() {
        // Interstitial and video interstitial loads send no user id and no custom map.
        interstitialAd = load(AdConfig.GroMoreInterstitialAdUnitId, "interstitial", null, null, new GMAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                listener.onInterstitialAdFailed(String.valueOf(code));
            }

            // A failure to show is reported through the same callback as a failure to load, with
            // only the code to tell them apart.
            @Override
            public void onAdShowFail(int code, String message) {
                listener.onInterstitialAdFailed(String.valueOf(code));
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialAdClosed();
            }
        });
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void showInterstitialAd(String s) {
        ui(() -> interstitialAd.showAd(null));
    }

    public void loadVideoInterstitialAd() {
        videoInterstitialAd = load(AdConfig.GroMoreVideoInterstitialAdUnitId, "full_video", null, null, new GMAdListener() {
            @Override
            public void onAdLoaded() {
                // Set only when the ad has loaded, and cleared when a show is requested, not when
                // the ad closes.
                isLoadVideoInterstitial = true;
                listener.onVideoInterstitialAdLoaded();
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                listener.onVideoInterstitialAdFailed(String.valueOf(code));
            }

            @Override
            public void onAdShowFail(int code, String message) {
                listener.onVideoInterstitialAdFailed(String.valueOf(code));
            }

            @Override
            public void onAdClosed() {
                listener.onVideoInterstitialAdClosed();
            }
        });
    }

    public void showVideoInterstitialAd(String s) {
        // Cleared before the show is posted, so the flag is already false while the ad is being
        // shown.
        isLoadVideoInterstitial = false;
        ui(() -> videoInterstitialAd.showAd(null));
    }

    // ---------------- banner and native: strips in their containers ----------------

    public void loadBannerAd() {
        // Cleared before loading starts, so the flag stays false until this ad reports that it has
        // loaded.
        isLoadBanner = false;
        bannerAd = load(AdConfig.GroMoreBannerAdUnitId, "banner", null, null, new GMAdListener() {
            @Override
            public void onAdLoaded() {
                isLoadBanner = true;
                listener.onBannerAdLoaded();
            }

            @Override
            public void onAdClosed() {
                isLoadBanner = false;
                listener.onBannerAdClosed();
            }
        });
    }

    public void showBannerAd() {
        ui(() -> showStrip(bannerAd, bannerContainer));
    }

    public void hideBannerAd() {
        // Only the container is hidden; the ad stays inside it, and a later show makes it visible
        // again.
        ui(() -> bannerContainer.setVisibility(View.GONE));
    }

    public void loadNativeAd() {
        isLoadNative = false;
        nativeAd = load(AdConfig.GroMoreNativeAdUnitId, "native", null, null, new GMAdListener() {
            @Override
            public void onAdLoaded() {
                isLoadNative = true;
                listener.onNativeAdLoaded();
            }

            @Override
            public void onAdClosed() {
                isLoadNative = false;
                listener.onNativeAdClosed();
            }
        });
    }

    public void showNativeAd() {
        ui(() -> showStrip(nativeAd, nativeContainer));
    }

    public void hideNativeAd() {
        ui(() -> nativeContainer.setVisibility(View.GONE));
    }

    /** A strip stays in its container while hidden; showing it again only makes it visible. */
    private void showStrip(GMAd ad, FrameLayout container) {
        // The container is made visible even when the ad is not ready; it then stays empty until a
        // later show finds the ad ready.
        container.setVisibility(View.VISIBLE);
        if (ad.isReady()) {
            ad.showAd(container);
        }
    }

    // ---------------- splash ----------------

    /** Loads a splash ad and shows it once loaded. */
    public void showSplashAd() {
        // The show is started from the loaded callback, so the splash appears as soon as loading
        // finishes.
        splashAd = load(AdConfig.GroMoreSplashAdUnitId, "splash", null, null, new GMAdListener() {
            @Override
            public void onAdLoaded() {
                splashAd.showAd(null);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                // A load failure is reported as a closed splash, so the game goes on as if the
                // splash had ended.
                listener.onSplashAdClosed();
            }

            @Override
            public void onAdClosed() {
                listener.onSplashAdClosed();
            }
        });
    }

    public void hideSplashAd() {
        ui(() -> {
            // onSplashAdClosed fires only when destroy reports true.
            if (splashAd != null && splashAd.destroy()) {
                listener.onSplashAdClosed();
            }
        });
    }

    // ---------------- icons: floating pictures that open a page ----------------

    public void loadIconGameAd(String userId) {
        // Each call replaces any earlier game icon. It is placed at the middle of the right edge
        // and starts hidden, while the withdrawal icon is placed at the left edge and starts
        // visible.
        ui(() -> iconGame = icon(iconGame, "icon_game.png", "IconGameUrl", userId, Gravity.END | Gravity.CENTER_VERTICAL, View.GONE));
    }

    public void showIconGameAd() {
        ui(() -> setVisibility(iconGame, View.VISIBLE));
    }

    public void hideIconGameAd() {
        ui(() -> setVisibility(iconGame, View.GONE));
    }

    public void loadIconWithdrawalAd(String userId) {
        ui(() -> iconWithdrawal = icon(iconWithdrawal, "icon_withdrawal.png", "IconWithdrawalUrl", userId, Gravity.START | Gravity.CENTER_VERTICAL, View.VISIBLE));
    }

    public void hideIconWithdrawalAd() {
        ui(() -> setVisibility(iconWithdrawal, View.GONE));
    }

    /**
     * The icon is null before its first load, so show and hide calls made before then do nothing.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private ImageView icon(ImageView old, String picture, String urlKey, String userId, int gravity, int visibility) {
        // Removing the old icon first keeps repeated loads from stacking icons on the screen.
        remove(old);
        ImageView icon = new ImageView(activity);
        try (InputStream in = activity.getAssets().open(picture)) {
            icon.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // If the picture cannot be read, the icon stays blank but is still added and can still
            // be clicked.
            Log.e(TAG, "icon picture " + picture + " not read: " + e);
        }
        // A base value B and user id u1 give B?userId=u1; the user id is appended exactly as
        // given.
        String url = MainApplication.getInstance().getPropertiesByKey(urlKey) + "?userId=" + userId;
        icon.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ProtocolWebViewActivity.class);
            intent.putExtra("ad_url", url);
            activity.startActivity(intent);
        });
        icon.setVisibility(visibility);
        // The icon is 64 dp square; at a density of 3.0 that is 192 × 192 pixels.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(icon, new FrameLayout.LayoutParams(size, size, gravity));
        return icon;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void onDestroy(Activity activity) {
        for (GMAd ad : new GMAd[]{rewardAd, interstitialAd, videoInterstitialAd, bannerAd, nativeAd, splashAd}) {
            if (ad != null) {
                ad.destroy();
            }
        }
        // Clearing the fields makes the ready checks return false until the next load.
        rewardAd = interstitialAd = videoInterstitialAd = bannerAd = nativeAd = splashAd = null;
        remove(iconGame);
        remove(iconWithdrawal);
        iconGame = iconWithdrawal = null;
        // The flags are static, so they are reset here; otherwise they would still hold their old
        // values when a new activity is used.
        isLoadBanner = isLoadNative = isLoadVideoInterstitial = false;
    }
}
