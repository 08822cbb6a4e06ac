/*
 * Receives a finished HttpRequest and whether execute() avoided an I/O failure.
 */
package com.solsatra.android.installer.GlotImp;

public interface RequestCallback {
    void onRequestFinished(HttpRequest httpRequest, boolean successful);
}
