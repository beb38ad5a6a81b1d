// Stand-in for the GroMore SDK's ad callbacks: one listener for every format, the download
// callbacks of download ads included.
package com.bytedance.msdk.api.v2;

public interface GMAdListener {
    default void onAdLoaded() {
    }

    default void onAdLoadFail(int code, String message) {
    }

    default void onAdShow() {
    }

    default void onAdShowFail(int code, String message) {
    }

    default void onAdClick() {
    }

    default void onRewardVerify(boolean rewarded) {
    }

    default void onAdClosed() {
    }

    default void onDownloadPaused(String appName) {
    }

    default void onDownloadFailed(String appName) {
    }

    default void onDownloadFinished(String appName) {
    }

    default void onInstalled(String appName) {
    }
}
