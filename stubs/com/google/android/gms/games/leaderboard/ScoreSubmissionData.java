// Stand-in for Play Games' ScoreSubmissionData: which board a submitted score went to.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    private final String leaderboardId;

    ScoreSubmissionData(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }
}
