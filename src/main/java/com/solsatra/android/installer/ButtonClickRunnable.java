/*
 * Simulates a tap on one button when run, so its click listener fires; any exception from the
 * click is swallowed.
 */
package com.solsatra.android.installer;

import android.widget.Button;

final class ButtonClickRunnable implements Runnable {
    private Button button;

    ButtonClickRunnable(GameInstaller installer, Button button) {
        this.button = button;
    }

    @Override
    public final void run() {
        try {
            button.performClick();
        } catch (Exception exception) { }
    }
}
