package com.solsatra.glads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReleaseWebViewTask implements Runnable {
    private AndroidWebView owner;

    ReleaseWebViewTask(AndroidWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AndroidWebView androidWebView = this.owner;
        // isReleased is set before CloseFullScreen runs.
        this.owner.isReleased = true;
        androidWebView.CloseFullScreen();
        // Default clients replace the owner's, so the detached view no longer calls back into
        // them.
        this.owner.webView.setWebViewClient(new WebViewClient());
        this.owner.webView.setWebChromeClient(new WebChromeClient());
        Utils.GetParentView().removeView(this.owner.webView);
        WebView webView = this.owner.webView;
        // The view is kept locally and released 3000 ms later. The owner's field is cleared at
        // once.
        Utils.GetParentView().postDelayed(new DelayedWebViewReleaseTask(this, webView), 3000L);
        this.owner.webView = null;
    }
}
