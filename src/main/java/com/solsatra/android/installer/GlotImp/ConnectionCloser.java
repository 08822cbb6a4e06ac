/*
 * Disconnects a request's connection on its own thread, if one was opened, then sets finished so
 * HttpRequest.close() stops waiting.
 */
package com.solsatra.android.installer.GlotImp;

final class ConnectionCloser extends Thread {
    private HttpRequest request;

    ConnectionCloser(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.request.connection != null) {
            this.request.connection.disconnect();
        }
        this.request.finished = true;
    }
}
