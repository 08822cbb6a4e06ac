/*
 * Replaces the owner web view's layout parameters on the UI thread. The owner's GetLayoutParams
 * builds them from the four stored edge values, passed in left, top, right, bottom order.
 */
package com.solsatra.glads;

final class SetLayoutParamsTask implements Runnable {
    private AndroidWebView owner;
    private int left, top, right, bottom;

    SetLayoutParamsTask(AndroidWebView owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        this.owner.webView.setLayoutParams(this.owner.GetLayoutParams(this.left, this.top, this.right, this.bottom));
    }
}
