/*
 * Posted runnable that hides and recenters the cursor, redraws it, then clears pointerVisible
 * last.
 */
package com.solsatra.android.GLUtils.controller;

import android.view.View;

final class HideCursorTask implements Runnable {
    @Override
    public final void run() {
        ControllerPointer.cursor.setVisibility(View.GONE);
        ControllerPointer.refreshCursorImage();
        ControllerPointer.stopClickAnimation();
        ControllerPointer.pointerVisible = false;
    }
}
