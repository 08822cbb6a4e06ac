package com.solsatra.android.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Reports the game's activity starts and stops to Google Analytics, which times the sessions.
 */
public class GoogleAnalyticsTracker {
    private static GoogleAnalytics analytics = null;

    public static void Init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
    }

    public static void activityStart(Activity activity) {
        analytics.reportActivityStart(activity);
    }

    public static void activityStop(Activity activity) {
        analytics.reportActivityStop(activity);
    }
}
