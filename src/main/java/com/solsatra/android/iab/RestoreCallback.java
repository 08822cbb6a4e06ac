package com.solsatra.android.iab;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * A purchase query's answer: each purchase whose signature verifies (and, when "a1" names one,
 * that is of that product) is kept in GMPHelper.purchases by product id and delivered through
 * processPurchase.
 */
class RestoreCallback extends BundleCallback
{
    private final GMPHelper helper;
    private final boolean deliver;

    RestoreCallback(GMPHelper gmpHelper) {
        this(gmpHelper, true);
    }

    RestoreCallback(GMPHelper gmpHelper, boolean deliver) {
        helper = gmpHelper;
        this.deliver = deliver;
    }

    @Override
    public void onResult(Bundle bundle) {
        ArrayList<String> data = bundle.getStringArrayList("a7");
        ArrayList<String> signatures = bundle.getStringArrayList("a8");
        String sku = bundle.getString("a1");
        for (int i = 0; data != null && i < data.size(); i++) {
            PurchaseRecord purchaseRecord = PurchaseVerifier.vp(data.get(i), signatures.get(i));
            if (purchaseRecord != null && (sku == null || sku.equals(purchaseRecord.productId))) {
                GMPHelper.purchases.put(purchaseRecord.productId, purchaseRecord);
                if (deliver) {
                    helper.processPurchase(purchaseRecord);
                }
            }
        }
    }
}
