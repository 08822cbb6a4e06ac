/*
 * Makes the Back key act like the exit button by setting the host installer's dialogAction to 1
 * and consuming the key. This happens on both key-down and key-up, since the action is not
 * checked. Other keys are passed on.
 */
package com.solsatra.android.installer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
    private ErrorDialogRunnable host;

    KeyDismissListener(ErrorDialogRunnable host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.host.installer.dialogAction = 1;
            handled = true;
        }
        return handled;
    }
}
