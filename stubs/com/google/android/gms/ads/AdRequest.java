// Stand-in for Google Mobile Ads' ad request: holds the network extras per adapter class. Also
// answers loads for the other stand-ins, on the main looper and without network: an ad unit id
// loads, an empty one fails with ERROR_CODE_INVALID_REQUEST. A destroyed ad gets no answer.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return extras.get(adapter);
    }

    static void answer(final String adUnitId, final AdListener listener, final BooleanSupplier destroyed, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed.getAsBoolean()) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                loaded.run();
            } else if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<Class<?>, Bundle>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<Class<?>, Bundle>(extras));
        }
    }
}
