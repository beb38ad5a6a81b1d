package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldaza.h5.ClipBoardUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ShareTest extends GameTestBase {
    private static final String PICTURES = "\"pageUrl\":\"http://127.0.0.1:18686/picture/page.png\",\"bgUrl\":\"http://127.0.0.1:18686/picture/bg.png\"";
    private final Context app = RuntimeEnvironment.getApplication();
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = launch();
    }

    @Test
    public void shareTypesZeroAndOneSendThePictureToWeChat() {
        for (int type = 0; type <= 1; type++) {
            AppActivity.shareImgToWechat("{\"shareType\":" + type + "," + PICTURES + "}");
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
            assertEquals("weixin://sendreq?appid=wx0000000000000001", sent.getStringExtra("_mmessage_content"));
            assertEquals(type, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(sent.getByteArrayExtra("_wximageobject_imageData").length > 0);
            assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        }
    }

    @Test
    public void shareTypeTwoSavesThePagePictureInTheCameraFolder() throws Exception {
        File saved = new File("/sdcard/DCIM/Camera/aldst_share_qrcode.jpg");
        saved.getParentFile().mkdirs();
        saved.delete();
        AppActivity.shareImgToWechat("{\"shareType\":2," + PICTURES + "}");
        await(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shareTypeThreeCopiesTheText() {
        AppActivity.shareImgToWechat("{\"shareType\":3,\"copyText\":\"come and play\"," + PICTURES + "}");
        assertEquals("come and play", ClipBoardUtil.paste(app));
    }

    @Test
    public void sharedPlayerIdGoesWithTheNextLogin() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://game.example/?from=wx&playid=P7"));
        launch();
        AppActivity.login("");
        assertEquals("P7", lastCall("callTsLogin").getString("sharePlayerId"));

        clipboard.setPrimaryClip(ClipData.newPlainText("link", ""));
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("playid", "P9")).setup();
        idle();
        AppActivity.login("");
        await(() -> js().stream().anyMatch(s -> s.contains("\"sharePlayerId\":\"P9\"")));
    }
}
