// Stand-in for Play services' Plus account client. The GoogleApiClient stand-in signs in the
// device's first Google account each time and keeps no default account, so there is none to
// clear.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {
    public void clearDefaultAccount(GoogleApiClient client) {
    }
}
