package com.solsatra.android.installer;

import android.view.View;
import android.widget.TextView;

import com.kayac.android.ANMP.GloftMCVK.R;

final class ProgressTextUpdater implements Runnable {
    private GameInstaller installer;
    private String text;

    ProgressTextUpdater(GameInstaller installer, String text) {
        this.installer = installer;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            TextView textview = (TextView)installer.findViewById(R.id.data_downloader_progress_text);
            // A null view means the current layout has no progress text, and the update is
            // dropped. VISIBLE undoes the INVISIBLE set by states 5 and 27.
            if (textview != null) {
                textview.setVisibility(View.VISIBLE);
                textview.setText(text);
            }
        } catch (Exception exception) { }
    }
}
