// Stand-in for the Answers analytics event base: keeps its custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    public final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public T putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }
}
