// Stand-in for Play services' GoogleApiClient. connect() signs in the device's first Google
// account from AccountManager and tells the ConnectionCallbacks; with no Google account it tells
// the OnConnectionFailedListener, with a ConnectionResult whose resolution is the system's account
// chooser (a later connect signs in the account picked or added there). Answers come on the main
// looper. Every API and scope is served on any client, and there are no pop-ups to show. An
// account has a profile picture unless its user data "picture" is "none".
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connecting = false;
    private String accountName = null;

    GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        if (connecting || accountName != null) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A disconnect in the meantime cancels the connect.
                if (!connecting) {
                    return;
                }
                connecting = false;
                List<String> accounts = getDeviceAccountNames();
                if (accounts.isEmpty()) {
                    failedListener.onConnectionFailed(new ConnectionResult(AccountManager.newChooseAccountIntent(
                            null, null, new String[]{"com.google"}, false, null, null, null, null)));
                } else {
                    accountName = accounts.get(0);
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Every sign-in mode signs in the same way. */
    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
        connecting = false;
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    /** For the Games and Plus stand-ins: the signed-in account's name, null when not connected. */
    public String getAccountName() {
        return accountName;
    }

    /** For the Games and Plus stand-ins: the names of the device's Google accounts, in order. */
    public List<String> getDeviceAccountNames() {
        List<String> names = new ArrayList<String>();
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            names.add(account.name);
        }
        return names;
    }

    /** For the Games stand-ins: whether the device's Google account has a profile picture. */
    public boolean hasPicture(String accountName) {
        return !"none".equals(AccountManager.get(context).getUserData(new Account(accountName, "com.google"), "picture"));
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder setViewForPopups(View view) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failedListener);
        }
    }
}
