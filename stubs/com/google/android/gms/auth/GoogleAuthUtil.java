// Stand-in for Play services' GoogleAuthUtil: getToken answers, for a Google account on the
// device, an OAuth token worked out from the account and the scope (the same pair gives the same
// token); an account not on the device throws GoogleAuthException.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return UUID.nameUUIDFromBytes((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8)).toString();
            }
        }
        throw new GoogleAuthException("No Google account " + accountName + " on the device");
    }
}
