package com.solsatra.android.installer.GlotImp;

/**
 * Ignores the manager passed in. On success it reads the response code, which waits for the
 * server's reply before the request is closed.
 */
final class ResponseHandler implements RequestCallback {
    ResponseHandler(TrackingManager manager) {
    }

    @Override
    public final void onRequestFinished(HttpRequest request, boolean success) {
        // Reads the response code on success; the request is closed in every case
        try (HttpRequest finishedRequest = request) {
            if (success) {
                finishedRequest.getResponseCode();
            }
        } catch (Exception e) {
        }
    }
}
