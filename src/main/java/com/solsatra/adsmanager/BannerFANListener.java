package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Turns Audience Network banner callbacks into native events of type 0, as BannerAdMobListener
 * does for AdMob.
 */
class BannerFANListener implements AdListener {
    public void onAdLoaded(Ad ad) {
        // A banner not yet shown counts as a first load; a reload while visible is reported as
        // ADS_FINISHED followed by ADS_VIEW.
        if ((BannerFAN.bannerView != null) && (!BannerFAN.bannerView.isShown())) {
            JavaUtils.AdsManagerLogInfo("BannerFANListener", "onAdLoaded", "Notify Event ADS_LOADED");
            FAN.NotifyEvent(0, 0);
        } else {
            JavaUtils.AdsManagerLogInfo("BannerFANListener", "onAdLoaded", "Notify Event ADS_FINISHED, ADS_VIEW");
            FAN.NotifyEvent(0, 4);
            FAN.NotifyEvent(0, 1);
        }
    }

    public void onError(Ad ad, AdError adError) {
        JavaUtils.AdsManagerLogError("BannerFANListener", "onError", "Ad failed to load with error code " + adError.getErrorCode() + " and message " + adError.getErrorMessage());
        FAN.ReportInternalError(0, adError.getErrorCode());
        // An unshown banner is destroyed and reported as ADS_ERROR; a visible one is hidden.
        if ((BannerFAN.bannerView != null) && (!BannerFAN.bannerView.isShown())) {
            BannerFAN.DistroyBanner();
            JavaUtils.AdsManagerLogInfo("BannerFANListener", "onError", "Notify Event ADS_ERROR");
            FAN.NotifyEvent(0, 2, adError.getErrorCode());
        } else {
            BannerFAN.HideBanner();
        }
    }

    public void onAdClicked(Ad ad) {
        JavaUtils.AdsManagerLogInfo("BannerFANListener", "onAdClicked", "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(0, 3);
    }

    public void onLoggingImpression(Ad ad) {
        JavaUtils.AdsManagerLogInfo("BannerFANListener", "onLoggingImpression", "");
    }
}
