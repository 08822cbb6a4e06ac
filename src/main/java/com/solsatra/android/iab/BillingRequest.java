package com.solsatra.android.iab;

import android.os.Bundle;

/**
 * One purchase: opens the store's purchase screen for product "a1" with developer payload "a6".
 * The screen's result comes back to the activity under request code "a9" and goes on to the
 * callback.
 */
final class BillingRequest extends IABAsyncTask
{
    private final GMPUtils utils;
    private final BundleCallback callback;

    BillingRequest(GMPUtils gmpUtils, BundleCallback bundleCallback) {
        utils = gmpUtils;
        callback = bundleCallback;
    }

    /**
     * 0 when the screen was opened, -1 when another purchase screen is still open.
     */
    @Override
    protected Integer doInBackground(Bundle bundle) {
        if (utils.asyncInProgress) {
            return -1;
        }
        utils.asyncInProgress = true;
        utils.requestCode = bundle.getInt("a9");
        utils.purchaseListener = callback;
        utils.service.launchPurchase(utils.context, utils.requestCode, bundle.getString("a1"), bundle.getString("a6"));
        return 0;
    }
}
