package com.solsatra.android.iab.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Device details for billing requests. The user agent is read once, by UserAgentLoader on the UI
 * thread, the first time a Device is made.
 */
public class Device {
	static WebView webView;
	static String userAgent;

	public Device() {
		if (userAgent == null) {
			new Handler(Looper.getMainLooper()).post(new UserAgentLoader());
		}
	}
}
