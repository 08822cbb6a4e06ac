/*
 * Shows rewarded videos through the static IronSource API and relays the Z callbacks to
 * IronSourceAds.NotifyEvent. All state is static: a successful ShowIncentivized records the
 * requested sdk and ads locations, and every callback reports against the locations of the most
 * recent show. SetCustomID has to run before a show for its id to appear in the dynamic user id
 * built there. Availability and the user id are handled on the calling thread; only the show
 * itself is posted to AdsManager.parentViewGroup.
 */
package com.solsatra.adsmanager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.b;
import com.ironsource.mediationsdk.model.k;
import com.ironsource.mediationsdk.sdk.Z;

class IncentivizedIronSource implements Z {
    /**
     * Shared by every instance: written only by a successful ShowIncentivized and read by each
     * callback, so overlapping shows all report against the latest one.
     */
    private static String s_currentSDKLocation = "";
    private static String s_currentAdsLocation = "";
    /**
     * First segment of the sid built in ShowIncentivized; it changes only through SetCustomID.
     */
    private static String s_customID = "";

    public static void SetCustomID(String id) {
        s_customID = id;
    }

    public static void ShowIncentivized(final String sdkLocation, String adsLocation, String keyValue) {
        // This is the same condition as CheckIncentivizedAdAvailable. The failure event carries
        // the requested locations.
        if (!IronSource.isRewardedVideoAvailable() || IronSource.isRewardedVideoPlacementCapped(sdkLocation)) {
            JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed", "Ad not available for show");
            IronSourceAds.ReportInternalError(3, 11111);
            JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed", "Notify Event ADS_ERROR");
            // The static locations are not updated on this path, so later callbacks still report
            // against the previous show.
            IronSourceAds.NotifyEvent(3, sdkLocation, 2, 0, 0, "", adsLocation);
            return;
        }
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "ShowIncentivized", "sdkLocation = ("
                        + sdkLocation
                        + ")");

        // For example, custom id "u1", adsLocation "shop" and keyValue "k" give sid "u1|shop|k".
        String sid = s_customID + "|" + adsLocation + "|" + keyValue;

        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "ShowIncentivized", "sid = ("
                        + sid
                        + ")");

        IronSource.setDynamicUserId(sid);

        // Saved before the show is posted so that the callbacks from this show read these values.
        s_currentSDKLocation = sdkLocation;
        s_currentAdsLocation = adsLocation;

        AdsManager.parentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                IronSource.showRewardedVideo(sdkLocation);
            }
        });
    }

    /**
     * Same test as the guard in ShowIncentivized: false when no video is available or the
     * placement is capped, and only that case logs a warning.
     */
    public static boolean CheckIncentivizedAdAvailable(final String sdkLocation) {
        boolean result = IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(sdkLocation);

        if (!result) {
            JavaUtils.AdsManagerLogWarning("IncentivizedIronSource.java",
                    "CheckIncentivizedAdAvailable", "IronSource isRewardedVideoAvailable returned false for sdkLocation = ("
                            + sdkLocation
                            + ")");

        }
        return result;
    }

    //region Z implementation
    @Override
    public void onRewardedVideoAdOpened() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAdOpened", "Notify Event ADS_VIEW");
        // Event 1, logged as ADS_VIEW, sent when the video opens.
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 1, s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAdClosed", "Notify Event ADS_FINISHED");
        // The reward event comes from onRewardedVideoAdRewarded, which the SDK may call before or
        // after this one; a video closed before it completes earns none.
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 4, s_currentAdsLocation);

    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean statusChanged) {
        // Only logs; availability is read straight from IronSource when it is needed.
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAvailabilityChanged", "IronSource Incentivized onRewardedVideoAvailabilityChanged " + statusChanged);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAdStarted", "");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAdEnded", "");
    }

    @Override
    public void onRewardedVideoAdRewarded(k placement) {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java",
                "onRewardedVideoAdRewarded", "Notify Event ADS_REWARD");
        // Uses the longer overload with zero and empty extras, the same shape as the error events.
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 6, 0, 0, "", s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAdShowFailed(b ironSourceError) {
        // A null error still sends event 2 but skips the internal report.
        if (ironSourceError != null) {
            JavaUtils.AdsManagerLogError("IncentivizedIronSource.java",
                    "onRewardedVideoAdShowFailed", "Ad show failed with error code "
                            + ironSourceError.a()
                            + " and message " + ironSourceError.b());
            IronSourceAds.ReportInternalError(3, ironSourceError.a());
        }
        JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed", "Notify Event ADS_ERROR");
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 2, 0, 0, "", s_currentAdsLocation);
    }

    /**
     * Clicks send no event from this class.
     */
    @Override
    public void onRewardedVideoAdClicked(k placement) {
    }
    //endregion
}
