package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.GooglePlay.GooglePlayGames;

/**
 * Game-services wrapper, made by SocialPlugin on every plugin start: the latest one is s_instance.
 * It holds the activity and the GameHelper, whose client is set up with the Games API and signs in
 * on resume, and declares the natives that report results to the engine.
 */
public class GameAPIAndroidGLSocialLib {
    public static GameAPIAndroidGLSocialLib s_instance = null;
    private Activity activity;
    private ViewGroup viewGroup;
    private GameHelper gameHelper;

    public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        gameHelper = new GameHelper(activity, viewGroup);
        // bit 1: the Games API
        gameHelper.setup(1);
        s_instance = this;
    }

    public Activity getGameActivity() {
        return activity;
    }

    public static GameHelper GetGameHelper() {
        return s_instance == null ? null : s_instance.gameHelper;
    }

    /**
     * The helper acts on the sign-in resolution (9001); the results of the Games screens (1001,
     * 1002, 1004) need nothing more. SocialPlugin takes every 9001, so it also goes on to the Play
     * Games helper: each acts only while its own sign-in is resolving.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        gameHelper.onActivityResult(requestCode, resultCode);
        if (requestCode == 9001) {
            GooglePlayGames.OnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the helper: it connects unless signed in already or sign-in was turned down.
     */
    public void onResume() {
        gameHelper.onStart(activity, viewGroup);
    }

    public static native void nativeGameAPIComplete();

    public static native void nativeGameAPIDidNotComplete(String message);

    public static native void nativeGameAPICompleteWithData(String data, boolean isBinary, byte[] binaryData);
}
