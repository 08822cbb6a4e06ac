/*
 * Wraps one Facebook Audience Network rewarded video per instance and turns its listener callbacks
 * into FAN.NotifyEvent calls tagged with m_adsLocation. LoadIncentivized and ShowIncentivized
 * check their preconditions on the calling thread, then post the SDK work to
 * AdsManager.parentViewGroup, so creating, loading, showing and destroying the ad all run on that
 * view's thread. m_AdState records whether a load or a show was last requested, so that onError
 * can report the failure as event 8 (logged as ADS_LOAD_FAILED) or event 2 (ADS_ERROR). A loaded
 * ad is reused only if its placement loaded at most 60 whole minutes ago. Hiding, closing or any
 * error destroys the ad and sets m_shouldBeDeleted.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;

import java.util.Calendar;
import java.util.HashMap;

class IncentivizedFAN implements RewardedVideoAdListener, S2SRewardedVideoAdListener {
    /**
     * The phase onError uses to pick its event: LOADING is set when a load is requested, SHOWING
     * when a show is requested, and onAdLoaded and onRewardedVideoClosed reset it to UNKNOWN.
     */
    enum IncentivizedFANAdState {
        UNKNOWN,
        LOADING,
        SHOWING
    }

    public RewardedVideoAd m_rewardedVideoAd;
    public String m_adsLocation;
    /**
     * Cleared only by the task HideIncentivized posts, which also runs after close and error
     * callbacks, and set again at the start of each posted load; while false, onAdLoaded sends no
     * loaded event and ShowIncentivized reports an error instead of showing.
     */
    public boolean m_incentivizedAvailableForShow = true;
    public boolean m_shouldBeDeleted = false;
    /**
     * Holds whatever the most recent non-null onError error stored, or 0 if none has;
     * ShowIncentivized sends it with its error events.
     */
    public int m_errorCode;
    /**
     * Epoch milliseconds of the last load that onAdLoaded accepted for each placement id; entries
     * are overwritten on reload and never removed.
     */
    public HashMap<String, Long> m_placementToTimeOfLoadingMap = new HashMap<String,Long>();
    /**
     * Counts whole minutes by integer division: loaded at 0 and checked at 3,659,999 ms gives 3659
     * s, then 60 min, so not expired; 3,660,000 ms gives 61 min, so expired. A negative
     * difference, from the clock moving back, also counts as expired, and a placement with no
     * recorded time never does.
     */
    private boolean LoadingTimeExpired(String placementId)
    {
        if (m_placementToTimeOfLoadingMap.get(placementId) != null)
        {
            Long timeOfLoading = m_placementToTimeOfLoadingMap.get(placementId);
            Long now = Calendar.getInstance().getTimeInMillis();
            Long difference = ((now - timeOfLoading) / 1000) / 60;
            if (difference > 60 || difference<0) {
                JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java ","LoadIncentivized","Ad was cached for more than 60 minutes => A new ad will be loaded");
                // Over 1 hour => Ad expired - do not use
                return true;
            }
        }
        return false;
    }
    public void LoadIncentivized(final String placementId, final String adsLocation, final String customId)
    {
         JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
          "LoadIncentivized", "sdkLocation = ("
         + placementId
          + "), adsLocation = ("
          + adsLocation
          + ")");

        // With no view there is no thread to post to, so the request fails at once with event 8,
        // the same event onError sends for load failures.
        if (AdsManager.parentViewGroup == null) {
            JavaUtils.AdsManagerLogError("IncentivizedFAN.java",
            "LoadIncentivized", "AdsManager.parentViewGroup == null");
             JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "LoadIncentivized",
            "Notify Event ADS_LOAD_FAILED");
            FAN.NotifyEvent(3, 8, adsLocation);
            return;
        }
        // A loaded, unexpired ad is reported as loaded (event 0) without touching the SDK; an
        // expired or unloaded one falls through to a fresh load.
        if (m_rewardedVideoAd != null && m_rewardedVideoAd.isAdLoaded() && !LoadingTimeExpired(placementId))
        {
            JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "LoadIncentivized","Ad is already loaded");
            FAN.NotifyEvent(3, 0, adsLocation);
            return;
        }
        // Location and state are set before posting so that any callback or onError from this load
        // sees LOADING and the new location.
        this.m_adsLocation = adsLocation;
        m_AdState = IncentivizedFANAdState.LOADING;
        AdsManager.parentViewGroup.post(new Runnable() {
            @Override public void run() {
                // Reopens the instance for showing after an earlier hide, before the new ad
                // exists, so its onAdLoaded will send event 0.
                m_incentivizedAvailableForShow = true;
                if (m_rewardedVideoAd != null)
                {
                    // Only one ad object is kept, so the previous one is destroyed before it is
                    // replaced.
                    m_rewardedVideoAd.destroy();
                }
                m_rewardedVideoAd = new RewardedVideoAd(AdsManager.mainActivity, placementId);
                // customId and adsLocation are handed to the SDK as reward data for this ad.
                m_rewardedVideoAd.setRewardData(new RewardData(customId, adsLocation));
                m_rewardedVideoAd.setAdListener(IncentivizedFAN.this);
                m_rewardedVideoAd.loadAd();
            }
        });
    }

    public void ShowIncentivized() {
        if (AdsManager.parentViewGroup != null)
        {
            if (m_rewardedVideoAd != null)
            {
                // SHOWING is set before the post so that an onError raised by the show is reported
                // as event 2; when parentViewGroup is null the method does nothing and sends no
                // event.
                m_AdState = IncentivizedFANAdState.SHOWING;
                AdsManager.parentViewGroup.post(new Runnable() {
                    @Override public void run() {
                        // Checked again on the view thread, because a hide or error task posted
                        // earlier may already have cleared the flag or the ad.
                        if (m_incentivizedAvailableForShow == false || m_rewardedVideoAd == null || m_rewardedVideoAd.isAdLoaded() == false) {
                            JavaUtils.AdsManagerLogError("IncentivizedFAN.java",
                            "ShowIncentivized", "Ad not available for show");
                            JavaUtils.AdsManagerLog("IncentivizedFAN.java ",
                            "ShowIncentivized",
                            "Notify Event ADS_ERROR");
                            // On failure the stored m_errorCode travels with event 2, and the ad
                            // is destroyed and the instance marked for deletion.
                            FAN.NotifyEvent(3, 2, m_errorCode, m_adsLocation);
                            if (m_rewardedVideoAd != null)
                            {
                                m_rewardedVideoAd.destroy();
                            }
                            m_rewardedVideoAd = null;
                            m_shouldBeDeleted = true;
                            return;
                        }
                        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
                        "ShowIncentivized", "");
                        m_rewardedVideoAd.show();
                    }
                });
            }
            else
            {
                // Reached when no ad object exists; it reports internal error 11111, sends event 2
                // and marks the instance for deletion without posting anything.
                JavaUtils.AdsManagerLogError("IncentivizedFAN.java", "ShowIncentivized", "AdsManager.parentViewGroup == null");
                FAN.ReportInternalError(3, 11111);
                JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "ShowIncentivized", "Notify Event ADS_ERROR");
                FAN.NotifyEvent(3, 2, m_errorCode, m_adsLocation);
                m_shouldBeDeleted = true;
            }
        }
    }

    /**
     * m_shouldBeDeleted is set at once on the calling thread, while clearing the flag and
     * destroying the ad are posted and happen later; with no view, only the deletion flag is set.
     */
    public void HideIncentivized()
    {
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "HideIncentivized", "");
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override public void run() {
                    m_incentivizedAvailableForShow = false;
                    if (m_rewardedVideoAd != null)
                    {
                        m_rewardedVideoAd.destroy();
                        m_rewardedVideoAd = null;
                    }
                }
            });
        }
        m_shouldBeDeleted = true;
    }

    @Override
    public void onRewardedVideoCompleted() {
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onRewardedVideoCompleted",
            "");
    }
    @Override
    public void onLoggingImpression(Ad ad) {
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onLoggingImpression",
            "Notify Event ADS_VIEW");
        // Sent when the SDK logs an impression, not when the video finishes.
        FAN.NotifyEvent(3, 1, m_adsLocation);
    }
    @Override
    public void onRewardedVideoClosed() {
        // The hide posts the destruction first, then the state resets and event 4 (ADS_FINISHED)
        // is sent.
        HideIncentivized();
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onRewardedVideoClosed",
            "Notify Event ADS_FINISHED");
        m_AdState = IncentivizedFANAdState.UNKNOWN;
        FAN.NotifyEvent(3, 4, m_adsLocation);
    }
    @Override
    public void onError(Ad ad, AdError error) {
        String adEvent = "UNKNOWN";
        String notificationType = "an unknown state";
        int eventId = 2;
        // Failing while LOADING sends event 8, while SHOWING event 2; in UNKNOWN, for example
        // after onAdLoaded has reset the state, no event is sent, though the error is still
        // reported and the ad hidden.
        switch (m_AdState) {
            case LOADING:
                JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
                "onError", "FAN incentivized failed on load");
                notificationType = "load";
                eventId = 8;
                adEvent = "ADS_LOAD_FAILED";
                break;
            case SHOWING:
                JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
                "onError", "FAN incentivized failed on show");
                notificationType = "show";
                adEvent = "ADS_ERROR";
                break;
            default:
                JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
                "onError", "FAN incentivized was in an invalid state");
                break;
        }
        // A null error skips the internal report and leaves m_errorCode unchanged.
        if (error != null) {
            JavaUtils.AdsManagerLogError("IncentivizedFAN.java",
                "onError", "Ad for adsLocation = "
                    + m_adsLocation
                    + " failed on "
                    + notificationType
                    + " with error code "
                    + error.getErrorCode()
                    + " and message " + error.getErrorMessage());
            m_errorCode = error.getErrorCode();
            FAN.ReportInternalError(3, error.getErrorCode());
        }
        if (IncentivizedFANAdState.UNKNOWN != m_AdState)
        {
            JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
                "onError",
                "Notify Event " + adEvent);
            FAN.NotifyEvent(3, eventId, m_adsLocation);
        }
        // Every error, in any state, ends in HideIncentivized, so the ad is destroyed and a later
        // show needs a new load.
        HideIncentivized();
    }

    @Override
    public void onAdLoaded(Ad ad) {
         JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
          "onAdLoaded", "adsLocation = ("
          + m_adsLocation
          + ")");
        // If a hide ran while the ad was loading, the load completes silently: no event 0 and no
        // new timestamp.
        if (m_incentivizedAvailableForShow) {
            JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java ",
            "onAdLoaded ", "Notify Event ADS_LOADED");
            FAN.NotifyEvent(3, 0, m_adsLocation);
            //save the time at which the ad has been loaded
            m_placementToTimeOfLoadingMap.put(ad.getPlacementId(), Calendar.getInstance().getTimeInMillis());
        }

        // Reset in both cases, so an error arriving after the load sends no event.
        m_AdState = IncentivizedFANAdState.UNKNOWN;
    }
    @Override
    public void onAdClicked(Ad ad) {
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onAdClicked",
            "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(3, 3, m_adsLocation);
    }
    @Override
    public void onRewardServerSuccess(){
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onRewardServerSuccess",
            "Notify Event ADS_REWARD");
        FAN.NotifyEvent(3, 6, m_adsLocation);

    }
    @Override
    public void onRewardServerFailed(){
        JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java",
            "onRewardServerFailed ",
            "Notify Event ADS_REWARD");
        // Uses the same event 6 as onRewardServerSuccess and differs from it only by the extra
        // argument 1.
        FAN.NotifyEvent(3, 6, 1, m_adsLocation);
    }
    /**
     * Declared last but initialised with the other fields at construction, so each new instance
     * starts in UNKNOWN.
     */
    public IncentivizedFANAdState m_AdState = IncentivizedFANAdState.UNKNOWN;
}
