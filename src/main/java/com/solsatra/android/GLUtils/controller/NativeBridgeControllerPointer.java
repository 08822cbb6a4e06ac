/*
 * Entry points that native code calls to move, show, hide, recenter and query the controller
 * cursor, forwarding each to ControllerPointer.
 */
package com.solsatra.android.GLUtils.controller;

import android.view.KeyEvent;

public class NativeBridgeControllerPointer {
    public static void NativeUpdateControllerPointerPosition(int axisId, double axisValue) {
        double valY = 0.0d;
        double valX = 0.0d;
        // Axis 3 fills X and any other id fills Y; only ids 3 and 4 move the cursor.
        if (axisId == 3) {
            valX = axisValue;
        } else {
            valY = axisValue;
        }
        if (axisId == 3 || axisId == 4) {
            ControllerPointer.setCursorPosition(axisId, valX, valY);
        }
        if (axisId == 14) {
            // Exactly 1.0 counts as pressing button A; every other value releases it.
            if (axisValue == 1.0d) {
                ControllerPointer.updateKeyState(KeyEvent.KEYCODE_BUTTON_A, true);
            } else {
                ControllerPointer.updateKeyState(KeyEvent.KEYCODE_BUTTON_A, false);
            }
        }
    }

    public static int NativeInScreenEdge() {
        return ControllerPointer.inScreenEdge();
    }

    public static void NativeHideControllerPointer() {
        ControllerPointer.hidePointer();
    }

    public static void NativeShowControllerPointer(int screenW, int screenH) {
        ControllerPointer.showPointer(screenW, screenH);
    }

    public static void NativeResetControllerPointerPosition() {
        ControllerPointer.resetCursorPosition();
    }
}
