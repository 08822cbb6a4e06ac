// Stand-in for Play Games' LeaderboardScoreBuffer: one page of a board's ranking, which
// loadMoreScores pages on from.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
    final String leaderboardId;
    /** The page's place in the ranking: from index start up to (not including) end. */
    final int start;
    final int end;

    LeaderboardScoreBuffer(String leaderboardId, int start, List<LeaderboardScore> scores) {
        super(scores);
        this.leaderboardId = leaderboardId;
        this.start = start;
        this.end = start + scores.size();
    }
}
