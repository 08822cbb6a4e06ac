package com.solsatra.android.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

/**
 * Runtime permissions for native code: it asks for a permission, then reads whether it is granted
 * once the game resumes from the system prompt. The permission dialogs write dialogResponse (1
 * cancel, 2 retry, 3 open settings) and alertAcknowledged, which native code polls.
 */
public class PermissionPlugin implements Plugin {

	static Activity activity = null;
	public static int dialogResponse = 0;
	public static boolean alertAcknowledged = false;

	private static final int PERMISSION_REQUEST_CODE = 1;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		PermissionPlugin.activity = activity;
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

	public static boolean IsPermissionGranted(String permission) {
		return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Either location permission is enough for Wi-Fi scan results and network location.
	 */
	static boolean isLocationPermissionEnabled() {
		return IsPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
				|| IsPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Shows the system prompt. Before API 23 permissions are granted at install and there is
	 * nothing to ask. The answer is read with IsPermissionGranted after the game resumes.
	 */
	public static void RequestPermission(final String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || IsPermissionGranted(permission)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
			}
		});
	}

	/**
	 * Shows the OK-only permission notice; alertAcknowledged turns true when OK is pressed.
	 */
	public static void ShowPermissionAlert(String title, String message) {
		alertAcknowledged = false;
		activity.runOnUiThread(new PermissionAlertTask(title, message));
	}

	/**
	 * Shows the permission prompt; dialogResponse stays 0 until a button is pressed.
	 */
	public static void ShowPermissionDialog(String title, String message, boolean cancelable) {
		dialogResponse = 0;
		activity.runOnUiThread(new PermissionDialogTask(title, message, cancelable));
	}
}
