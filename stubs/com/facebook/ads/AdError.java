// Stand-in for Audience Network's ad error. Also answers loads for the other stand-ins, on the
// main looper and without network: a placement id loads, an empty one fails with
// INVALID_PLACEMENT. An ad destroyed meanwhile gets no answer.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;

public class AdError {
    public static final int INVALID_PLACEMENT = 1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    static void answer(final Ad ad, final AdListener listener, final BooleanSupplier destroyed, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed.getAsBoolean() || listener == null) {
                return;
            }
            String placementId = ad.getPlacementId();
            if (placementId != null && !placementId.isEmpty()) {
                loaded.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError(INVALID_PLACEMENT, "empty placement id"));
            }
        });
    }
}
