/*
 * Manages one Facebook Audience Network banner in a static field and reports through
 * FAN.NotifyEvent. Loading, showing, moving and hiding are posted to the parent view so they run
 * on the UI thread. Loading destroys any earlier banner first and picks the 320x50 size on phones
 * or the 90-high size on other devices. Unlike BannerAdMob, it adds no consent extras, and a
 * banner that is null when the show runs is only logged, with no event sent.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

class BannerFAN {
    /**
     * Null whenever no banner is loaded; it is checked both before posting and inside each
     * runnable.
     */
    public static AdView bannerView;

    public static void LoadBanner(String sdkLocation) {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "LoadBanner ", "sdkLocation = (" + sdkLocation + ")");

        AdsManager.parentViewGroup.post(new Runnable() {
            public void run()
            {
                // A banner still held from an earlier load is released first.
                DistroyBanner();
                if (JavaUtils.isPhone) {
                    // The placement id from sdkLocation goes into the constructor here rather than
                    // being set afterward.
                    bannerView = new AdView(AdsManager.mainActivity,  sdkLocation, AdSize.BANNER_320_50);
                }
                else {
                    bannerView = new AdView(AdsManager.mainActivity, sdkLocation, AdSize.BANNER_HEIGHT_90);
                }

                AdListener adListener = new BannerFANListener();
                bannerView.setAdListener(adListener);
                // LoadBanner sends no event itself; whether the load worked is left to
                // BannerFANListener.
                bannerView.loadAd();
            }
        });
    }

    public static void ShowBanner() {
        if (bannerView != null)
        {
            AdsManager.parentViewGroup.post(new Runnable() {
                public void run()
                {
                    JavaUtils.AdsManagerLogInfo("BannerFAN.java","ShowBanner", "");

                    if (bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                        JavaUtils.ApplyCorrection(bannerView);
                        // The params are set on the view first because the view is then added
                        // without params, and addView keeps the view's own params.
                        bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
                        // A banner already shown is taken out first, so a second show moves it.
                        JavaUtils.RemoveViewFromParent(bannerView);
                        AdsManager.relativeLayout.addView(bannerView);
                        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ShowBanner", "Notify Event ADS_VIEW");
                        FAN.NotifyEvent(0, 1);
                    } else {
                        JavaUtils.AdsManagerLogError("BannerFAN.java", "ShowBanner", "BannerView is null");
                    }
                }
            });
        }
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor )
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ChangeBanner", String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)", pos_x, pos_y, anchor));

        // Stored even when no banner exists, so a later show uses the new position.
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
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "HideBanner", "");
        if(bannerView != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                public void run()
                {
                    DistroyBanner();
                }            
            });
            JavaUtils.AdsManagerLog("BannerFAN.java", "HideBanner", "Notify Event ADS_FINISHED");
            // Sent right away, before the posted destroy has run.
            FAN.NotifyEvent(0, 4);
        }
    }

    /**
     * Leaves bannerView null and out of the overlay, so later show and change calls skip posting.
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
