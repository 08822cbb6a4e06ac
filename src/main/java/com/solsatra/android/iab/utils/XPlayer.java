/*
 * Holds static billing session state, mainly the user credentials and the last error code. The
 * error code is mapped to a string resource through a lookup table, while several getters return
 * fixed values or null.
 */
package com.solsatra.android.iab.utils;

import com.kayac.android.ANMP.GloftMCVK.R;

public final class XPlayer {

	public static String userId;
	public static String userSecret;
	private static String umpMo1Value = null;
	private static String umpMo2Value = null;
	private static String sessionKey;
	private static int lastErrorCode;
	public static String emptyMessage = "";

	/**
	 * Maps error codes to message resources; being empty, every lookup takes the default.
	 */
	private final static XPlayer.Error[] errors = new XPlayer.Error[]{};

	static {
		XPlayer.sessionKey = null;
	}

	private static class Error {
		int code;
		int messageId;
	}

	public static Device getDevice() {
		return null;
	}

	public static String getLastErrorMessage() {
		return "";
	}

	public static void setLastErrorMessage(final int errorId) {
		XPlayer.lastErrorCode = errorId;
	}

	public static int getLastErrorMessageId() {
		// Returns the message of the first entry whose code matches the stored code; with no
		// match, the transaction-failed string is returned.
		for (int i = 0; i < XPlayer.errors.length; ++i)
			if (XPlayer.lastErrorCode == XPlayer.errors[i].code)
				return XPlayer.errors[i].messageId;
		return R.string.IAB_TRANSACTION_FAILED;
	}

	public static int getLastErrorCode() {
		return XPlayer.lastErrorCode;
	}

	public static String getUMPMO1() {
		return "ERROR";
	}

	public static String getUMPMO2() {
		return "ERROR";
	}

	public static String getLastErrorCodeString() {
		return "ERROR";
	}

	/**
	 * Only userId changes here; any earlier userSecret is kept.
	 */
	public static void setGGIUID(String value, String userId) {
		XPlayer.userId = userId;
	}

	public static void setGGIUID(String value, String userId, String userSecret) {
		XPlayer.userId = userId;
		XPlayer.userSecret = userSecret;
	}

	public static void setUserCreds(String userID, String secretUserID) {
		XPlayer.userId = userID;
		XPlayer.userSecret = secretUserID;
	}

	public static HTTP getWHTTP() {
		return null;
	}
}
