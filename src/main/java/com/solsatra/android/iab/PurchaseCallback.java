package com.solsatra.android.iab;

/**
 * A store error answer, shown as a billing error like a failed setup.
 */
final class PurchaseCallback extends InitCallback
{
    PurchaseCallback(GMPHelper gmpHelper) {
        super(gmpHelper);
    }
}
