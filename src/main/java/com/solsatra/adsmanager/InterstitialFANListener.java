/*
 * Each SDK callback logs under AdsManager's tag and forwards one or more native events through FAN
 * with type 1. An error also reports the raw SDK error code through FAN.ReportInternalError.
 * Unlike the banner listener, this listener checks no view state, so each callback always maps to
 * the same event.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Turns Audience Network interstitial callbacks into native events of type 1, as
 * InterstitialAdMobListener does for AdMob.
 */
class InterstitialFANListener implements InterstitialAdListener {
    public void onAdLoaded(Ad ad) {
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
        FAN.NotifyEvent(1, 0);
    }

    public void onError(Ad ad, AdError adError) {
        JavaUtils.AdsManagerLogError("InterstitialFANListener.java", "onError", "Ad failed to load with error code " + adError.getErrorCode() + " and message " + adError.getErrorMessage());
        // The SDK code goes out twice: first as an internal error, then as the reason attached to
        // event 2 (error).
        FAN.ReportInternalError(1, adError.getErrorCode());
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onError", "Notify Event ADS_ERROR");
        FAN.NotifyEvent(1, 2, adError.getErrorCode());
    }

    /**
     * Displayed and dismissed map to events 1 (view) and 4 (finished), which bracket one showing
     * of the interstitial.
     */
    public void onInterstitialDisplayed(Ad ad) {
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onInterstitialDisplayed", "Notify Event ADS_VIEW");
        FAN.NotifyEvent(1, 1);
    }

    public void onInterstitialDismissed(Ad ad) {
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onInterstitialDismissed", "Notify Event ADS_FINISHED");
        FAN.NotifyEvent(1, 4);
    }

    public void onAdClicked(Ad ad) {
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onAdClicked", "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(1, 3);
    }

    /**
     * An impression sends no native event and is only logged.
     */
    public void onLoggingImpression(Ad ad) {
        JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java", "onLoggingImpression", "");
    }
}
