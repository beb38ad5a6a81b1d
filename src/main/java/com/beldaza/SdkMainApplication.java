package com.beldaza;

import android.app.Application;

/** The platform SDK's Application: loads the settings before the game's Application reads them. */
public class SdkMainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the settings are ready for initSdk and
        // the ad unit ids.
        MainApplication.getInstance().loadProperties(this);
    }
}
