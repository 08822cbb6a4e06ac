/*
 * Checks HTTPS host names by delegating to the platform's default verifier, so matching follows
 * the standard HttpsURLConnection rules.
 */
package com.solsatra.android.iab.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HttpHostnameVerifier implements HostnameVerifier {
	HttpHostnameVerifier(HTTP http) {
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
