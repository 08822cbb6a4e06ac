/*
 * Marks the +1 button as not ready, then detaches it from the shared view group. A removal failure
 * is swallowed, and the ready flag stays false.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;

final class PlusOneRemover implements Runnable {
    PlusOneRemover() {
    }

    @Override
    public final void run() {
        GPPlusOne.setReady(false);
        try {
            GooglePlayGamesPlugin.getViewRef().removeView(GPPlusOne.plusOneButton);
        } catch (Exception unused) {
        }
    }
}
