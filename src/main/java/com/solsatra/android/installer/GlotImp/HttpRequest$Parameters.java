package com.solsatra.android.installer.GlotImp;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A flat list of alternating keys and values, kept in insertion order, with duplicates allowed.
 */
public class HttpRequest$Parameters {
    private final List<String> entries;

    /**
     * Needs an even number of arguments. An odd count returns null rather than dropping the last
     * argument.
     */
    public static HttpRequest$Parameters create(Object... list) {
        if (list.length % 2 == 1) {
            return null;
        }
        HttpRequest$Parameters parameters = new HttpRequest$Parameters(list.length);
        for (int i = 0; i < list.length; i += 2) {
            parameters.add(list[i], list[i + 1]);
        }
        return parameters;
    }

    /**
     * A pair with a null key or value is dropped whole, so keys and values stay aligned.
     */
    public final void add(Object key, Object value) {
        if (key != null && value != null) {
            this.entries.add(String.valueOf(key));
            this.entries.add(String.valueOf(value));
        }
    }

    public final boolean isEmpty() {
        int size = this.entries.size();
        if (size == 0 || size == 1) {
            return true;
        }
        return false;
    }

    /**
     * Pairs elements 0-1, 2-3 and so on into entries, building a new list on each call.
     */
    public final List<Map.Entry<String, String>> getEntries() {
        List<Map.Entry<String, String>> list = new ArrayList<>(this.entries.size() / 2);
        for (int i = 0; i < this.entries.size(); i += 2) {
            list.add(new AbstractMap.SimpleEntry<>(this.entries.get(i), this.entries.get(i + 1)));
        }
        return list;
    }

    private HttpRequest$Parameters(int capacity) {
        this.entries = new ArrayList<>(capacity);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.entries.size() - 1; i += 2) {
            builder.append(this.entries.get(i)).append(" : ").append(this.entries.get(i + 1)).append("\n");
        }
        return builder.toString();
    }
}
