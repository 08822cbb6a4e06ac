// Stand-in for Play Games' Player: a Google account on the device as a player. Its id and name
// are the account's name, its images are named after it (none when the account has no profile
// picture, as GoogleApiClient tells). The stand-in has no XP and no
// multiplayer, so every player is level 1 with no XP and was never played with (-1).
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String accountName;
    private final boolean hasImage;

    Player(String accountName, boolean hasImage) {
        this.accountName = accountName;
        this.hasImage = hasImage;
    }

    public String getPlayerId() {
        return accountName;
    }

    public String getDisplayName() {
        return accountName;
    }

    public boolean hasIconImage() {
        return hasImage;
    }

    public Uri getIconImageUri() {
        return !hasImage ? null : Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(accountName) + "/icon");
    }

    public boolean hasHiResImage() {
        return hasImage;
    }

    public Uri getHiResImageUri() {
        return !hasImage ? null : Uri.parse("content://com.google.android.gms.games/players/" + Uri.encode(accountName) + "/hires");
    }

    public long getLastPlayedWithTimestamp() {
        return -1;
    }

    public PlayerLevelInfo getLevelInfo() {
        return new PlayerLevelInfo(0, new PlayerLevel(1));
    }
}
