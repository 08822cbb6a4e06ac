/*
 * Plugin that starts the ad manager with the main activity and parent view, forwards post-native
 * pause and pre-native resume to it, and claims no activity results because it always returns
 * false.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class AdsManagerPlugin implements Plugin {

    public AdsManagerPlugin() {}

    public void onPluginStart(Activity mainActivity, ViewGroup parentViewGroup) {
       AdsManager.Init(mainActivity, parentViewGroup);
    }

    public void onPreNativePause() {
    }
    
    public void onPostNativePause() {
        AdsManager.Pause();
    }

    public void onPreNativeResume() {
        AdsManager.Resume();
    }
    
    public void onPostNativeResume() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
