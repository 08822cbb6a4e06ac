// Stand-in for Play Games' PlayerLevel: one level's number.
package com.google.android.gms.games;

public final class PlayerLevel {
    private final int levelNumber;

    PlayerLevel(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getLevelNumber() {
        return levelNumber;
    }
}
