// Stand-in for the UT analytics SDK's tracker (not served): keeps the hits it is sent (the last 500) so a run can read them, and logs them.
package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UTTracker {
    public static final int MAX_KEPT = 500;

    private final LinkedList<Map<String, String>> sent = new LinkedList<>();

    /**
     * This stub only keeps and logs the hit, while UT's tracker uploads hits to its servers.
     */
    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>(hit);
        synchronized (sent) {
            sent.add(copy);
            if (sent.size() > MAX_KEPT) {
                sent.removeFirst();
            }
        }
        Log.d("UT", "send " + copy);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
