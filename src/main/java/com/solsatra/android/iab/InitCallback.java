package com.solsatra.android.iab;

import android.os.Bundle;

/**
 * The store's setup answer: a code other than 0 is shown as a billing error.
 */
class InitCallback extends BundleCallback
{
    private final GMPHelper helper;

    InitCallback(GMPHelper gmpHelper) {
        helper = gmpHelper;
    }

    @Override
    public void onResult(Bundle bundle) {
        int code = bundle.getInt("a4");
        if (code != 0) {
            helper.onBillingError(code, "store code " + code);
        }
    }
}
