package com.solsatra.glads;

import android.view.View;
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
        // The web view fills its parent and is raised. It is made visible only after the
        // orientation is set.
        this.owner.isPresentingFullScreen = true;
        this.owner.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.owner.webView.bringToFront();
        this.owner.SetOrientation(this.orientation);
        this.owner.webView.setVisibility(View.VISIBLE);
    }
}
