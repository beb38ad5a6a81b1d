package com.beldaza.report;

import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.utils.HttpUtil;

/** Sends the game's event reports to the report server (ReportUrl). */
public class EventReporter {
    private static final String TAG = "EventReporter";
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    /** POSTs the report JSON; a failure is logged and the report dropped. */
    public void report(String json) {
        // Read on every report. Without ReportUrl the URL can't be built, and the throw is caught
        // below.
        String url = MainApplication.getInstance().getPropertiesByKey("ReportUrl");
        try {
            // Network I/O; on the main thread it fails and the report is dropped. There is no
            // retry.
            Log.d(TAG, "report " + json + " -> " + HttpUtil.post(url, json, "application/json"));
        } catch (Exception e) {
            Log.w(TAG, "report failed: " + e);
        }
    }
}
