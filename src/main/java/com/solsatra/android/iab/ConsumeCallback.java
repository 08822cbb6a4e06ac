package com.solsatra.android.iab;

/**
 * The answer of restoring all orders: owned purchases are kept and delivered.
 */
final class ConsumeCallback extends RestoreCallback
{
    ConsumeCallback(GMPHelper gmpHelper) {
        super(gmpHelper);
    }
}
