// Stand-in for the GroMore ad mediation SDK's entry point: it keeps the settings; ads load only
// after it was initialised.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {
    static final String TAG = "GMMediationAdSdk";
    static GMAdConfig config;

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        Log.d(TAG, "initialize " + adConfig);
    }
}
