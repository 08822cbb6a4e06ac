package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

/**
 * The user's location from the network provider, pushed to native code through
 * JNIBridge.SetUserLocation by LocationUpdateListener. Updates run between StartUserLocation and
 * StopUserLocation, and are stopped while the game is paused.
 */
public class LocationPlugin implements Plugin {

	static Activity activity = null;
	static LocationManager locationManager = null;
	static LocationUpdateListener listener = null;
	static boolean updatesOn = false;
	static Location lastLocation = null;

	static int locationStatus = 0;
	static double latitude = 0;
	static double longitude = 0;
	static float accuracy = 0;
	static String locationAge = "0";

	/* A fix this much older than another one is no longer the better one */
	private static final long STALE_MS = 2 * 60 * 1000;
	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 10;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		LocationPlugin.activity = activity;
	}

	@Override
	public void onPreNativePause() {
		if (updatesOn) {
			locationManager.removeUpdates(listener);
		}
	}

	@Override
	public void onPostNativePause() {

	}

	@Override
	public void onPreNativeResume() {

	}

	@Override
	public void onPostNativeResume() {
		if (updatesOn) {
			activity.runOnUiThread(new InitUserLocationTask());
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void StartUserLocation() {
		activity.runOnUiThread(new InitUserLocationTask());
	}

	public static void StopUserLocation() {
		if (updatesOn) {
			updatesOn = false;
			locationManager.removeUpdates(listener);
		}
	}

	/**
	 * Registers for network location updates on the UI thread and reports the current state at
	 * once: the last known fix, or status 1 when the provider or the permission is missing.
	 */
	static void initUserLocation() {
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (listener == null) {
			listener = new LocationUpdateListener();
		}
		if (!PermissionPlugin.isLocationPermissionEnabled()) {
			listener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
			return;
		}
		updatesOn = true;
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, listener);
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			listener.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} else {
			listener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
		}
	}

	/**
	 * Keeps the better of the new fix and the last one: the newer when they are minutes apart,
	 * otherwise the more accurate (the new one on a tie).
	 */
	static Location getLocationToTrack(Location location) {
		if (lastLocation != null) {
			long timeDelta = location.getTime() - lastLocation.getTime();
			if (timeDelta < -STALE_MS || (timeDelta <= STALE_MS && location.getAccuracy() > lastLocation.getAccuracy())) {
				return lastLocation;
			}
		}
		lastLocation = location;
		return location;
	}

	static void resetLocationValues() {
		lastLocation = null;
		latitude = 0;
		longitude = 0;
		accuracy = 0;
		locationAge = "0";
	}
}
