package com.solsatra.android.GLUtils;

import android.widget.RelativeLayout;

/**
 * Raises a view above the game's surface and the other views in its own parent, without moving
 * it to another parent.
 */
public final class TopLayer {
    public static void Present(RelativeLayout view) {
        view.bringToFront();
    }
}
