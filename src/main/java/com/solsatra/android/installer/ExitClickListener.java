/*
 * Sets the host installer's dialogAction to 1 when the dialog button it is attached to is clicked,
 * marking an exit.
 */
package com.solsatra.android.installer;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable host;

    ExitClickListener(ErrorDialogRunnable host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.installer.dialogAction = 1;
    }
}
