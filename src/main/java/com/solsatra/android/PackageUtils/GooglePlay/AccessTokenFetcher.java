/*
 * Fetches an OAuth2 access token with the plus.login scope for the account signed in to the shared
 * Play Games client. It reports the outcome to native code through one callback: true with the
 * token on success, or false with the exception text on any failure.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.games.Games;

import java.io.IOException;

final class AccessTokenFetcher implements Runnable {
    AccessTokenFetcher() {
    }

    @Override
    public final void run() {
        try {
            // The account name is read from the client held by GooglePlayGames.helper, and the
            // context comes from the plugin's activity. A null activity or a failing client lookup
            // throws here and ends in one of the catch branches below.
            JNIBridge.NativePlayGamesOnReceivedAccessToken(true, GoogleAuthUtil.getToken(GooglePlayGamesPlugin.getActivityRef().getApplicationContext(), Games.getCurrentAccountName(GooglePlayGames.helper.getClient()), "oauth2:https://www.googleapis.com/auth/plus.login"));
        } catch (GooglePlayServicesAvailabilityException e) {
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        } catch (UserRecoverableAuthException e) {
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        } catch (IOException e) {
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        } catch (GoogleAuthException e) {
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        } catch (Exception e) {
            // Every branch sends the same false-plus-message report, so native code cannot tell
            // the exception types apart. This last catch also covers runtime errors such as a null
            // activity reference.
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        }
    }
}
