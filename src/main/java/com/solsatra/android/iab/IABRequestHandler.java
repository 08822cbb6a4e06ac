package com.solsatra.android.iab;

import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

/**
 * Posts JSON to the billing servers, one thread per request. The callback runs on that thread
 * with "a4" the HTTP status (-1 when there was no answer) and "a7" the answer's body.
 */
final class IABRequestHandler
{
    private static final IABRequestHandler instance = new IABRequestHandler();

    static IABRequestHandler getInstance() {
        return instance;
    }

    /**
     * Lower-case hex of the text's SHA-256 (UTF-8).
     */
    String SHA256(String text) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
        } catch (Exception e) {
        }
        return hex.toString();
    }

    /**
     * The query, when there is one, is added to the address after "?".
     */
    void sendRequest(final String url, final String query, final String json, final BundleCallback bundleCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("a4", -1);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(query != null ? url + "?" + query : url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    bundle.putInt("a4", connection.getResponseCode());
                    try (InputStream in = connection.getInputStream()) {
                        bundle.putString("a7", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                }
                bundleCallback.onResult(bundle);
            }
        }).start();
    }
}
