/*
 * Wraps leaderboard calls to the Games client held by GameAPIAndroidGLSocialLib and reports each
 * outcome back to native code. Every entry point first checks that a game helper exists and is
 * signed in; if not, it reports did-not-complete with a message instead of calling the API. Score
 * submission reports its result later through an asynchronous callback. The two show methods
 * launch a leaderboard screen with request code 1002, which SocialPlugin routes back to the game
 * library's activity result handler.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;

public  class LeadearboardManager {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static LeadearboardManager instance = null;

    private LeadearboardManager() {
    }

    public static LeadearboardManager getInstance() {
        if (null == instance) {
            instance = new LeadearboardManager();
        }
        return instance;
    }

    /**
     * Only STATUS_OK from the callback reports completion; any other status, or a missing or
     * signed-out helper, reports did-not-complete, so the native side always gets one of the two
     * outcomes.
     */
    public void submitScore(int score, String leadearBoardId) {
        GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
        if ((gameHelper != null) && (gameHelper.isSignedIn())) {
            Games.Leaderboards
                    .submitScoreImmediate(gameHelper.getApiClient(), leadearBoardId, score)
                    .setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.SubmitScoreResult result) {
                            Status status = result.getStatus();
                            // A non-OK status is reported with a fixed message; the status code
                            // itself is not passed on.
                            if ((status.getStatusCode() == GamesStatusCodes.STATUS_OK))
                                GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
                            else
                                GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Submit score failed");
                        }
                    });
        } else {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
        }
    }

    public void ShowLeadearboard(String leadearBoardId) {

        GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

        if ((gameHelper != null) && (gameHelper.isSignedIn())) {
            // Even when the player is signed in, a null game activity is reported to native code
            // and logged as a major error instead of being launched.
            Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
            if (activity != null) {
                // Request code 1002 is the code SocialPlugin sends to the game library when the
                // result comes back.
                activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(),
                                leadearBoardId), 1002);
            } else {
                String errorMessage = "Leaderboards cannot be shown because there is no initialized activity!";
                GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(errorMessage);
                ConsoleAndroidGLSocialLib.Log_Major_Error(errorMessage);
            }
        } else {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
        }
    }

    /**
     * Makes the same checks and uses the same request code as ShowLeadearboard, but opens the list
     * of every leaderboard rather than one chosen by id.
     */
    public void showAllLeadearboards() {

        GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

        if ((gameHelper != null) && (gameHelper.isSignedIn())) {
            Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
            if (activity != null) {
                activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
						1002);
            } else {
                String errorMessage = "Leaderboards cannot be shown because there is no initialized activity!";
                GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(errorMessage);
                ConsoleAndroidGLSocialLib.Log_Major_Error(errorMessage);
            }
        } else {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
        }
    }
}
