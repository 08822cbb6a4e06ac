package com.solsatra.android.PackageUtils;

import android.app.Activity;

import com.solsatra.android.GLUtils.SUtils;

import java.net.ProxySelector;

/**
 * Static hooks the lifecycle dispatcher calls around the plugins, and the alert the native code
 * shows and then polls through alertClosed and alertAccepted.
 */
public final class AndroidUtils {
    public static boolean alertClosed = false;
    public static boolean alertAccepted = false;

    /**
     * Stores the activity for SUtils and sends plain http directly, past any system proxy.
     */
    public static void SetActivityRef(Activity activity) {
        SUtils.setActivity(activity);
        if (!(ProxySelector.getDefault() instanceof HttpBypassProxySelector)) {
            ProxySelector.setDefault(new HttpBypassProxySelector(ProxySelector.getDefault()));
        }
    }

    public static void onPreNativePause() {
    }

    public static void onPause() {
        JNIBridge.NativeOnPause();
    }

    public static void onPostNativePause() {
    }

    public static void onPreNativeResume() {
    }

    public static void onResume() {
        JNIBridge.NativeOnResume();
    }

    public static void onPostNativeResume() {
    }

    /**
     * Native-facing: shows an OK (and, if cancelable, Cancel) alert on the UI thread. Both flags
     * are cleared first, so the native side sees alertClosed once a button was pressed.
     */
    public static void ShowAlert(String title, String message, boolean cancelable) {
        alertClosed = false;
        alertAccepted = false;
        SUtils.runOnUiThread(new ShowAlertTask(title, message, cancelable));
    }
}
