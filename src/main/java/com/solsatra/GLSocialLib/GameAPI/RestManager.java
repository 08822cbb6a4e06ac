/*
 * Runs a REST query through a worker and passes the outcome to native code. A response body is
 * sent as completion data, while an error is logged and reported as a failure with a "Rest Error:"
 * prefix. getRest stores the token and then starts a new worker that has this object as its
 * listener.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.kayac.android.ANMP.GloftMCVK.R;

public class RestManager implements RestManagerListener {
    static final int IO_BUFFER_SIZE = 4 * 1024;
    private static final int RETRY_COUNT = 10;
    public static final String SIMPLE_SCOPE = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
    private static final String TAG = RestManager.class.getSimpleName();
    /**
     * Built when the class is first loaded, so the game library instance and its activity must
     * already exist at that point.
     */
    private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity()
            .getString(R.string.game_api_app_id) + ".apps.googleusercontent.com";
    private AccountManager mManager;

    String authToken = null;
    Activity mContext;

    public RestManager(Activity context) {
        mContext = context;
    }


    /*
     * get rest service by calling a url with a specific token key
     * @param url : query url
     * @param token : token key
     */
    public void getRest(String url, String token) {
        // Each call replaces the token kept from the previous call.
        authToken = token;
        restWorker worker = new restWorker(this);
        worker.RunQuery(url);
    }

    @Override
    public void onRestResponse(String res) {
        // The response is passed on as completion data with false and null for the two extra
        // arguments.
        GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(res, false, null);
    }

    @Override
    public void onRestError(String err) {
        ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + err);
        GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + err);
    }
}
