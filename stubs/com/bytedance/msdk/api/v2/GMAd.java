// Stand-in for the GroMore SDK's ads: one class for every format. It fetches no ad: a load
// succeeds when the SDK was initialised and the unit id is set, and a shown ad is a plain
// placeholder (full screen, or a strip in the given container) with a Close button.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class GMAd {
    public static final int ERROR_NOT_INITIALISED = 40001;
    public static final int ERROR_NO_UNIT_ID = 40002;
    public static final int ERROR_NOT_READY = 40003;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private final String format;
    private GMAdListener listener;
    private boolean loaded;
    private View view;

    /** @param format "reward", "interstitial", "full_video", "banner", "native" or "splash" */
    public GMAd(Activity activity, String adUnitId, String format) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd(String userId, Map<String, String> customData, GMAdListener listener) {
        this.listener = listener;
        Log.d(GMMediationAdSdk.TAG, "load " + format + " " + adUnitId + " user=" + userId + " custom=" + customData);
        handler.post(() -> {
            if (GMMediationAdSdk.config == null) {
                listener.onAdLoadFail(ERROR_NOT_INITIALISED, "sdk not initialised");
            } else if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFail(ERROR_NO_UNIT_ID, "ad unit id is empty");
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && view == null;
    }

    /** Shows the ad: in {@code container} as a strip, or over the whole activity when it is null. */
    public void showAd(ViewGroup container) {
        if (!isReady()) {
            listener.onAdShowFail(ERROR_NOT_READY, "ad not ready");
            return;
        }
        boolean fullScreen = container == null;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(fullScreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(fullScreen ? Color.rgb(38, 50, 56) : Color.rgb(255, 245, 157));
        layout.setOnClickListener(v -> listener.onAdClick());
        TextView label = new TextView(activity);
        label.setText(format + " ad");
        label.setTextColor(fullScreen ? Color.WHITE : Color.BLACK);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        layout.addView(label);
        layout.addView(close);
        view = layout;
        if (fullScreen) {
            activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.removeAllViews();
            container.addView(layout);
        }
        listener.onAdShow();
    }

    private void close() {
        if ("reward".equals(format)) {
            listener.onRewardVerify(true);
        }
        destroy();
        listener.onAdClosed();
    }

    /** Takes the ad off the screen; true when it was on it. */
    public boolean destroy() {
        if (view == null || view.getParent() == null) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
