/*
 * Plugin hooks whose only work is setting up the popup bridge. onPluginStart casts the host view
 * to RelativeLayout, so any other view type throws ClassCastException. The pause and resume hooks
 * are empty, and onActivityResult returns false.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class PopupslibPlugin implements Plugin {
	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativePause() {
	}

	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup view) {
		PopUpsBridgeClass.InitBridgeLibrary(activity,(RelativeLayout)view);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

}
