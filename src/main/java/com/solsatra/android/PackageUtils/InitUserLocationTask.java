package com.solsatra.android.PackageUtils;

final class InitUserLocationTask implements Runnable {
    /**
     * Sets the user's current location data
     */
    InitUserLocationTask() {
        // do nothing
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // Lets initUserLocation run wherever a Runnable is accepted.
        LocationPlugin.initUserLocation();
    }
}
