package com.solsatra.android.iab;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The answer to the helper's IGP request: a body received with HTTP 200 becomes the helper's IGP.
 * The request's callback, when there is one, then gets the request's bundle.
 */
final class IgpResponseCallback extends BundleCallback
{
    private final GMPHelper helper;
    private final BundleCallback callback;
    private final Bundle request;

    IgpResponseCallback(GMPHelper gmpHelper, String gameId, BundleCallback bundleCallback, Bundle bundle) {
        helper = gmpHelper;
        callback = bundleCallback;
        request = bundle;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getInt("a4") == 200 && !TextUtils.isEmpty(bundle.getString("a7"))) {
            helper.igp = bundle.getString("a7");
        }
        if (callback != null) {
            callback.onResult(request);
        }
    }
}
