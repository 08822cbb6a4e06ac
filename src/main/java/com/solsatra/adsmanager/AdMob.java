/*
 * Static front for AdMob ads. It forwards load, show, change and hide calls for banner,
 * interstitial and native ads to the class for each format, and relays ad events to native code.
 * Each load sends a request event, event code 5, with the type code of its format: 0 for banner, 1
 * for interstitial, 2 for native. The shorter NotifyEvent overloads fill in reason 0 and empty
 * extra info. The stored consent flag decides the extras that GetConsentBoundle adds to ad
 * requests.
 */
package com.solsatra.adsmanager;

import android.os.Bundle;

class AdMob {

    /**
     * Defaults to false, so until Configure is called ad requests carry the non-personalized
     * extra.
     */
    public static boolean s_userConsent = false;

    public static void Configure(boolean userConsent) {
        JavaUtils.AdsManagerLogInfo("AdMob.java", "Configure", "AdMob SDK is now informed about the user's choice regarding personalized ads. User consent = " + userConsent);

        s_userConsent = userConsent;
    }

    public static void ShowBanner(int pos_x, int pos_y, int anchor) {
        // The position is stored before the show call, because the banner is laid out with
        // JavaUtils.bannerLayoutParams when it is shown.
        JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);

        BannerAdMob.ShowBanner();
    }

    public static void LoadBanner(String sdkLocation) {
        BannerAdMob.LoadBanner(sdkLocation);

        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadBanner", "Notify Event ADS_REQUEST");
        // Sent as soon as the load has been posted, not after it finishes; whether it loaded comes
        // later through the banner listener.
        NotifyEvent(0, 5);
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor) {
        BannerAdMob.ChangeBanner(pos_x, pos_y, anchor);
    }

    public static void LoadInterstitial(String sdkLocation) {
        InterstitialAdMob.LoadInterstitial(sdkLocation);

        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadInterstitial", "Notify Event ADS_REQUEST");
        NotifyEvent(1, 5);
    }

    public static void ShowInterstitial() {
        InterstitialAdMob.ShowInterstitial();
    }

    public static void LoadNative(String sdkLocation, String adsLocation) {
        NativeAdMob.LoadNative(sdkLocation, adsLocation);
        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadNative", "Notify Event ADS_REQUEST");
        NotifyEvent(2, 5);
    }

    public static void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String layout) {

        NativeAdMob.ShowNative(size_x, size_y, pos_x, pos_y, layout);

    }

    public static void ChangeNative(int pos_x, int pos_y) {
        NativeAdMob.ChangeNative(pos_x, pos_y);
    }

    public static void HideBanner() {
        BannerAdMob.HideBanner();
    }
    
    public static void HideNative() {

        NativeAdMob.HideNative();
    
    }

    public static void NotifyEvent(int type, int event) {
        NotifyEvent(type, event, 0);
    }

    public static void NotifyEvent(int type, int event, int reason) {

        String extraInfo = "";
        AdMobNotifyEvent(type, event, reason, extraInfo);
    }

    public static void NotifyEvent(int type, int event, int reason, String extraInfo) {
        AdMobNotifyEvent(type, event, reason, extraInfo);
    }
    public native static void ReportInternalError(int type, int reason);
    public native static void AdMobNotifyEvent(int type, int event, int reason, String extraInfo);
    
    /**
     * Gives an empty bundle when the user consented. Otherwise it sets npa to 1, which asks AdMob
     * for non-personalized ads.
     */
    public static Bundle GetConsentBoundle() {
        Bundle extras = new Bundle();
        
        if(!s_userConsent) {
            extras.putString("npa", "1");
        }
        
        return extras;
    }
}
