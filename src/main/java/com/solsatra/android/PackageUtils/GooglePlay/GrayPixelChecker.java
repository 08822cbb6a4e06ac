package com.solsatra.android.PackageUtils.GooglePlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.solsatra.android.PackageUtils.JNIBridge;

/**
 * Reports the +1 state to native: -1 if there is no view or any error, 2 if building the drawing
 * cache failed, 1 if under 40% of pixels are gray, and 0 otherwise.
 */
final class GrayPixelChecker implements Runnable {

    GrayPixelChecker() {
    }

    @Override
    public final void run() {
        try {
            View plusOneButtonView = GPPlusOne.getPlusOneButtonView(GPPlusOne.plusOneButton);
            Bitmap drawingCache;
            if (plusOneButtonView != null) {
                try {
                    plusOneButtonView.buildDrawingCache();
                    drawingCache = plusOneButtonView.getDrawingCache();
                } catch (Exception unused) {
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(2);
                    return;
                }
                // A null drawing cache throws here and is reported as -1 by the outer catch.
                int width = drawingCache.getWidth();
                int height = drawingCache.getHeight();
                int i = 0;
                int i2 = i;
                // Count gray pixels (equal red, green and blue)
                while (i < height) {
                    // i3 carries the running total across rows. i2 is reused as the column index
                    // and then restored to the total.
                    int i3 = i2;
                    for (i2 = 0; i2 < width; i2++) {
                        int pixel = drawingCache.getPixel(i2, i);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        pixel = Color.blue(pixel);
                        if (red == green && red == pixel) {
                            i3++;
                        }
                    }
                    i++;
                    i2 = i3;
                }
                // For a 100x20 cache with 700 gray pixels, the share is 35%, so the state is 1. An
                // empty cache gives 0/0 = NaN, which fails the test and reports 0.
                if ((((float) i2) / ((float) (width * height))) * 100.0f < 40.0f) {
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(1);
                } else {
                    JNIBridge.NativePlayGamesOnPlusButtonStateChanged(0);
                }
            } else {
                JNIBridge.NativePlayGamesOnPlusButtonStateChanged(-1);
            }
        } catch (Exception unused2) {
            JNIBridge.NativePlayGamesOnPlusButtonStateChanged(-1);
        }
    }
}
