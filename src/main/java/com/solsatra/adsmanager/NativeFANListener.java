/*
 * Forwards Audience Network callbacks for the current NativeFAN ad to FAN events, storing nothing
 * since NativeFAN.nativeAd already holds the ad.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class NativeFANListener implements AdListener {

    public void onError(Ad ad, AdError adError)
    {
        // A null error skips the internal report, but the ad is still destroyed and the error
        // event (2) goes out with code 0, not the SDK code.
        if (adError != null)
        {
            JavaUtils.AdsManagerLogError("NativeFANListener.java", "onError", "Ad failed to load with error code " + adError.getErrorCode() + " and message " + adError.getErrorMessage());
            FAN.ReportInternalError(2, adError.getErrorCode());
        }
        NativeFAN.DistroyNative();
        JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onError", "Notify Event ADS_ERROR");
        FAN.NotifyEvent(2, 2, 0, NativeFAN.m_adsLocation);
    }

    public void onAdLoaded(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
        FAN.NotifyEvent(2, 0, NativeFAN.m_adsLocation);
    }

    public void onAdClicked(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onAdClicked", " Nofity Event ADS_CLICKED");
        FAN.NotifyEvent(2, 3, NativeFAN.m_adsLocation);
    }

    /**
     * Impressions are only logged; the view event comes from NativeFAN.ShowNative.
     */
    public void onLoggingImpression(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "onLoggingImpression", "");
    }
}
