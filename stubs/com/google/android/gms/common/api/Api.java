// Stand-in for Play services' Api: the key of one API a GoogleApiClient is built with; its
// options type says whether addApi takes options with it.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }
    }
}
