/*
 * Adapts PHA's user-tracking callback to Logger.report, passing each event on with an argument map
 * that is never null.
 */
package com.prilatia.store.retail.framework.browser.pha;

import com.taobao.pha.core.IUserTrack;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * PHA 埋点，通过 Logger 上报到 UT
 */
public class PhaUserTrack implements IUserTrack {

    @Override
    public void commitEvent(String pageName, String eventId, String arg, Map<String, String> properties) {
        // Logger.report drops events with an empty page, ID or name, so PHA events without an
        // argument are sent with the event ID as their name.
        Map<String, String> args = properties == null ? new HashMap<String, String>() : properties;
        // A null map becomes an empty one; a given map is passed on as it is.
        Logger.report(pageName, eventId, arg == null || arg.isEmpty() ? eventId : arg, args);
    }
}
