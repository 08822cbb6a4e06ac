/*
 * Background thread that calls cancel on each DownloadComponent in installer.downloadComponents,
 * so the cancellations run outside the thread that starts it.
 */
package com.solsatra.android.installer;

import com.solsatra.android.installer.utils.DownloadComponent;

import java.util.Iterator;

final class DownloadComponentThread extends Thread {
    private GameInstaller installer;

    DownloadComponentThread(GameInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void run() {
        Iterator<DownloadComponent> components = installer.downloadComponents.iterator();
        while (components.hasNext()) {
            components.next().cancel();
        }
    }
}
