// Stand-in for Google Mobile Ads' banner view: loads as AdRequest.answer says and measures to its
// AdSize. A destroyed banner gets no more callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId = "";
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;
    private boolean destroyed = false;
    /** The request of the last load (read by tests). */
    public AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        AdRequest.answer(adUnitId, listener, () -> destroyed, () -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.getHeight() * density), heightMeasureSpec));
    }
}
