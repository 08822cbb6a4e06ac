/*
 * Handles +1 button clicks by launching the intent the button supplies from the plugin's activity.
 * Native code is notified immediately only when that launch cannot happen.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.plus.PlusOneButton;

final class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {

    PlusOneClickListener() {
    }

    @Override
    public final void onPlusOneClick(Intent intent) {
        Activity activityRef = GooglePlayGamesPlugin.getActivityRef();
        if (activityRef != null) {
            try {
                // The result returns through the activity's onActivityResult with request code
                // 9008.
                activityRef.startActivityForResult(intent, 9008);
                return;
            } catch (Exception unused) {
            }
        }
        // Reached only when there is no activity or startActivityForResult throws.
        JNIBridge.NativePlayGamesOnPlusButtonClicked();
    }
}
