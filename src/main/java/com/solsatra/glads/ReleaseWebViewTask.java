/*
 * Tears down the owner's web view. It marks the view released, leaves full screen and swaps in
 * plain clients so the old callbacks stop firing. It then detaches the view from the parent and
 * hands it to a delayed release.
 */
package com.solsatra.glads;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

final class ReleaseWebViewTask implements Runnable {
    private AndroidWebView owner;

    ReleaseWebViewTask(AndroidWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.isReleased = true;
        this.owner.CloseFullScreen();
        this.owner.webView.setWebViewClient(new WebViewClient());
        this.owner.webView.setWebChromeClient(new WebChromeClient());
        Utils.GetParentView().removeView(this.owner.webView);
        // The view is released 3000 ms later. The owner's field is cleared at once.
        Utils.GetParentView().postDelayed(new DelayedWebViewReleaseTask(this.owner.webView), 3000L);
        // Cleared only after scheduling, because the delayed task holds its own reference to the
        // view.
        this.owner.webView = null;
    }
}
