// Stand-in for Audience Network's rewarded video: loads as AdError.answer says; showing a loaded
// ad logs the impression, completes, has the reward checked (it passes when the reward data names
// a user) and closes, on the main looper. An ad is shown once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded = false;
    private boolean destroyed = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answer(this, listener, () -> destroyed, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            if (listener instanceof S2SRewardedVideoAdListener) {
                S2SRewardedVideoAdListener server = (S2SRewardedVideoAdListener) listener;
                if (rewardData != null && rewardData.userId != null && !rewardData.userId.isEmpty()) {
                    server.onRewardServerSuccess();
                } else {
                    server.onRewardServerFailed();
                }
            }
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
