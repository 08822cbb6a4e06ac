// Stand-in for Play services' Plus entry point: the Plus API key and scope, and the people and
// account clients of the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<Api.ApiOptions.NotRequiredOptions>();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
}
