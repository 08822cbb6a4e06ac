/*
 * Drives one AdMob native content ad through load, show, move and hide, keeping all state in
 * static fields shared with NativeAdMobListener. LoadNative, ShowNative, ChangeNative and
 * HideNative queue their view and SDK work as runnables on AdsManager.parentViewGroup, so it runs
 * on the UI thread in the order queued; they queue nothing when that view group is null. The load
 * starts the request and the listener stores the loaded ad. ShowNative draws it through
 * ShowContentAdView with the shared views and params in JavaUtils, and HideNative tears it down
 * through DistroyNative. Each step reports through AdMob.NotifyEvent with the caller's location.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

class NativeAdMob {
    /**
     * Built anew by each ShowContentAdView; non-null means an ad was laid out, which makes
     * LoadNative hide first.
     */
    public static RelativeLayout nativeAdLayout = null;
    /**
     * Stored by the listener on load; ShowContentAdView draws nothing while it is null.
     */
    public static NativeContentAd nativeContentAd = null;
    public static NativeAdMobListener nativeAdMobListener = null;
    /**
     * True from the start of a queued load until DistroyNative or a queued hide clears it; a hide
     * reports an event only while it is true.
     */
    static boolean m_loadWasCalled = false;
    /**
     * Picks the hide report: true gives the finished event (4), false gives error 100.
     */
    static boolean m_showWasCalled = false;
    /**
     * Raised by HideNative and lowered by LoadNative, both at call time; while raised, ShowNative
     * queues nothing and the listener drops a late ad.
     */
    public static boolean m_hideWasCalled = false;
    public static String m_adsLocation = "";

    /**
     * Loads a new ad on the UI thread. If parentViewGroup is null, nothing loads and the flags
     * and m_adsLocation stay as they were.
     */
    public static void LoadNative(final String sdkLocation, String adsLocation)
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "LoadNative", "sdkLocation = ("+sdkLocation+")");
        if (AdsManager.parentViewGroup != null) {
            // The old ad's hide runnable is queued ahead of the load below, so it is destroyed and
            // reported before the new request starts.
            if (NativeAdMob.nativeAdLayout != null) {
                HideNative();
            }
            nativeAdMobListener = new NativeAdMobListener();
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    // Set here, after the hide above has reported the old ad with its own flags
                    // and location.
                    m_adsLocation = adsLocation;
                    // Marks a load as started so a later hide destroys and reports it; a hide
                    // before the next show then reports error 100.
                    m_loadWasCalled = true;
                    m_showWasCalled = false;
                    // Requests a content ad for the ad unit id sdkLocation, with AdMob's consent
                    // bundle attached as network extras; results arrive in nativeAdMobListener.
                    new AdLoader.Builder(AdsManager.mainActivity, sdkLocation).forContentAd(NativeAdMob.nativeAdMobListener).withAdListener(NativeAdMob.nativeAdMobListener).build().loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle()).build());
                }
            });
            // Set at call time, before the posted load runs. Clearing m_hideWasCalled lets
            // onContentAdLoaded keep the new ad.
            m_hideWasCalled = false;
        }
    }

    /**
     * On the UI thread, the layout arguments go to JavaUtils.SetNativeSettings; success draws the
     * stored ad, failure sends error 101. If the ad has not loaded yet nothing is drawn, and the
     * listener does not draw it later.
     */
    public static void ShowNative(int size_x , int size_y , int pos_x , int pos_y , String layout)
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "size_x = ("+size_x+"), size_y = ("+size_y+"), pos_x = ("+pos_x+"), pos_y =("+pos_y+"), layout = ("+layout+")");
        if (AdsManager.parentViewGroup != null) {
            m_showWasCalled = true;
            // After a hide, a show is ignored until the next LoadNative clears the flag.
            if (!m_hideWasCalled) {
                AdsManager.parentViewGroup.post(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (JavaUtils.SetNativeSettings(size_x, size_y, pos_x, pos_y, layout, ""))
                        {
                            ShowContentAdView();
                        }
                        else
                        {
                            JavaUtils.AdsManagerLogError("NativeAdMob.java", "ShowNative", "SetNativeSettings failed");
                            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "Notify Event ADS_ERROR");
                            AdMob.NotifyEvent(2, 2, 101, m_adsLocation);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only a laid-out ad moves: ChangeNativePosition updates the shared
     * JavaUtils.nativeLayoutParams, which are then set on the layout again.
     */
    public static void ChangeNative(final int pos_x, final int pos_y)
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    if (NativeAdMob.nativeAdLayout != null) {
                        JavaUtils.ChangeNativePosition(pos_x, pos_y);
                        NativeAdMob.nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the on-screen ad on the UI thread: a fresh RelativeLayout sized by
     * JavaUtils.nativeLayoutParams holds the optional close button and JavaUtils.nativeAdView
     * filled from nativeContentAd. JavaUtils.nativeAdView must be a NativeContentAdView, or the
     * cast below throws.
     */
    public static void ShowContentAdView()
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "");
        if (nativeContentAd != null) {
            // A layout from an earlier show of this ad is taken out, so one layout stays on screen.
            AdsManager.parentViewGroup.removeView(nativeAdLayout);
            nativeAdLayout = new RelativeLayout(AdsManager.mainActivity);
            nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);

            if (JavaUtils.hasCloseButton)
            {
                JavaUtils.AdsManagerLogInfo("NativeAdMob.java ", "ShowContentAdView", " hasCloseButton");
                ViewGroup.LayoutParams layoutParams = JavaUtils.closeAdButton.getLayoutParams();
                // This constructor takes only width and height from plain LayoutParams, so the
                // margins are copied by hand below.
                RelativeLayout.LayoutParams parameters= new RelativeLayout.LayoutParams(layoutParams);

                parameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                parameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    parameters.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }

                // A view can have only one parent, so the shared button is taken out of any
                // earlier layout first.
                JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
                nativeAdLayout.addView(JavaUtils.closeAdButton, parameters);

                JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view) {
                        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "Click closeAdButton(AdMob) native");
                        HideNative();
                    }
                });
            }

            NativeContentAdView adView = (NativeContentAdView) JavaUtils.nativeAdView;

            // Each asset is copied into its shared view and that view is registered with adView
            // only when both exist; otherwise the view stays unregistered and keeps its old
            // content.
            if ((nativeContentAd.getCallToAction() != null) && (JavaUtils.nativeAdCallToAction != null)) {
                JavaUtils.nativeAdCallToAction.setText(nativeContentAd.getCallToAction());
                adView.setCallToActionView(JavaUtils.nativeAdCallToAction);
            }

            if (nativeContentAd.getBody() != null  && (JavaUtils.nativeAdBody != null)) {
                JavaUtils.nativeAdBody.setText(nativeContentAd.getBody());
                adView.setBodyView(JavaUtils.nativeAdBody);
            }

            if (nativeContentAd.getHeadline() != null && (JavaUtils.nativeAdTitle != null)) {
                JavaUtils.nativeAdTitle.setText(nativeContentAd.getHeadline());
                adView.setHeadlineView(JavaUtils.nativeAdTitle);
            }

            if ((nativeContentAd.getLogo() != null) && (JavaUtils.nativeAdIcon != null)) {
                JavaUtils.nativeAdIcon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                adView.setLogoView(JavaUtils.nativeAdIcon);
            }

            if ((nativeContentAd.getImages() != null) && (JavaUtils.nativeMediaView != null)) {
                List<NativeAd.Image> list = nativeContentAd.getImages();
                // Only the first image is shown; the image view is registered even when the list
                // is empty.
                if(list != null && list.size() > 0) {
                    ((ImageView) JavaUtils.nativeMediaView).setImageDrawable(list.get(0).getDrawable());
                }
                adView.setImageView(JavaUtils.nativeMediaView);
            }

            if (nativeContentAd.getAdvertiser() != null && (JavaUtils.nativeAdSocialContext != null)) {
                JavaUtils.nativeAdSocialContext.setText(nativeContentAd.getAdvertiser());
                adView.setAdvertiserView(JavaUtils.nativeAdSocialContext);
            }

            adView.setNativeAd(nativeContentAd);

            nativeAdLayout.addView(adView);
            // The layout joins the parent only once filled, and then the view event (1) is sent.
            AdsManager.parentViewGroup.addView(nativeAdLayout);

            AdMob.NotifyEvent(2, 1, 0, m_adsLocation);
            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "Notify Event ADS_VIEW");
        }
    }

    public static void HideNative()
    {
        m_hideWasCalled = true;
        JavaUtils.AdsManagerLog("NativeAdMob.java", "HideNative", "");
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    // Only a started load is torn down and reported, so a second hide reports
                    // nothing.
                    if (NativeAdMob.m_loadWasCalled) {
                        DistroyNative();
                        if (NativeAdMob.m_showWasCalled) {
                            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative", "Event FINISHED");
                            AdMob.NotifyEvent(2, 4, 0, m_adsLocation);
                        } else {
                            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative", " Event Error Hide before Loaded");
                            AdMob.NotifyEvent(2, 2, 100, m_adsLocation);
                        }
                    }
                    m_loadWasCalled = false;
                    m_showWasCalled = false;
                }
            });
        }
    }

    /**
     * Empties the layout so the shared views can join the next one, destroys the ad and clears
     * m_loadWasCalled, skipping each part that is already null; it sends no event.
     */
    public static void DistroyNative()
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.removeView(nativeAdLayout);
        }
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
            nativeAdLayout = null;
        }
        if (nativeContentAd != null) {
            nativeContentAd.destroy();
            nativeContentAd = null;
        }
        m_loadWasCalled = false;
    }
}
