// Engine stand-in: implements JNIBridge's natives by reporting each call to Engine.
package engine;

import android.view.Surface;

import com.solsatra.android.PackageUtils.JNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIBridge.class, isInAndroidSdk = false)
public class ShadowJNIBridge {
    @Implementation
    public static void NativeInit() {
        Engine.call("JNIBridge", "NativeInit");
    }

    @Implementation
    public static void NativeOnResume() {
        Engine.call("JNIBridge", "NativeOnResume");
    }

    @Implementation
    public static void NativeOnPause() {
        Engine.call("JNIBridge", "NativeOnPause");
    }

    @Implementation
    public static void NativeOnTouch(int actionType, float x, float y, int multiTouchID) {
        Engine.call("JNIBridge", "NativeOnTouch", actionType, x, y, multiTouchID);
    }

    @Implementation
    public static void NativeKeyAction(int keyCode, boolean down) {
        Engine.call("JNIBridge", "NativeKeyAction", keyCode, down);
    }

    @Implementation
    public static void NativeVolumeAction(boolean up) {
        Engine.call("JNIBridge", "NativeVolumeAction", up);
    }

    @Implementation
    public static void NativeSendKeyboardData(String text) {
        Engine.call("JNIBridge", "NativeSendKeyboardData", text);
    }

    @Implementation
    public static void NativeAudioFocusChanged(boolean hasFocus) {
        Engine.call("JNIBridge", "NativeAudioFocusChanged", hasFocus);
    }

    @Implementation
    public static void NativeUserMusicIsPlaying(boolean playing) {
        Engine.call("JNIBridge", "NativeUserMusicIsPlaying", playing);
    }

    @Implementation
    public static void NotifyTrimMemory(int level) {
        Engine.call("JNIBridge", "NotifyTrimMemory", level);
    }

    @Implementation
    public static void Migrate9sPlayCallback(String eventName, String eventData) {
        Engine.call("JNIBridge", "Migrate9sPlayCallback", eventName, eventData);
    }

    @Implementation
    public static void SetBatteryInfo(boolean isCharging, boolean isAcCharging, boolean isUsbCharging, int batteryLevel) {
        Engine.call("JNIBridge", "SetBatteryInfo", isCharging, isAcCharging, isUsbCharging, batteryLevel);
    }

    @Implementation
    public static void NotifyLowBattery() {
        Engine.call("JNIBridge", "NotifyLowBattery");
    }

    @Implementation
    public static void SetUserLocation(int status, double latitude, double longitude, float accuracy, String ageMs) {
        Engine.call("JNIBridge", "SetUserLocation", status, latitude, longitude, accuracy, ageMs);
    }

    @Implementation
    public static void NativeSurfaceChanged(Surface surface, int width, int height) {
        Engine.call("JNIBridge", "NativeSurfaceChanged", surface, width, height);
    }

    @Implementation
    public static void SetConnectionType(int type) {
        Engine.call("JNIBridge", "SetConnectionType", type);
    }

    @Implementation
    public static void SetWifiScannerResult(int errorCode, String scanResultsString) {
        Engine.call("JNIBridge", "SetWifiScannerResult", errorCode, scanResultsString);
    }

    @Implementation
    public static void NativePlayGamesOnSignStateChanged(boolean signedIn) {
        Engine.call("JNIBridge", "NativePlayGamesOnSignStateChanged", signedIn);
    }

    @Implementation
    public static void NativePlayGamesOnReceivedAccessToken(boolean successful, String accessToken) {
        Engine.call("JNIBridge", "NativePlayGamesOnReceivedAccessToken", successful, accessToken);
    }

    @Implementation
    public static void NativePlayGamesOnConnectFinished(boolean successful) {
        Engine.call("JNIBridge", "NativePlayGamesOnConnectFinished", successful);
    }

    @Implementation
    public static void NativePlayGamesOnDisconnectFinished(boolean successful) {
        Engine.call("JNIBridge", "NativePlayGamesOnDisconnectFinished", successful);
    }

    @Implementation
    public static void NativePlayGamesOnPlusButtonClicked() {
        Engine.call("JNIBridge", "NativePlayGamesOnPlusButtonClicked");
    }

