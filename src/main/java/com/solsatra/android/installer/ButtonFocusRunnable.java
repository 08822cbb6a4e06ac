/*
 * Makes one button focusable in touch mode and then requests focus for it, because in touch mode
 * requestFocus is refused by a view that is not; exceptions are swallowed.
 */
package com.solsatra.android.installer;

import android.widget.Button;

final class ButtonFocusRunnable implements Runnable {
    private Button button;

    ButtonFocusRunnable(GameInstaller installer, Button button) {
        this.button = button;
    }

    @Override
    public final void run() {
        try {
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        } catch (Exception exception) { }
    }
}
