// Stand-in for Play services' UserRecoverableAuthException: a token request the user can fix.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
