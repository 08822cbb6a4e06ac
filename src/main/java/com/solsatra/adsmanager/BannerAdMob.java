/*
 * Manages one AdMob banner held in a static field. Every view change is posted to the parent view
 * so it runs on the UI thread. Loading destroys any earlier banner, builds a new one sized for
 * phone or tablet with the consent extras, and attaches BannerAdMobListener. Showing adds it to
 * the overlay with the stored layout, changing applies a new position, and hiding destroys it.
 * Events use type 0 with code 1 for view, 2 for error and 4 for finished.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class BannerAdMob {
    /**
     * Null whenever no banner is loaded. The null checks before posting and again inside each
     * runnable cover a hide or failed load that runs in between.
     */
    public static AdView bannerView;

    public static void LoadBanner(String sdkLocation) {
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "LoadBanner", "sdkLocation = (" + sdkLocation + ")");
        AdsManager.parentViewGroup.post(new Runnable() {
            public void run()
            {
                // A banner still held from an earlier load is released first.
                DistroyBanner();
                // Created inside the posted runnable, so a ShowBanner call made right after
                // LoadBanner may still see null and do nothing.
                bannerView = new AdView(AdsManager.mainActivity);
                bannerView.setAdUnitId(sdkLocation);
                // Phones get the standard banner size; other devices get the larger leaderboard
                // size.
                if (JavaUtils.isPhone) {
                    bannerView.setAdSize(AdSize.BANNER);
                }
                else {
                    bannerView.setAdSize(AdSize.LEADERBOARD);
                }
                
                AdListener adListener = new BannerAdMobListener();
                bannerView.setAdListener(adListener);

                AdRequest.Builder builder = new AdRequest.Builder();
                // Adds the consent bundle, which carries npa set to 1 when the user has not
                // consented.
                builder.addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle());
                
                bannerView.loadAd(builder.build());
            }
        });
    }

    public static void ShowBanner() {
        // If no banner exists when this is called, nothing is posted and no event is sent.
        if (bannerView != null)
        {
            JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner", "");
            AdsManager.parentViewGroup.post(new Runnable() {
                public void run() {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                        JavaUtils.ApplyCorrection(bannerView);
                        // A banner already shown is taken out first, so a second show moves it.
                        JavaUtils.RemoveViewFromParent(bannerView);
                        AdsManager.relativeLayout.addView(bannerView, JavaUtils.bannerLayoutParams);

                        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner", "Notify Event ADS_VIEW");
                        AdMob.NotifyEvent(0, 1);
                    } else {
                        JavaUtils.AdsManagerLogError("BannerAdMob.java", "ShowBanner", "Banner view is null");
                        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner", "Notify Event ADS_ERROR");
                        // Reached only if the banner was destroyed between posting and running;
                        // this sends the error event with reason 0.
                        AdMob.NotifyEvent(0, 2, 0);
                    }
                }
            });
        }
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor )
    {
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ChangeBanner", String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)", pos_x, pos_y, anchor));
        // The position is stored even when no banner exists, so a later show uses it.
        JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);

        if (bannerView != null)
        {
            AdsManager.parentViewGroup.post(new Runnable() {
                public void run()
                {
                    if (bannerView != null) {
                        JavaUtils.ApplyCorrection(bannerView);
                        bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
                    }
                }            
            });
        }    
    }

    public static void HideBanner() {
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "HideBanner", "");
        if(bannerView != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                public void run()
                {
                    DistroyBanner();
                }            
            });
            JavaUtils.AdsManagerLog("BannerAdMob.java ", " HideBanner ", "Notify Event ADS_FINISHED");
            // Sent right away, before the posted destroy has run.
            AdMob.NotifyEvent(0, 4);
        }
    }
    /**
     * Does nothing when no banner exists. Afterwards bannerView is null and out of the overlay, so
     * later show and change calls skip posting.
     */
    public static void DistroyBanner()
    {
        if (bannerView != null) {
            JavaUtils.RemoveViewFromParent(bannerView);
            bannerView.setVisibility(View.GONE);
            bannerView.destroy();
            bannerView = null;
        }
    }
}
