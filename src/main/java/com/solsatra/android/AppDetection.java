/*
 * Answers whether a package is installed by asking the package manager for its info with no flags.
 * init must run first, because the query goes through the stored activity.
 */
package com.solsatra.android;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells native code whether other apps are installed on the device.
 */
public class AppDetection {
    private static Activity activity = null;

    public static void init(Activity activity) {
        AppDetection.activity = activity;
    }

    public static boolean IsAppInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
