/*
 * Runs a one-shot request timeout: start schedules a task that, after the delay in milliseconds,
 * aborts the HTTP request and flags the timeout.
 */
package com.solsatra.android.iab.utils;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionTimer extends TimerTask {
	private static Timer timer;

	public static void start(long delay) {
		timer = new Timer();
		timer.schedule(new ConnectionTimer(), delay);
	}

	public static void stop() {
		// Cancels only the timer created by the latest start call.
		timer.cancel();
	}

	@Override
	public void run() {
		// Request timed out: abort it and flag the timeout
		HTTP http = XPlayer.getWHTTP();
		http.cancel();
		http.timedOut = true;
		http.inProgress = false;
	}
}
