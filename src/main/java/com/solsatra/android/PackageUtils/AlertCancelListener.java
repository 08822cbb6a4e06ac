/*
 * Cancel-button handler for the generic alert that records in the AndroidUtils flags that the
 * alert was closed without being accepted.
 */
package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener {
    /**
     * OnClickListener constructor.
     */
    AlertCancelListener() {
        // do nothing
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    public final void onClick(DialogInterface dialog, int clicked) {
        // Both flags change together, so a poller sees closed=true with accepted=false, whereas OK
        // sets accepted=true.
        AndroidUtils.alertClosed = true;
        AndroidUtils.alertAccepted = false;
    }
}
