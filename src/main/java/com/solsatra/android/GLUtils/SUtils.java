package com.solsatra.android.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Static access to the main activity for code that has no reference to it. The activity is set
 * by AndroidUtils.SetActivityRef before the plugins start.
 */
public final class SUtils {
    private static Activity activity = null;

    public static void setActivity(Activity activity) {
        SUtils.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public static void runOnUiThread(Runnable task) {
        activity.runOnUiThread(task);
    }

    /**
     * Deletes the file or directory and everything under it. Returns false when something could
     * not be deleted or nothing was there.
     */
    public static boolean removeDirectoryRecursively(String path) {
        return removeRecursively(new File(path));
    }

    private static boolean removeRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                removeRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The in-game promotion code the game was launched with (extra "injected_igp"), or null.
     */
    public static String getInjectedIGP(Activity activity) {
        return activity.getIntent().getStringExtra("injected_igp");
    }

    public static int getPreferenceInt(String key, int defaultValue, String prefsName) {
        return getPreferences(prefsName).getInt(key, defaultValue);
    }

    /**
     * Stores an Integer as such and anything else as its string.
     */
    public static void setPreference(String key, Object value, String prefsName) {
        SharedPreferences.Editor editor = getPreferences(prefsName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    private static SharedPreferences getPreferences(String prefsName) {
        return getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
