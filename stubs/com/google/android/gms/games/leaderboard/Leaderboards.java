// Stand-in for Play Games' leaderboards client. Each board, by id, keeps in memory the best score
// each player submitted (larger is better; queued and immediate submissions alike). Loads rank
// the players by it, earlier scores first on a tie: top scores are the page from rank 1,
// player-centred scores the page around the signed-in player (from rank 1 when the player has no
// score), and loadMoreScores the page after (direction 0) or before (direction 1) a page one of
// them returned. There are no friends' collections or time spans: every load covers all players
// and all time. A client that is not signed in changes nothing and answers status 4 (sign-in
// required).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
    private final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<String, Map<String, LeaderboardScore>>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId)
                .putExtra("timeSpan", timeSpan).putExtra("collection", collection);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        submitScoreImmediate(client, leaderboardId, score);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(CommonStatusCodes.SIGN_IN_REQUIRED, leaderboardId));
        }
        Map<String, LeaderboardScore> board = boards.get(leaderboardId);
        if (board == null) {
            board = new HashMap<String, LeaderboardScore>();
            boards.put(leaderboardId, board);
        }
        String player = client.getAccountName();
        LeaderboardScore best = board.get(player);
        // Only a strictly larger score replaces the stored best, whatever the board, whereas Play
        // Games boards can also be set so that smaller scores win.
        if (best == null || score > best.getRawScore()) {
            board.put(player, new LeaderboardScore(0, score, System.currentTimeMillis(), player, client.hasPicture(player)));
        }
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(CommonStatusCodes.SUCCESS, leaderboardId));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int collection) {
        if (!client.isConnected()) {
            return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(CommonStatusCodes.SIGN_IN_REQUIRED, null));
        }
        List<LeaderboardScore> ranking = ranking(leaderboardId);
        int place = place(ranking, client.getAccountName());
        LeaderboardScore score = place < 0 ? null : page(leaderboardId, ranking, place, 1).get(0);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(CommonStatusCodes.SUCCESS, score));
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return load(client, leaderboardId, 0, maxResults);
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> ranking = ranking(leaderboardId);
        int place = client.isConnected() ? place(ranking, client.getAccountName()) : -1;
        int start = Math.min(place - maxResults / 2, ranking.size() - maxResults);
        return load(client, leaderboardId, Math.max(0, start), maxResults);
    }

    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        if (pageDirection == 0) {
            return load(client, buffer.leaderboardId, buffer.end, maxResults);
        }
        int start = Math.max(0, buffer.start - maxResults);
        return load(client, buffer.leaderboardId, start, buffer.start - start);
    }

    private PendingResult<LoadScoresResult> load(GoogleApiClient client, String leaderboardId, int start, int count) {
        if (!client.isConnected()) {
            return new PendingResult<LoadScoresResult>(new LoadScoresResult(CommonStatusCodes.SIGN_IN_REQUIRED, null, null));
        }
        return new PendingResult<LoadScoresResult>(new LoadScoresResult(CommonStatusCodes.SUCCESS,
                new Leaderboard(leaderboardId), page(leaderboardId, ranking(leaderboardId), start, count)));
    }

    /** The board's best scores, best first; earlier first on a tie. */
    private List<LeaderboardScore> ranking(String leaderboardId) {
        Map<String, LeaderboardScore> board = boards.get(leaderboardId);
        List<LeaderboardScore> ranking = new ArrayList<LeaderboardScore>();
        if (board != null) {
            ranking.addAll(board.values());
        }
        Collections.sort(ranking, new Comparator<LeaderboardScore>() {
            @Override
            public int compare(LeaderboardScore a, LeaderboardScore b) {
                int order = Long.compare(b.getRawScore(), a.getRawScore());
                return order != 0 ? order : Long.compare(a.getTimestampMillis(), b.getTimestampMillis());
            }
        });
        return ranking;
    }

    private static int place(List<LeaderboardScore> ranking, String player) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getScoreHolderDisplayName().equals(player)) {
                return i;
            }
        }
        return -1;
    }

    /** Up to count scores of the ranking from index start, ranked from 1. */
    private static LeaderboardScoreBuffer page(String leaderboardId, List<LeaderboardScore> ranking, int start, int count) {
        List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
        for (int i = start; i < Math.min(ranking.size(), start + count); i++) {
            LeaderboardScore score = ranking.get(i);
            scores.add(new LeaderboardScore(i + 1, score.getRawScore(), score.getTimestampMillis(), score.getScoreHolderDisplayName(), score.holderHasImage));
        }
        return new LeaderboardScoreBuffer(leaderboardId, start, scores);
    }

    public static final class SubmitScoreResult implements Result {
        private final Status status;
        private final ScoreSubmissionData scoreData;

        SubmitScoreResult(int statusCode, String leaderboardId) {
            this.status = new Status(statusCode);
            this.scoreData = new ScoreSubmissionData(leaderboardId);
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public ScoreSubmissionData getScoreData() {
            return scoreData;
        }
    }

    public static final class LoadPlayerScoreResult implements Result {
        private final Status status;
        private final LeaderboardScore score;

        LoadPlayerScoreResult(int statusCode, LeaderboardScore score) {
            this.status = new Status(statusCode);
            this.score = score;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static final class LoadScoresResult implements Result {
        private final Status status;
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(int statusCode, Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.status = new Status(statusCode);
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
