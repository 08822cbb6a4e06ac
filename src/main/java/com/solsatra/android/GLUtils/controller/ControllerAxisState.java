/*
 * Mutable holder: two axis values, device index (default -1), button count.
 */
package com.solsatra.android.GLUtils.controller;

final class ControllerAxisState {
    double axisX;
    double axisY;
    int deviceIndex = -1;
    int buttonCount = 0;

    ControllerAxisState() {
    }
}
