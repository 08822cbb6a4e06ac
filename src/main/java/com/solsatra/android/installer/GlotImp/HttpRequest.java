package com.solsatra.android.installer.GlotImp;

import com.solsatra.android.GLUtils.Device;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

/**
 * One-shot HTTP request run on a shared pool of five threads. The callback runs on the pool
 * thread, not on the caller's thread.
 */
public class HttpRequest implements Closeable, Callable {
    private static Device device = new Device();
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private final String body;
    private final String contentType;
    /**
     * Timeouts are in milliseconds: 15 s to connect and 10 s to read.
     */
    private int connectTimeout = 15000;
    private RequestCallback callback;
    private final HttpRequest$Parameters headers;
    private Future<Boolean> pending;
    private int readTimeout = 10000;
    private boolean cancelled = false;
    private final String url;
    private final HttpRequest$Parameters params;
    private final HttpRequest$Type type;
    HttpURLConnection connection;
    volatile boolean finished;

    @Override
    public Object call() {
        return execute();
    }

    private HttpRequest(String url, HttpRequest$Type type, HttpRequest$Parameters params, HttpRequest$Parameters headers, String body, String contentType) {
        this.url = url;
        this.type = type;
        this.params = HttpRequest$Parameters.create();
        // A null header set becomes an empty one, so later code always has an object to read.
        if (headers == null) {
            headers = HttpRequest$Parameters.create();
        }
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
    }

    public HttpRequest(String url, String body, String contentType, HttpRequest$Parameters headers) {
        this(url, HttpRequest$Type.POST, null, headers, body, contentType);
    }

    /**
     * Does nothing while a previous submission is still running. The callback is replaced only
     * when a new run is submitted.
     */
    public final void send(RequestCallback callback) {
        if (this.pending == null || this.pending.isDone()) {
            this.callback = callback;
            this.pending = executor.submit(this);
        }
    }

    /**
     * Disconnects on a separate thread and blocks, polling every 50 ms, until that thread sets
     * finished. Interrupts during the wait are swallowed.
     */
    @Override
    public void close() {
        new ConnectionCloser(this).start();
        while (!this.finished) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        this.connection = null;
    }

    /**
     * Once close has cleared the connection, this throws instead of returning a code.
     */
    public final int getResponseCode() throws IOException {
        if (this.connection == null) {
            throw new IOException("Connection is null");
        }
        return this.connection.getResponseCode();
    }

    private Boolean execute() {
        try {
            StringBuilder postString = null;
            if (this.params != null && !this.params.isEmpty()) {
                postString = new StringBuilder();
                for (Map.Entry<String, String> param : this.params.getEntries()) {
                    if (postString.length() != 0) {
                        postString.append('&');
                    }
                    postString.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postString.append('=');
                    postString.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            String fullUrl = this.url;
            // Parameters go into the query string only for GET; for POST they become the form body
            // below.
            if (this.type == HttpRequest$Type.GET && postString != null) {
                fullUrl = this.url + "?" + postString.toString();
            }
            // Spaces are escaped so the URL constructor accepts them; all other characters pass
            // through unchanged.
            URL url = new URL(fullUrl.replace(" ", "%20"));
            Device.getCarrier();
            if (fullUrl.contains("https:")) {
                this.connection = 0 != 0 ? (HttpsURLConnection) url.openConnection(null) : (HttpsURLConnection) url.openConnection();
            } else {
                this.connection = 0 != 0 ? (HttpURLConnection) url.openConnection(null) : (HttpURLConnection) url.openConnection();
            }
            this.connection.setConnectTimeout(this.connectTimeout);
            this.connection.setReadTimeout(this.readTimeout);
            this.connection.setRequestMethod(this.type.method);
            // Redirects are not followed, so a 3xx status shows up as the response code.
            this.connection.setInstanceFollowRedirects(false);
            applyHeaders();
            // A form body takes precedence over the raw body. Both set Content-Length from the
            // UTF-8 byte count, not the character count.
            if (this.type == HttpRequest$Type.POST && postString != null) {
                byte[] bytes = postString.toString().getBytes("UTF-8");
                this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                this.connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                this.connection.setDoOutput(true);
                this.connection.getOutputStream().write(bytes);
            } else if (this.body != null) {
                byte[] bytes2 = this.body.getBytes("UTF-8");
                this.connection.setRequestProperty("Content-Type", this.contentType);
                this.connection.setRequestProperty("Content-Length", String.valueOf(bytes2.length));
                this.connection.setDoOutput(true);
                this.connection.getOutputStream().write(bytes2);
            }
            this.connection.connect();
            this.finished = false;
        } catch (IOException e) {
            notifyCallback(false);
            return Boolean.valueOf(false);
        }
        notifyCallback(true);
        return Boolean.valueOf(true);
    }

    private void notifyCallback(boolean successful) {
        if (this.callback != null) {
            this.callback.onRequestFinished(this, successful);
        }
    }

    private static Proxy getProxyIfNeeded() {
        Device.getCarrier();
        return null;
    }

    /**
     * Headers with empty values are skipped. addRequestProperty keeps repeated keys rather than
     * replacing them.
     */
    private void applyHeaders() {
        if (this.headers != null && !this.headers.isEmpty()) {
            for (Map.Entry<String, String> header : this.headers.getEntries()) {
                if (!header.getValue().isEmpty()) {
                    this.connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
    }
}
