/*
 * Starts AppDetection with the activity when the plugin starts and does nothing in any other
 * lifecycle hook. onActivityResult returns false, so it never claims an activity result.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.AppDetection;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class AppDetectionPlugin implements Plugin {

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		AppDetection.init( activity );
	}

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
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}


}
