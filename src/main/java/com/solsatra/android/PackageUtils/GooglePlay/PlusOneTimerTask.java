/*
 * Timer task that, on each firing, posts a GrayPixelChecker to the given handler, so the view
 * inspection runs on the handler's thread rather than the timer thread.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.os.Handler;

import java.util.TimerTask;

final class PlusOneTimerTask extends TimerTask {
    private Handler handler;

    PlusOneTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.post(new GrayPixelChecker());
    }
}
