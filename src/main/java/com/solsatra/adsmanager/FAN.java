package com.solsatra.adsmanager;

import java.util.HashMap;

/**
 * Static entry points for the Audience Network banner, interstitial, native and incentivized
 * classes, the counterpart of AdMob. Event types: 0 banner, 1 interstitial, 2 native, 3
 * incentivized. Events: 0 loaded, 1 view, 2 error, 3 clicked, 4 finished, 5 request, 6 reward, 8
 * load failed.
 */
class FAN {

    /**
     * One incentivized ad per placement id. Those marked m_shouldBeDeleted are dropped at the next
     * load.
     */
    static HashMap<String, IncentivizedFAN> s_incentivizedAds = new HashMap<String, IncentivizedFAN>();

    public static void LoadBanner(String sdkLocation) {
        BannerFAN.LoadBanner(sdkLocation);

        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadBanner", "Notify Event ADS_REQUEST");
        NotifyEvent(0, 5);
    }

    /**
     * The position is stored first so BannerFAN.ShowBanner places the view with it.
     */
    public static void ShowBanner(int pos_x, int pos_y, int anchor) {
        JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);

        BannerFAN.ShowBanner();
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor) {
        BannerFAN.ChangeBanner(pos_x, pos_y, anchor);
    }

    public static void HideBanner() {
        BannerFAN.HideBanner();
    }

    public static void LoadInterstitial(String sdkLocation) {
        InterstitialFAN.LoadInterstitial(sdkLocation);

        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadInterstitial", "Notify Event ADS_REQUEST");
        NotifyEvent(1, 5);
    }

    public static void ShowInterstitial() {
        InterstitialFAN.ShowInterstitial();
    }

    public static void HideInterstitial() {
        InterstitialFAN.HideInterstitial();
    }

    public static void LoadNative(String sdkLocation, String adsLocation) {
        NativeFAN.LoadNative(sdkLocation, adsLocation);
        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadNative", "Notify Event ADS_REQUEST");
        NotifyEvent(2, 5, adsLocation);
    }

    public static void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String layout, String ctaFontPath) {
        NativeFAN.ShowNative(size_x, size_y, pos_x, pos_y, layout, ctaFontPath);
    }

    public static void ChangeNative(int pos_x, int pos_y) {
        NativeFAN.ChangeNative(pos_x, pos_y);
    }

    public static void HideNative() {
        NativeFAN.HideNative();
    }

    /**
     * Reuses the placement's ad, which reports a loaded, unexpired ad as loaded again.
     */
    public static void LoadIncentivized(String sdkLocation, String adsLocation, String customId) {
        s_incentivizedAds.values().removeIf(ad -> ad.m_shouldBeDeleted);
        IncentivizedFAN ad = s_incentivizedAds.get(sdkLocation);
        if (ad == null) {
            ad = new IncentivizedFAN();
            s_incentivizedAds.put(sdkLocation, ad);
        }
        ad.LoadIncentivized(sdkLocation, adsLocation, customId);
    }

    /**
     * Without a load for the placement, the error is reported here with the generic code 11111.
     */
    public static void ShowIncentivized(String sdkLocation, String adsLocation) {
        JavaUtils.AdsManagerLogInfo("FAN.java", "ShowIncentivized", "Notify Event ADS_REQUEST");
        NotifyEvent(3, 5, adsLocation);
        IncentivizedFAN ad = s_incentivizedAds.get(sdkLocation);
        if (ad == null) {
            JavaUtils.AdsManagerLogError("FAN.java", "ShowIncentivized", "No ad loaded for sdkLocation = (" + sdkLocation + ")");
            ReportInternalError(3, 11111);
            NotifyEvent(3, 2, 0, adsLocation);
            return;
        }
        ad.ShowIncentivized();
    }

    public static void HideIncentivized(String sdkLocation) {
        IncentivizedFAN ad = s_incentivizedAds.get(sdkLocation);
        if (ad != null) {
            ad.HideIncentivized();
        }
    }

    public static void NotifyEvent(int type, int event) {
        NotifyEvent(type, event, 0, "");
    }

    public static void NotifyEvent(int type, int event, int reason) {
        NotifyEvent(type, event, reason, "");
    }

    public static void NotifyEvent(int type, int event, String adsLocation) {
        NotifyEvent(type, event, 0, adsLocation);
    }

    public static void NotifyEvent(int type, int event, int reason, String adsLocation) {
        FANNotifyEvent(type, event, reason, adsLocation);
    }

    public native static void ReportInternalError(int type, int reason);
    public native static void FANNotifyEvent(int type, int event, int reason, String extraInfo);
}
