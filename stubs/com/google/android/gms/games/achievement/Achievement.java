// Stand-in for Play Games' Achievement: one of a player's achievements as the Achievements
// stand-in keeps it. The stand-in knows no achievement definitions: the name is the id, there is
// no description, no XP and no known total of steps (0).
package com.google.android.gms.games.achievement;

import android.net.Uri;

public final class Achievement {
    private final String achievementId;
    boolean incremental = false;
    boolean unlocked = false;
    int currentSteps = 0;

    Achievement(String achievementId) {
        this.achievementId = achievementId;
    }

    /** 0 standard, 1 incremental (once steps were given). */
    public int getType() {
        return incremental ? 1 : 0;
    }

    /** 0 unlocked, 1 revealed. */
    public int getState() {
        return unlocked ? 0 : 1;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return 0;
    }

    public long getXpValue() {
        return 0;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return achievementId;
    }

    public String getDescription() {
        return "";
    }

    public Uri getUnlockedImageUri() {
        return Uri.parse("content://com.google.android.gms.games/achievements/" + Uri.encode(achievementId) + "/unlocked");
    }

    public Uri getRevealedImageUri() {
        return Uri.parse("content://com.google.android.gms.games/achievements/" + Uri.encode(achievementId) + "/revealed");
    }
}
