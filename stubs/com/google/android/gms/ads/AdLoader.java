// Stand-in for Google Mobile Ads' native ad loader: loads as AdRequest.answer says, handing a
// NativeContentAd made from the ad unit id to the content listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * The request is ignored and a load is never cancelled; a non-empty id always reaches the content
 * listener, which throws if unset.
 */
public final class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener listener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        contentListener = builder.contentListener;
        listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, listener, () -> false, () -> contentListener.onContentAdLoaded(new NativeContentAd(adUnitId)));
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener contentListener) {
            this.contentListener = contentListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
