package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    /**
     * OnClickListener constructor.
     */
    AlertOkListener() {
        // do nothing
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    public final void onClick(DialogInterface dialog, int clicked) {
        // OK sets both flags: the alert is closed and was accepted.
        AndroidUtils.alertClosed = true;
        AndroidUtils.alertAccepted = true;
    }
}
