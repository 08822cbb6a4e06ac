// Stand-in for Play services' GooglePlayServicesAvailabilityException: a token request that
// needs Play services installed or updated.
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
