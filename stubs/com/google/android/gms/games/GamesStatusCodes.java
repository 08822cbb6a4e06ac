// Stand-in for Play Games' GamesStatusCodes: the status a successful Games call answers with.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
