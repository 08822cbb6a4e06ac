/*
 * Fills Device.userAgent by briefly creating a WebView and reading its default user-agent string.
 */
package com.solsatra.android.iab.utils;

import android.webkit.WebView;

final class UserAgentLoader implements Runnable {
	@Override
	public final void run() {
		try {
			Device.webView = new WebView(SUtils.getContext());
			Device.userAgent = Device.webView.getSettings().getUserAgentString();
			Device.webView = null;
		} catch (Exception e) {
			// Any failure falls back to this fixed value.
			Device.userAgent = "GL_EMU_001";
		}
	}
}
