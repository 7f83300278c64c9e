/*
 * Stand-in for the IronSource ad SDK (not served by Maven Central): called members only.
 * No ad network is reached: no interstitial is ever ready, showing one does nothing, and a banner
 * is an empty layout.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        // Always false here, unlike IronSource, which reports true once an interstitial has
        // loaded.
        return false;
    }

    public static void showInterstitial(String placementName) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The requested size is ignored.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }
}
