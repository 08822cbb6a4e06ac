package com.solsatra.android.iab;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Shows a billing error dialog: title and message from string resources, the detail text, when
 * there is one, after the message in brackets.
 */
final class ErrorDialogTask implements Runnable
{
    private final int message;
    private final int title;
    private final String detail;

    ErrorDialogTask(GMPHelper gmpHelper, int messageRes, int titleRes, String detail) {
        message = messageRes;
        title = titleRes;
        this.detail = detail;
    }

    @Override
    public void run() {
        Activity activity = InAppBillingPlugin.getActivityContext();
        String text = activity.getString(message);
        if (!TextUtils.isEmpty(detail)) {
            text = text + " (" + detail + ")";
        }
        new IABDialog(activity, activity.getString(title), text).show();
    }
}
