/*
 * Polls for joysticks while StandardHIDController is listening and checks are enabled, sleeping
 * the given seconds between passes; one run spans the whole session and any exception ends it
 * silently.
 */
package com.solsatra.android.GLUtils.controller;

import java.util.TimerTask;

final class JoystickPollTask extends TimerTask {
    private int intervalSeconds;

    JoystickPollTask(int seconds) {
        this.intervalSeconds = seconds;
    }

    @Override
    public final void run() {
        try {
            while (StandardHIDController.isListening) {
                if (StandardHIDController.joystickCheckEnabled) {
                    StandardHIDController.CheckForJoysticks();
                }
                Thread.sleep(this.intervalSeconds * 1000);
            }
        } catch (Exception e) {
        }
    }
}
