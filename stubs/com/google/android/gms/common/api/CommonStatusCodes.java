// Stand-in for Play services' CommonStatusCodes: the status codes the stand-ins answer with.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    /** A call that needs a signed-in client was made on one that is not connected. */
    public static final int SIGN_IN_REQUIRED = 4;
}
