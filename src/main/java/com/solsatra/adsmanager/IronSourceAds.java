package com.solsatra.adsmanager;

import com.ironsource.mediationsdk.IronSource;

/**
 * Static entry points for IronSource incentivized ads, shaped like VungleAds. The work is done by
 * IncentivizedIronSource, which is also the SDK's rewarded video listener.
 */
class IronSourceAds {

    /**
     * The listener is set before init so it hears the first availability change.
     */
    public static void Configure(String appKey) {
        JavaUtils.AdsManagerLogInfo("IronSourceAds.java", "Configure", "appKey = (" + appKey + ")");
        IronSource.setRewardedVideoListener(new IncentivizedIronSource());
        IronSource.init(AdsManager.mainActivity, appKey);
    }

    public static void SetCustomID(String id) {
        IncentivizedIronSource.SetCustomID(id);
    }

    public static void ShowIncentivized(String sdkLocation, String adsLocation, String keyValue) {
        IncentivizedIronSource.ShowIncentivized(sdkLocation, adsLocation, keyValue);
    }

    public static boolean CheckAdAvailable(String sdkLocation) {
        return IncentivizedIronSource.CheckIncentivizedAdAvailable(sdkLocation);
    }

    private static native void IronSourceNotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation);
    public static native void ReportInternalError(int type, int code);

    /**
     * Short form that sends zero errorCode and reward and a single-space rewardName, as VungleAds
     * does.
     */
    public static void NotifyEvent(int aType, String sdkLocation, int eventId, String adsLocation) {
        IronSourceNotifyEvent(aType, sdkLocation, eventId, 0, 0, " ", adsLocation);
    }

    public static void NotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation) {
        IronSourceNotifyEvent(aType, sdkLocation, eventId, errorCode, rewardAmmount, rewardName, adsLocation);
    }
}
