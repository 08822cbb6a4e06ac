// Stand-in for Play Games' LeaderboardScore: one player's best score on a board, with its rank
// among the board's players.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public final class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final long timestampMillis;
    private final String holder;

    LeaderboardScore(long rank, long rawScore, long timestampMillis, String holder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.timestampMillis = timestampMillis;
        this.holder = holder;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    /** The holder's player name (the account's name, as the Player stand-in has it). */
    public String getScoreHolderDisplayName() {
        return holder;
    }

    public Uri getScoreHolderIconImageUri() {
        return Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(holder) + "/icon");
    }

    public Uri getScoreHolderHiResImageUri() {
        return Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(holder) + "/hires");
    }
}
