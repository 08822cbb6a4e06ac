// Stand-in for Google Mobile Ads' native content ad: its texts and images are made from the ad
// unit id it was loaded for.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final String adUnitId;

    public NativeContentAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "About " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open " + adUnitId;
    }

    public CharSequence getAdvertiser() {
        return "By " + adUnitId;
    }

    public Image getLogo() {
        return new Image(0xFF000000 | adUnitId.hashCode());
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(0xFF000000 | ~adUnitId.hashCode()));
    }

    public void destroy() {
    }
}
