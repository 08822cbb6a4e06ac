// Stand-in for Vungle's publisher SDK: no network. init with an app id succeeds and makes the
// placements given to it playable (one availability update each); any other placement is not.
// Playing a playable placement starts it and ends it watched in full, on the main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    /**
     * Fixed text, where the Vungle SDK gives its own version.
     */
    public static final String VERSION = "stand-in";

    private static final VunglePub instance = new VunglePub();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> placements = new ArrayList<String>();
    private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
    private final AdConfig globalAdConfig = new AdConfig();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, final String[] placementIds, final VungleInitListener listener) {
        placements.clear();
        handler.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailure(new IllegalArgumentException("empty app id"));
                return;
            }
            placements.addAll(Arrays.asList(placementIds));
            listener.onSuccess();
            for (String placementId : placementIds) {
                loadAd(placementId);
            }
        });
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable(String placementId) {
        return placements.contains(placementId);
    }

    public void loadAd(final String placementId) {
        handler.post(() -> {
            for (VungleAdEventListener listener : listeners) {
                listener.onAdAvailabilityUpdate(placementId, isAdPlayable(placementId));
            }
        });
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /**
     * The config is ignored and no ad is shown: each listener hears a start, then an end marked as
     * a full view with no click.
     */
    public void playAd(final String placementId, AdConfig config) {
        final boolean playable = isAdPlayable(placementId);
        handler.post(() -> {
            for (VungleAdEventListener listener : listeners) {
                if (playable) {
                    listener.onAdStart(placementId);
                    listener.onAdEnd(placementId, true, false);
                } else {
                    listener.onUnableToPlayAd(placementId, "not playable");
                }
            }
        });
    }

    /**
     * These are empty here, unlike in the Vungle SDK, which follows the activity lifecycle through
     * them.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
