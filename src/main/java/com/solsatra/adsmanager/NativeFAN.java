/*
 * Drives one Facebook Audience Network native ad through load, show, move and hide, with all state
 * in static fields shared with NativeFANListener. Work is queued as runnables on
 * AdsManager.parentViewGroup, so it runs on the UI thread in the order queued; nothing is queued
 * when that view group is null. Unlike NativeAdMob, the ad object exists from the start of the
 * load, and the listener only reports. The layout goes into AdsManager.relativeLayout. Events go
 * out through FAN.NotifyEvent with the location from the latest load.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

class NativeFAN {
    /**
     * Created at the start of each load, so non-null does not mean loaded; show and hide act only
     * while it is set.
     */
    public static NativeAd nativeAd = null;
    public static RelativeLayout nativeAdLayout = null;
    /**
     * Set after a show to whether an ad was present; picks finished (4) or error 100 on hide.
     */
    static boolean m_isShown = false;
    public static String m_adsLocation = "";

    public static void LoadNative(final String sdkLocation, String adsLocation)
    {
        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "LoadNative ", "sdkLOcation = ("+sdkLocation+")");
        if (AdsManager.parentViewGroup != null) {
            // The old ad's hide runnable runs before the load below, so it is reported with its
            // old location.
            if (NativeFAN.nativeAdLayout != null) {
                HideNative();
            }
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    // Set here, after the hide above has reported the old ad with its location.
                    m_adsLocation = adsLocation;
                    // Created on the UI thread, after any earlier ad is released.
                    DistroyNative();
                    // sdkLocation is the placement id; callbacks for this ad go to a new
                    // NativeFANListener.
                    nativeAd = new NativeAd(AdsManager.mainActivity, sdkLocation);

                    NativeFANListener listener = new NativeFANListener();
                    nativeAd.setAdListener(listener);

                    nativeAd.loadAd();
                }
            });
        }
    }

    /**
     * Builds settings from the layout arguments and the call-to-action font path, then draws the
     * ad; a settings failure sends error 101. There is no hide flag here, so a show after a hide
     * still runs, and draws nothing once the ad is destroyed.
     */
    public static void ShowNative(final int size_x , final int size_y , final int pos_x , final int pos_y , final String layout , final String ctaFontPath)
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    if (JavaUtils.SetNativeSettings(size_x, size_y, pos_x, pos_y, layout, ctaFontPath))
                    {
                        ShowNative();
                        NativeFAN.m_isShown = nativeAd != null;
                    }
                    else
                    {
                        JavaUtils.AdsManagerLogError("NativeFAN.java", "ShowNative", "SetNativeSettings failed");
                        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "Notify Event ADS_ERROR");
                        FAN.NotifyEvent(2, 2, 101, m_adsLocation);
                    }
                }
            });
        }
    }

    /**
     * Only a laid-out ad moves, by setting JavaUtils.nativeLayoutParams again after
     * ChangeNativePosition updates them.
     */
    public static void ChangeNative(final int pos_x, final int pos_y)
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    if (NativeFAN.nativeAdLayout != null) {
                        JavaUtils.ChangeNativePosition(pos_x, pos_y);
                        NativeFAN.nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh RelativeLayout holding JavaUtils.nativeAdView and, above it because it is
     * added later, the optional close button pinned top-right. Assets only fill the shared views;
     * the whole ad view is then registered with the ad in one call.
     */
    public static void ShowNative()
    {
        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "");

        if (nativeAd != null) {
            // A layout from an earlier show of this ad is taken out, so one layout stays on screen.
            AdsManager.relativeLayout.removeView(nativeAdLayout);
            nativeAdLayout = new RelativeLayout(AdsManager.mainActivity);
            nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);

            nativeAdLayout.addView(JavaUtils.nativeAdView);

            if (JavaUtils.hasCloseButton)
            {
                JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "hasCloseButton");
                ViewGroup.LayoutParams layoutParams = JavaUtils.closeAdButton.getLayoutParams();
                // This constructor takes only width and height from plain LayoutParams, so the
                // margins are copied by hand below.
                RelativeLayout.LayoutParams parameters= new RelativeLayout.LayoutParams(layoutParams);

                parameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                parameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    parameters.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }

                // A view can have only one parent, so the button leaves any earlier layout first.
                JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
                nativeAdLayout.addView(JavaUtils.closeAdButton, parameters);

                JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view) {
                        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "Click closeAdButton(FAN) native");
                        HideNative();
                    }
                });
            }

            // Each text or image is set only when the ad has it and the shared view exists;
            // otherwise that view keeps what it showed before.
            if ((nativeAd.getAdCallToAction() != null) && (JavaUtils.nativeAdCallToAction != null)) {
                JavaUtils.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            }

            if ((nativeAd.getAdTitle() != null) && (JavaUtils.nativeAdTitle != null)) {
                JavaUtils.nativeAdTitle.setText(nativeAd.getAdTitle());
            }

            if ((nativeAd.getAdBody() != null) && (JavaUtils.nativeAdBody != null)) {
                JavaUtils.nativeAdBody.setText(nativeAd.getAdBody());
            }

            if ((nativeAd.getAdCoverImage() != null) && (JavaUtils.nativeMediaView != null)) {
                ((MediaView)JavaUtils.nativeMediaView).setNativeAd(nativeAd);
            }

            if ((nativeAd.getAdSocialContext() != null) && (JavaUtils.nativeAdSocialContext != null)) {
                JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            }

            if ((nativeAd.getAdIcon() != null) && (JavaUtils.nativeAdIcon != null)) {
                NativeAd.Image adIcon = nativeAd.getAdIcon();

                // The SDK fetches the icon and sets it on the view.
                NativeAd.downloadAndDisplayImage (adIcon, JavaUtils.nativeAdIcon);

            }

            if ((JavaUtils.nativeAdChoices != null)) {
                // Emptied first, so repeated shows keep a single AdChoices view.
                JavaUtils.nativeAdChoices.removeAllViews();
                AdChoicesView choices = new AdChoicesView(AdsManager.mainActivity, nativeAd, true);
                JavaUtils.nativeAdChoices.addView(choices, 0);
            }

            nativeAd.registerViewForInteraction(JavaUtils.nativeAdView);

            // Added only after everything is filled and registered, and then the view event (1) is
            // sent.
            AdsManager.relativeLayout.addView(nativeAdLayout);

            JavaUtils.AdsManagerLog("NativeFAN.java ", "ShowNative", " Notify Event ADS_VIEW");
            FAN.NotifyEvent(2, 1, m_adsLocation);
        }
    }

    public static void HideNative()
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    // Each ad is torn down and reported once: finished (4) if shown, error 100
                    // otherwise. With no ad, nothing is reported.
                    if (nativeAd != null) {
                        DistroyNative();
                        if (NativeFAN.m_isShown) {
                            JavaUtils.AdsManagerLogInfo("NativeFAN.java", "HideNative", "Notify Event ADS_FINISHED");
                            FAN.NotifyEvent(2, 4, m_adsLocation);
                        } else {
                            JavaUtils.AdsManagerLogError("NativeFAN.java", "HideNative", "Hide before load");
                            JavaUtils.AdsManagerLogInfo("NativeFAN.java", "HideNative", "Notify Event ADS_ERROR");
                            FAN.NotifyEvent(2, 2, 100, m_adsLocation);
                        }
                        NativeFAN.m_isShown = false;
                    }
                }
            });
        }
    }

    /**
     * Takes the layout out of AdsManager.relativeLayout, empties it so the shared views can join
     * the next layout, and destroys the ad, sending no event. It is called on hide, on load error
     * and before each new ad.
     */
    public static void DistroyNative()
    {

        if (AdsManager.relativeLayout != null) {
            AdsManager.relativeLayout.removeView(nativeAdLayout);
        }
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
            nativeAdLayout = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
