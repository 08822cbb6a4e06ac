/*
 * Keeps one static AdMob interstitial. Each load posts to AdsManager.parentViewGroup to build a
 * new ad with a fresh InterstitialAdMobListener, which turns its callbacks into AdMob.NotifyEvent
 * calls, and requests it with the bundle from AdMob.GetConsentBoundle as network extras. Showing
 * is posted as well, and with no view both methods do nothing.
 */
package com.solsatra.adsmanager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdMob
{
	public static com.google.android.gms.ads.InterstitialAd interstitialAd;

	public static void LoadInterstitial(final String location)
	{
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public final void run() {
		JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ",
			"LoadInterstitial", " sdkLocation = ("
			+ location
			+ ")");
		// Replaces any previous ad object, so only the newest receives later show calls.
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(AdsManager.mainActivity);
		interstitialAd.setAdUnitId(location);
		InterstitialAdMobListener adsListener = new InterstitialAdMobListener();
		interstitialAd.setAdListener(adsListener);
		final AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle());
		interstitialAd.loadAd(builder.build());
			}
		});	
		}
	}
	
	public static void ShowInterstitial()
	{
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public final void run() {
					JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ",
        			"ShowInterstitial", "");

					// A show before any load finds null and does nothing.
					if (interstitialAd != null)
					{
						interstitialAd.show();
					}
					else
					{
						interstitialAd = null;
					}
				}
			});
		}
	}
}
