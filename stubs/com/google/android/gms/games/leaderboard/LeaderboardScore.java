// Stand-in for Play Games' LeaderboardScore: one player's best score on a board, with its rank
// among the board's players. Its holder's images are named after the holder, none when the
// holder's account had no profile picture when the score was submitted.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public final class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final long timestampMillis;
    private final String holder;
    final boolean holderHasImage;

    LeaderboardScore(long rank, long rawScore, long timestampMillis, String holder, boolean holderHasImage) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.timestampMillis = timestampMillis;
        this.holder = holder;
        this.holderHasImage = holderHasImage;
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
        return !holderHasImage ? null : Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(holder) + "/icon");
    }

    public Uri getScoreHolderHiResImageUri() {
        return !holderHasImage ? null : Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(holder) + "/hires");
    }
}
