package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.CallbackManager;

/**
 * Facebook wrapper, made by SocialPlugin on every plugin start. Activity results with the
 * Facebook request codes go to the Facebook SDK's callback manager.
 */
public class FacebookAndroidGLSocialLib {
    private CallbackManager callbackManager;

    public FacebookAndroidGLSocialLib(Activity context, Activity activity, ViewGroup viewGroup) {
        callbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
