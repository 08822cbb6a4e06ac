/*
 * Contract that each loadable plugin implements. PluginManager starts it with the activity and
 * root view group and forwards lifecycle and activity-result events to it.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface Plugin {
    /**
     * Returning true marks the result as handled and stops PluginManager from offering it to later
     * plugins.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onPluginStart(Activity activity, ViewGroup viewGroup);

    void onPostNativePause();

    void onPostNativeResume();

    void onPreNativePause();

    void onPreNativeResume();
}
