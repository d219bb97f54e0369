// Stand-in for the PHA SDK's user-track interface (not served): the container reports its page events through it.
package com.taobao.pha.core;

import java.util.Map;

public interface IUserTrack {
    void commitEvent(String pageName, String eventId, String arg, Map<String, String> properties);
}
