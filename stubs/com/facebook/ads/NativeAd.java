// Stand-in for Audience Network's native ad: loads as AdError.answer says; once loaded its texts
// and images are made from the placement id (images are plain colours, nothing is downloaded).
// A view registered for interaction reports its clicks to the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String placementId;
    private AdListener listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answer(this, listener, () -> destroyed, () -> loaded = true);
    }

    private String text(String prefix) {
        return loaded ? prefix + placementId : null;
    }

    public String getAdTitle() {
        return text("Ad ");
    }

    public String getAdBody() {
        return text("About ");
    }

    public String getAdCallToAction() {
        return text("Open ");
    }

    public String getAdSocialContext() {
        return text("Liked by fans of ");
    }

    public Image getAdIcon() {
        return loaded ? new Image(0xFF000000 | placementId.hashCode()) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(0xFF000000 | ~placementId.hashCode()) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClicked(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
