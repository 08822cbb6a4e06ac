/*
 * Shows the message given at construction as a long toast on the plugin's activity.
 */
package com.solsatra.android.iab;

import android.widget.Toast;

/**
 * Shows a billing message as a toast.
 */
final class ToastTask implements Runnable
{
    private final String message;

    ToastTask(GMPHelper gmpHelper, String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(InAppBillingPlugin.getActivityContext(), message, Toast.LENGTH_LONG).show();
    }
}
