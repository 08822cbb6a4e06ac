/*
 * Ties the cursor to the plugin lifecycle: it is created when the plugin starts, hidden after
 * native pause and restored after native resume if it was shown. Activity results are never
 * consumed.
 */
package com.solsatra.android.GLUtils.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class ControllerPointerPlugin implements Plugin {
    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        ControllerPointer.initCursor(activity, viewGroup);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPostNativePause() {
        ControllerPointer.pointerOnPause();
    }

    @Override
    public void onPreNativeResume() {
    }

    @Override
    public void onPostNativeResume() {
        ControllerPointer.pointerOnResume();
    }
}
