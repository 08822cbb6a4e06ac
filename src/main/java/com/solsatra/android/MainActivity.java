/*
 * Hosts the native engine. onCreate builds a full-screen layout whose SurfaceView passes its size
 * changes to the engine, initialises native code, and then gives the layout to a
 * LifecycleDispatcher, which receives pause, resume and activity results from here on. Two
 * broadcast receivers are registered in onCreate and unregistered in onDestroy, and they push
 * battery and network state to the engine. Touch, joystick and key events are turned into engine
 * calls. For keys, the pop-up manager and StandardHIDController are asked before the engine.
 */
package com.solsatra.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.GLUtils.controller.StandardHIDController;
import com.solsatra.android.PackageUtils.Dispatchers.LifecycleDispatcher;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.solsatra.popupslib.PopUpsManager;

/**
 * The game's activity. Its content is a full-screen RelativeLayout holding the engine's surface;
 * the plugins get that layout as their view group. Input, surface, memory, battery and
 * connectivity changes go to the engine through JNIBridge.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Set in onCreate to the most recently created activity; onDestroy leaves it as it is.
     */
    public static MainActivity instance = null;

    private LifecycleDispatcher dispatcher;
    private RelativeLayout mainLayout;
    /**
     * True from a Back down that a pop-up consumed until the matching Back up, which is then
     * swallowed as well.
     */
    private boolean backTakenByPopUp = false;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A low-battery broadcast only triggers the notification; the level and plug fields
            // are read only from ACTION_BATTERY_CHANGED.
            if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                JNIBridge.NotifyLowBattery();
                return;
            }
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A full battery counts as charging too.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            // The level is scaled to a percentage. For example, level 150 with scale 200 gives 75,
            // and a missing level gives -1 * 100 / 100 = -1. A scale of zero or less passes the
            // raw level through and avoids dividing by zero.
            JNIBridge.SetBatteryInfo(charging,
                    plugged == BatteryManager.BATTERY_PLUGGED_AC,
                    plugged == BatteryManager.BATTERY_PLUGGED_USB,
                    scale > 0 ? level * 100 / scale : level);
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ConnectivityManager.TYPE_* of the active network, -1 when there is none.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An active network that is not yet connected also reports -1.
            JNIBridge.SetConnectionType(info != null && info.isConnected() ? info.getType() : -1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Plugins add their own views to this same layout, so views added after the surface are
        // drawn on top of it.
        mainLayout = new RelativeLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        // Only surfaceChanged passes anything on to the engine.
        surfaceView.getHolder().addCallback(this);
        mainLayout.addView(surfaceView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Native code is initialised before attach starts the plugins.
        JNIBridge.NativeInit();

        dispatcher = new LifecycleDispatcher();
        dispatcher.attach(this, mainLayout);

        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        registerReceiver(batteryReceiver, batteryFilter);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // These calls must mirror the two registrations in onCreate, because unregistering a
        // receiver that is not registered throws.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes later getIntent calls return the new intent instead of the one that launched
        // the activity.
        setIntent(intent);
    }

    /**
     * The ActivityInfo.SCREEN_ORIENTATION_* value matching the display's current rotation, from
     * its natural orientation (the one it has unturned).
     */
    public int getCurrentOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int rotation = display.getRotation();
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // The metrics follow the current rotation, so a turned display swaps width and height, and
        // XOR with turned recovers the natural shape. For example, a phone at ROTATION_90 reports
        // 1920x1080: height > width is false and turned is true, so naturalPortrait is true.
        boolean naturalPortrait = (metrics.heightPixels > metrics.widthPixels) != turned;
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                // Covers ROTATION_0, where the natural orientation applies as it is.
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Each pointer change goes to the engine as 0 down, 1 move or 2 up, with the pointer's id.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int type;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event batches all pointers, so each one is sent as a move, not only the
                // pointer at the action index.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    JNIBridge.NativeOnTouch(1, event.getX(i), event.getY(i), event.getPointerId(i));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                type = 2;
                break;
            default:
                // Any other action gets the default handling.
                return super.onTouchEvent(event);
        }
        // For down and up, the action index picks the single pointer that changed. For example, a
        // second finger lifting sends type 2 for that finger only.
        int index = event.getActionIndex();
        JNIBridge.NativeOnTouch(type, event.getX(index), event.getY(index), event.getPointerId(index));
        return true;
    }

    /**
     * Joystick motion, like controller buttons below, goes to StandardHIDController while a
     * controller listener is registered.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return StandardHIDController.onMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    /**
     * Back goes to the pop-up first; when the pop-up takes it, neither its down nor its up
     * reaches the engine.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back can be taken by a pop-up, and handleBackKey is asked before anything else.
        if (keyCode == KeyEvent.KEYCODE_BACK && PopUpsManager.handleBackKey()) {
            backTakenByPopUp = true;
            return true;
        }
        // The controller sees the key first, then onKey. onKey returns false only for the volume
        // keys, so only they fall through to the default handling.
        return StandardHIDController.onKeyEvent(event) || onKey(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backTakenByPopUp) {
            backTakenByPopUp = false;
            return true;
        }
        // The Back up that follows a Back down taken by a pop-up is caught above; every other key
        // takes the same route as in onKeyDown.
        return StandardHIDController.onKeyEvent(event) || onKey(keyCode, false) || super.onKeyUp(keyCode, event);
    }

    /**
     * The volume keys go to the engine as volume steps (on key down) and keep changing the
     * system volume; every other key goes to the engine and is consumed.
     */
    private boolean onKey(int keyCode, boolean down) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (down) {
                JNIBridge.NativeVolumeAction(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            }
            return false;
        }
        JNIBridge.NativeKeyAction(keyCode, down);
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The TRIM_MEMORY_* level is passed through unchanged.
        JNIBridge.NotifyTrimMemory(level);
    }

    /**
     * Creation is not reported; surfaceChanged always follows it with the size, and that is when
     * the engine gets the surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Called at least once after creation and again on every size or format change.
        JNIBridge.NativeSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
