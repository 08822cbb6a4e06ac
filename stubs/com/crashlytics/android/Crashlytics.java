// Stand-in for the Crashlytics crash-reporting kit: keeps the user id, keys, log lines and
// exceptions it is given, in memory, instead of sending them.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    public static String userIdentifier = null;
    public static final Map<String, Object> keys = new LinkedHashMap<String, Object>();
    public static final List<String> logs = new ArrayList<String>();
    public static final List<Throwable> exceptions = new ArrayList<Throwable>();

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setInt(String key, int value) {
        keys.put(key, value);
    }

    public static void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public static void setFloat(String key, float value) {
        keys.put(key, value);
    }

    public static void log(String message) {
        logs.add(message);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
