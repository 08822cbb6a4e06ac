/*
 * Entry point that native code drives: Initialize builds one GPClientHelper from the plugin's
 * activity and view and hands it to the profile, achievement and leaderboard classes. Until
 * Initialize has run, Start, Connect and Disconnect answer native code with a false report instead
 * of touching the helper, and Stop does nothing. Activity results pass through the handlers in a
 * fixed order, and GetAccessToken runs the token fetch on a thread of its own.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.games.Games;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GooglePlayGames
{
    /**
     * Package-private and null until Initialize; OnActivityResult checks it before use because it
     * can run earlier.
     */
    static GPClientHelper helper = null;
    /**
     * Set only at the end of Initialize, after the helper is configured and shared.
     */
    private static boolean initialized = false;

    public static void OnResume()
    {
        GPPlusOne.OnResume();
    }

    /**
     * Offers the result to each handler in turn, and || stops at the first one that consumes it.
     * The order therefore decides which handler wins a shared request code. Before Initialize
     * there is no helper to ask.
     */
    public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        return (helper != null && helper.onActivityResult(requestCode, resultCode)) ||
               GPAchievements.OnActivityResult(requestCode, resultCode, data) ||
               GPLeaderboards.OnActivityResult(requestCode, resultCode, data) ||
               GPProfile.OnActivityResult(requestCode, resultCode, data) ||
               GPPlusOne.OnActivityResult(requestCode, resultCode, data);
    }

    public static void Initialize (int scopeMask)
    {
        // Each call builds a fresh helper from the plugin's current activity and view; the three
        // SetHelper calls below then hand it to GPProfile, GPAchievements and GPLeaderboards.
        helper = new GPClientHelper (GooglePlayGamesPlugin.getActivityRef(), GooglePlayGamesPlugin.getViewRef());

        Games.GamesOptions.Builder gamesOptionsBuilder = Games.GamesOptions.builder();

        helper.setGamesOptions(gamesOptionsBuilder.build());
        helper.setup (scopeMask);

        GPProfile.SetHelper (helper);
        GPAchievements.SetHelper (helper);
        GPLeaderboards.SetHelper (helper);

        initialized = true;
    }

    public static void Start()
    {
        if (initialized)
        {
            helper.onStart (GooglePlayGamesPlugin.getActivityRef(), GooglePlayGamesPlugin.getViewRef());
        }
        else
        {
            JNIBridge.NativePlayGamesOnSignStateChanged (false);
        }
    }

    public static void Stop()
    {
        if (initialized)
        {
            helper.onStop();
        }
    }

    public static void Connect()
    {
            if (initialized)
        {
            helper.enableSignIn();
        }
        else
        {
            JNIBridge.NativePlayGamesOnConnectFinished (false);
        }
    }

    public static void Disconnect()
    {
        if (initialized)
        {
            helper.signOut();
        }
        else
        {
            JNIBridge.NativePlayGamesOnDisconnectFinished (false);
        }
    }

    public static boolean IsLoggedIn()
    {
        return (initialized == true && helper.apiClient != null && helper.apiClient.isConnected());
    }

    public static void GetAccessToken()
    {

        AccessTokenFetcher accessTokenFetcher = new AccessTokenFetcher();
        try {
            // A new single-thread executor per call runs the fetcher off the calling thread;
            // shutdown lets the submitted task finish before the thread ends. Only submission
            // errors reach this catch, since exceptions thrown while the fetcher runs stay inside
            // its Future.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit (accessTokenFetcher);
            executor.shutdown();
        } catch (Exception e) {
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + e.getMessage());
        }
    }
}
