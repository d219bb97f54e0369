// Stand-in for the UT analytics SDK's custom event builder (not served): builds the hit as a field map.
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTOriginalCustomHitBuilder {
    public static final String FIELD_PAGE = "PAGE";
    public static final String FIELD_EVENT_ID = "EVENTID";
    public static final String FIELD_ARG1 = "ARG1";
    public static final String FIELD_ARG2 = "ARG2";
    public static final String FIELD_ARG3 = "ARG3";

    private final Map<String, String> fields = new HashMap<>();

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        if (properties != null) {
            fields.putAll(properties);
        }
        fields.put(FIELD_PAGE, page == null ? "" : page);
        fields.put(FIELD_EVENT_ID, String.valueOf(eventId));
        fields.put(FIELD_ARG1, arg1 == null ? "" : arg1);
        fields.put(FIELD_ARG2, arg2 == null ? "" : arg2);
        fields.put(FIELD_ARG3, arg3 == null ? "" : arg3);
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
