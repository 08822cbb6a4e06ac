/*
 * Posted runnable that recenters, shows and redraws the cursor, then sets pointerVisible last.
 */
package com.solsatra.android.GLUtils.controller;

import android.view.View;

final class ShowCursorTask implements Runnable {
    @Override
    public final void run() {
        ControllerPointer.cursor.setVisibility(View.VISIBLE);
        ControllerPointer.refreshCursorImage();
        ControllerPointer.startClickAnimation();
        ControllerPointer.pointerVisible = true;
    }
}
