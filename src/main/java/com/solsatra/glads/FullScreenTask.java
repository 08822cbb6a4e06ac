package com.solsatra.glads;

import android.widget.RelativeLayout;

final class FullScreenTask implements Runnable {
    private AndroidWebView owner;
    private int orientation;

    FullScreenTask(AndroidWebView owner, int orientation) {
        this.owner = owner;
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        // The web view fills its parent (-1 is MATCH_PARENT) and is raised. It is made visible (0)
        // only after the orientation is set.
        this.owner.isPresentingFullScreen = true;
        this.owner.webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.owner.webView.bringToFront();
        this.owner.SetOrientation(this.orientation);
        this.owner.webView.setVisibility(0);
    }
}
