package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.kayac.android.ANMP.GloftMCVK.R;

/**
 * The full-screen logo native code shows over the game while it loads. Hiding drops the view, so
 * each show makes a new one.
 */
public class LogoViewPlugin implements Plugin {

	private static LogoViewPlugin instance = null;
	private Activity activity = null;
	ViewGroup parentLayout = null;
	ImageView logoView = null;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		this.activity = activity;
		this.parentLayout = viewGroup;
		instance = this;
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

	/**
	 * Does nothing while the logo is already shown.
	 */
	public static void ShowLogo() {
		if (instance.logoView != null) {
			return;
		}
		DisplayMetrics metrics = instance.activity.getResources().getDisplayMetrics();
		instance.logoView = new CenterCropImageView(instance.activity, R.drawable.logo, metrics.widthPixels, metrics.heightPixels);
		// Focusable so that LogoViewAddTask's requestFocus takes effect.
		instance.logoView.setFocusable(true);
		instance.logoView.setFocusableInTouchMode(true);
		instance.activity.runOnUiThread(new LogoViewAddTask(instance));
	}

	public static void HideLogo() {
		if (instance.logoView != null) {
			instance.activity.runOnUiThread(new LogoViewRemoveTask(instance));
		}
	}
}
