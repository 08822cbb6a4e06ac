/*
 * Copies download progress from installer fields onto the linear bar, in the units whose max
 * states 5, 22 and 27 set.
 */
package com.solsatra.android.installer;

import android.widget.ProgressBar;

import com.kayac.android.ANMP.GloftMCVK.R;

final class ProgressBarUpdater implements Runnable {
    private GameInstaller installer;

    ProgressBarUpdater(GameInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void run() {
        try {
            ProgressBar progressbar = (ProgressBar)installer.findViewById(R.id.data_downloader_linear_progress_bar);
            // Null when the current layout has no linear bar, so the update is dropped.
            if (progressbar != null)
                if (installer.downloadStatus == 20 || installer.downloadStatus == 41)
                    progressbar.setProgress(installer.progressCount);
                else
                    progressbar.setProgress((int)(installer.downloadedSize / 1024L) + installer.progressCount);
        } catch (Exception exception) { }
    }
}
