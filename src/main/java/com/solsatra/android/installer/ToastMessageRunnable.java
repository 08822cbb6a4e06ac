/*
 * Shows a long, centered toast built from a custom layout, with the given message and an optional
 * title.
 */
package com.solsatra.android.installer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kayac.android.ANMP.GloftMCVK.R;

final class ToastMessageRunnable implements Runnable {
    private GameInstaller installer;
    private String message;
    private String title;

    ToastMessageRunnable(GameInstaller installer, String message, String title) {
        this.installer = installer;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        // The toast layout is inflated with the toast_layout view from the current screen passed
        // as its parent.
        View toastView = installer.getLayoutInflater().inflate(R.layout.gi_layout_download_toast_message, (ViewGroup)installer.findViewById(R.id.toast_layout));
        TextView toastMessage = (TextView)toastView.findViewById(R.id.data_downloader_toast_message);
        toastMessage.setText(message);
        TextView toastTitle;
        // With a null title, the title view keeps whatever text the layout gives it.
        if(title != null) {
            toastTitle = (TextView)toastView.findViewById(R.id.data_downloader_toast_title);
            toastTitle.setText(title);
        }
        // Built with the application context and given the inflated view, centered with zero
        // offsets and shown for the long duration.
        Toast toast = new Toast(installer.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }
}
