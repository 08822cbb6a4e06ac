package com.solsatra.android.installer.utils;

import com.solsatra.android.installer.GlotImp.TrackingManager;

/**
 * Installer errors reported through the tracking service.
 */
public class Tracker {
    /**
     * The tracking type of installer errors. The error id is the installer state that shows the
     * error, e.g. 15 for an unsupported device.
     */
    public static final int INSTALLER_ERROR = 266538;

    public static void UnsupportedDeviceTracker() {
        new TrackingManager().trackError(INSTALLER_ERROR, 15);
    }
}
