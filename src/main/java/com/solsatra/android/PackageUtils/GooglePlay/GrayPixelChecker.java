/*
 * Samples the on-screen +1 button's drawing cache and reports a state code to native code based on
 * the share of gray pixels. Gray means red, green and blue are equal. It is posted to a handler by
 * PlusOneTimerTask, so it runs on that handler's thread.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.solsatra.android.PackageUtils.JNIBridge;

final class GrayPixelChecker implements Runnable {

    GrayPixelChecker() {
    }

    @Override
    public final void run() {
        try {
            View plusOneButtonView = GPPlusOne.getPlusOneButtonView(GPPlusOne.plusOneButton);
            Bitmap drawingCache;
            // A missing view reports -1. A drawing cache of null also ends at -1, because getWidth
            // then throws into the outer catch.
            if (plusOneButtonView != null) {
                try {
                    plusOneButtonView.buildDrawingCache();
                    drawingCache = plusOneButtonView.getDrawingCache();
                } catch (Exception unused) {
                    // Failure while building or reading the cache is reported as 2, distinct from
                    // the -1 cases.
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(2);
                    return;
                }
                int width = drawingCache.getWidth();
                int height = drawingCache.getHeight();
                int row = 0;
                int grayCount = 0;
                // Count gray pixels (equal red, green and blue)
                while (row < height) {
                    for (int column = 0; column < width; column++) {
                        int pixel = drawingCache.getPixel(column, row);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        if (red == green && red == blue) {
                            grayCount++;
                        }
                    }
                    row++;
                }
                // Example: a 100 by 40 cache has 4000 pixels. With 1500 gray pixels the share is
                // 37.5%, which is below 40, so 1 is reported. With 2000 gray pixels the share is
                // 50%, so 0 is reported.
                if ((((float) grayCount) / (width * height)) * 100.0f < 40.0f) {
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(1);
                } else {
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(0);
                }
            } else {
                JNIBridge.NativePlayGamesOnPlusButtonStateChanged(-1);
            }
        } catch (Exception unused) {
            JNIBridge.NativePlayGamesOnPlusButtonStateChanged(-1);
        }
    }
}
