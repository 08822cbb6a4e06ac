package com.solsatra.android.installer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

final class ButtonParentVisibilityUpdater implements Runnable {
    private GameInstaller installer;
    private int viewId;
    private boolean visible;

    ButtonParentVisibilityUpdater(GameInstaller installer, int viewId, boolean visible) {
        this.installer = installer;
        this.viewId = viewId;
        this.visible = visible;
    }

    @Override
    public final void run() {
        try {
            // The visibility is toggled on the button's FrameLayout parent, not on the button.
            // GONE removes its space. A different parent type throws, and that exception is
            // swallowed.
            FrameLayout frame = (FrameLayout)((Button)installer.findViewById(viewId)).getParent();
            if (visible)
                frame.setVisibility(View.VISIBLE);
            else
                frame.setVisibility(View.GONE);
        } catch (Exception exception) { }
    }
}
