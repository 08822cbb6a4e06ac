package com.solsatra.android.iab;

/**
 * The answer of restoring all orders: owned purchases are kept and delivered.
 */
final class RestoreOrdersCallback extends RestoreCallback
{
    RestoreOrdersCallback(GMPHelper gmpHelper) {
        super(gmpHelper);
    }
}
