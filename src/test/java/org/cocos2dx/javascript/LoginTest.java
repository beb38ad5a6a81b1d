package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldaza.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {
    private static final String CANCELLED = "{\"UserId\":\"u5\",\"SessionId\":\"s5\",\"Body\":\"{\\\"status\\\":\\\"5\\\"}\"}";
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = launch();
    }

    @Test
    public void loginSendsTheVerifiedAccountAndLoadsAReward() throws Exception {
        AppActivity.login("");
        JSONObject login = lastCall("callTsLogin");
        String guest = activity.getSharedPreferences("zqgame_guest", 0).getString("UserId", null);
        assertEquals("success", login.getString("msg"));
        assertEquals("open_" + guest, login.getString("uid"));
        assertEquals("union_" + guest, login.getString("unionid"));
        assertEquals("http://127.0.0.1:18686/picture/face.png", login.getString("icon"));
        assertEquals("Player " + guest, login.getString("nickName"));
        assertEquals("1.0", login.getString("versionName"));
        assertFalse(login.getString("oaid").isEmpty());
        assertEquals("", login.getString("sharePlayerId"));
        assertTrue(logs("GMMediationAdSdk").stream().anyMatch(m -> m.startsWith("load reward reward-001 user=open_" + guest)));
    }

    @Test
    public void refusedSignOrPlatformStatusCancelsTheLogin() throws Exception {
        String key = StandInServer.sAppKey;
        StandInServer.sAppKey = "another-key";
        AppActivity.login("");
        JSONObject login = lastCall("callTsLogin");
        StandInServer.sAppKey = key;
        assertEquals("cancel", login.getString("msg"));
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());

        activity.onLoginResult(CANCELLED);
        idle();
        assertEquals(2, js().stream().filter(s -> s.contains("\"msg\":\"cancel\"")).count());
        StandInServer.loginFailure = "{\"status\":500}";
        AppActivity.login("");
        await(() -> js().stream().filter(s -> s.contains("\"msg\":\"cancel\"")).count() == 3);
        StandInServer.loginFailure = null;
    }

    @Test
    public void accountChangeLogoutOaidAndExit() throws Exception {
        activity.onChangeAccountResult("{\"UserId\":\"u12\",\"SessionId\":\"s12\",\"Body\":\"{\\\"status\\\":\\\"12\\\"}\"}");
        idle();
        AppActivity.trackingPoint("level_up", "r1");
        await(() -> StandInServer.reports.stream().anyMatch(r -> r.contains("\"act_account_id\":\"u12\"")));
        activity.onLogoutResult("{}");
        idle();
        AppActivity.trackingPoint("level_up", "r1");
        await(() -> StandInServer.reports.stream().anyMatch(r -> r.contains("\"act_account_id\":\"unknown\"")));

        activity.onResult("{\"code\":33,\"msg\":{\"oaid\":\"oaid-33\"}}");
        activity.onLoginResult(CANCELLED);
        assertEquals("oaid-33", lastCall("callTsLogin").getString("oaid"));
        activity.onExitAppResult();
        assertTrue(logs("MainApplication").contains("destroyToolBar"));
        assertTrue(activity.isFinishing());
    }
}
