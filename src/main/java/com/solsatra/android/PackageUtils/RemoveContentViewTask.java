/*
 * Runnable that detaches the shared native loading view from its parent and clears the field; the
 * view must still be attached when this runs.
 */
package com.solsatra.android.PackageUtils;

import android.view.ViewGroup;

final class RemoveContentViewTask implements Runnable {
    RemoveContentViewTask() {
        // do nothing
    }

    public final void run() {
        ((ViewGroup) AndroidUtilsPlugin.nativeLoadingView.getParent())
                    .removeView(AndroidUtilsPlugin.nativeLoadingView);
        AndroidUtilsPlugin.nativeLoadingView = null;
    }
}
