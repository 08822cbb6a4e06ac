// Stand-in for Fabric: initialized only after with().
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Fabric singleton = null;

    private Fabric() {
    }

    /**
     * Ignores the context and kits, unlike Fabric, whose with starts each kit it is given.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
