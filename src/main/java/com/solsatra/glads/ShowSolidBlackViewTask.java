/*
 * Puts a full-size black layer behind the owner's web view, creating it once; later runs do
 * nothing while solidBlackView is set.
 */
package com.solsatra.glads;

import android.graphics.Color;
import android.os.Build;
import android.widget.RelativeLayout;

final class ShowSolidBlackViewTask implements Runnable {
    private AndroidWebView owner;

    ShowSolidBlackViewTask(AndroidWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.solidBlackView == null) {
            this.owner.solidBlackView = new RelativeLayout(Utils.GetActivity());
            this.owner.solidBlackView.setBackgroundColor(Color.BLACK);
            Utils.GetParentView().addView(this.owner.solidBlackView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The new layer was added on top of the web view, so the web view is raised back above
            // it.
            this.owner.webView.bringToFront();
            // Below API 19 the parent is invalidated so the new stacking order is redrawn.
            if (Build.VERSION.SDK_INT < 19) {
                Utils.GetParentView().invalidate();
            }
        }
    }
}
