/*
 * Applies a stored size and annotation to the existing +1 button and then repositions it with the
 * stored offsets. It runs as a posted task and does nothing when no button has been created yet.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

final class PlusOneUpdater implements Runnable {
    private int annotation;
    private int offsetX;
    private int offsetY;
    private int size;

    PlusOneUpdater(int size, int annotation, int offsetX, int offsetY) {
        this.size = size;
        this.annotation = annotation;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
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
