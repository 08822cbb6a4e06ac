/*
 * Drives the social plugin end to end inside a Robolectric MainActivity: sign-in through the
 * account chooser, routing of activity results by request code, leaderboard submits and screens,
 * and REST requests. Each test reads the strings the native side would have received from
 * Engine.calls, which start() empties once the activity is set up. signIn() must run before any
 * step that needs a connected game client; before it, leaderboard calls report failures instead.
 * Results are collected in two ways: idle() runs queued main-looper work, and calls() waits for
 * results that are not yet ready when the call returns.
 */
package com.solsatra.GLSocialLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.GameAPI.LeadearboardManager;
import com.solsatra.GLSocialLib.GameAPI.RestManager;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.MainActivity;

import engine.Engine;
import engine.SocialEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Stripped from every recorded call, so expectations read "nativeGameAPIComplete()" rather
     * than the fully qualified name.
     */
    private static final String PREFIX = "GameAPIAndroidGLSocialLib.";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Engine.calls.clear();
    }

    /**
     * Runs every task queued on the main looper, so posted callbacks finish before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player adds a Google account; the next resume signs in with it. */
    private void signIn() {
        // Adding the account alone signs nothing in; pausing and resuming the activity makes the
        // resume sign in with it, and idling lets that sign-in complete. The calls it produces are
        // cleared, so a test sees only its own.
        SocialEngine.addAccount("ann@example.com");
        controller.pause().resume();
        idle();
        Engine.calls.clear();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until something is recorded. It returns as
     * soon as the list is non-empty, so it waits only for the first call. It then copies the
     * calls, strips the prefix and clears the list.
     */
    private static List<String> calls() throws InterruptedException {
        for (int i = 0; i < 100 && Engine.calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<String> calls = new ArrayList<String>();
        for (String call : Engine.calls) {
            calls.add(call.replace(PREFIX, ""));
        }
        Engine.calls.clear();
        return calls;
    }

    @Test
    public void resultsGoToTheWrapperOfTheirRequestCodeAndResumeSignsIn() {
        // The device has no Google account: the sign-in at start waits on the account chooser.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // 9001 is the request code the chooser was started with; the test uses it below to check
        // that this result reaches the games wrapper.
        assertEquals(9001, chooser.requestCode);
        assertFalse(GameAPIAndroidGLSocialLib.GetGameHelper().isSignedIn());
        signIn();
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().isSignedIn());

        // Reaches the plugin list through the private fields dispatcher, pluginHost and plugins.
        // If several SocialPlugin entries were loaded, the loop keeps the last one.
        Object dispatcher = ReflectionHelpers.getField(activity, "dispatcher");
        SocialPlugin plugin = null;
        for (Object loaded : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(dispatcher, "pluginHost"), "plugins")) {
            if (loaded instanceof SocialPlugin) {
                plugin = (SocialPlugin) loaded;
            }
        }
        final List<String> seen = new ArrayList<String>();
        // Both wrappers are replaced by subclasses that only record which wrapper got which
        // request code, so routing can be checked without any real Facebook or Games work.
        ReflectionHelpers.setField(plugin, "facebookLib", new FacebookAndroidGLSocialLib(activity, activity, null) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("facebook " + requestCode);
            }
        });
        ReflectionHelpers.setField(plugin, "gameApiLib", new GameAPIAndroidGLSocialLib(activity, null) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("games " + requestCode);
            }
        });
        // Through MainActivity: the plugins after SocialPlugin never see 9001.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // The plugin must claim each of these codes by returning true. The expected list shows
        // 64206 to 64210 going to Facebook and 1001 to 1004 going to games, while 9005 is claimed
        // by neither and reaches no wrapper.
        for (int code : new int[]{64206, 64207, 64209, 64210, 1001, 1002, 1004}) {
            assertTrue(plugin.onActivityResult(code, Activity.RESULT_OK, null));
        }
        assertFalse(plugin.onActivityResult(9005, Activity.RESULT_OK, null));
        assertEquals(Arrays.asList("games 9001", "facebook 64206", "facebook 64207", "facebook 64209",
                "facebook 64210", "games 1001", "games 1002", "games 1004"), seen);
    }

    @Test
    public void submitScoreWhenSignedIn() throws Exception {
        // Before sign-in the submit fails at once with "Client not connected"; no idle is needed.
        LeadearboardManager.getInstance().submitScore(100, "social_lb");
        assertEquals(Arrays.asList("nativeGameAPIDidNotComplete(\"Client not connected\")"), calls());
        signIn();
        LeadearboardManager.getInstance().submitScore(300, "social_lb");
        idle();
        assertEquals(Arrays.asList("nativeGameAPIComplete()"), calls());
        final List<Long> stored = new ArrayList<Long>();
        // Reads the "social_lb" score back through the Games API to show that 300, not the earlier
        // 100, was stored. The callback runs only after idle().
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(GameAPIAndroidGLSocialLib.GetGameHelper().getApiClient(), "social_lb", 2, 0)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        stored.add(result.getScore().getRawScore());
                    }
                });
        idle();
        assertEquals(Arrays.asList(300L), stored);
    }

    @Test
    public void leaderboardScreensOpenForRequest1002WhenSignedIn() throws Exception {
        LeadearboardManager.getInstance().ShowLeadearboard("social_lb");
        LeadearboardManager.getInstance().showAllLeadearboards();
        // Both screens fail with the same message while no client is connected.
        assertEquals(Arrays.asList("nativeGameAPIDidNotComplete(\"No Game Client connected\")",
                "nativeGameAPIDidNotComplete(\"No Game Client connected\")"), calls());
        signIn();
        // Drops the chooser intent left over from start-up, so the next two reads return the
        // leaderboard intents.
        shadowOf(activity).clearNextStartedActivities();
        LeadearboardManager.getInstance().ShowLeadearboard("social_lb");
        ShadowActivity.IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
        LeadearboardManager.getInstance().showAllLeadearboards();
        ShadowActivity.IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, one.requestCode);
        assertEquals("social_lb", one.intent.getStringExtra("leaderboardId"));
        assertEquals(1002, all.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", all.intent.getAction());
        // Opening a screen successfully reports nothing to the engine.
        assertTrue(Engine.calls.isEmpty());
    }

    @Test
    public void restBodyOrErrorReachesTheEngine() throws Exception {
        // SocialEngine.restServer() gives the address of a local test server. Its recorded
        // authorizations are cleared first, so the header check below sees only these two
        // requests.
        String address = SocialEngine.restServer();
        SocialEngine.authorizations.clear();
        new RestManager(activity).getRest(address + "/me", "tok1");
        // The body of /me is passed whole as the first argument, followed by false and null.
        assertEquals(Arrays.asList("nativeGameAPICompleteWithData(\"{\"player\":\"me\",\"rank\":7}\", false, null)"), calls());
        new RestManager(activity).getRest(address + "/none", "tok2");
        // A 404 becomes a failure whose message joins "Rest Error:" with the status code and
        // reason.
        assertEquals(Arrays.asList("nativeGameAPIDidNotComplete(\"Rest Error:404 Not Found\")"), calls());
        // Each token is sent as a Bearer Authorization header, in request order.
        assertEquals(Arrays.asList("Bearer tok1", "Bearer tok2"), SocialEngine.authorizations);

        // Binding port 0 picks a free local port, and closing it leaves nothing listening there.
        // The request therefore fails to connect, and the error text starts with the
        // ConnectException class name.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        new RestManager(activity).getRest("http://127.0.0.1:" + closed.getLocalPort() + "/me", "tok1");
        List<String> calls = calls();
        // The whole call list is the assertion message, so a wrong first call shows up in the test
        // report.
        assertTrue(calls.toString(), calls.get(0).startsWith("nativeGameAPIDidNotComplete(\"Rest Error:java.net.ConnectException"));
    }
}
