package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.view.View;

import com.solsatra.android.PackageUtils.GooglePlay.GPClientHelper;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The game-services wrapper's helper: GPClientHelper's client and sign-in flow (resolution on
 * request 9001, stored cancellations), under the names the GameAPI classes use.
 */
public class GameHelper extends GPClientHelper {

    public GameHelper(Activity activity, View popupView) {
        super(activity, popupView);
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return getClient();
    }
}
