/*
 * Before each native resume, resets the Google ad id status through Device and then starts it
 * again, so the id is fetched anew every time the app returns. All other hooks do nothing.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GLUtils.Device;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class GoogleAdIdPlugin implements Plugin {

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {

	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {

	}

	@Override
	public void onPreNativeResume() {
		Device.resetGoogleAdIdStatus();
		Device.initGoogleAdId();
	}

	@Override
	public void onPostNativeResume() {

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

}
