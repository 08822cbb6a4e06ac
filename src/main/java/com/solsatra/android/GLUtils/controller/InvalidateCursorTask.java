/*
 * Posted runnable asking the shared cursor view to redraw.
 */
package com.solsatra.android.GLUtils.controller;

final class InvalidateCursorTask implements Runnable {
    @Override
    public final void run() {
        ControllerPointer.cursor.invalidate();
    }
}
