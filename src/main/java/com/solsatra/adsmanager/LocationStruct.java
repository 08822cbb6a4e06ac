package com.solsatra.adsmanager;

/**
 * Maps an ad network placement to the game's location for it and its ad type (0 banner, 1
 * interstitial, 2 native, 3 incentivized).
 */
class LocationStruct {
    String adsLocation;
    String sdkLocation;
    int adType;

    LocationStruct(String adsLocation, String sdkLocation, int adType) {
        this.adsLocation = adsLocation;
        this.sdkLocation = sdkLocation;
        this.adType = adType;
    }
}
