/*
 * Turns AdMob interstitial callbacks into AdMob.NotifyEvent calls, each carrying the event its log
 * line names: 0 loaded, 1 view, 2 error, 3 clicked, 4 finished. Only the failure path also reports
 * to AdMob.ReportInternalError.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

class InterstitialAdMobListener extends AdListener
{
    public void onAdLoaded()
    {
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java",
		"onAdLoaded", "Notify Event ADS_LOADED");
		AdMob.NotifyEvent(1, 0);
    }

	/**
	 * A load failure is sent as event 2 (ADS_ERROR) rather than a separate load-failed event, with
	 * the SDK error code as the third argument.
	 */
	public void onAdFailedToLoad(int errorCode)
	{
		JavaUtils.AdsManagerLogError("InterstitialAdMobListener.java",
		"onAdFailedToLoad", String.format(
		"Ad failed to load with error code %d.", errorCode));
		AdMob.ReportInternalError(1, errorCode);
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java",
		"onAdFailedToLoad ", "Notify Event ADS_ERROR");
		AdMob.NotifyEvent(1, 2, errorCode);
	}

	public void onAdOpened()
	{
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java",
		"onAdOpened", "Notify Event ADS_VIEW");
		AdMob.NotifyEvent(1, 1);
	}

	public void onAdClosed()
	{
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java",
		"onAdClosed", "Notify Event ADS_FINISHED");
		AdMob.NotifyEvent(1, 4);
	}

	/**
	 * Leaving the application is what gets reported as a click, event 3.
	 */
	public void onAdLeftApplication()
	{
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java",
		"onAdLeftApplication", "Notify Event ADS_CLICKED");
		AdMob.NotifyEvent(1, 3);
	}
}
