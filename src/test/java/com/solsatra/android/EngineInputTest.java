/*
 * Feeds Android input and system events into a Robolectric MainActivity and checks the JNIBridge
 * calls recorded in Engine.calls, in order. Touch, key and volume events go through the activity's
 * handlers; memory, battery and connectivity go through onTrimMemory and broadcasts. setUp clears
 * calls made during start-up, so only each test's own calls remain.
 */
package com.solsatra.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EngineInputTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.calls.clear();
    }

    @Test
    public void touchesKeysAndVolumeReachTheEngine() {
        long now = SystemClock.uptimeMillis();
        // The first engine argument is the bridge's own action code: ACTION_DOWN (0) stays 0, but
        // ACTION_MOVE (2) becomes 1 and ACTION_UP (1) becomes 2.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 15f, 25f, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 15f, 25f, 0));
        // KEYCODE_BUTTON_A is 96 and is passed through, with true for down and false for up.
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
        // Volume down produces a single NativeVolumeAction(false); the key-up adds no call.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(Arrays.asList("JNIBridge.NativeOnTouch(0, 10.0, 20.0, 0)", "JNIBridge.NativeOnTouch(1, 15.0, 25.0, 0)",
                "JNIBridge.NativeOnTouch(2, 15.0, 25.0, 0)", "JNIBridge.NativeKeyAction(96, true)",
                "JNIBridge.NativeKeyAction(96, false)", "JNIBridge.NativeVolumeAction(false)"), Engine.calls);
    }

    @Test
    public void memoryBatteryAndConnectivityReachTheEngine() {
        // TRIM_MEMORY_RUNNING_LOW is 10 and reaches the engine unchanged.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // A level of 45 on a scale of 50 reaches the engine as 45 * 100 / 50 = 90.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idled before the network info changes, so the first broadcast is handled against the
        // Wi-Fi state.
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network, the reported connection type is -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("JNIBridge.NotifyTrimMemory(10)", "JNIBridge.SetBatteryInfo(true, false, true, 90)",
                "JNIBridge.NotifyLowBattery()", "JNIBridge.SetConnectionType(" + ConnectivityManager.TYPE_WIFI + ")",
                "JNIBridge.SetConnectionType(-1)"), Engine.calls);
    }
}
