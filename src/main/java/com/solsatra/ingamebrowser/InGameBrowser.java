package com.solsatra.ingamebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.GLUtils.SUtils;

/**
 * The in-game browser: an activity over the game holding one web view on the given URL. Links
 * followed in the page stay in it; Back closes it and returns to the game.
 */
public class InGameBrowser extends Activity {
    static final String EXTRA_URL = "url";

    public static void showInGameBrowserWithUrl(String url) {
        Activity activity = SUtils.getActivity();
        activity.startActivity(new Intent(activity, InGameBrowser.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
