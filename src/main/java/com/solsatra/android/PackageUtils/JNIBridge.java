/*
 * Declares the native entry points that Java code calls to reach the engine. Every method is
 * native, so the library defining them must be loaded before any call is made, or the runtime
 * throws UnsatisfiedLinkError. Names, static-ness and parameter types must match the native side
 * exactly, because changing any of them breaks the link. The methods cover lifecycle, input,
 * audio, device state, and Play Games result delivery.
 */
package com.solsatra.android.PackageUtils;

import android.view.Surface;

public class JNIBridge
{
	/**
	 * Lifecycle notifications sent from the Java activity into the engine.
	 */
	public static native void NativeInit();

	public static native void NativeOnResume();

	public static native void NativeOnPause();

	/**
	 * Input events: a touch carries an action code, coordinates and a pointer id that separates
	 * simultaneous touches.
	 */
	public static native void NativeOnTouch(int actionType, float x, float y, int multiTouchID);

	public static native void NativeKeyAction(int keyCode, boolean down);

	public static native void NativeVolumeAction(boolean up);

	public static native void NativeSendKeyboardData(String text);

	/**
	 * Audio state. AudioListenerPlugin sends NativeUserMusicIsPlaying after every native resume.
	 */
	public static native void NativeAudioFocusChanged(boolean hasFocus);

	public static native void NativeUserMusicIsPlaying(boolean playing);

	/**
	 * Device status reports: memory trim level, battery, location, surface size, connection type
	 * and Wi-Fi scan results.
	 */
	public static native void NotifyTrimMemory(int level);

	public static native void Migrate9sPlayCallback(String eventName, String eventData);

	public static native void SetBatteryInfo(boolean isCharging, boolean isAcCharging, boolean isUsbCharging, int batteryLevel);

	public static native void NotifyLowBattery();

	public static native void SetUserLocation(int status, double latitude, double longitude, float accuracy, String ageMs);

	public static native void NativeSurfaceChanged(Surface surface, int width, int height);

	public static native void SetConnectionType(int type);

	public static native void SetWifiScannerResult(int errorCode, String scanResultsString);

	/**
	 * Play Games results are passed back into the engine through the declarations from here on.
	 */
	public static native void NativePlayGamesOnSignStateChanged(boolean signedIn);
	public static native void NativePlayGamesOnReceivedAccessToken(boolean successful, String accessToken);
	public static native void NativePlayGamesOnConnectFinished(boolean successful);
	public static native void NativePlayGamesOnDisconnectFinished(boolean successful);
	public static native void NativePlayGamesOnPlusButtonClicked();
	public static native void NativePlayGamesOnPlusButtonStateChanged(int state);
	public static native void NativePlayGamesOnAchievementsLoaded(int status);

	/**
	 * Sent once for each achievement, before NativePlayGamesOnAchievementsLoaded.
	 */
	public static native void NativePlayGamesOnAchievementLoaded(
			int type, int state, int currentSteps, int totalSteps, long xp,
			String id, String name, String description,
			String unlockedUrl, String revealedUrl);

	/**
	 * Achievement action results: status, achievement id and the action code of the request being
	 * answered.
	 */
	public static native void NativePlayGamesOnAchievementActionDone(int status, String achievementId, int actionCode);
	public static native void NativePlayGamesOnAchievementReset(String achievementId, boolean successful);
	public static native void NativePlayGamesOnAchievementDisplayScreen(boolean successful);
	public static native void NativePlayGamesOnAchievementMultipleActionsDone(boolean successful);
	public static native void NativePlayGamesOnAchievementMultipleActionsFailed(int status, String achievementId, int actionCode);

	/**
	 * Leaderboard results. Per-row callbacks arrive before the summary callback that follows them.
	 */
	public static native void NativePlayGamesOnLeaderboardScoreReset(String leaderboardId, boolean success);

	public static native void NativePlayGamesOnLeaderboardLoaded(int status, int scoreOrder, String leaderboardId, String displayName, String iconUrl);

	/**
	 * Sent for each score row, before NativePlayGamesOnLeaderboardLoaded.
	 */
	public static native void NativePlayGamesOnLeaderboardRowLoaded(long rank, long score, long timestamp, String displayRank, String displayScore, String scoreHolderName, String scoreHolderIconUrl, String scoreHolderIconUrlHiRes);

	public static native void NativePlayGamesOnLeaderboardSubmitScoreDone(int status, String leaderboardId);
	public static native void NativePlayGamesOnLeaderboardsDisplayScreen(boolean success);

	/**
	 * Score, profile, player and person results. The long values for rank, score, timestamps and
	 * experience are 64-bit on both sides.
	 */
	public static native void NativePlayGamesOnScoreLoaded(int status, long rank, long score, long timestamp, String displayRank, String displayScore, String scoreHolderName, String scoreHolderIconUrl, String scoreHolderIconUrlHiRes);
	public static native void NativePlayGamesOnProfileActionDone(int status, int action, String pageToken);
	public static native void NativePlayGamesOnPlayerLoaded(int action, String id, String iconImageUrl, boolean hasIconImage, String hiResImageUrl, boolean hasHiResImage, String displayName, long lastPlayedWithTimestamp, long currentXp, int level);
	
	public static native void NativePlayGamesOnPersonLoaded(int action, String id, String givenName, boolean hasGivenName, String familyName, boolean hasFamilyName, String formattedName, boolean hasFormattedName, String imageUrl, boolean hasImage, String birthday, String displayName, int minAge, int maxAge, boolean hasAgeRange, int gender);

}
