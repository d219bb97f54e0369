// Stand-in for the PHA SDK's monitor controller (not served): records stage times and hands reports to the app's monitor handler.
package com.taobao.pha.core.controller;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorController {

    public static final int STAGE_MANIFEST_START_LOAD = 1;
    public static final int STAGE_MANIFEST_FINISHED_LOAD = 2;
    public static final int STAGE_SPLASH_VIEW_START = 17;
    public static final int STAGE_SPLASH_VIEW_END = 18;
    public static final int STAGE_PAGE_LOAD_REQUEST_START = 20;
    public static final int STAGE_PAGE_FINISHED = 21;

    private final AppController mAppController;
    private final Map<Integer, Long> mStageTimes = new ConcurrentHashMap<>();

    public MonitorController(@NonNull AppController appController) {
        mAppController = appController;
    }

    private static IMonitorHandler handler() {
        return PHASDK.adapter() == null ? null : PHASDK.adapter().getMonitorHandler();
    }

    public static void reportFail(String point, JSONObject dimensions, String errorCode, String errorMsg) {
        IMonitorHandler handler = handler();
        if (handler != null) {
            handler.reportAlarmFail(IMonitorHandler.PHA_MONITOR_MODULE, point, dimensions == null ? new JSONObject() : dimensions,
                    errorCode, errorMsg);
        }
    }

    public static void reportSuccess(String point, JSONObject dimensions) {
        IMonitorHandler handler = handler();
        if (handler != null) {
            handler.reportAlarmSuccess(IMonitorHandler.PHA_MONITOR_MODULE, point, dimensions);
        }
    }

    /**
     * Keeps the first time a stage is reached.
     */
    public void reportStageTime(int stage) {
        if (!mStageTimes.containsKey(stage)) {
            mStageTimes.put(stage, SystemClock.uptimeMillis());
        }
    }

    /**
     * Reports a page stage with its time since navigation started to the page procedure of the host fragment.
     */
    public void reportPageFinished(String stageName, String url) {
        IMonitorHandler handler = handler();
        if (handler == null) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - mAppController.getNavStartTime();
        Map<String, Object> values = new HashMap<>();
        values.put(IMonitorHandler.PHA_MONITOR_DIMENSION_PAGE_URL, url);
        values.put(IMonitorHandler.PHA_MONITOR_DIMENSION_MANIFEST_URL, mAppController.getManifestUri().toString());
        IFragmentHost host = mAppController.getFragmentHost();
        handler.reportStage(stageName, values, duration, host instanceof Fragment ? (Fragment) host : null);
    }

    public void reportPrerenderPerformance(long pageStart, long preloadStartLoad, long preloadFinishedLoad, String url) {
        IMonitorHandler handler = handler();
        if (handler == null) {
            return;
        }
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put(IMonitorHandler.PHA_MONITOR_DIMENSION_PRELOAD_URL, url);
        dimensions.put(IMonitorHandler.PHA_MONITOR_DIMENSION_IS_HIT, "true");
        Map<String, Double> measures = new HashMap<>();
        measures.put(IMonitorHandler.PHA_MONITOR_MEASURE_PRELOAD_START, (double) pageStart);
        measures.put(IMonitorHandler.PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD, (double) preloadStartLoad);
        measures.put(IMonitorHandler.PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD, (double) preloadFinishedLoad);
        handler.reportMeasure(IMonitorHandler.PHA_MONITOR_MODULE, IMonitorHandler.PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW,
                dimensions, measures);
    }
}
