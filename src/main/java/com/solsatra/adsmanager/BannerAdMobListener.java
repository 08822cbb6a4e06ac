package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the AdMob banner that turns SDK callbacks into events for native code. It uses
 * whether the banner is on screen to tell a first load from a later one: a first load reports
 * loaded, and a later load reports finished and then view. A failed load is always reported as an
 * internal error with the code. After that, a banner not on screen is destroyed with an error
 * event carrying the code, while a shown banner is hidden.
 */
class BannerAdMobListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // isShown is false until ShowBanner has added the view to the overlay and made it
            // visible, so this branch marks a load that happened before any show.
            if ((BannerAdMob.bannerView != null) && (!BannerAdMob.bannerView.isShown()))
            {
                JavaUtils.AdsManagerLogInfo("BannerAdMobListener", "onAdLoaded", "First time called");
                JavaUtils.AdsManagerLogInfo("BannerAdMobListener", "onAdLoaded", "Notify Event ADS_LOADED");
                AdMob.NotifyEvent(0, 0);
            }
            else
            {
                JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Second or more times called");
                JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Notify Event ADS_FINISHED");
                AdMob.NotifyEvent(0, 4);
                JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Notify Event ADS_VIEW");
                AdMob.NotifyEvent(0, 1);
            }
        }
        @Override
        public void onAdFailedToLoad(int i){
            JavaUtils.AdsManagerLogError("BannerAdMobListener", "onAdFailedToLoad", String.format("Ad failed to load with error code %d.", i));
            AdMob.ReportInternalError(0, i);
            // A banner not yet on screen is released directly and reported as an error with the
            // SDK code as the reason.
            if ((BannerAdMob.bannerView != null) && (!BannerAdMob.bannerView.isShown()))  
            {
                BannerAdMob.DistroyBanner();
                JavaUtils.AdsManagerLog("BannerAdMobListener", "onAdFailedToLoad ", "Notify Event ADS_ERROR");
                AdMob.NotifyEvent(0, 2, i);
            } else {
                // HideBanner posts the destroy and sends the finished event, so a failed later
                // load ends the banner that was showing.
                BannerAdMob.HideBanner();
            }
        }
        @Override
        public void onAdOpened(){
            JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdOpened", "");
            // Event 3 is the one the next log line names as a click.
            AdMob.NotifyEvent(0, 3);
            JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdOpened", " Notify Event ADS_CLICKED");
        }
        @Override
        public void onAdClosed(){
            JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdClosed ", "");
        }

        @Override
        public void onAdLeftApplication(){
            JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLeftApplication", "");
        }
    }
