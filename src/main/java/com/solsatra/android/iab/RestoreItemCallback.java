package com.solsatra.android.iab;

/**
 * The answer of restoring one item: the owned purchase of that product is kept and delivered.
 */
final class RestoreItemCallback extends RestoreCallback
{
    RestoreItemCallback(GMPHelper gmpHelper) {
        super(gmpHelper);
    }
}
