/*
 * Robolectric tests for the Play Games plugin classes GooglePlayGames, GPAchievements,
 * GPLeaderboards, GPProfile and GPPlusOne, with players taken from accounts added through
 * SocialEngine.addAccount and the AccountManager. Every outcome reaches the engine as a string in
 * Engine.calls starting with PREFIX; calls() strips that prefix and clears the list, and heads()
 * also trims each call to its first two arguments. start() resets the static initialized flag and
 * the +1 button, builds the activity, cancels the sign-in chooser that the activity's start opens,
 * and clears the stored cancellation count, so each test begins signed out with no cancellations.
 * Screens opened for a result are answered through receiveResult, using the request code each
 * action used: 9001 for sign-in, 9005 for achievements, 9006 for leaderboards, 9007 for share and
 * 9008 for +1.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.solsatra.android.MainActivity;
import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.sun.net.httpserver.HttpServer;

import engine.Engine;
import engine.PlayGamesManagement;
import engine.SocialEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
    /**
     * Shared start of every Play Games engine callback; tests compare what follows it.
     */
    private static final String PREFIX = "JNIBridge.NativePlayGames";
    private MainActivity activity;

    @Before
    public void start() {
        // The private static flag is reset by reflection so that each test calls Initialize on an
        // uninitialized class.
        ReflectionHelpers.setStaticField(GooglePlayGames.class, "initialized", false);
        GPPlusOne.plusOneButton = null;
        GPPlusOne.setReady(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The social library's own sign-in at start has opened the account chooser already: the
        // player cancels it (Play Games, not yet initialized, has no sign-in to resolve).
        result(started(9001), Activity.RESULT_CANCELED);
        // Cleared after that cancel, so the cancellation it may have recorded does not count in
        // the tests.
        activity.getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit().clear().commit();
        // Clears the engine calls made during activity start and that first cancelled sign-in.
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With an account present, Start signs in without showing the chooser (see
     * signInConnectAndDisconnect); the calls are then cleared so tests only see what follows
     * sign-in.
     */
    private void signIn(String... accounts) {
        for (String name : accounts) {
            SocialEngine.addAccount(name);
        }
        GooglePlayGames.Initialize(3);
        GooglePlayGames.Start();
        idle();
        Engine.calls.clear();
    }

    private Intent started(int requestCode) {
        // Takes the next activity started for a result and checks that the plugin used the
        // expected request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void result(Intent intent, int resultCode) {
        // Delivers the result with no data intent, then idles for callbacks posted to the main
        // looper.
        shadowOf(activity).receiveResult(intent, resultCode, null);
        idle();
    }

    /** The engine calls so far, without the common prefix; they are cleared. */
    private static List<String> calls() {
        List<String> calls = new ArrayList<String>();
        for (String call : Engine.calls) {
            calls.add(call.replace(PREFIX, ""));
        }
        Engine.calls.clear();
        return calls;
    }

    /** The engine calls so far, each cut after its first two arguments. */
    private static List<String> heads() {
        List<String> heads = new ArrayList<String>();
        for (String call : calls()) {
            // Keeps the name and the first two arguments, and drops the closing parenthesis:
            // "OnAchievementLoaded(0, 1, \"x\")" becomes "OnAchievementLoaded(0, 1". A call with
            // fewer arguments, such as "OnAchievementsLoaded(0)", does not match and is kept
            // whole.
            heads.add(call.replaceAll("^(\\w+\\([^,]*, [^,]*),.*", "$1"));
        }
        return heads;
    }


    private int cancellations() {
        // The count stored by sign-in under the shared helper preferences; it reads 0 when the key
        // is absent.
        return activity.getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).getInt("SIGN_IN_CANCELLATIONS_KEY", 0);
    }

    @Test
    public void signInConnectAndDisconnect() {
        // Before Initialize, all three calls report false immediately, without needing idle.
        GooglePlayGames.Start();
        GooglePlayGames.Connect();
        GooglePlayGames.Disconnect();
        assertFalse(GooglePlayGames.IsLoggedIn());
        assertEquals(Arrays.asList("OnSignStateChanged(false)", "OnConnectFinished(false)", "OnDisconnectFinished(false)"), calls());

        SocialEngine.addAccount("ann@example.com");
        GooglePlayGames.Initialize(3);
        GooglePlayGames.Start();
        idle();
        assertTrue(GooglePlayGames.IsLoggedIn());
        GooglePlayGames.Connect();
        GooglePlayGames.Disconnect();
        assertFalse(GooglePlayGames.IsLoggedIn());
        GooglePlayGames.Connect();
        idle();
        assertTrue(GooglePlayGames.IsLoggedIn());
        // Two OnSignStateChanged(true) calls come before the disconnect, and the Connect made
        // while already signed in produces no OnConnectFinished; the later Connect after
        // Disconnect does.
        assertEquals(Arrays.asList("OnSignStateChanged(true)", "OnSignStateChanged(true)", "OnSignStateChanged(false)",
                "OnDisconnectFinished(true)", "OnSignStateChanged(true)", "OnConnectFinished(true)"), calls());
    }

    @Test
    public void cancelledSignInIsCountedAndResolvedSignInConnects() {
        GooglePlayGames.Initialize(3);
        GooglePlayGames.Start();
        idle();
        // With no account, Start opens the chooser; cancelling it reports false and stores one
        // cancellation.
        result(started(9001), Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("OnSignStateChanged(false)"), calls());
        assertEquals(1, cancellations());

        // Asked again after a restart, the player adds an account in the chooser.
        GooglePlayGames.Stop();
        GooglePlayGames.Start();
        GooglePlayGames.Connect();
        // After Stop, Start and Connect, the stored count is back to 0.
        assertEquals(0, cancellations());
        SocialEngine.addAccount("ann@example.com");
        // The account is added while the chooser is open, so RESULT_OK completes both sign-in and
        // the pending connect.
        result(started(9001), Activity.RESULT_OK);
        assertTrue(GooglePlayGames.IsLoggedIn());
        assertEquals(Arrays.asList("OnSignStateChanged(false)", "OnSignStateChanged(true)", "OnConnectFinished(true)"), calls());
    }

    @Test
    public void failedSignInEndsTheRequestedConnect() {
        GooglePlayGames.Initialize(3);
        GooglePlayGames.Connect();
        idle();
        // 10002: the sign-in failed.
        result(started(9001), 10002);
        // A failed sign-in ends the pending Connect with false, as well as reporting the sign
        // state.
        assertEquals(Arrays.asList("OnSignStateChanged(false)", "OnConnectFinished(false)"), calls());
    }

    @Test
    public void automaticSignInStopsAskingAfterTwentyCancellations() {
        // With 20 cancellations stored, Start opens no chooser and only reports being signed out.
        activity.getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit().putInt("SIGN_IN_CANCELLATIONS_KEY", 20).commit();
        GooglePlayGames.Initialize(3);
        GooglePlayGames.Start();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("OnSignStateChanged(false)"), calls());
    }

    @Test
    public void accessTokenOfTheSignedInAccount() throws Exception {
        signIn("ann@example.com");
        GooglePlayGames.GetAccessToken();
        // The token is fetched off the main thread, so this polls up to 100 times at 50 ms, about
        // 5 s, for its call.
        for (int i = 0; i < 100 && Engine.calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        GooglePlayGames.Disconnect();
        GooglePlayGames.GetAccessToken();
        // Waits for four calls in total: the first token, the two disconnect callbacks and the
        // second token result.
        for (int i = 0; i < 100 && Engine.calls.size() < 4; i++) {
            Thread.sleep(50);
        }
        List<String> calls = calls();
        // With the disconnect callbacks removed, only the two token results remain, in request
        // order.
        calls.removeAll(Arrays.asList("OnSignStateChanged(false)", "OnDisconnectFinished(true)"));
        assertTrue(calls.get(0), calls.get(0).matches("OnReceivedAccessToken\\(true, \"[^\"]+\"\\)"));
        // After Disconnect, the token request fails and carries the exception message.
        assertEquals("OnReceivedAccessToken(false, \"Exception thrown: GoogleApiClient is not connected\")", calls.get(1));
    }

    @Test
    public void achievementsUpdatedLoadedAndShown() {
        signIn("ann@example.com");
        GPAchievements.UnlockAchievement("win", true);
        GPAchievements.RevealAchievement("secret", false);
        GPAchievements.IncrementAchievement("coins", 2, true);
        GPAchievements.SetAchievementSteps("coins", 5, false);
        idle();
        GPAchievements.UnlockMultipleAchievements(new String[]{"a", "b"}, true);
        idle();
        GPAchievements.IncrementMultipleAchievements(new String[]{"c", ""}, new int[]{1, 1}, true);
        idle();
        GPAchievements.RevealMultipleAchievements(new String[]{"d"}, false);
        GPAchievements.SetStepsOnMultipleAchievements(new String[]{"e"}, new int[]{3}, true);
        idle();
        // Single results arrive in a different order from the calls, and the expectation fixes
        // that order. The empty id in the increment batch makes that batch report a failure for ""
        // and then Done(false); the other batches report Done(true).
        assertEquals(Arrays.asList("OnAchievementActionDone(0, \"secret\", 2)", "OnAchievementActionDone(0, \"coins\", 3)",
                "OnAchievementActionDone(0, \"win\", 1)", "OnAchievementActionDone(0, \"coins\", 4)",
                "OnAchievementMultipleActionsDone(true)", "OnAchievementMultipleActionsFailed(1, \"\", 4)",
                "OnAchievementMultipleActionsDone(false)", "OnAchievementMultipleActionsDone(true)",
                "OnAchievementMultipleActionsDone(true)"), calls());

        GPAchievements.LoadAchievements();
        idle();
        // One row comes for each achievement touched above (win, secret, coins and a to e, eight
        // in all, with the empty id adding none), then the end of the list.
        assertEquals(Arrays.asList("OnAchievementLoaded(0, 0", "OnAchievementLoaded(0, 1", "OnAchievementLoaded(1, 1",
                "OnAchievementLoaded(0, 0", "OnAchievementLoaded(0, 0", "OnAchievementLoaded(1, 1",
                "OnAchievementLoaded(0, 1", "OnAchievementLoaded(1, 1", "OnAchievementsLoaded(0)"), heads());

        GPAchievements.ShowAchievements();
        // Answering the achievements screen with 10001 reports the screen as shown and then signs
        // the player out.
        result(started(9005), 10001);
        assertEquals(Arrays.asList("OnAchievementDisplayScreen(true)", "OnSignStateChanged(false)"), calls());
    }

    @Test
    public void leaderboardsOfTwoPlayers() {
        signIn("ann@example.com");
        GPLeaderboards.SubmitScore("lb", 300, true);
        // Ann submits twice, and bob submits once after the switch below, which gives the three
        // done callbacks counted next; ann's 300 is the score the rows show later.
        GPLeaderboards.SubmitScore("lb", 100, false);
        GooglePlayGames.Disconnect();
        // Switches player: ann's account is removed and bob's is added before reconnecting, so the
        // leaderboard holds scores from two players.
        AccountManager.get(activity).removeAccountExplicitly(new Account("ann@example.com", "com.google"));
        SocialEngine.addAccount("bob@example.com");
        GooglePlayGames.Connect();
        idle();
        GPLeaderboards.SubmitScore("lb", 200, false);
        assertEquals(3, Engine.callsTo(PREFIX + "OnLeaderboardSubmitScoreDone(0, \"lb\")").size());
        Engine.calls.clear();

        GPLeaderboards.LoadTopScores("lb", 0, 2, 10, false);
        idle();
        GPLeaderboards.LoadPlayerCenteredScores("lb", 0, 2, 1, false);
        idle();
        GPLeaderboards.LoadMoreScores("lb", 1, 1, 1);
        idle();
        GPLeaderboards.LoadCurrentPlayerScore("lb", 0, 2);
        GPLeaderboards.LoadCurrentPlayerScore("none", 0, 2);
        idle();
        List<String> rows = new ArrayList<String>();
        for (String call : calls()) {
            // Without the timestamps and images.
            rows.add(call.replaceAll("^(OnLeaderboardRowLoaded\\([^,]*, [^,]*|OnScoreLoaded\\([^,]*, [^,]*, [^,]*), [^,]*", "$1")
                    .replaceAll(", \"content:[^\"]*\"", ""));
        }
        // Top scores list both players, player-centred scores list bob only, and the following
        // page lists ann. A leaderboard that does not exist reports zeros and nulls.
        assertEquals(Arrays.asList("OnLeaderboardRowLoaded(1, 300, \"1\", \"300\", \"ann@example.com\")",
                "OnLeaderboardRowLoaded(2, 200, \"2\", \"200\", \"bob@example.com\")",
                "OnLeaderboardLoaded(0, 1, \"lb\", \"lb\")",
                "OnLeaderboardRowLoaded(2, 200, \"2\", \"200\", \"bob@example.com\")",
                "OnLeaderboardLoaded(0, 1, \"lb\", \"lb\")",
                "OnLeaderboardRowLoaded(1, 300, \"1\", \"300\", \"ann@example.com\")",
                "OnLeaderboardLoaded(0, 1, \"lb\", \"lb\")",
                "OnScoreLoaded(0, 2, 200, \"2\", \"200\", \"bob@example.com\")",
                "OnScoreLoaded(0, 0, 0, null, null, null, null, null)"), rows);

        GPLeaderboards.ShowLeaderboars("lb", 0, 2);
        result(started(9006), Activity.RESULT_CANCELED);
        // Before Initialize there is no screen to open.
        GPLeaderboards.SetHelper(null);
        GPLeaderboards.ShowLeaderboars("lb", 0, 2);
        // A cancelled leaderboard screen still reports true and does not sign the player out; with
        // the helper set to null, the screen reports false.
        assertEquals(Arrays.asList("OnLeaderboardsDisplayScreen(true)", "OnLeaderboardsDisplayScreen(false)"), calls());
    }

    @Test
    public void resetsAreSentToTheManagementServer() throws Exception {
        // The request log is static, so it is emptied before this test.
        PlayGamesManagement.requests.clear();
        HttpServer server = PlayGamesManagement.start();
        GPAchievements.ResetAchievement("win", "to ken");
        GPLeaderboards.ResetLeaderboardScore("lb", "token");
        server.stop(0);
        GPAchievements.ResetAchievement("win", "token");
        GPLeaderboards.ResetLeaderboardScore("lb", "token");
        // The token "to ken" is sent form-encoded as "to+ken". After the server is stopped,
        // nothing more is recorded and both resets report false.
        assertEquals(Arrays.asList("POST /games/v1management/achievements/win/reset OAuth to+ken",
                "POST /games/v1management/leaderboards/lb/reset OAuth token"), PlayGamesManagement.requests);
        assertEquals(Arrays.asList("OnAchievementReset(\"win\", true)", "OnLeaderboardScoreReset(\"lb\", true)",
                "OnAchievementReset(\"win\", false)", "OnLeaderboardScoreReset(\"lb\", false)"), calls());
    }

    @Test
    public void profilesAndFriends() {
        // Four accounts are added; the first one, ann, is the signed-in player, and the others
        // serve as friends.
        signIn("ann@example.com", "bob@example.com", "cyd@example.com", "dee@example.com");
        GPProfile.RetrieveCurrentPlusProfile();
        GPProfile.RetrieveCurrentGamesProfile();
        GPProfile.RetrievePlusProfile("bob@example.com");
        GPProfile.RetrieveGamesProfile("cyd@example.com");
        GPProfile.RetrieveGamesProfile("nobody");
        GPProfile.RetrievePlusFriends(null);
        idle();
        // The first friends page ends with "2", which is then passed back to fetch the next page.
        assertEquals("OnProfileActionDone(0, 5, \"2\")", Engine.calls.get(Engine.calls.size() - 1).replace(PREFIX, ""));
        GPProfile.RetrievePlusFriends("2");
        GPProfile.RetrieveGamesFriends(false);
        idle();
        // Calls follow request order, which pairs each request with its second number. "nobody"
        // gives OnProfileActionDone(1, 2). The plus friends come as bob and cyd, then dee on page
        // "2", and the games friends come as one batch.
        assertEquals(Arrays.asList("OnPersonLoaded(1, \"ann@example.com\"", "OnProfileActionDone(0, 1",
                "OnPlayerLoaded(0, \"ann@example.com\"", "OnProfileActionDone(0, 0",
                "OnPersonLoaded(3, \"bob@example.com\"", "OnProfileActionDone(0, 3",
                "OnPlayerLoaded(2, \"cyd@example.com\"", "OnProfileActionDone(0, 2", "OnProfileActionDone(1, 2",
                "OnPersonLoaded(5, \"bob@example.com\"", "OnPersonLoaded(5, \"cyd@example.com\"", "OnProfileActionDone(0, 5",
                "OnPersonLoaded(5, \"dee@example.com\"", "OnProfileActionDone(0, 5",
                "OnPlayerLoaded(4, \"bob@example.com\"", "OnPlayerLoaded(4, \"cyd@example.com\"",
                "OnPlayerLoaded(4, \"dee@example.com\"", "OnProfileActionDone(0, 4"), heads());
    }

    @Test
    public void playersWithNoPicture() {
        signIn("ann@example.com", "bob@example.com", "cyd@example.com");
        // None of the accounts has a profile picture.
        AccountManager accounts = AccountManager.get(activity);
        for (Account account : accounts.getAccountsByType("com.google")) {
            // Every account is marked as having no picture, so all image fields below are expected
            // to be null.
            accounts.setUserData(account, "picture", "none");
        }
        GPProfile.RetrieveCurrentGamesProfile();
        GPProfile.RetrieveGamesProfile("bob@example.com");
        GPProfile.RetrieveGamesFriends(false);
        GPLeaderboards.SubmitScore("pics", 100, false);
        GooglePlayGames.Disconnect();
        accounts.removeAccountExplicitly(new Account("ann@example.com", "com.google"));
        // Ann is removed before reconnecting, so bob becomes the current player for the second
        // submit.
        GooglePlayGames.Connect();
        idle();
        GPLeaderboards.SubmitScore("pics", 200, false);
        GPLeaderboards.LoadCurrentPlayerScore("pics", 0, 2);
        GPLeaderboards.LoadTopScores("pics", 0, 2, 1, false);
        GPLeaderboards.LoadPlayerCenteredScores("pics", 0, 2, 1, false);
        idle();
        GPLeaderboards.LoadMoreScores("pics", 0, 0, 1);
        idle();
        List<String> loaded = new ArrayList<String>();
        for (String call : calls()) {
            if (call.matches("On(Player|Score|LeaderboardRow)Loaded.*")) {
                // Without the timestamps.
                loaded.add(call.replaceAll(", \\d{13}", ""));
            }
        }
        // Ann's profile and the games profiles come first. After the switch, bob's 200 ranks first
        // and ann's earlier 100 second, and every row has null pictures.
        assertEquals(Arrays.asList("OnPlayerLoaded(0, \"ann@example.com\", null, false, null, false, \"ann@example.com\", -1, 0, 1)",
                "OnPlayerLoaded(2, \"bob@example.com\", null, false, null, false, \"bob@example.com\", -1, 0, 1)",
                "OnPlayerLoaded(4, \"bob@example.com\", null, false, null, false, \"bob@example.com\", -1, 0, 1)",
                "OnPlayerLoaded(4, \"cyd@example.com\", null, false, null, false, \"cyd@example.com\", -1, 0, 1)",
                "OnScoreLoaded(0, 1, 200, \"1\", \"200\", \"bob@example.com\", null, null)",
                "OnLeaderboardRowLoaded(1, 200, \"1\", \"200\", \"bob@example.com\", null, null)",
                "OnLeaderboardRowLoaded(1, 200, \"1\", \"200\", \"bob@example.com\", null, null)",
                "OnLeaderboardRowLoaded(2, 100, \"2\", \"100\", \"ann@example.com\", null, null)"), loaded);
    }

    @Test
    public void shareResults() {
        GooglePlayGames.Initialize(3);
        GPProfile.Share("https://example.com/game", "Come and play", "stream");
        Intent share = started(9007);
        // The share screen is opened with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        result(share, Activity.RESULT_OK);
        GPProfile.Share("", "Come and play", "stream");
        result(started(9007), Activity.RESULT_CANCELED);
        GPProfile.Share("https://example.com/game", "Come and play", "stream");
        result(started(9007), 10001);
        GPProfile.Share(null, "Come and play", "stream");
        // Each result is reported with OnLeaderboardsDisplayScreen(true) first. OK gives 0, an
        // empty link with a cancelled result gives -1, and 10001 signs the player out and gives 2.
        // A null link gives 1 at once, without opening a screen.
        assertEquals(Arrays.asList("OnLeaderboardsDisplayScreen(true)", "OnProfileActionDone(0, 6, null)",
                "OnLeaderboardsDisplayScreen(true)", "OnProfileActionDone(-1, 6, null)",
                "OnLeaderboardsDisplayScreen(true)", "OnSignStateChanged(false)", "OnProfileActionDone(2, 6, null)",
                "OnProfileActionDone(1, 6, null)"), calls());
    }

    /** The engine calls once the +1 state check, 500 ms after it is asked, has run. */
    private static List<String> stateChecked() throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling each time, so the check posted to the main looper
        // gets to run.
        for (int i = 0; i < 100 && Engine.calls.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        return calls();
    }

    @Test
    public void plusOneButtonShownCheckedClickedAndHidden() throws Exception {
        GooglePlayGames.Initialize(3);
        GPPlusOne.Initialize(false, null);
        GPPlusOne.Show(0, 0, 10, 20);
        idle();
        // The button is added to the plugin's view and placed using Show's third and fourth
        // arguments as left and top margins.
        assertSame(GooglePlayGamesPlugin.getViewRef(), GPPlusOne.plusOneButton.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) GPPlusOne.plusOneButton.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(Arrays.asList("OnPlusButtonStateChanged(1)"), stateChecked());

        // Clicking the button's first child opens the +1 screen for this package's market link
        // with request code 9008.
        GPPlusOne.plusOneButton.getChildAt(0).performClick();
        Intent plusOne = started(9008);
        assertEquals(Uri.parse("https://market.android.com/details?id=" + activity.getPackageName()), plusOne.getData());
        // Back from the +1 screen the state is checked again.
        result(plusOne, Activity.RESULT_OK);
        assertEquals(Arrays.asList("OnPlusButtonStateChanged(1)"), stateChecked());
        GPPlusOne.Hide();
        idle();
        // Hide detaches the button from its parent but keeps the static reference.
        assertNull(GPPlusOne.plusOneButton.getParent());
    }
}
