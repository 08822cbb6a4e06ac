package com.solsatra.android.iab;

/**
 * A store error answer, shown as a billing error like a failed setup.
 */
final class StoreErrorCallback extends InitCallback
{
    StoreErrorCallback(GMPHelper gmpHelper) {
        super(gmpHelper);
    }
}