    @Implementation
    public static void NativePlayGamesOnPlusButtonStateChanged(int state) {
        Engine.call("JNIBridge", "NativePlayGamesOnPlusButtonStateChanged", state);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementsLoaded(int status) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementsLoaded", status);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementLoaded(int type, int state, int currentSteps, int totalSteps, long xp, String id, String name, String description, String unlockedUrl, String revealedUrl) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementLoaded", type, state, currentSteps, totalSteps, xp, id, name, description, unlockedUrl, revealedUrl);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementActionDone(int status, String achievementId, int actionCode) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementActionDone", status, achievementId, actionCode);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementReset(String achievementId, boolean successful) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementReset", achievementId, successful);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementDisplayScreen(boolean successful) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementDisplayScreen", successful);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementMultipleActionsDone(boolean successful) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementMultipleActionsDone", successful);
    }

    @Implementation
    public static void NativePlayGamesOnAchievementMultipleActionsFailed(int status, String achievementId, int actionCode) {
        Engine.call("JNIBridge", "NativePlayGamesOnAchievementMultipleActionsFailed", status, achievementId, actionCode);
    }

    @Implementation
    public static void NativePlayGamesOnLeaderboardScoreReset(String leaderboardId, boolean success) {
        Engine.call("JNIBridge", "NativePlayGamesOnLeaderboardScoreReset", leaderboardId, success);
    }

    @Implementation
    public static void NativePlayGamesOnLeaderboardLoaded(int status, int scoreOrder, String leaderboardId, String displayName, String iconUrl) {
        Engine.call("JNIBridge", "NativePlayGamesOnLeaderboardLoaded", status, scoreOrder, leaderboardId, displayName, iconUrl);
    }

    @Implementation
    public static void NativePlayGamesOnLeaderboardRowLoaded(long rank, long score, long timestamp, String displayRank, String displayScore, String scoreHolderName, String scoreHolderIconUrl, String scoreHolderIconUrlHiRes) {
        Engine.call("JNIBridge", "NativePlayGamesOnLeaderboardRowLoaded", rank, score, timestamp, displayRank, displayScore, scoreHolderName, scoreHolderIconUrl, scoreHolderIconUrlHiRes);
    }

    @Implementation
    public static void NativePlayGamesOnLeaderboardSubmitScoreDone(int status, String leaderboardId) {
        Engine.call("JNIBridge", "NativePlayGamesOnLeaderboardSubmitScoreDone", status, leaderboardId);
    }

    @Implementation
    public static void NativePlayGamesOnLeaderboardsDisplayScreen(boolean success) {
        Engine.call("JNIBridge", "NativePlayGamesOnLeaderboardsDisplayScreen", success);
    }

    @Implementation
    public static void NativePlayGamesOnScoreLoaded(int status, long rank, long score, long timestamp, String displayRank, String displayScore, String scoreHolderName, String scoreHolderIconUrl, String scoreHolderIconUrlHiRes) {
        Engine.call("JNIBridge", "NativePlayGamesOnScoreLoaded", status, rank, score, timestamp, displayRank, displayScore, scoreHolderName, scoreHolderIconUrl, scoreHolderIconUrlHiRes);
    }

    @Implementation
    public static void NativePlayGamesOnProfileActionDone(int status, int action, String pageToken) {
        Engine.call("JNIBridge", "NativePlayGamesOnProfileActionDone", status, action, pageToken);
    }

    @Implementation
    public static void NativePlayGamesOnPlayerLoaded(int action, String id, String iconImageUrl, boolean hasIconImage, String hiResImageUrl, boolean hasHiResImage, String displayName, long lastPlayedWithTimestamp, long currentXp, int level) {
        Engine.call("JNIBridge", "NativePlayGamesOnPlayerLoaded", action, id, iconImageUrl, hasIconImage, hiResImageUrl, hasHiResImage, displayName, lastPlayedWithTimestamp, currentXp, level);
    }

    @Implementation
    public static void NativePlayGamesOnPersonLoaded(int action, String id, String givenName, boolean hasGivenName, String familyName, boolean hasFamilyName, String formattedName, boolean hasFormattedName, String imageUrl, boolean hasImage, String birthday, String displayName, int minAge, int maxAge, boolean hasAgeRange, int gender) {
        Engine.call("JNIBridge", "NativePlayGamesOnPersonLoaded", action, id, givenName, hasGivenName, familyName, hasFamilyName, formattedName, hasFormattedName, imageUrl, hasImage, birthday, displayName, minAge, maxAge, hasAgeRange, gender);
    }
}
