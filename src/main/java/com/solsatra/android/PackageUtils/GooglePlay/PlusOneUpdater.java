package com.solsatra.android.PackageUtils.GooglePlay;

/**
 * Applies size and annotation to the shared +1 button, then reshows it at the offsets. It does
 * nothing if no button exists.
 */
final class PlusOneUpdater implements Runnable {
    private int annotation;
    private int offsetX;
    private int offsetY;
    private int size;

    PlusOneUpdater(int i, int i2, int i3, int i4) {
        this.size = i;
        this.annotation = i2;
        this.offsetX = i3;
        this.offsetY = i4;
    }

    @Override
    public final void run() {
        if (GPPlusOne.plusOneButton != null) {
            GPPlusOne.plusOneButton.setSize(this.size);
            GPPlusOne.plusOneButton.setAnnotation(this.annotation);
            GPPlusOne.InsideShowPlusOneButton(this.offsetX, this.offsetY);
        }
    }
}
