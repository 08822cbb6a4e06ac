package com.solsatra.glads;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * One ad web view, a direct child of the parent view, with its image buttons, its full-screen
 * mode over a black backdrop and its release. Every step runs as a task posted to the UI thread,
 * in call order; the web view itself is made by the first.
 */
final class AndroidWebView {
    final int id;
    WebView webView;
    HashMap<Integer, ImageButton> buttons = new HashMap<Integer, ImageButton>();
    boolean isPresentingFullScreen = false;
    boolean isReleased = false;
    RelativeLayout solidBlackView;
    // The frame, restored when full screen closes.
    private int left, top, right, bottom;
    // The activity's requested orientation when the web view was made.
    private int savedOrientation;

    AndroidWebView(int id, int left, int top, int right, int bottom, final String url) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        post(new Runnable() {
            @Override
            public void run() {
                Create(url);
            }
        });
    }

    private void Create(String url) {
        savedOrientation = Utils.GetActivity().getRequestedOrientation();
        webView = new WebView(Utils.GetContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient());
        webView.setWebChromeClient(new AdWebChromeClient());
        Utils.GetParentView().addView(webView, GetLayoutParams(left, top, right, bottom));
        webView.loadUrl(url);
    }

    private static void post(Runnable task) {
        Utils.GetParentView().post(task);
    }

    /**
     * The frame's corners are in parent coordinates.
     */
    RelativeLayout.LayoutParams GetLayoutParams(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right - left, bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    void SetOrientation(int orientation) {
        Utils.GetActivity().setRequestedOrientation(orientation);
    }

    /**
     * Runs on the UI thread. Removes the black backdrop; after a full screen it also gives back
     * the orientation and, unless released, the frame.
     */
    void CloseFullScreen() {
        if (solidBlackView != null) {
            Utils.GetParentView().removeView(solidBlackView);
            solidBlackView = null;
        }
        if (isPresentingFullScreen) {
            isPresentingFullScreen = false;
            SetOrientation(savedOrientation);
            if (!isReleased) {
                webView.setLayoutParams(GetLayoutParams(left, top, right, bottom));
            }
        }
    }

    void SetFrame(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        post(new SetLayoutParamsTask(this, left, top, right, bottom));
    }

    void ShowFullScreen(int orientation) {
        post(new FullScreenTask(this, orientation));
    }

    void PostCloseFullScreen() {
        post(new Runnable() {
            @Override
            public void run() {
                CloseFullScreen();
            }
        });
    }

    void ShowSolidBlackView() {
        post(new ShowSolidBlackViewTask(this));
    }

    void AddImageButton(int buttonId, byte[] imageData, int x, int y, int width, int height) {
        post(new AddImageButtonTask(this, buttonId, imageData, width, height, x, y));
    }

    void ClearCache() {
        post(new ClearCacheTask(this));
    }

    void Release() {
        post(new ReleaseWebViewTask(this));
    }
}
