/*
 * Robolectric tests for the location, Wi-Fi scan, permission dialog, logo, virtual keyboard,
 * advertising id and app detection plugins, checked through shadows and the Engine.calls record.
 * start() resets the static plugin state before building the activity, because those statics
 * otherwise carry over from earlier tests. The helpers locations() and scanResult() read the
 * engine calls and then clear them, so each assertion only sees what happened since the previous
 * one. Two kinds of work run off the main thread and are awaited: Wi-Fi scans, by round trips
 * through the plugin's scanExecutor, and the advertising id, by polling its status.
 */
package com.solsatra.android.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solsatra.android.AppDetection;
import com.solsatra.android.GLUtils.Device;
import com.solsatra.android.MainActivity;

import engine.Engine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    /**
     * Short name for the fine location permission, which tests grant or deny on the application
     * shadow.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Reset before the activity is built, so whatever the activity's own start sets up is kept
        // rather than wiped out afterwards.
        LocationPlugin.updatesOn = false;
        LocationPlugin.lastLocation = null;
        WifiInfoPlugin.wifiManager = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during startup, then clears the calls it made so tests only see
        // their own.
        idle();
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a network-provider fix with a fixed longitude of 2.5; its time is now minus ageMs, so
     * the plugin reports an age of about ageMs.
     */
    private static Location fix(double latitude, float accuracy, long ageMs) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(2.5);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis() - ageMs);
        return fix;
    }

    /** The location calls so far, the age rounded to seconds ("5000" may arrive as "5001"). */
    private static List<String> locations() {
        List<String> sent = new ArrayList<String>();
        for (String call : Engine.callsTo("JNIBridge.SetUserLocation")) {
            // The age is the last, quoted argument. lastIndexOf finds its ", \"" prefix, +3 skips
            // that prefix and length-2 drops the closing quote and parenthesis. Example: "...20.0,
            // \"5001\")" gives 5001, then 5.001 seconds, which rounds to "20.0, 5s)".
            int age = call.lastIndexOf(", \"");
            sent.add(call.substring(0, age) + ", " + Math.round(Long.parseLong(call.substring(age + 3, call.length() - 2)) / 1000.0) + "s)");
        }
        // Clearing here makes each call to locations() return only the updates since the previous
        // call.
        Engine.calls.clear();
        return sent;
    }

    @Test
    public void locationReachesEngineWithStatus() {
        // With the permission granted and the provider enabled, StartUserLocation is expected to
        // register for updates.
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationPlugin.StartUserLocation();
        idle();
        // Discards whatever StartUserLocation itself reported, so the next assertion sees only the
        // simulated fix.
        locations();
        shadowOf(manager).simulateLocation(fix(48.5, 20f, 5000));
        idle();
        // Status 0 comes with latitude, longitude, accuracy and age from the fix.
        assertEquals(Arrays.asList("JNIBridge.SetUserLocation(0, 48.5, 2.5, 20.0, 5s)"), locations());

        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        // Turning the provider off reports status 1 with every value zeroed.
        assertEquals(Arrays.asList("JNIBridge.SetUserLocation(1, 0.0, 0.0, 0.0, 0s)"), locations());

        // OUT_OF_SERVICE reports status 2; this is called directly on the listener, so no idle is
        // needed.
        LocationPlugin.listener.onStatusChanged(LocationManager.NETWORK_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
        assertEquals(Arrays.asList("JNIBridge.SetUserLocation(2, 0.0, 0.0, 0.0, 0s)"), locations());

        // Pausing unregisters the listener, and resuming registers exactly one again.
        controller.pause();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        controller.resume();
        idle();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void locationKeepsBetterFixAndNeedsPermission() {
        // Without the permission, starting reports status 1 with zeros, the same as a disabled
        // provider.
        LocationPlugin.StartUserLocation();
        idle();
        assertEquals(Arrays.asList("JNIBridge.SetUserLocation(1, 0.0, 0.0, 0.0, 0s)"), locations());

        // The listener field is fed directly, so fixes reach the plugin even though nothing is
        // registered with the manager.
        LocationUpdateListener listener = LocationPlugin.listener;
        listener.onLocationChanged(fix(10, 5f, 240000));
        listener.onLocationChanged(fix(20, 50f, 180000));
        listener.onLocationChanged(fix(30, 500f, 0));
        listener.onLocationChanged(fix(40, 5f, 600000));
        // Expected trace: the 5 m fix at 240 s is taken. The 50 m fix that is 60 s newer is
        // rejected. The 500 m fix that is 240 s newer replaces it. The 5 m fix that is older is
        // rejected. Every update re-sends the fix that was kept.
        assertEquals(Arrays.asList("JNIBridge.SetUserLocation(0, 10.0, 2.5, 5.0, 240s)",
                "JNIBridge.SetUserLocation(0, 10.0, 2.5, 5.0, 240s)",
                "JNIBridge.SetUserLocation(0, 30.0, 2.5, 500.0, 0s)",
                "JNIBridge.SetUserLocation(0, 30.0, 2.5, 500.0, 0s)"), locations());
    }

    private static String scanResult() throws Exception {
        // Waits on an empty task, which relies on tasks submitted earlier to scanExecutor
        // finishing first. It then idles for anything the scan posted to the main looper and waits
        // again for work handed back to the executor.
        WifiInfoPlugin.scanExecutor.submit(new Runnable() {
            public void run() {
            }
        }).get();
        idle();
        WifiInfoPlugin.scanExecutor.submit(new Runnable() {
            public void run() {
            }
        }).get();
        List<String> sent = Engine.callsTo("JNIBridge.SetWifiScannerResult");
        Engine.calls.clear();
        // Each EnableWifiScanner is expected to produce exactly one result call.
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    @Test
    public void wifiScannerReportsNetworks() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Home");
        shadowOf(connected).setBSSID("00:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Only this entry has a venue name; the expected output includes a Venue key for it alone.
        ScanResult cafe = ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "", -50, 2412);
        cafe.venueName = "Corner cafe";
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "", -40, 2412), cafe,
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "", -60, 2437)));

        WifiInfoPlugin.EnableWifiScanner();
        // The regex keeps only the quoted JSON inside the call, and status 0 is expected.
        JSONObject result = new JSONObject(scanResult().replaceFirst("^JNIBridge.SetWifiScannerResult\\(0, \"(.*)\"\\)$", "$1"));
        assertEquals(0, WifiInfoPlugin.GetWifiScannerStatus());
        // The connected SSID keeps the quotes that WifiInfo puts around the name.
        assertEquals("\"Home\"", result.getJSONObject("connected_wifi").getString("SSID"));
        JSONArray available = result.getJSONArray("available_wifis");
        // The expected order (Cafe 02, Cafe 03, Home) differs from the order given to the shadow,
        // and the connected network is listed among the available ones as well.
        assertEquals("[{\"SSID\":\"Cafe\",\"BSSID\":\"00:00:00:00:00:02\"},"
                + "{\"SSID\":\"Cafe\",\"BSSID\":\"00:00:00:00:00:03\",\"Venue\":\"Corner cafe\"},"
                + "{\"SSID\":\"Home\",\"BSSID\":\"00:00:00:00:00:01\"}]", available.toString());

        WifiInfoPlugin.DisableWifiScanner();
        // Disabling reports -1 with an empty object at once, without waiting on the executor.
        assertEquals(Arrays.asList("JNIBridge.SetWifiScannerResult(-1, \"{}\")"), Engine.calls);
        assertEquals(-1, WifiInfoPlugin.GetWifiScannerStatus());
        Engine.calls.clear();
        // With Wi-Fi off, the scan reports status 2 and an empty object.
        wifi.setWifiEnabled(false);
        WifiInfoPlugin.EnableWifiScanner();
        assertEquals("JNIBridge.SetWifiScannerResult(2, \"{}\")", scanResult());
        assertEquals(2, WifiInfoPlugin.GetWifiScannerStatus());

        WifiInfoPlugin.DisableWifiScanner();
        Engine.calls.clear();
        wifi.setWifiEnabled(true);
        // Without fine location, status 1 is reported with only the connected network, and the
        // quotes in its SSID are escaped inside the string.
        shadowOf(activity.getApplication()).denyPermissions(FINE);
        WifiInfoPlugin.EnableWifiScanner();
        assertEquals("JNIBridge.SetWifiScannerResult(1, \"{\"connected_wifi\":{\"SSID\":\"\\\"Home\\\"\",\"BSSID\":\"00:00:00:00:00:01\"}}\")",
                scanResult());
        WifiInfoPlugin.DisableWifiScanner();
    }

    /**
     * Clicks a button of the newest dialog, then idles so any work its handler posts has run.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void permissionDialogsRecordTheAnswer() {
        PermissionPlugin.ShowPermissionDialog("Location", "Needed", false);
        idle();
        // dialogResponse stays 0 while the dialog is open; the negative button gives 1 and the
        // positive button gives 2.
        assertEquals(0, PermissionPlugin.dialogResponse);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, PermissionPlugin.dialogResponse);
        PermissionPlugin.ShowPermissionDialog("Location", "Needed", false);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, PermissionPlugin.dialogResponse);
        PermissionPlugin.ShowPermissionDialog("Location", "Needed", true);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // With the third argument true, the positive button gives 3 and opens this package's app
        // details settings.
        assertEquals(3, PermissionPlugin.dialogResponse);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        PermissionPlugin.ShowPermissionAlert("Location", "Turned off");
        idle();
        // The plain alert stays unacknowledged until its positive button is pressed.
        assertFalse(PermissionPlugin.alertAcknowledged);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PermissionPlugin.alertAcknowledged);
    }

    private ViewGroup gameLayout() {
        // The game layout is taken to be the first child of the content view; the logo and
        // keyboard views are added to it.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void logoShowsOverGameAndGoes() {
        ViewGroup layout = gameLayout();
        int children = layout.getChildCount();
        LogoViewPlugin.ShowLogo();
        idle();
        View logo = layout.getChildAt(children);
        // The logo is appended last as a CenterCropImageView and takes focus; hiding it restores
        // the original child count.
        assertTrue(logo instanceof CenterCropImageView);
        assertTrue(logo.isFocused());
        LogoViewPlugin.HideLogo();
        idle();
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void keyboardSendsFilteredText() {
        // The engine's own text is shown as it is; only typing is filtered.
        VirtualKeyboardPlugin.ShowKeyboard("Name 1");
        idle();
        ViewGroup layout = gameLayout();
        // The keyboard's field is the last child added to the game layout.
        EditText field = (EditText) layout.getChildAt(layout.getChildCount() - 1);
        field.append("42");
        field.append("!");
        field.append("a b");
        // Of the three appends, only "42" is kept; "!" and "a b" add nothing.
        assertEquals("Name 142", field.getText().toString());
        // Done sends the text once and removes the field from its parent.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("JNIBridge.NativeSendKeyboardData(\"Name 142\")"), Engine.calls);
        assertNull(field.getParent());
    }

    private static String adIdAfterFetch() throws Exception {
        // Polls up to 50 times at 100 ms, about 5 s in total, while the status is 1; after that
        // the status must be 2.
        for (int i = 0; i < 50 && Device.getGoogleAdIdStatus() == 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, Device.getGoogleAdIdStatus());
        return Device.getGoogleAdId();
    }

    @Test
    public void adIdAnalyticsAndAppDetection() throws Exception {
        // The same list object is checked after pause and resume, so it shows this activity being
        // removed and then added again.
        List<?> started = GoogleAnalytics.getInstance(activity).getStartedActivities();
        String adId = adIdAfterFetch();
        assertFalse(adId.isEmpty());
        assertTrue(started.contains(activity));
        controller.pause();
        assertFalse(started.contains(activity));
        // The user resets the advertising id; the next resume picks up the new one.
        activity.getSharedPreferences("advertising_id", 0).edit().clear().commit();
        controller.resume();
        // The id fetched on resume must differ from the first one.
        assertNotEquals(adId, adIdAfterFetch());
        assertTrue(started.contains(activity));

        // The app's own package counts as installed, and an unknown package does not.
        assertTrue(AppDetection.IsAppInstalled(activity.getPackageName()));
        assertFalse(AppDetection.IsAppInstalled("com.example.missing"));
    }
}
