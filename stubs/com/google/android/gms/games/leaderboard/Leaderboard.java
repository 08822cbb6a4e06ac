// Stand-in for Play Games' Leaderboard: a board as the Leaderboards stand-in knows it, by its id
// alone (no definitions): named after its id, larger scores better (score order 1).
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public final class Leaderboard {
    private final String leaderboardId;

    Leaderboard(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getDisplayName() {
        return leaderboardId;
    }

    public int getScoreOrder() {
        return 1;
    }

    public Uri getIconImageUri() {
        return Uri.parse("content://com.google.android.gms.games/leaderboards/" + Uri.encode(leaderboardId) + "/icon");
    }
}
