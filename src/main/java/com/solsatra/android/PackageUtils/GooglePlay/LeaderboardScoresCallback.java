/*
 * Receives loaded leaderboard scores and streams them to native code. Each row goes through one
 * callback, then a summary call with the status and leaderboard metadata follows. The score buffer
 * is kept in GPLeaderboards.scoreBuffers at this callback's slot, replacing and releasing the
 * previous buffer held there.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.Objects;

final class LeaderboardScoresCallback implements ResultCallback {
    /**
     * Slot in GPLeaderboards.scoreBuffers; it must be a valid index into that array.
     */
    private int index;

    LeaderboardScoresCallback(int index) {
        this.index = index;
    }

    @Override
    public final void onResult(Result result) {
        Leaderboards.LoadScoresResult loadScoresResult = (Leaderboards.LoadScoresResult) result;
        int statusCode = loadScoresResult.getStatus().getStatusCode();
        LeaderboardScoreBuffer scores;
        // Status 0 continues to row loading. Codes 1, 2, 3, 4 and 7 are passed through unchanged
        // with empty metadata. Any other code is reported as 1.
        switch (statusCode) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, 0, null, null, null);
                return;
            default:
                JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                return;
        }
        scores = loadScoresResult.getScores();
        // The previous buffer in this slot is released before replacement, so at most one buffer
        // per slot stays open. The new buffer is not released here and stays valid after this call
        // returns.
        if (GPLeaderboards.scoreBuffers[this.index] != null) {
            GPLeaderboards.scoreBuffers[this.index].release();
        }
        GPLeaderboards.scoreBuffers[this.index] = scores;
        for (LeaderboardScore leaderboardScore : scores) {
            // A null row is still reported, with zeros and nulls, so native code receives one row
            // call per buffer entry.
            if (leaderboardScore != null) {
                // Objects.toString with a null default passes null, not the text "null", when a
                // holder has no image URI.
                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(leaderboardScore.getRank(), leaderboardScore.getRawScore(), leaderboardScore.getTimestampMillis(), leaderboardScore.getDisplayRank(), leaderboardScore.getDisplayScore(), leaderboardScore.getScoreHolderDisplayName(), Objects.toString(leaderboardScore.getScoreHolderIconImageUri(), null), Objects.toString(leaderboardScore.getScoreHolderHiResImageUri(), null));
            } else {
                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(0L, 0L, 0L, null, null, null, null, null);
            }
        }
        Leaderboard leaderboard = loadScoresResult.getLeaderboard();
        if (leaderboard != null) {
            // Sent only after all rows, with statusCode, which is 0 on this path.
            JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, leaderboard.getScoreOrder(), leaderboard.getLeaderboardId(), leaderboard.getDisplayName(), leaderboard.getIconImageUri().toString());
            return;
        }
        // Rows may already have been sent when a missing leaderboard turns the summary into status
        // 1.
        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
    }
}
