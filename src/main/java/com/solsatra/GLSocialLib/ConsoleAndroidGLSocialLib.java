package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * The social library's log; major errors go to the error log.
 */
public class ConsoleAndroidGLSocialLib {
    private static final String TAG = "GLSocialLib";

    public static void Log_Major_Error(String message) {
        Log.e(TAG, message);
    }
}
