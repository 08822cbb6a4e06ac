/*
 * Plugin that creates the Facebook and game API libraries when it starts and routes activity
 * results to them by request code. The four Facebook SDK codes go to the Facebook library; 9001,
 * 1001, 1002 and 1004 go to the game library. Any other code returns false, leaving the result for
 * some other handler. Of the lifecycle hooks, only post-native resume does any work: it resumes
 * the game library.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class SocialPlugin implements Plugin {
    private FacebookAndroidGLSocialLib facebookLib = null;
    private GameAPIAndroidGLSocialLib gameApiLib = null;

    public SocialPlugin() {}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
       // Stays false unless the request code matches one of the branches below.
       boolean result = false;

         // Facebook SDK request codes
         if (requestCode == 64206
                || requestCode == 64207
                || requestCode == 64210
                || requestCode == 64209) {
            facebookLib.onActivityResult(requestCode, resultCode, data);
            result = true;
        }  else if (requestCode == 9001) {
            // These four branches each pass the result to the game library unchanged and differ
            // only in the code they match.
            gameApiLib.onActivityResult(requestCode, resultCode, data);
            result = true;
        } else if (requestCode == 1001) {
             gameApiLib.onActivityResult(requestCode, resultCode, data);
            result = true;
        } else if (requestCode == 1002) {
            gameApiLib.onActivityResult(requestCode, resultCode, data);
            result = true;
        } else if (requestCode == 1004) {
            gameApiLib.onActivityResult(requestCode, resultCode, data);
            result = true;
        }

        return result;
    }

    /**
     * Must run before onActivityResult and onPostNativeResume, which use both libraries without
     * null checks.
     */
    @Override
    public void onPluginStart(Activity mainActivity, ViewGroup parentViewGroup) {
        facebookLib = new FacebookAndroidGLSocialLib(mainActivity, mainActivity, parentViewGroup);
        gameApiLib = new GameAPIAndroidGLSocialLib(mainActivity, parentViewGroup);
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPreNativePause() {

    }

    @Override
    public void onPreNativeResume() {

    }

    @Override
    public void onPostNativeResume() {
         gameApiLib.onResume();
    }
}
