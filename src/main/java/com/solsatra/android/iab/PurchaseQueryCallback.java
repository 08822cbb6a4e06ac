package com.solsatra.android.iab;

/**
 * A plain purchase query's answer: owned purchases are kept, not delivered.
 */
final class PurchaseQueryCallback extends RestoreCallback
{
    PurchaseQueryCallback(GMPHelper gmpHelper) {
        super(gmpHelper, false);
    }
}
