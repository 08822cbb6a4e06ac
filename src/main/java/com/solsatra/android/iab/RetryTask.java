package com.solsatra.android.iab;

import android.os.Bundle;

/**
 * Runs the helper's IGP request again with the bundle holding the attempt count.
 */
final class RetryTask implements Runnable
{
    private final GMPHelper helper;
    private final BundleCallback callback;
    private final Bundle bundle;

    RetryTask(GMPHelper gmpHelper, BundleCallback bundleCallback, Bundle bundle) {
        helper = gmpHelper;
        callback = bundleCallback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        helper.initRequest(callback, bundle);
    }
}
