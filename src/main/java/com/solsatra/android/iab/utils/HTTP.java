package com.solsatra.android.iab.utils;

/**
 * State of the player client's HTTP request: whether one is running and whether it timed out.
 */
public class HTTP {
	public boolean timedOut = false;
	public boolean inProgress = false;

	public void cancel() {
		inProgress = false;
	}
}
