package com.solsatra.android.iab;

/**
 * One store purchase. toString gives the purchase's JSON as the store sent it.
 */
final class PurchaseRecord
{
    String originalJson;
    String signature;
    String orderId;
    String productId;
    String token;
    String developerPayload;
    long purchaseTime;

    @Override
    public String toString() {
        return originalJson;
    }
}
