package com.solsatra.android.iab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

/**
 * Hooks billing into the activity: keeps the activity for the billing code, hands purchase screen
 * results to the helper and re-queries purchases on resume.
 */
public class InAppBillingPlugin implements Plugin {

	private static Activity activity = null;

	public static Activity getActivityContext() {
		return activity;
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		InAppBillingPlugin.activity = activity;
		InAppBilling.init(activity);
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
		if (GMPHelper.getInstance() != null) {
			GMPHelper.getInstance().onResume();
		}
	}

	/**
	 * Consumed only when the helper exists and the request code is the purchase screen's.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		BillingBase helper = InAppBilling.getInstance().getGmpHelper();
		return helper != null && helper.onActivityResult(requestCode, resultCode, data);
	}
}
