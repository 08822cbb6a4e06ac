/*
 * Tallies the results of one batch of reveal updates and tells native code once all of them are
 * in. Every result adds one to the shared GPAchievements.pendingCount; status 1, 2, 3, 4 or 7 also
 * clears GPAchievements.allSucceeded and reports that achievement with 2 as the last argument.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

final class RevealMultipleCallback implements ResultCallback {
    private int expectedCount;

    RevealMultipleCallback(int expected) {
        expectedCount = expected;
    }

    public final void onResult (Result data)
    {
        final Achievements.UpdateAchievementResult updateData = (Achievements.UpdateAchievementResult) data;
        ++GPAchievements.pendingCount;

        final int status = updateData.getStatus().getStatusCode();
        switch (status)
        {
            // Failure status codes: mark the batch as failed and report this achievement
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                GPAchievements.allSucceeded = false;
                JNIBridge.NativePlayGamesOnAchievementMultipleActionsFailed (status, updateData.getAchievementId(), 2);
                break;
        }

        // Failed results count too. Example: expectedCount 2 and statuses 7, 0; the second result
        // reaches 2 and reports false.
        if (GPAchievements.pendingCount == expectedCount)
        {
            JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone (GPAchievements.allSucceeded);
        }
    }
};
