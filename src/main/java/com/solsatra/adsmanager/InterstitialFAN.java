/*
 * Runs every SDK call on AdsManager.parentViewGroup's thread, and each of the three methods does
 * nothing if that view is null. Load, show and hide share the static interstitialAd; hide destroys
 * and clears it, so a later show is skipped until the next load. Events come from the
 * InterstitialFANListener attached at load time.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.InterstitialAd;

/**
 * A single static FAN interstitial. Each load destroys the previous ad and creates a fresh ad and
 * listener.
 */
public class InterstitialFAN
{
	public static InterstitialAd interstitialAd;

	public static void LoadInterstitial(final String location)
	{
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public final void run() {
		JavaUtils.AdsManagerLogInfo("InterstitialFAN.java",
			"LoadInterstitial", "sdkLocation = ("
			+ location
			+ ")");
		if (interstitialAd != null)
		{
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(AdsManager.mainActivity, location);
		InterstitialFANListener adsListener = new InterstitialFANListener();
		interstitialAd.setAdListener(adsListener);
		interstitialAd.loadAd();
			}
		});	
		}
	}

	public static void ShowInterstitial()
	{
		// interstitialAd is checked before posting and again inside the task, because a hide
		// posted earlier can clear it in between.
		if (AdsManager.parentViewGroup != null && interstitialAd != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public final void run() {
        			JavaUtils.AdsManagerLogInfo("InterstitialFAN.java",
        			"ShowInterstitial", "");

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
	
	public static void HideInterstitial()
	{
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public final void run() {
					JavaUtils.AdsManagerLogInfo("InterstitialFAN.java",
					"HideInterstitial", "");
					if (interstitialAd != null)
					{
						// Destroyed and then nulled, so the checks in ShowInterstitial skip it
						// until the next load.
						interstitialAd.destroy();

						interstitialAd = null;
					}
				}
			});
		}
	}
}
