package com.solsatra.GLSocialLib.GameAPI;

/**
 * Receives the outcome of a restWorker query: the response body or the error text.
 */
public interface RestManagerListener {
    void onRestResponse(String res);

    void onRestError(String err);
}
