package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beldaza.MainApplication;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.GameApplication;
import com.beldaza.server.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

public class StartTest extends GameTestBase {
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences touTiao = app.getSharedPreferences("TouTiaoType", 0);

    @Test
    public void applicationStartLoadsTheSettingsAndKeepsTheToutiaoDraw() throws Exception {
        await(() -> touTiao.contains("isUp"));
        assertTrue(touTiao.getBoolean("isUp", false));
        for (Field id : AdConfig.class.getFields()) {
            assertEquals(MainApplication.getInstance().getPropertiesByKey(id.getName()), id.get(null));
        }
        assertFalse(GameApplication.cdid.isEmpty());
        assertFalse(GameApplication.rdid.isEmpty());
        assertTrue(logs("GMMediationAdSdk").contains("initialize appId=5000001 appName=H5 Game debug=false openAdnTest=false"));

        touTiao.edit().clear().commit();
        StandInServer.gameGift = "100";
        app.onCreate();
        await(() -> touTiao.contains("isUp"));
        assertFalse(touTiao.getBoolean("isUp", true));

        StandInServer.gameGift = "0";
        int served = StandInServer.configRequests.get();
        app.onCreate();
        await(() -> StandInServer.configRequests.get() > served);
        Thread.sleep(300);
        assertFalse(touTiao.getBoolean("isUp", true));
    }

    @Test
    public void trimMemoryReportsTheUseTimeOncePerSpan() {
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(1, logs("Reyun").stream().filter(m -> m.startsWith("useTime ")).count());
        launch();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(2, logs("Reyun").stream().filter(m -> m.startsWith("useTime ")).count());
    }

    @Test
    public void activityStartsTheSdksAndHandsOnItsLifecycle() throws Exception {
        await(() -> touTiao.contains("isUp"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertTrue(logs("AppActivity").contains("onInitComplete:{\"code\":1,\"msg\":\"init success\"}"));
        assertEquals(Arrays.asList("init appKey=reyun-app-key channel=h5_default", "debug false"), logs("Reyun"));
        assertTrue(logs("AppLog").contains("init appId=300001 channel=h5_default uriConfig=0 logger=false b=true c=true a=true"));
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("<init>, appId = wx0000000000000001, checkSignature = false, launchMode = 2"));

        controller.newIntent(new Intent()).pause().saveInstanceState(new Bundle()).stop().restart().resume();
        activity.onConfigurationChanged(new Configuration());
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onStart", "onResume", "onNewIntent", "onPause",
                "onSaveInstanceState", "onStop", "onRestart", "onStart", "onResume", "onConfigurationChanged",
                "onActivityResult", "onBackPressed", "onPause", "onStop", "onDestroy"), logs("SDKWrapper"));
        assertEquals(Arrays.asList("onStart", "onResume", "onNewIntent", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onActivityResult 1 -1", "onPause", "onStop", "onDestroy"), logs("MainApplication"));
        assertEquals(4, logs("AppLog").stream().filter(m -> m.startsWith("onResume ") || m.startsWith("onPause ")).count());
        String stages = String.join("\n", logs("Lifecycle"));
        for (String stage : new String[]{"Created", "Started", "oResumed", "Pauseed", "SaveInstanceState", "Stoped", "Destroyed"}) {
            assertTrue(stage, stages.contains("AppActivity was " + stage));
        }
    }

    @Test
    public void secondLaunchAsksForThePhoneStateBeforeTracking() throws Exception {
        await(() -> touTiao.contains("isUp"));
        touTiao.edit().putBoolean("isUp", false).commit();
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        assertEquals(2, logs("Reyun").size());

        AppActivity second = launch();
        assertEquals(2, logs("Reyun").size());
        ShadowActivity.IntentForResult asked = shadowOf(second).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(second).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertEquals(4, logs("Reyun").size());
        assertTrue(logs("AppLog").isEmpty());
    }
}
