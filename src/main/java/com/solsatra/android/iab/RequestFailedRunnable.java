package com.solsatra.android.iab;

import android.util.Log;

/**
 * Reports that the hash list request could not be made: its ids are missing.
 */
final class RequestFailedRunnable implements Runnable
{
    RequestFailedRunnable(InAppBilling inAppBilling) {
    }

    @Override
    public void run() {
        Log.w("InAppBilling", "hash list request not sent: ids missing");
    }
}
