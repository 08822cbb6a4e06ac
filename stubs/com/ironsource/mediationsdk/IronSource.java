// Stand-in for IronSource: no network. After init with an app key a rewarded video is available;
// a placement is capped once it has been shown (one show per placement in a run). Showing opens,
// plays, rewards and closes the video, on the main looper; showing while unavailable or capped
// fails with SHOW_FAILED.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.b;
import com.ironsource.mediationsdk.model.k;
import com.ironsource.mediationsdk.sdk.Z;

import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    public static final int SHOW_FAILED = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> shownPlacements = new HashSet<String>();
    private static Z listener;
    private static boolean available = false;
    private static String dynamicUserId = "";

    public static void setRewardedVideoListener(Z rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void init(Activity activity, String appKey) {
        available = appKey != null && !appKey.isEmpty();
        shownPlacements.clear();
        handler.post(() -> listener.onRewardedVideoAvailabilityChanged(available));
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return shownPlacements.contains(placementName);
    }

    public static boolean setDynamicUserId(String userId) {
        dynamicUserId = userId;
        return userId != null && !userId.isEmpty();
    }

    /** The user id the next show is credited to (read by tests). */
    public static String getDynamicUserId() {
        return dynamicUserId;
    }

    public static void showRewardedVideo(final String placementName) {
        final boolean playable = available && shownPlacements.add(placementName);
        handler.post(() -> {
            if (!playable) {
                listener.onRewardedVideoAdShowFailed(new b(SHOW_FAILED, "no video for " + placementName));
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new k());
            listener.onRewardedVideoAdClosed();
        });
    }
}
