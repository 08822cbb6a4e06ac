package com.solsatra.android.iab;

import android.widget.Toast;

/**
 * Shows a billing message as a toast.
 */
final class RunOnUiTask implements Runnable
{
    private final String message;

    RunOnUiTask(GMPHelper gmpHelper, String str) {
        message = str;
    }

    @Override
    public void run() {
        Toast.makeText(InAppBillingPlugin.getActivityContext(), message, Toast.LENGTH_LONG).show();
    }
}
