/*
 * Fetches Google+ and Play Games profile data through the shared GPClientHelper client and passes
 * each record to native code through JNIBridge, followed by a completion report through
 * NativePlayGamesOnProfileActionDone. SetHelper must run before any retrieval, because every
 * Retrieve method reads the static helper. The two current-profile methods answer in the calling
 * thread, while the others attach a ResultCallback and report when the load finishes. Each request
 * kind passes its own tag as the second completion argument: 1 current Plus, 0 current Games, 3
 * Plus by account, 2 Games by id, 5 Plus friends, 4 Games friends, 6 share. Share only launches a
 * dialog, and its outcome arrives later through OnActivityResult.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.Players;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.Objects;

public class GPProfile {
    /**
     * Shared by every method here and null until SetHelper runs; GooglePlayGames.Initialize is
     * what calls it. Each Retrieve method reads the client from it at call time.
     */
    private static GPClientHelper helper = null;

    /**
     * Affects only calls made afterwards, since each method asks the helper for its client when it
     * starts; loads already in flight keep the client they began with.
     */
    public static void SetHelper (GPClientHelper theHelper) {
        helper = theHelper;
    }

    /**
     * Answers in the calling thread: reads the current Plus person straight from the client and
     * reports tag 1, with status 0 after the person record, or status 1 when there is no person.
     */
    public static void RetrieveCurrentPlusProfile()
    {
        final Person currentPerson = Plus.PeopleApi.getCurrentPerson (helper.getClient());
        if (currentPerson != null)
        {
            Person.Name currentPersonName = currentPerson.getName();
            Person.Image currentPersonPicture = currentPerson.getImage();
            Person.AgeRange currentPersonAge = currentPerson.getAgeRange();
            // Each text field is paired with its has-flag so native code can tell a missing field
            // from an empty one. The age range counts as known only when both bounds exist: a
            // range with a minimum but no maximum still sends its min and max values, but with
            // false.
            JNIBridge.NativePlayGamesOnPersonLoaded(1,
                                                    currentPerson.getId(),
                                                    currentPersonName.getGivenName(),
                                                    currentPersonName.hasGivenName(),
                                                    currentPersonName.getFamilyName(),
                                                    currentPersonName.hasFamilyName(),
                                                    currentPersonName.getFormatted(),
                                                    currentPersonName.hasFormatted(),
                                                    currentPersonPicture.getUrl(),
                                                    currentPersonPicture.hasUrl(),
                                                    currentPerson.getBirthday(),
                                                    currentPerson.getDisplayName(),
                                                    currentPersonAge.getMin(),
                                                    currentPersonAge.getMax(),
                                                    currentPersonAge.hasMin() && currentPersonAge.hasMax(),
                                                    currentPerson.getGender());
            // The completion report follows the record, so when native code sees status 0 the
            // person data has already arrived.
            JNIBridge.NativePlayGamesOnProfileActionDone(0, 1, null);
        }
        else
        {
            // There is no current Google Plus profile
            JNIBridge.NativePlayGamesOnProfileActionDone(1, 1, null);
        }
    }

    /**
     * Same synchronous pattern as the Plus case, for the current Play Games player; both the
     * player record and the completion carry 0 here.
     */
    public static void RetrieveCurrentGamesProfile()
    {
        final Player currentPlayer = Games.Players.getCurrentPlayer(helper.getClient());
        if (currentPlayer != null)
        {
            PlayerLevelInfo currentPlayerLevelInfo = currentPlayer.getLevelInfo();
            // Objects.toString with a null default turns each image Uri into its string and leaves
            // a missing Uri as null, so native code never receives the text "null". XP is the
            // running total, and the level is the number of the player's current level.
            JNIBridge.NativePlayGamesOnPlayerLoaded(0,
                                                    currentPlayer.getPlayerId(),
                                                    Objects.toString(currentPlayer.getIconImageUri(), null),
                                                    currentPlayer.hasIconImage(),
                                                    Objects.toString(currentPlayer.getHiResImageUri(), null),
                                                    currentPlayer.hasHiResImage(),
                                                    currentPlayer.getDisplayName(),
                                                    currentPlayer.getLastPlayedWithTimestamp(),
                                                    currentPlayerLevelInfo.getCurrentXpTotal(),
                                                    currentPlayerLevelInfo.getCurrentLevel().getLevelNumber());
            JNIBridge.NativePlayGamesOnProfileActionDone(0, 0, null);
        }
        else
        {
            // There is no current Games profile
            JNIBridge.NativePlayGamesOnProfileActionDone(1, 0, null);
        }
    }

    /**
     * Loads the Plus person for accountName without waiting; the callback later sends the person
     * and the completion under tag 3. Only the first entry of the returned buffer is used.
     */
    public static void RetrievePlusProfile (final String accountName)
    {
        Plus.PeopleApi.load(helper.getClient(), accountName).setResultCallback (
                new ResultCallback() {
                    // Typed handler; the public onResult below casts to it.
                    private void onResult(People.LoadPeopleResult peopleData) {
                        // The code is read before the success check so both branches can forward
                        // it; on the success path it is the API's success code.
                        final int status = peopleData.getStatus().getStatusCode();
                        if (peopleData.getStatus().isSuccess())
                        {
                            final PersonBuffer personBuffer = peopleData.getPersonBuffer();
                            // An empty buffer and a null first entry both end in status 1, the
                            // same answer as a missing current profile.
                            if (personBuffer.getCount() > 0)
                            {
                                final Person person = personBuffer.get(0);
                                if (person != null)
                                {
                                    Person.Name personName = person.getName();
                                    Person.Image personPicture = person.getImage();
                                    Person.AgeRange personAge = person.getAgeRange();

                                    JNIBridge.NativePlayGamesOnPersonLoaded(3,
                                                                            person.getId(),
                                                                            personName.getGivenName(),
                                                                            personName.hasGivenName(),
                                                                            personName.getFamilyName(),
                                                                            personName.hasFamilyName(),
                                                                            personName.getFormatted(),
                                                                            personName.hasFormatted(),
                                                                            personPicture.getUrl(),
                                                                            personPicture.hasUrl(),
                                                                            person.getBirthday(),
                                                                            person.getDisplayName(),
                                                                            personAge.getMin(),
                                                                            personAge.getMax(),
                                                                            personAge.hasMin() && personAge.hasMax(),
                                                                            person.getGender());
                                    JNIBridge.NativePlayGamesOnProfileActionDone(status, 3, null);
                                }
                                else
                                {
                                    // There is no Google Plus profile for the requested person
                                    JNIBridge.NativePlayGamesOnProfileActionDone (1, 3, null);
                                }
                            }
                            else
                            {
                                // There is no Google Plus profile for the requested person
                                JNIBridge.NativePlayGamesOnProfileActionDone (1, 3, null);
                            }

                            // Don't forget to close the buffer used for getting the persons
                            personBuffer.release();
                        }
                        else
                        {
                            // A failed load forwards the API's own status code rather than 1; no
                            // buffer is fetched on this path, so nothing is released.
                            JNIBridge.NativePlayGamesOnProfileActionDone(status, 3, null);
                        }
                    }

                    // The raw ResultCallback interface delivers a plain Result, so this override
                    // casts it and dispatches to the typed overload; the cast holds because the
                    // pending result comes from PeopleApi.load.
                    public final void onResult (Result result)
                    {
                        onResult((People.LoadPeopleResult) result);
                    }
                }
                );

    }

    /**
     * Asynchronous counterpart of RetrieveCurrentGamesProfile for any player id: the callback
     * sends the first player in the buffer under tag 2, then the completion.
     */
    public static void RetrieveGamesProfile (final String playerId)
    {
        // The false argument asks for no forced reload of this player.
        Games.Players.loadPlayer(helper.getClient(), playerId, false).setResultCallback(
            new ResultCallback() {
                private void onResult(Players.LoadPlayersResult playersData) {
                    final int status = playersData.getStatus().getStatusCode();
                    if (playersData.getStatus().isSuccess())
                    {
                        final PlayerBuffer playerBuffer = playersData.getPlayers();
                        // An empty buffer or a null first player reports status 1 with no player
                        // record; the buffer is still released below on every success path.
                        if (playerBuffer.getCount() > 0)
                        {
                            final Player player = playerBuffer.get(0);
                            if (player != null)
                            {
                                PlayerLevelInfo playerLevelInfo = player.getLevelInfo();
                                JNIBridge.NativePlayGamesOnPlayerLoaded(2,
                                                                        player.getPlayerId(),
                                                                        Objects.toString(player.getIconImageUri(), null),
                                                                        player.hasIconImage(),
                                                                        Objects.toString(player.getHiResImageUri(), null),
                                                                        player.hasHiResImage(),
                                                                        player.getDisplayName(),
                                                                        player.getLastPlayedWithTimestamp(),
                                                                        playerLevelInfo.getCurrentXpTotal(),
                                                                        playerLevelInfo.getCurrentLevel().getLevelNumber());
                                JNIBridge.NativePlayGamesOnProfileActionDone(status, 2, null);
                            }
                            else
                            {
                                JNIBridge.NativePlayGamesOnProfileActionDone(1, 2, null);
                            }
                        }
                        else
                        {
                            JNIBridge.NativePlayGamesOnProfileActionDone(1, 2, null);
                        }

                        // Don't forget to close the buffer used for getting the players
                        playerBuffer.release();
                    }
                    else
                    {
                        // Failure forwards the API status code under tag 2; no buffer was
                        // obtained, so none is released.
                        JNIBridge.NativePlayGamesOnProfileActionDone(status, 2, null);
                    }
                }

                // Casts the raw Result to the players result that Players.loadPlayer produces and
                // dispatches to the typed handler.
                public final void onResult (Result result)
                {
                    onResult((Players.LoadPlayersResult) result);
                }
            }
        );
    }

    /**
     * Loads one page of Plus people visible to the user, starting at pageToken; each person is
     * sent under tag 5, and the completion carries the token for the next page.
     */
    public static void RetrievePlusFriends (final String pageToken)
    {
        Plus.PeopleApi.loadVisible(helper.getClient(), pageToken).setResultCallback (
            new ResultCallback() {
                private void onResult(People.LoadPeopleResult peopleData) {
                    final int status = peopleData.getStatus().getStatusCode();
                    if (peopleData.getStatus().isSuccess())
                    {
                        final PersonBuffer personBuffer = peopleData.getPersonBuffer();
                        // Every non-null entry becomes one record; null entries are skipped with
                        // no report, so native code can get fewer records than the buffer holds.
                        for (final Person person : personBuffer)
                        {
                            if (person != null)
                            {
                                Person.Name personName = person.getName();
                                Person.Image personPicture = person.getImage();
                                Person.AgeRange personAge = person.getAgeRange();

                                JNIBridge.NativePlayGamesOnPersonLoaded(5,
                                                                        person.getId(),
                                                                        personName.getGivenName(),
                                                                        personName.hasGivenName(),
                                                                        personName.getFamilyName(),
                                                                        personName.hasFamilyName(),
                                                                        personName.getFormatted(),
                                                                        personName.hasFormatted(),
                                                                        personPicture.getUrl(),
                                                                        personPicture.hasUrl(),
                                                                        person.getBirthday(),
                                                                        person.getDisplayName(),
                                                                        personAge.getMin(),
                                                                        personAge.getMax(),
                                                                        personAge.hasMin() && personAge.hasMax(),
                                                                        person.getGender());
                            }
                        }

                        // Sent once after the whole page, so native code can treat it as the end
                        // of this batch; passing the returned token back into RetrievePlusFriends
                        // fetches the following page. An empty page still reports its status and
                        // token.
                        JNIBridge.NativePlayGamesOnProfileActionDone(status, 5, peopleData.getNextPageToken());

                        // Don't forget to close the buffer used for getting the persons
                        personBuffer.release();
                    }
                    else
                    {
                        // No token on failure, so native code has no page to continue from.
                        JNIBridge.NativePlayGamesOnProfileActionDone(status, 5, null);
                    }
                }

                public final void onResult (Result result)
                {
                    onResult((People.LoadPeopleResult) result);
                }
            }
        );
    }

    /**
     * Loads the players connected to the user and sends each one under tag 4; forceReload is
     * passed straight to the API.
     */
    public static void RetrieveGamesFriends (final boolean forceReload)
    {
        Games.Players.loadConnectedPlayers(helper.getClient(), forceReload).setResultCallback (
                new ResultCallback()
                {
                    private void onResult (Players.LoadPlayersResult playerData)
                    {
                        final int status = playerData.getStatus().getStatusCode();
                        if (playerData.getStatus().isSuccess())
                        {
                            final PlayerBuffer playerBuffer = playerData.getPlayers();
                            // Null entries are skipped silently, as in the Plus friends list.
                            for (final Player player : playerBuffer) {
                                if (player != null) {
                                    PlayerLevelInfo playerLevelInfo = player.getLevelInfo();
                                    JNIBridge.NativePlayGamesOnPlayerLoaded(4,
                                                                            player.getPlayerId(),
                                                                            Objects.toString(player.getIconImageUri(), null),
                                                                            player.hasIconImage(),
                                                                            Objects.toString(player.getHiResImageUri(), null),
                                                                            player.hasHiResImage(),
                                                                            player.getDisplayName(),
                                                                            player.getLastPlayedWithTimestamp(),
                                                                            playerLevelInfo.getCurrentXpTotal(),
                                                                            playerLevelInfo.getCurrentLevel().getLevelNumber());
                                }
                            }
                            // Unlike the Plus list there is no page token: null is passed, and one
                            // call reports everything the buffer holds.
                            JNIBridge.NativePlayGamesOnProfileActionDone (status, 4, null);

                            // Don't forget to close the buffer used for getting the players
                            playerBuffer.release();
                        }
                        else
                        {
                            JNIBridge.NativePlayGamesOnProfileActionDone (status, 4, null);
                        }
                    }

                    public final void onResult (Result result)
                    {
                        // Same cast-and-dispatch bridge as in RetrieveGamesProfile.
                        onResult ((Players.LoadPlayersResult) result);
                    }
                }
        );
    }

    /**
     * Starts the Google+ share dialog with content as plain text and url as an optional link. The
     * real outcome comes later through OnActivityResult; this method itself reports only a failure
     * to launch.
     */
    public static void Share(final String url, final String content, final String destination)
    {
        // The activity comes from the plugin; a null reference goes straight to the failure
        // report.
        final Activity activity = GooglePlayGamesPlugin.getActivityRef();

        boolean success = false;
        if (activity != null) {
            // Any exception while building or starting the intent is swallowed here and turned
            // into the status 1 report below, under tag 6.
            try {
                // Launch the Google+ share dialog
                PlusShare.Builder builder = new PlusShare.Builder (activity);
                builder.setText (content).setType ("text/plain");
                // An empty url leaves the share as text only. A null url makes length() throw,
                // which ends up as the failure report.
                if (url.length() > 0) {
                    builder.setContentUrl (Uri.parse (url));
                }
                Intent intent = builder.getIntent();
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the
                // target in the task before that instance is shown.
                intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 9007 must stay equal to the request code checked in OnActivityResult, or the
                // dialog's outcome will not be claimed by this class.
                activity.startActivityForResult (intent, 9007);
                // Set only after startActivityForResult returns, so a throw from it still counts
                // as a failure.
                success = true;
            } catch (Exception ignored) {
            }
        }
        if (!success) {
            // The share dialog could not be launched
            JNIBridge.NativePlayGamesOnProfileActionDone (1,
                                                          6,
                                                          null);
        }
    }

    /**
     * Maps the share dialog outcome to tag 6: RESULT_OK gives status 0 and RESULT_CANCELED gives
     * -1. Result code 10001 reports sign-out, then status 2. Any other result code gives status 1.
     */
    public static boolean /** whether requestCode was consumed */
    OnActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Stays false for any other request code, which lets GooglePlayGames.OnActivityResult pass
        // the result on to the next handler in its chain.
        boolean consumed = false;

        if (requestCode == 9007)
        {
            // Allow the Leaderboards screen to close again
            JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(true);

            // Checked before the standard codes, so a sign-out return is reported as a sign state
            // change followed by status 2, not as a plain error.
            if (resultCode == 10001)
            {
                // The user is signed out
                JNIBridge.NativePlayGamesOnSignStateChanged(false);
                JNIBridge.NativePlayGamesOnProfileActionDone(2, 6, null);
            }
            else if (resultCode == Activity.RESULT_OK)
            {
                // User completed the share operation
                JNIBridge.NativePlayGamesOnProfileActionDone(0, 6, null);
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                // User cancelled the share operation
                JNIBridge.NativePlayGamesOnProfileActionDone(-1, 6, null);
            }
            else
            {
                // The share dialog ended with an error
                JNIBridge.NativePlayGamesOnProfileActionDone(1, 6, null);
            }
            // Set for every result code under 9007, errors included, so no later handler sees this
            // request.
            consumed = true;
        }

        return consumed;
    }
}
