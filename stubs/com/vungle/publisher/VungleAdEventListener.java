// Stand-in for Vungle's ad event listener.
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable);

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onUnableToPlayAd(String placementId, String reason);
}
