package com.solsatra.android.iab;

/**
 * A plain purchase query's answer: owned purchases are kept, not delivered.
 */
final class SubscribeCallback extends RestoreCallback
{
    SubscribeCallback(GMPHelper gmpHelper) {
        super(gmpHelper, false);
    }
}
