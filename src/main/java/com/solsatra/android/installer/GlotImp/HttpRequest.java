/*
 * Sends one HTTP request on a shared pool of five threads and reports the outcome to a
 * RequestCallback. send() submits the object, and its call() runs execute(). execute() builds a
 * form-encoded string from params, opens the connection, applies headers, writes either that form
 * or the raw body, and connects. It then calls the callback with true, or with false on an
 * IOException. The callback runs on the pool thread and can read getResponseCode() there. close()
 * must come after that, because it disconnects on a separate ConnectionCloser thread, waits for it
 * and drops the connection.
 */
package com.solsatra.android.installer.GlotImp;

import com.solsatra.android.GLUtils.Device;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest implements Closeable, Callable {
    private static Device device = new Device();
    /**
     * Shared by every request, so at most five run at once and later ones queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private final String body;
    private final String contentType;
    /**
     * Milliseconds allowed to connect; reads are allowed 10000.
     */
    private int connectTimeout = 15000;
    private RequestCallback callback;
    private final Parameters headers;
    /**
     * Result of the latest submission, which send() uses to refuse a second one while the first
     * runs.
     */
    private Future<Boolean> pending;
    private int readTimeout = 10000;
    private boolean cancelled = false;
    private final String url;
    private final Parameters params;
    private final Type type;
    /**
     * Set by execute() and cleared by close(); ConnectionCloser disconnects it from another
     * thread.
     */
    HttpURLConnection connection;
    /**
     * Volatile because ConnectionCloser sets it on its own thread while close() polls it on the
     * caller's thread.
     */
    volatile boolean finished;

    @Override
    public Object call() {
        return execute();
    }

    private HttpRequest(String url, Type type, Parameters params, Parameters headers, String body, String contentType) {
        this.url = url;
        this.type = type;
        this.params = Parameters.create();
        // Null headers become an empty list, so the field is never null.
        if (headers == null) {
            headers = Parameters.create();
        }
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
    }

    public HttpRequest(String url, String body, String contentType, Parameters headers) {
        // POST with a raw body; the type decides whether params go into the query string or the
        // form body.
        this(url, Type.POST, null, headers, body, contentType);
    }

    public final void send(RequestCallback callback) {
        // A call made while an earlier submission is still running is ignored, and its callback is
        // not replaced.
        if (this.pending == null || this.pending.isDone()) {
            this.callback = callback;
            this.pending = executor.submit(this);
        }
    }

    @Override
    public void close() {
        // Disconnecting happens on a new thread while this one polls every 50 ms until finished is
        // set; the caller blocks meanwhile and interruptions are ignored.
        new ConnectionCloser(this).start();
        while (!this.finished) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        // After this getResponseCode() throws, so the code must be read before closing.
        this.connection = null;
    }

    /**
     * Throws if execute() never set a connection or close() has cleared it.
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
            // Pairs are URL-encoded as UTF-8 and joined with '&', so the pairs (a b, 1) and (c,
            // x&y) give a+b=1&c=x%26y.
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
            if (this.type == Type.GET && postString != null) {
                fullUrl = this.url + "?" + postString.toString();
            }
            // Spaces left in the URL are escaped as %20.
            URL url = new URL(fullUrl.replace(" ", "%20"));
            Device.getCarrier();
            // The scheme test is a substring match on the whole URL, including any query string.
            if (fullUrl.contains("https:")) {
                this.connection = (HttpsURLConnection) url.openConnection();
            } else {
                this.connection = (HttpURLConnection) url.openConnection();
            }
            this.connection.setConnectTimeout(this.connectTimeout);
            this.connection.setReadTimeout(this.readTimeout);
            this.connection.setRequestMethod(this.type.method);
            // Redirects are not followed, so a 3xx status comes back as the response code.
            this.connection.setInstanceFollowRedirects(false);
            applyHeaders();
            // Form parameters take priority: the raw body is written only when there is no form
            // string or the type is GET.
            if (this.type == Type.POST && postString != null) {
                byte[] bytes = postString.toString().getBytes("UTF-8");
                this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                this.connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                this.connection.setDoOutput(true);
                this.connection.getOutputStream().write(bytes);
            } else if (this.body != null) {
                byte[] bodyBytes = this.body.getBytes("UTF-8");
                this.connection.setRequestProperty("Content-Type", this.contentType);
                this.connection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
                this.connection.setDoOutput(true);
                this.connection.getOutputStream().write(bodyBytes);
            }
            this.connection.connect();
            // Reset so that a later close() waits for ConnectionCloser to set it again.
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

    private void applyHeaders() {
        if (this.headers != null && !this.headers.isEmpty()) {
            for (Map.Entry<String, String> header : this.headers.getEntries()) {
                // Headers with an empty value are skipped; addRequestProperty keeps repeated keys
                // instead of replacing them.
                if (!header.getValue().isEmpty()) {
                    this.connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
    }

    public static class Parameters {
        /**
         * Flat list alternating key and value, so entry 2n is a key and entry 2n+1 is its value;
         * add() keeps the size even.
         */
        private final List<String> entries;

        public static Parameters create(Object... list) {
            // An odd argument count yields null rather than a list; create() with no arguments
            // yields an empty list.
            if (list.length % 2 == 1) {
                return null;
            }
            Parameters parameters = new Parameters(list.length);
            for (int i = 0; i < list.length; i += 2) {
                parameters.add(list[i], list[i + 1]);
            }
            return parameters;
        }

        public final void add(Object key, Object value) {
            // A pair with a null key or value is dropped whole, which keeps keys and values
            // aligned.
            if (key != null && value != null) {
                this.entries.add(String.valueOf(key));
                this.entries.add(String.valueOf(value));
            }
        }

        public final boolean isEmpty() {
            int size = this.entries.size();
            // A single leftover string cannot form a pair, so it counts as empty.
            if (size == 0 || size == 1) {
                return true;
            }
            return false;
        }

        public final List<Map.Entry<String, String>> getEntries() {
            List<Map.Entry<String, String>> list = new ArrayList<>(this.entries.size() / 2);
            for (int i = 0; i < this.entries.size(); i += 2) {
                list.add(new AbstractMap.SimpleEntry<>(this.entries.get(i), this.entries.get(i + 1)));
            }
            return list;
        }

        private Parameters(int capacity) {
            this.entries = new ArrayList<>(capacity);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < this.entries.size() - 1; i += 2) {
                builder.append(this.entries.get(i)).append(" : ").append(this.entries.get(i + 1)).append("\n");
            }
            return builder.toString();
        }
    }

    /**
     * method holds the string passed to setRequestMethod.
     */
    public enum Type {
        POST("POST"),
        GET("GET");

        final String method;

        private Type(String method) {
            this.method = method;
        }
    }
}
