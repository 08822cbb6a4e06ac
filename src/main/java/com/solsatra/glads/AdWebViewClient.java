package com.solsatra.glads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * http and https links load in the ad web view; any other link (a store page, a phone number)
 * is opened outside, asking for a result GLAdsV2 consumes.
 */
final class AdWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            Utils.GetActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), GLAdsV2.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No app opens this link; it is dropped.
        }
        return true;
    }
}
