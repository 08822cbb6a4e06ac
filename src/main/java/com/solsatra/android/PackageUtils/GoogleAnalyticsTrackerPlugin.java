/*
 * Initializes GoogleAnalyticsTracker with the application context when the plugin starts. It then
 * reports activity stop after each native pause and activity start after each native resume, using
 * the activity kept in an instance field, so onPluginStart must come first.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.FrameworkApplication;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.utils.GoogleAnalyticsTracker;

public class GoogleAnalyticsTrackerPlugin implements Plugin {

	private Activity activity=null;
	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		this.activity=activity;
		GoogleAnalyticsTracker.Init(FrameworkApplication.getContext());
	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {
		GoogleAnalyticsTracker.activityStop(this.activity);
	}

	@Override
	public void onPreNativeResume() {

	}

	@Override
	public void onPostNativeResume() {
		GoogleAnalyticsTracker.activityStart(this.activity);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

}
