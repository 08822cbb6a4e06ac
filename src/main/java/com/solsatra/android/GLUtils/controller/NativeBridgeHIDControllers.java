/*
 * Declares native callbacks for controller connection and input, and lets native code start or
 * stop the Java-side listener in StandardHIDController.
 */
package com.solsatra.android.GLUtils.controller;

public class NativeBridgeHIDControllers {
    public static native void NativeControllerConnected(String deviceId);

    public static native void NativeControllerDisconnected();

    public static native void NativeHandleInputEvents(int axisCode, double value);

    public static void NativeListenerRegistered(int deviceIndex) {
        StandardHIDController.StartControllerListener(deviceIndex);
    }

    public static void NativeListenerUnRegistered() {
        StandardHIDController.StopControllerListener();
    }
}
