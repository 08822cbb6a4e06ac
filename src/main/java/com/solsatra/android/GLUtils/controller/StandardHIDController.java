package com.solsatra.android.GLUtils.controller;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;

/**
 * Game controllers for native code. While a listener is registered, a poll reports controllers
 * coming and going, and the left stick and buttons of the listened controller (its index among
 * the connected ones, in connection order) go to native code as NativeHandleInputEvents with the
 * MotionEvent axis or KeyEvent key code.
 */
public class StandardHIDController {
    static volatile boolean isListening = false;
    static volatile boolean joystickCheckEnabled = false;

    private static final int POLL_INTERVAL_SECONDS = 1;
    // By input device id, in connection order.
    private static final LinkedHashMap<Integer, ControllerAxisState> devices = new LinkedHashMap<Integer, ControllerAxisState>();
    private static int listenedDeviceIndex = 0;
    private static Timer pollTimer = null;

    /**
     * Reports the controllers already there at once, then polls for changes.
     */
    public static synchronized void StartControllerListener(int deviceIndex) {
        listenedDeviceIndex = deviceIndex;
        if (isListening) {
            return;
        }
        isListening = true;
        joystickCheckEnabled = true;
        CheckForJoysticks();
        pollTimer = new Timer(true);
        pollTimer.schedule(new JoystickPollTask(POLL_INTERVAL_SECONDS), POLL_INTERVAL_SECONDS * 1000);
    }

    /**
     * Ends the poll; a later listener reports every controller again.
     */
    public static synchronized void StopControllerListener() {
        isListening = false;
        joystickCheckEnabled = false;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        devices.clear();
    }

    /**
     * Does nothing once the listener is stopped, even when the poll was already under way.
     */
    public static synchronized void CheckForJoysticks() {
        if (!isListening) {
            return;
        }
        Set<Integer> present = new HashSet<Integer>();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            int sources = device == null ? 0 : device.getSources();
            if ((sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
                    && (sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD) {
                continue;
            }
            present.add(id);
            if (!devices.containsKey(id)) {
                devices.put(id, new ControllerAxisState());
                NativeBridgeHIDControllers.NativeControllerConnected(device.getDescriptor());
            }
        }
        Iterator<Integer> ids = devices.keySet().iterator();
        while (ids.hasNext()) {
            if (!present.contains(ids.next())) {
                ids.remove();
                NativeBridgeHIDControllers.NativeControllerDisconnected();
            }
        }
        int index = 0;
        for (ControllerAxisState state : devices.values()) {
            state.deviceIndex = index++;
        }
    }

    /**
     * Stick values go to native code only when they change. Returns whether the event was the
     * listened controller's.
     */
    public static synchronized boolean onMotionEvent(MotionEvent event) {
        ControllerAxisState state = listenedState(event.getDeviceId());
        if (state == null || (event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
                || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        double x = event.getAxisValue(MotionEvent.AXIS_X);
        double y = event.getAxisValue(MotionEvent.AXIS_Y);
        if (x != state.axisX) {
            state.axisX = x;
            NativeBridgeHIDControllers.NativeHandleInputEvents(MotionEvent.AXIS_X, x);
        }
        if (y != state.axisY) {
            state.axisY = y;
            NativeBridgeHIDControllers.NativeHandleInputEvents(MotionEvent.AXIS_Y, y);
        }
        return true;
    }

    /**
     * A button goes to native code as 1 when pressed and 0 when released; key repeats are
     * consumed without a report.
     */
    public static synchronized boolean onKeyEvent(KeyEvent event) {
        if (listenedState(event.getDeviceId()) == null || !KeyEvent.isGamepadButton(event.getKeyCode())) {
            return false;
        }
        if (event.getRepeatCount() == 0) {
            NativeBridgeHIDControllers.NativeHandleInputEvents(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN ? 1.0 : 0.0);
        }
        return true;
    }

    private static ControllerAxisState listenedState(int deviceId) {
        ControllerAxisState state = devices.get(deviceId);
        return isListening && state != null && state.deviceIndex == listenedDeviceIndex ? state : null;
    }
}
