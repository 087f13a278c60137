// A plain stand-in for an event of the Answers analytics service: it holds its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {

    final Map<String, Number> attributes = new LinkedHashMap<>();

    public ContentViewEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
