// Stand-in for Play Games' achievements client. It keeps each player's achievements in memory
// by id, in the order they were first touched; any update reveals an achievement, unlock unlocks
// it, increment adds steps and setSteps raises them to the number given (both make it
// incremental). Queued and immediate updates do the same; the immediate ones answer through
// their PendingResult. A client that is not signed in changes nothing and answers status 4
// (sign-in required); an empty id answers status 1. load returns the player's achievements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Achievements {
    private static final int UNLOCK = 1;
    private static final int REVEAL = 2;
    private static final int INCREMENT = 3;
    private static final int SET_STEPS = 4;

    private final Map<String, Map<String, Achievement>> byPlayer = new HashMap<String, Map<String, Achievement>>();

    public void unlock(GoogleApiClient client, String id) {
        update(client, id, UNLOCK, 0);
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(client, id, UNLOCK, 0);
    }

    public void reveal(GoogleApiClient client, String id) {
        update(client, id, REVEAL, 0);
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
        return update(client, id, REVEAL, 0);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        update(client, id, INCREMENT, numSteps);
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, INCREMENT, numSteps);
    }

    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        update(client, id, SET_STEPS, numSteps);
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, SET_STEPS, numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /**
     * Only achievements this stub has already been told about come back; Play Games returns every
     * achievement the game defines, hidden ones included.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        if (!client.isConnected()) {
            return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(
                    CommonStatusCodes.SIGN_IN_REQUIRED, new ArrayList<Achievement>()));
        }
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(
                CommonStatusCodes.SUCCESS, new ArrayList<Achievement>(mine(client).values())));
    }

    private Map<String, Achievement> mine(GoogleApiClient client) {
        Map<String, Achievement> achievements = byPlayer.get(client.getAccountName());
        if (achievements == null) {
            achievements = new LinkedHashMap<String, Achievement>();
            byPlayer.put(client.getAccountName(), achievements);
        }
        return achievements;
    }

    private PendingResult<UpdateAchievementResult> update(GoogleApiClient client, String id, int action, int steps) {
        int status = CommonStatusCodes.SUCCESS;
        if (!client.isConnected()) {
            status = CommonStatusCodes.SIGN_IN_REQUIRED;
        } else if (id == null || id.isEmpty()) {
            status = 1;
        } else {
            Achievement achievement = mine(client).get(id);
            // An id never seen before is created on the spot, where Play Games answers an error
            // for an id the game does not define.
            if (achievement == null) {
                achievement = new Achievement(id);
                mine(client).put(id, achievement);
            }
            if (action == UNLOCK) {
                achievement.unlocked = true;
            } else if (action == INCREMENT) {
                achievement.incremental = true;
                achievement.currentSteps += steps;
            } else if (action == SET_STEPS) {
                achievement.incremental = true;
                achievement.currentSteps = Math.max(achievement.currentSteps, steps);
            }
        }
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(status, id));
    }

    public static final class UpdateAchievementResult implements Result {
        private final Status status;
        private final String achievementId;

        UpdateAchievementResult(int statusCode, String achievementId) {
            this.status = new Status(statusCode);
            this.achievementId = achievementId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public String getAchievementId() {
            return achievementId;
        }
    }

    public static final class LoadAchievementsResult implements Result {
        private final Status status;
        private final AchievementBuffer achievements;

        LoadAchievementsResult(int statusCode, List<Achievement> achievements) {
            this.status = new Status(statusCode);
            this.achievements = new AchievementBuffer(achievements);
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }
    }
}
