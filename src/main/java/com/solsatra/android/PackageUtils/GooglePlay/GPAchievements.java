/*
 * Sends Play Games achievement actions through the client held by a shared GPClientHelper and
 * reports each outcome to native code through JNIBridge. Every single action has two forms. The
 * immediate form passes the server's result to onAchievementUpdated with an action code: 1 unlock,
 * 2 reveal, 3 set steps, 4 increment. The queued form reports status 0 at once, without waiting
 * for the server. SetHelper must run before any action or load method. Loading sends each
 * achievement to native code before a final status call. The achievements screen opens with
 * request code 9005 and is finished in OnActivityResult.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.kayac.android.ANMP.GloftMCVK.R;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GPAchievements
{
    /**
     * Shared batch state. Each multiple-achievement method resets it to 0 and true before sending
     * requests; the single-item methods leave it untouched.
     */
    static int pendingCount;
    static boolean allSucceeded;
    /**
     * Null until SetHelper runs. The action and load methods dereference it without a check.
     */
    private static GPClientHelper helper;
    
    static {
        GPAchievements.helper = null;
        GPAchievements.pendingCount = 0;
        GPAchievements.allSucceeded = true;
    }
    
    public static void SetHelper(final GPClientHelper helper) {
        GPAchievements.helper = helper;
    }
    
    /**
     * Adds numSteps to the achievement's progress. In queued mode success is reported with status
     * 0 and action code 4 before the server has processed the increment.
     */
    public static void IncrementAchievement(final String achievementId, final int numSteps, final boolean immediate) {
        if (immediate) {
            Games.Achievements.incrementImmediate(GPAchievements.helper.getClient(), achievementId, numSteps).setResultCallback(new ResultCallback() {
                @Override
                public final void onResult(final Result result) {
                    onAchievementUpdated((Achievements.UpdateAchievementResult)result, 4);
                }
            });
        }
        else {
            Games.Achievements.increment(GPAchievements.helper.getClient(), achievementId, numSteps);
            JNIBridge.NativePlayGamesOnAchievementActionDone(0, achievementId, 4);
        }
    }
    
    /**
     * The two arrays are paired by index, so stepCounts must be at least as long as
     * achievementIds. All immediate requests share one callback object sized to the batch. In
     * queued mode, a single success is reported after every request has been queued.
     */
    public static void IncrementMultipleAchievements(final String[] achievementIds, final int[] stepCounts, final boolean immediate) {
        GPAchievements.pendingCount = 0;
        GPAchievements.allSucceeded = true;
        final int length = achievementIds.length;
        final IncrementMultipleCallback callback = new IncrementMultipleCallback(length);
        for (int i = 0; i < length; ++i) {
            if (immediate) {
                Games.Achievements.incrementImmediate(GPAchievements.helper.getClient(), achievementIds[i], stepCounts[i]).setResultCallback(callback);
            }
            else {
                Games.Achievements.increment(GPAchievements.helper.getClient(), achievementIds[i], stepCounts[i]);
            }
        }
        if (!immediate) {
            JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
        }
    }
    
    /**
     * Same immediate/queued split as IncrementAchievement, with action code 1 in both reports.
     */
    public static void UnlockAchievement(final String achievementId, final boolean immediate) {
        if (immediate) {
            Games.Achievements.unlockImmediate(GPAchievements.helper.getClient(), achievementId).setResultCallback(new ResultCallback() {
                @Override
                public final void onResult(final Result result) {
                    onAchievementUpdated((Achievements.UpdateAchievementResult)result, 1);
                }
            });
        }
        else {
            Games.Achievements.unlock(GPAchievements.helper.getClient(), achievementId);
            JNIBridge.NativePlayGamesOnAchievementActionDone(0, achievementId, 1);
        }
    }
    
    /**
     * Unlocks each id in array order. With an empty array, immediate mode sends no request, so no
     * result is ever delivered, while queued mode still reports success.
     */
    public static void UnlockMultipleAchievements(final String[] achievementIds, final boolean immediate) {
        GPAchievements.pendingCount = 0;
        GPAchievements.allSucceeded = true;
        final int length = achievementIds.length;
        final UnlockMultipleCallback callback = new UnlockMultipleCallback(length);
        for (final String achievementId : achievementIds) {
            if (immediate) {
                Games.Achievements.unlockImmediate(GPAchievements.helper.getClient(), achievementId).setResultCallback(callback);
            }
            else {
                Games.Achievements.unlock(GPAchievements.helper.getClient(), achievementId);
            }
        }
        if (!immediate) {
            JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
        }
    }
    
    /**
     * Makes a hidden achievement visible; both modes report with action code 2.
     */
    public static void RevealAchievement(final String achievementId, final boolean immediate) {
        if (immediate) {
            Games.Achievements.revealImmediate(GPAchievements.helper.getClient(), achievementId).setResultCallback(new ResultCallback() {
                @Override
                public final void onResult(final Result result) {
                    onAchievementUpdated((Achievements.UpdateAchievementResult)result, 2);
                }
            });
        }
        else {
            Games.Achievements.reveal(GPAchievements.helper.getClient(), achievementId);
            JNIBridge.NativePlayGamesOnAchievementActionDone(0, achievementId, 2);
        }
    }
    
    /**
     * Same structure as UnlockMultipleAchievements; only the reveal calls differ.
     */
    public static void RevealMultipleAchievements(final String[] achievementIds, final boolean immediate) {
        GPAchievements.pendingCount = 0;
        GPAchievements.allSucceeded = true;
        final int length = achievementIds.length;
        final RevealMultipleCallback callback = new RevealMultipleCallback(length);
        for (final String achievementId : achievementIds) {
            if (immediate) {
                Games.Achievements.revealImmediate(GPAchievements.helper.getClient(), achievementId).setResultCallback(callback);
            }
            else {
                Games.Achievements.reveal(GPAchievements.helper.getClient(), achievementId);
            }
        }
        if (!immediate) {
            JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
        }
    }
    
    /**
     * Sets the progress to numSteps rather than adding to it; both modes report with action code
     * 3.
     */
    public static void SetAchievementSteps(final String achievementId, final int numSteps, final boolean immediate) {
        if (immediate) {
            Games.Achievements.setStepsImmediate(GPAchievements.helper.getClient(), achievementId, numSteps).setResultCallback(new ResultCallback() {
                @Override
                public final void onResult(final Result result) {
                    onAchievementUpdated((Achievements.UpdateAchievementResult)result, 3);
                }
            });
        }
        else {
            Games.Achievements.setSteps(GPAchievements.helper.getClient(), achievementId, numSteps);
            JNIBridge.NativePlayGamesOnAchievementActionDone(0, achievementId, 3);
        }
    }
    
    /**
     * stepCounts is read at the same index as achievementIds. A shorter stepCounts array throws
     * ArrayIndexOutOfBoundsException partway through, after the earlier requests have already been
     * sent.
     */
    public static void SetStepsOnMultipleAchievements(final String[] achievementIds, final int[] stepCounts, final boolean immediate) {
        GPAchievements.pendingCount = 0;
        GPAchievements.allSucceeded = true;
        final int length = achievementIds.length;
        final SetStepsMultipleCallback callback = new SetStepsMultipleCallback(length);
        for (int i = 0; i < length; ++i) {
            if (immediate) {
                Games.Achievements.setStepsImmediate(GPAchievements.helper.getClient(), achievementIds[i], stepCounts[i]).setResultCallback(callback);
            }
            else {
                Games.Achievements.setSteps(GPAchievements.helper.getClient(), achievementIds[i], stepCounts[i]);
            }
        }
        if (!immediate) {
            JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
        }
    }
    
    /**
     * achievementId is placed in the URL path without encoding. Only accessToken is URL-encoded,
     * in the OAuth header. The request is sent as a POST to the management address setting; any
     * exception while opening, configuring or sending it reports false for achievementId.
     */
    public static void ResetAchievement(final String achievementId, final String accessToken) {
        HttpURLConnection openConnection = null;
        try {
            // The request path is built from the configured management address. For example, id
            // abc appends /achievements/abc/reset.
            openConnection = (HttpURLConnection)new URL(GooglePlayGamesPlugin.getActivityRef().getApplicationContext().getString(R.string.play_games_management_url) + "/achievements/" + achievementId + "/reset").openConnection();
            openConnection.setRequestProperty("Authorization", "OAuth " + URLEncoder.encode(accessToken, "UTF-8"));
            openConnection.setRequestMethod("POST");
            openConnection.setDoOutput(true);
            openConnection.setDoInput(true);
            // Opening the input stream sends the request and waits for the response. An HTTP error
            // status makes getInputStream throw, which lands in the catch and reports false. The
            // response body is never read.
            new BufferedInputStream(openConnection.getInputStream());
            JNIBridge.NativePlayGamesOnAchievementReset(achievementId, true);
        }
        catch (Exception ex) {
            JNIBridge.NativePlayGamesOnAchievementReset(achievementId, false);
        }
        finally {
            openConnection.disconnect();
        }
    }
    
    public static void ShowAchievements() {
        // If there is no activity, or getting or starting the intent throws, control falls through
        // and the screen is reported as not shown.
        final Activity activityRef = GooglePlayGamesPlugin.getActivityRef();
        if (activityRef != null) {
            try {
                // 9005: request code of the achievements screen, handled in OnActivityResult
                activityRef.startActivityForResult(Games.Achievements.getAchievementsIntent(GPAchievements.helper.getClient()), 9005);
                return;
            }
            catch (Exception ex) {}
        }
        JNIBridge.NativePlayGamesOnAchievementDisplayScreen(false);
    }
    
    public static void LoadAchievements() {
        // The false argument leaves forceReload off. The callback runs later, once the load result
        // arrives.
        Games.Achievements.load(GPAchievements.helper.getClient(), false).setResultCallback(new ResultCallback() {
            @Override
            public final void onResult(final Result result) {
                final Achievements.LoadAchievementsResult loadAchievementsResult = (Achievements.LoadAchievementsResult)result;
                final int statusCode = loadAchievementsResult.getStatus().getStatusCode();
                switch (statusCode) {
                    // Status 0: each achievement is sent to native code one at a time, then a
                    // final call with the status marks loading complete.
                    case 0: {
                        for (final Achievement achievement : loadAchievementsResult.getAchievements()) {
                            JNIBridge.NativePlayGamesOnAchievementLoaded(achievement.getType(), achievement.getState(), achievement.getCurrentSteps(), achievement.getTotalSteps(), achievement.getXpValue(), achievement.getAchievementId(), achievement.getName(), achievement.getDescription(), achievement.getUnlockedImageUri().toString(), achievement.getRevealedImageUri().toString());
                        }
                        // The buffer is released only after the loop, because the Achievement
                        // objects read above come from it.
                        loadAchievementsResult.getAchievements().release();
                        JNIBridge.NativePlayGamesOnAchievementsLoaded(statusCode);
                        break;
                    }
                    // These statuses report only the code, with no achievements. Any other status
                    // sends nothing, so native code gets no completion call for it.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7: {
                        JNIBridge.NativePlayGamesOnAchievementsLoaded(statusCode);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Shared by every immediate single or callback path. The status code is forwarded unchanged
     * for every value, together with the achievement id from the result and the caller's action
     * code.
     */
    static void onAchievementUpdated(final Achievements.UpdateAchievementResult updateAchievementResult, final int actionCode) {
        final int statusCode = updateAchievementResult.getStatus().getStatusCode();
        final String achievementId = updateAchievementResult.getAchievementId();
        switch (statusCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 3000:
            case 3001:
            case 3002:
            case 3003: {
                break;
            }
            default: {
                break;
            }
        }
        JNIBridge.NativePlayGamesOnAchievementActionDone(statusCode, achievementId, actionCode);
    }
    
    /**
     * Returns true only for request code 9005, so the caller can try other handlers when it gets
     * false. For that code, the screen is reported as shown whatever the result code.
     */
    public static boolean OnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        boolean consumed = false;
        if (requestCode == 9005) {
            JNIBridge.NativePlayGamesOnAchievementDisplayScreen(true);
            // 10001: the user signed out from the achievements screen
            if (resultCode == 10001) {
                JNIBridge.NativePlayGamesOnSignStateChanged(false);
            }
            consumed = true;
        }
        return consumed;
    }
}
