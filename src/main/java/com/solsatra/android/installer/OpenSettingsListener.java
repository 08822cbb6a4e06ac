/*
 * Sets the host installer's dialogAction to 2 and opens the system settings screen for this app's
 * package.
 */
package com.solsatra.android.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable host;

    OpenSettingsListener(ErrorDialogRunnable host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.installer.dialogAction = 2;
        try {
            Intent action = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package: URI selects this app's own details page.
            action.setData(Uri.parse("package:" + GameInstaller.m_sInstance.getPackageName()));
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameInstaller.m_sInstance.startActivity(action);
        } catch (Exception e) {
            Intent appSettings = new Intent("android.settings.APPLICATION_SETTINGS");
            appSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameInstaller.m_sInstance.startActivity(appSettings);
        }
    }
}
