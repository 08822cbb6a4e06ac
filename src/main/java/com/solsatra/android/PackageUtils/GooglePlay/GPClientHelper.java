/*
 * Manages the Google API client connection for Games and Plus sign-in and reports the sign-in
 * state to native code through JNIBridge. setup builds the client once and must come before
 * onStart, onStop and getClient; the activity's onStart and onStop connect and disconnect it. A
 * failed connection goes to onConnectionFailed, which either gives up or starts a resolution
 * activity with request code 9001; its result returns through onActivityResult. A cancellation
 * count kept in shared preferences, together with signInEnabled, signInFailed and
 * connectRequested, decides whether sign-in is retried automatically or only after enableSignIn.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GPClientHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private boolean setupDone;
    /**
     * True from a connect call until the attempt succeeds, fails, is suspended or is stopped.
     * While it is set, enableSignIn starts no second attempt. While it is clear, onActivityResult
     * consumes 9001 results without acting on them.
     */
    private boolean connecting;
    /**
     * Set while a resolution activity is open, so resolveConnectionFailure does not start another;
     * cleared by onConnected and onStop.
     */
    private boolean resolving;
    private boolean signInFailed;
    private Activity activity;
    private View popupView;
    private GoogleApiClient.Builder clientBuilder;
    private Games.GamesOptions gamesOptions;
    public GoogleApiClient apiClient;
    private int clientFlags;
    private boolean signInEnabled;
    /**
     * Set only by enableSignIn. ConnectFinished is sent to native code only while it is true.
     */
    private boolean connectRequested;
    /**
     * The last failure from onConnectionFailed. It is kept so that enableSignIn can resume
     * resolving it instead of connecting again. It is cleared on connection, or when the failure
     * has no resolution.
     */
    private ConnectionResult connectionResult;
    /**
     * Once the stored cancellation count reaches this value, failures are no longer resolved
     * automatically unless sign-in was requested explicitly.
     */
    private int maxCancellations;
    
    public GPClientHelper(final Activity activity, final View popupView) {
        this.setupDone = false;
        this.connecting = false;
        this.resolving = false;
        this.signInFailed = false;
        this.activity = null;
        this.popupView = null;
        this.clientBuilder = null;
        this.gamesOptions = Games.GamesOptions.builder().build();
        this.apiClient = null;
        this.clientFlags = 0;
        this.signInEnabled = true;
        this.connectRequested = false;
        this.connectionResult = null;
        this.maxCancellations = 20;
        this.activity = activity;
        this.popupView = popupView;
    }
    
    private void checkSetup(final String operation) {
        if (!this.setupDone) {
            throw new IllegalStateException("ClientHelper error: Operation attempted without setup: " + operation + ". The setup() method must be called before attempting any other operation.");
        }
    }
    
    /**
     * setup builds from the builder and then sets it back to null. A call after setup is therefore
     * accepted, but it no longer affects the client that was built.
     */
    public final void setGamesOptions(final Games.GamesOptions gamesOptions) {
        if (this.clientBuilder != null) {
            throw new IllegalStateException("ClientHelper: you cannot call set*ApiOptions after the client builder has been created. Call it before calling createApiClientBuilder() or setup().");
        }
        this.gamesOptions = gamesOptions;
    }
    
    // clientFlags: bit 1 enables the Games API, bit 2 the Plus API
    public final void setup(final int clientFlags) {
        if (this.setupDone) {
            throw new IllegalStateException("ClientHelper: you cannot call ClientHelper.setup() more than once!");
        }
        this.clientFlags = clientFlags;
        if (this.clientBuilder == null) {
            if (this.setupDone) {
                throw new IllegalStateException("ClientHelper: you called ClientHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
            }
            final GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this.activity, this, this);
            // Example: flags 3 adds both Games and Plus with their scopes; flags 0 builds a client
            // with neither.
            if ((this.clientFlags & 0x1) != 0x0) {
                clientBuilder.addApi(Games.API, this.gamesOptions);
                clientBuilder.addScope(Games.SCOPE_GAMES);
            }
            if ((this.clientFlags & 0x2) != 0x0) {
                clientBuilder.addApi(Plus.API);
                clientBuilder.addScope(Plus.SCOPE_PLUS_LOGIN);
            }
            clientBuilder.setViewForPopups(this.popupView);
            this.clientBuilder = clientBuilder;
        }
        // The builder is dropped once the client is built. Combined with the setupDone check, each
        // helper builds exactly one client.
        this.apiClient = this.clientBuilder.build();
        this.clientBuilder = null;
        this.setupDone = true;
    }
    
    public final GoogleApiClient getClient() {
        if (this.apiClient == null) {
            throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
        }
        return this.apiClient;
    }
    
    /**
     * The new activity and view are stored before anything else, because resolution and preference
     * access later use this.activity. If sign-in is enabled and the client is already connected,
     * nothing else happens.
     */
    public final void onStart(final Activity activity, final View viewForPopups) {
        this.activity = activity;
        this.popupView = viewForPopups;
        this.checkSetup("onStart");
        if (this.signInEnabled) {
            if (!this.apiClient.isConnected()) {
                this.connecting = true;
                this.apiClient.connect();
            }
        }
        else {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
        }
    }
    
    /**
     * Resets connecting and resolving, so the next onStart begins a fresh attempt.
     */
    public final void onStop() {
        this.checkSetup("onStop");
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
        this.connecting = false;
        this.resolving = false;
        this.activity = null;
    }
    
    /**
     * When connected, sign-out counts as one cancellation and disables sign-in, so onStart will
     * not reconnect until enableSignIn is called. Both branches report signed out and disconnect
     * finished.
     */
    public final void signOut() {
        if (!this.apiClient.isConnected()) {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
            JNIBridge.NativePlayGamesOnDisconnectFinished(true);
        }
        else {
            this.incrementCancellationCount();
            if ((this.clientFlags & 0x2) != 0x0) {
                Plus.AccountApi.clearDefaultAccount(this.apiClient);
            }
            if ((this.clientFlags & 0x1) != 0x0) {
                Games.signOut(this.apiClient);
            }
            this.signInEnabled = false;
            this.connecting = false;
            this.apiClient.disconnect();
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
            JNIBridge.NativePlayGamesOnDisconnectFinished(true);
        }
    }
    
    public final boolean onActivityResult(final int requestCode, final int resultCode) {
        boolean consumed = false;
        // 9001: request code of the connection resolution started in resolveConnectionFailure
        if (requestCode == 9001) {
            if (!this.connecting) {
                consumed = true;
            }
            else {
                // -1 is Activity.RESULT_OK: the resolution succeeded, so the client connects
                // again.
                if (resultCode == -1) {
                    this.connectClient();
                }
                else if (resultCode == 10001) {
                    this.connectClient();
                }
                else if (resultCode == 0) {
                    JNIBridge.NativePlayGamesOnSignStateChanged(false);
                    if (this.connectRequested) {
                        JNIBridge.NativePlayGamesOnConnectFinished(false);
                    }
                    this.signInFailed = true;
                    this.signInEnabled = false;
                    this.connectRequested = false;
                    this.connecting = false;
                    this.apiClient.disconnect();
                    this.getCancellationCount();
                    this.incrementCancellationCount();
                }
                else {
                    this.disconnectAndNotify();
                }
                consumed = true;
            }
        }
        return consumed;
    }
    
    /**
     * Explicit sign-in clears the stored cancellation count and the failure flag, then takes one
     * of three paths. It reports signed in if already connected, resumes resolving a saved
     * failure, or starts a new connection. If an attempt is already running, connectRequested
     * stays unset.
     */
    public final void enableSignIn() {
        this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit().putInt("SIGN_IN_CANCELLATIONS_KEY", 0).commit();
        this.signInFailed = false;
        this.signInEnabled = true;
        if (this.apiClient.isConnected()) {
            JNIBridge.NativePlayGamesOnSignStateChanged(true);
        }
        else if (!this.connecting) {
            this.connectRequested = true;
            if (this.connectionResult != null) {
                // connecting is set here because resolveConnectionFailure does not set it, and
                // onActivityResult acts on the 9001 result only while connecting is true.
                this.connecting = true;
                this.resolveConnectionFailure();
            }
            else {
                this.connectClient();
            }
        }
    }
    
    private void connectClient() {
        if (!this.apiClient.isConnected()) {
            this.connecting = true;
            this.apiClient.connect(1);
        }
    }
    
    /**
     * Re-enables sign-in and clears the saved failure, so a later enableSignIn connects from
     * scratch.
     */
    @Override
    public void onConnected(final Bundle bundle) {
        this.resolving = false;
        JNIBridge.NativePlayGamesOnSignStateChanged(true);
        if (this.connectRequested) {
            JNIBridge.NativePlayGamesOnConnectFinished(true);
        }
        this.signInEnabled = true;
        this.connectRequested = false;
        this.connecting = false;
        this.connectionResult = null;
    }
    
    private int getCancellationCount() {
        return this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).getInt("SIGN_IN_CANCELLATIONS_KEY", 0);
    }
    
    /**
     * Reads the stored count, adds one and commits it synchronously. For example, a stored 19
     * becomes 20, which reaches maxCancellations.
     */
    private int incrementCancellationCount() {
        final int count = this.getCancellationCount() + 1;
        this.activity.getApplicationContext().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit().putInt("SIGN_IN_CANCELLATIONS_KEY", count).commit();
        return count;
    }
    
    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
        final int cancellationCount = this.getCancellationCount();
        // Without an explicit request, give up silently after a failed or too often cancelled sign-in
        if (!this.connectRequested && (this.signInFailed || cancellationCount >= this.maxCancellations)) {
            this.connectionResult = connectionResult;
            this.connecting = false;
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
        }
        else {
            this.resolveConnectionFailure();
        }
    }
    
    /**
     * Requires connectionResult to be set. Nothing happens while a resolution is already showing
     * or when no activity is attached. If starting the resolution throws, the client simply tries
     * to connect again. If the failure has no resolution, the attempt ends through
     * disconnectAndNotify.
     */
    private void resolveConnectionFailure() {
        if (!this.resolving && this.activity != null) {
            if (this.connectionResult.hasResolution()) {
                try {
                    this.resolving = true;
                    this.connectionResult.startResolutionForResult(this.activity, 9001);
                }
                catch (IntentSender.SendIntentException ex) {
                    this.connectClient();
                }
            }
            else {
                this.disconnectAndNotify();
                this.connectionResult = null;
            }
        }
    }
    
    /**
     * Disables sign-in, so onStart will not reconnect until enableSignIn is called. An explicit
     * request pending ends here as failed.
     */
    private void disconnectAndNotify() {
        this.signInEnabled = false;
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
        this.connecting = false;
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
        if (this.connectRequested) {
            JNIBridge.NativePlayGamesOnConnectFinished(false);
        }
        this.connectRequested = false;
    }
    
    @Override
    public void onConnectionSuspended(final int cause) {
        this.connecting = false;
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
    }
}
