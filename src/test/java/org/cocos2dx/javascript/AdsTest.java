package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdManager;
import com.bytedance.msdk.api.v2.GMAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class AdsTest extends GameTestBase {
    private static final String NOT_READY = "window.callTsAd('{\"status\":false,\"errCode\":\"-1000\"}')";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launchGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void closeGame() {
        idle();
        controller.pause().stop().destroy();
    }

    private boolean showing(String format) {
        return showing(activity, format);
    }

    @Test
    public void rewardLoadsFirstThenShowsOverTheOthersAndCloseRewards() {
        AppActivity.loadBannerAd("true");
        idle();
        assertTrue(showing("banner"));
        AppActivity.loadRewardAd("{}");
        idle();
        assertEquals(NOT_READY, lastJs());
        assertFalse(showing("reward"));

        AppActivity.loadRewardAd("{}");
        idle();
        assertTrue(showing("reward"));
        assertFalse(showing("banner"));
        close(activity, "reward");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("window.callTsAd('{\"status\":true,\"adUnitId\":\"reward-001\"}')", lastJs());
        assertTrue(AdManager.getAdManager().isRewardReady());
    }

    @Test
    public void failedRewardLoadSendsTheCodeAndRetriesTenSecondsLater() {
        String unitId = AdConfig.GroMoreRewrdVideoAdUnitId;
        AdConfig.GroMoreRewrdVideoAdUnitId = "";
        AppActivity.loadRewardAd("{}");
        idle();
        assertEquals("window.callTsAd('{\"status\":false,\"errCode\":\"40002\"}')", lastJs());
        AdConfig.GroMoreRewrdVideoAdUnitId = unitId;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(AdManager.getAdManager().isRewardReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AdManager.getAdManager().isRewardReady());
    }

    @Test
    public void interstitialsShowOnceLoadedButNeverOverAReward() {
        AppActivity.loadInterstitialAd("true");
        idle();
        assertTrue(showing("interstitial"));
        close(activity, "interstitial");
        AppActivity.loadVideoInterstitialAd("true");
        idle();
        assertTrue(showing("full_video"));
        close(activity, "full_video");

        AppActivity.loadRewardAd("{}");
        idle();
        AppActivity.loadRewardAd("{}");
        idle();
        assertTrue(showing("reward"));
        AppActivity.loadInterstitialAd("true");
        AppActivity.loadVideoInterstitialAd("true");
        idle();
        assertFalse(showing("interstitial"));
        assertFalse(showing("full_video"));
        close(activity, "reward");
    }

    @Test
    public void canShowAdKeepsTheHigherAdOnTop() {
        AppActivity.loadBannerAd("true");
        AppActivity.loadNativeAd("true");
        idle();
        assertTrue(showing("banner"));
        AppActivity.loadNativeAd("true");
        idle();
        assertTrue(showing("native"));
        assertFalse(showing("banner"));
        AppActivity.loadBannerAd("true");
        idle();
        assertFalse(showing("banner"));

        AppActivity.AppReback_TimeOut("");
        idle();
        assertTrue(showing("splash"));
        assertFalse(showing("native"));
        AppActivity.loadNativeAd("true");
        idle();
        assertFalse(showing("native"));

        AppActivity.loadInterstitialAd("true");
        idle();
        assertTrue(showing("interstitial"));
        assertFalse(showing("splash"));
        AppActivity.AppReback_TimeOut("");
        idle();
        assertFalse(showing("splash"));
        close(activity, "interstitial");

        close(activity, "native");
        AppActivity.loadBannerAd("true");
        idle();
        assertTrue(showing("banner"));
        AppActivity.loadBannerAd("false");
        idle();
        assertFalse(showing("banner"));
    }

    @Test
    public void iconsShowHideAndOpenTheirPage() {
        AppActivity.loadIconGameAd("load");
        ImageView game = views(activity, ImageView.class).get(0);
        assertFalse(game.isShown());
        AppActivity.loadIconGameAd("true");
        assertTrue(game.isShown());
        AppActivity.loadIconGameAd("false");
        assertFalse(game.isShown());

        AppActivity.loadIconWithdrawalAd("true");
        ImageView withdrawal = views(activity, ImageView.class).get(1);
        assertTrue(withdrawal.isShown());
        withdrawal.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18686/icon/withdrawal?userId=null", page.getStringExtra("ad_url"));
        AppActivity.loadIconWithdrawalAd("false");
        assertFalse(withdrawal.isShown());
    }

    @Test
    public void downloadEventsReachTheGameOncePerInterval() throws Exception {
        Field rewardListener = AdManager.class.getDeclaredField("rewardListener");
        rewardListener.setAccessible(true);
        GMAdListener sdk = (GMAdListener) rewardListener.get(AdManager.getAdManager());
        Runnable events = () -> {
            sdk.onAdClick();
            sdk.onDownloadPaused("Demo");
            sdk.onDownloadFailed("Demo");
            sdk.onDownloadFinished("Demo");
            sdk.onInstalled("Demo");
        };
        events.run();
        events.run();
        idle();
        List<String> sent = js().stream().filter(s -> s.startsWith("window.callTsAdDownload(")).collect(Collectors.toList());
        assertEquals(5, sent.size());
        assertEquals("window.callTsAdDownload('{\"event\":\"pause\",\"appName\":\"Demo\"}')", sent.get(1));

        Thread.sleep(2500);
        events.run();
        idle();
        assertEquals(10, js().stream().filter(s -> s.startsWith("window.callTsAdDownload(")).count());
    }

    @Test
    public void customMapGoesWithTheNextRewardLoad() {
        AppActivity.initCustomMap("{\"level\":\"7\"}");
        AppActivity.loadRewardAd("{}");
        List<String> loads = logs("GMMediationAdSdk");
        assertEquals("load reward reward-001 user=null custom={level=7}", loads.get(loads.size() - 1));
    }
}
