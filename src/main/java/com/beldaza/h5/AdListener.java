package com.beldaza.h5;

/** What {@link AdManager} reports of each ad format. Failures carry the ad SDK's code. */
public interface AdListener {
    void onBannerAdClosed();

    void onBannerAdLoaded();

    void onInterstitialAdClosed();

    void onInterstitialAdFailed(String s);

    void onInterstitialAdLoaded();

    void onNativeAdClosed();

    void onNativeAdLoaded();

    /** @param adData JSON with "status": true when the reward was earned */
    void onRewardAdClosed(String adData);

    /**
     * The code arrives as the ad SDK's int written in decimal.
     */
    void onRewardAdFailedToLoad(String s);

    void onRewardAdFailedToShow(String s);

    /** The download events get a JSON naming the event and the app. */
    void onRewardClicked(String s);

    void onRewardDownloadFail(String s);

    void onRewardDownloadFinish(String s);

    void onRewardDownloadPause(String s);

    void onRewardInstalled(String s);

    /**
     * Gets the reward ad unit id, not JSON.
     */
    void onRewardShow(String s);

    void onRewardedLoaded();

    void onSplashAdClosed();

    void onVideoInterstitialAdClosed();

    void onVideoInterstitialAdFailed(String s);

    void onVideoInterstitialAdLoaded();
}
