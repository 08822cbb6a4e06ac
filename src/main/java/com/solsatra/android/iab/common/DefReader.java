package com.solsatra.android.iab.common;

/**
 * Reader of encoded defaults. The table it would decode with is hidden, so it decodes nothing and
 * callers use their own fallback.
 */
public final class DefReader {
    private static final DefReader instance = new DefReader();

    public static DefReader getInstance() {
        return instance;
    }

    /**
     * Always null: no value can be decoded here.
     */
    public String decode(String data, String tag) {
        return null;
    }
}
