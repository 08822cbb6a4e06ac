/*
 * Shows or hides one progress bar by view id, with a boolean choosing the visibility.
 */
package com.solsatra.android.installer;

import android.view.View;
import android.widget.ProgressBar;

final class ProgressBarVisibilityUpdater implements Runnable {
    private GameInstaller installer;
    private int viewId;
    private boolean visible;

    ProgressBarVisibilityUpdater(GameInstaller installer, int viewId, boolean visible) {
        this.installer = installer;
        this.viewId = viewId;
        this.visible = visible;
    }

    @Override
    public final void run() {
        try {
            ProgressBar progressbar = (ProgressBar)installer.findViewById(viewId);
            // A missing view throws inside the try, so nothing changes.
            if (visible)
                progressbar.setVisibility(View.VISIBLE);
            else
                progressbar.setVisibility(View.GONE);
        } catch (Exception exception) { }
    }
}
