/*
 * Receives AdMob callbacks for the request started by NativeAdMob.LoadNative and turns them into
 * events, writing the loaded ad or a teardown into NativeAdMob's static state.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeContentAd;

class NativeAdMobListener extends AdListener implements NativeContentAd.OnContentAdLoadedListener {

    public void onContentAdLoaded(NativeContentAd contentAd)
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "");
        // An ad that arrives after HideNative is destroyed, neither stored nor reported, so
        // ShowContentAdView finds no ad.
        if (!NativeAdMob.m_hideWasCalled) {
            NativeAdMob.nativeContentAd = contentAd;
            JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "Notify Event ADS_LOADED");
            AdMob.NotifyEvent(2, 0, 0, NativeAdMob.m_adsLocation);
        } else {
            JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "onContentAdLoaded(AdMob) native: Load success but no ad to show, hide was called before");
            contentAd.destroy();
        }
    }

    /**
     * The SDK error code goes both to the internal error report and into the error event (2).
     * DistroyNative clears m_loadWasCalled, so a later hide reports nothing.
     */
    public void onAdFailedToLoad(int errorCode)
    {
        JavaUtils.AdsManagerLogError("NativeAdMobListener.java", "onAdFailedToLoad", String.format("Ad failed to load with error code %d.", errorCode));
        AdMob.ReportInternalError(2, errorCode);
        NativeAdMob.DistroyNative();
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdFailedToLoad", "Notify Event ADS_ERROR");
        AdMob.NotifyEvent(2, 2, errorCode, NativeAdMob.m_adsLocation);
    }

    /**
     * Opening the ad counts as a click and is reported as event 3.
     */
    public void onAdOpened()
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdOpened ", "");
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.jav ", "onAdOpened", " Nofity Event ADS_CLICKED");
        AdMob.NotifyEvent(2, 3, 0, NativeAdMob.m_adsLocation);
    }

    /**
     * Closing and leaving the app are only logged; the finished event comes from
     * NativeAdMob.HideNative.
     */
    public void onAdClosed()
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdClosed", "");
    }

    public void onAdLeftApplication()
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdLeftApplication", "");
    }
}
