package com.solsatra.android.iab;

import android.os.Bundle;

import org.json.JSONArray;

/**
 * Made with a helper, it takes a purchase's result: code "a4", and on 0 the purchase data "a7"
 * and signature "a8". Made with InAppBilling, it takes the answer to the hash list request: a
 * JSON array of hashes in "a7".
 */
final class RequestCallback extends BundleCallback
{
    private GMPHelper helper = null;
    private InAppBilling billing = null;

    RequestCallback(GMPHelper gmpHelper) {
        helper = gmpHelper;
    }

    RequestCallback(InAppBilling inAppBilling, String accountId) {
        billing = inAppBilling;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (helper != null) {
            onPurchaseResult(bundle);
            return;
        }
        try {
            JSONArray hashes = new JSONArray(bundle.getString("a7"));
            for (int i = 0; i < hashes.length(); i++) {
                billing.knownHashes.add(hashes.getString(i));
            }
        } catch (Exception e) {
        }
        billing.requesting = false;
    }

    /**
     * The code becomes the helper's status. A verified purchase is kept and delivered; anything
     * else leaves no purchase pending.
     */
    private void onPurchaseResult(Bundle bundle) {
        int code = bundle.getInt("a4");
        helper.status = String.valueOf(code);
        PurchaseRecord purchaseRecord = code == 0 ? PurchaseVerifier.vp(bundle.getString("a7"), bundle.getString("a8")) : null;
        if (purchaseRecord != null) {
            GMPHelper.purchases.put(purchaseRecord.productId, purchaseRecord);
            helper.processPurchase(purchaseRecord);
        } else {
            InAppBilling.clear();
        }
    }
}
