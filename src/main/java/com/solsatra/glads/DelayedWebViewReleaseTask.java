/*
 * Runnable that destroys the web view it was built with, so the release can run as a scheduled
 * task.
 */
package com.solsatra.glads;

import android.webkit.WebView;

final class DelayedWebViewReleaseTask implements Runnable {
    private WebView webView;

    DelayedWebViewReleaseTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        // WebView calls belong on the UI thread, so this should run there.
        this.webView.destroy();
    }
}
