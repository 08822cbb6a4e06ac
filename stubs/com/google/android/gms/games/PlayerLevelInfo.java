// Stand-in for Play Games' PlayerLevelInfo: a player's XP and level.
package com.google.android.gms.games;

public final class PlayerLevelInfo {
    private final long currentXpTotal;
    private final PlayerLevel currentLevel;

    PlayerLevelInfo(long currentXpTotal, PlayerLevel currentLevel) {
        this.currentXpTotal = currentXpTotal;
        this.currentLevel = currentLevel;
    }

    public long getCurrentXpTotal() {
        return currentXpTotal;
    }

    public PlayerLevel getCurrentLevel() {
        return currentLevel;
    }
}
