// Stand-in for the AppMonitor performance/alarm SDK (not served): keeps registrations and the last 500 commits so a run can read them, and logs them.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppMonitor {
    public static final String TAG = "AppMonitor";
    public static final int MAX_KEPT = 500;

    private static final Map<String, DimensionSet> REGISTERED = new ConcurrentHashMap<>();
    private static final LinkedList<String> COMMITS = new LinkedList<>();

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
                                boolean isCommitDetail) {
        // Only the dimension set is kept, and the measures and isCommitDetail are ignored, unlike
        // AppMonitor, which registers the measures too.
        REGISTERED.put(module + "/" + monitorPoint, dimensions == null ? DimensionSet.create() : dimensions);
    }

    public static boolean isRegistered(String module, String monitorPoint) {
        return REGISTERED.containsKey(module + "/" + monitorPoint);
    }

    /** Commits so far, oldest first, as "kind module/point details". */
    public static List<String> getCommits() {
        synchronized (COMMITS) {
            return new ArrayList<>(COMMITS);
        }
    }

    static void record(String kind, String module, String monitorPoint, String details) {
        String line = kind + " " + module + "/" + monitorPoint + " " + details;
        synchronized (COMMITS) {
            COMMITS.add(line);
            if (COMMITS.size() > MAX_KEPT) {
                COMMITS.removeFirst();
            }
        }
        Log.d(TAG, line);
    }

    public static final class Stat {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
            record("stat", module, monitorPoint, dimensions + " " + measures);
        }

        private Stat() {
        }
    }

    public static final class Alarm {
        public static void commitSuccess(String module, String monitorPoint, String arg) {
            record("alarm-success", module, monitorPoint, String.valueOf(arg));
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                                      String errorMsg) {
            record("alarm-fail", module, monitorPoint, arg + " " + errorCode + " " + errorMsg);
        }

        private Alarm() {
        }
    }

    public static final class Counter {
        public static void commit(String module, String monitorPoint, String arg, double value) {
            record("counter", module, monitorPoint, arg + " " + value);
        }

        private Counter() {
        }
    }

    private AppMonitor() {
    }
}
