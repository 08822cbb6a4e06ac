package com.solsatra.android.iab;

import android.os.Bundle;

/**
 * A consume's answer: once the store has consumed it, the product is no longer kept as owned.
 */
final class ConsumeResultCallback extends BundleCallback
{
    ConsumeResultCallback(GMPHelper gmpHelper) {
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getInt("a4") == 0) {
            GMPHelper.purchases.remove(bundle.getString("a1"));
        }
    }
}
