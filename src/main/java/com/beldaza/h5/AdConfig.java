/*
 * Static fields, null until assigned, hold the ad channel code and one GroMore ad unit id per ad
 * format. AdManager reads the unit ids each time it loads an ad.
 */
package com.beldaza.h5;

/** The channel code and the ad unit ids, filled from config.properties by GameApplication. */
public class AdConfig {
    public static String AdCode;
    public static String GroMoreBannerAdUnitId;
    public static String GroMoreInterstitialAdUnitId;
    public static String GroMoreVideoInterstitialAdUnitId;
    public static String GroMoreNativeAdUnitId;
    public static String GroMoreRewrdVideoAdUnitId;
    public static String GroMoreSplashAdUnitId;

    /**
     * Builds a one-line summary for logging; a field that was never set appears as "null" through
     * string concatenation.
     */
    public static String getAdConfigString() {
        return "AdConfig{AdCode=" + AdCode
                + ", banner=" + GroMoreBannerAdUnitId
                + ", interstitial=" + GroMoreInterstitialAdUnitId
                + ", videoInterstitial=" + GroMoreVideoInterstitialAdUnitId
                + ", native=" + GroMoreNativeAdUnitId
                + ", reward=" + GroMoreRewrdVideoAdUnitId
                + ", splash=" + GroMoreSplashAdUnitId + "}";
    }
}
