/*
 * Fully qualified class names that PluginManager loads first, so these plugins start and receive
 * dispatched events before the external ones. Each entry needs an accessible no-argument
 * constructor and must implement Plugin. An entry that cannot be found or created is skipped, and
 * an object that is not a Plugin is created and then ignored.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

public class PluginListInternal {
    public static String[] internalPlugins = new String[]{"com.solsatra.pushnotification.PushNotificationPlugin", "com.solsatra.android.PackageUtils.VirtualKeyboardPlugin", "com.solsatra.android.GLUtils.controller.HidControllerPlugin", "com.solsatra.android.PackageUtils.GoogleAnalyticsTrackerPlugin", "com.solsatra.android.PackageUtils.LocationPlugin", "com.solsatra.android.PackageUtils.LogoViewPlugin", "com.solsatra.android.GLUtils.TrackingPlugin", "com.solsatra.android.PackageUtils.AppDetectionPlugin", "com.solsatra.android.PackageUtils.PermissionPlugin", "com.solsatra.android.PackageUtils.ClipboardPlugin", "com.solsatra.android.PackageUtils.AudioListenerPlugin", "com.solsatra.android.PackageUtils.QALogsPlugin", "com.solsatra.android.PackageUtils.GoogleAdIdPlugin", "com.solsatra.android.PackageUtils.AdBlockerPlugin", "com.solsatra.android.PackageUtils.WifiInfoPlugin"};
}
