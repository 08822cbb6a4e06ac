// Stand-in for Audience Network's banner view: loads as AdError.answer says and measures to its
// AdSize.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, unlike the real banner, which shows the loaded ad; destroy only keeps a pending
 * load answer from reaching the listener.
 */
public class AdView extends View implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answer(this, listener, () -> destroyed, () -> { });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
    }
}
