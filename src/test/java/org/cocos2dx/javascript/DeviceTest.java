package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.h5.GameApplication;
import com.beldaza.server.StandInServer;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class DeviceTest extends GameTestBase {
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = launch();
    }

    @Test
    public void deviceInfoCarriesEveryId() throws Exception {
        String[] oaid = new String[1];
        MdidSdkHelper.InitSdk(activity, true, (support, supplier) -> oaid[0] = supplier.getOAID());
        AppActivity.getAppInfo("");
        JSONObject info = lastCall("callTsDeviceInfo");
        assertEquals("1.0", info.getString("versionName"));
        assertEquals(oaid[0], info.getString("oaid"));
        assertFalse(GameApplication.cdid.isEmpty());
        assertEquals(GameApplication.cdid, info.getString("cdid"));
        assertEquals(GameApplication.rdid, info.getString("rdid"));
        assertEquals(SmAntiFraud.getDeviceId(), info.getString("smdid"));
        assertEquals("h5_default", info.getString("adCode"));
    }

    @Test
    public void trackingPointTracksAndReportsEachEvent() throws Exception {
        activity.onChangeAccountResult("{\"UserId\":\"u12\",\"SessionId\":\"s12\",\"Body\":\"{\\\"status\\\":\\\"12\\\"}\"}");
        AppActivity.trackingPoint("login", "r1");
        AppActivity.trackingPoint("login", "r1");
        AppActivity.trackingPoint("level_up", "r1");
        assertEquals(Arrays.asList("register u12", "login u12", "login u12", "event level_up"),
                logs("Reyun").subList(2, logs("Reyun").size()));
        await(() -> StandInServer.reports.stream().anyMatch(r -> r.contains("\"act_event\":\"level_up\"")));
        String report = StandInServer.reports.stream().filter(r -> r.contains("\"act_event\":\"level_up\"")).findFirst().get();
        assertTrue(report.contains("\"act_game_id\":\"2001\""));
        assertTrue(report.contains("\"act_account_id\":\"u12\""));
        assertTrue(report.contains("\"act_adcode\":\"h5_default\""));

        AppActivity.setAdCode("cps9");
        AppActivity.trackingPoint("pay", "r1");
        await(() -> StandInServer.reports.stream().anyMatch(r -> r.contains("\"act_event\":\"pay\"") && r.contains("\"act_adcode\":\"cps9\"")));
    }

    @Test
    public void privacyPageOpensInPortrait() {
        AppActivity.concealMsg("");
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolWebViewActivity.class.getName(), page.getComponent().getClassName());
        ProtocolWebViewActivity shown = Robolectric.buildActivity(ProtocolWebViewActivity.class, page).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shown.getRequestedOrientation());
        assertEquals("http://127.0.0.1:18686/privacy.html", shadowOf(views(shown, WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void callsIntoJavaScriptNameTheEventAndItsParams() {
        AppActivity.callSDKJSCallback("onPay", "{\"ok\":1}");
        AppActivity.callSDKJSCallback("onPay", null);
        AppActivity.callJS("window.refresh", null);
        idle();
        assertEquals(Arrays.asList("window.SendMsg2Cocos('onPay', {\"ok\":1})", "window.SendMsg2Cocos('onPay')", "window.refresh()"), js());
    }
}
