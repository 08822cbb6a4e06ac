/*
 * Shows a modal error dialog with the given title and message. The negative button goes to
 * ExitClickListener, and key events go to KeyDismissListener. The positive button is either retry
 * or open-settings, depending on the retryable flag and installer.retryLimitReached.
 */
package com.solsatra.android.installer;

import android.app.AlertDialog;

import com.kayac.android.ANMP.GloftMCVK.R;

final class ErrorDialogRunnable implements Runnable {
    final GameInstaller installer;

    private String title;
    private String message;
    private boolean retryable;

    ErrorDialogRunnable(GameInstaller installer, String title, String message, boolean retryable)
    {
        this.installer = installer;
        this.title = title;
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public final void run()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(GameInstaller.m_sInstance);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.UTILS_SKB_CANCEL, new ExitClickListener(this))
                .setOnKeyListener(new KeyDismissListener(this));
        // Retry is offered only if the error is retryable and the retry limit is not reached;
        // otherwise the positive button opens settings.
        if(retryable && !installer.retryLimitReached)
            builder.setPositiveButton(R.string.UTILS_SKB_RETRY, new RetryClickListener(this));
        else
            builder.setPositiveButton(R.string.UTILS_SKB_OPEN_SETTINGS, new OpenSettingsListener(this));
        final AlertDialog dialog = builder.create();
        // Overrides the builder's setCancelable(true): the created dialog ignores the back key and
        // outside touches.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
