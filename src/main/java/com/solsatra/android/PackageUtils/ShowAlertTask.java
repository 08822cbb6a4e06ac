package com.solsatra.android.PackageUtils;

import android.app.AlertDialog;

import com.solsatra.android.GLUtils.SUtils;
import com.kayac.android.ANMP.GloftMCVK.R;

final class ShowAlertTask implements Runnable {
    private String message;

    private String title; 

    private boolean cancelable;

    ShowAlertTask(String title, String message, boolean cancelable) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used to
     * create a thread, starting the thread causes the object's <code>run</code>
     * method to be called in that separately executing thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may take
     * any action whatsoever.
     * 
     * @see java.lang.Thread#run()
     */

    public final void run() {
        // Back press and outside touches cannot dismiss this dialog, so only the buttons close it,
        // each setting the AndroidUtils alert flags.
        final AlertDialog.Builder bld = new AlertDialog.Builder(SUtils.getActivity());
        bld.setTitle(this.title).setMessage(this.message).setCancelable(false);
        bld.setPositiveButton(R.string.UTILS_SKB_OK, new AlertOkListener());
        // The Cancel button is added only when requested; the dialog itself stays non-cancelable
        // either way.
        if (this.cancelable) {
            bld.setNegativeButton(R.string.UTILS_SKB_CANCEL, new AlertCancelListener());
        }
        
        AlertDialog alert = bld.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
