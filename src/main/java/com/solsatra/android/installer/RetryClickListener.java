/*
 * Marks a retry by setting the host installer's dialogAction to 2, the same value the settings
 * button uses, and setting retryRequested.
 */
package com.solsatra.android.installer;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable host;

    RetryClickListener(ErrorDialogRunnable host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.installer.dialogAction = 2;
        this.host.installer.retryRequested = true;
    }
}
