/*
 * Forwards PHA monitoring events to AppMonitor and to the page procedure monitor. Alarms become
 * success or fail commits, counters and measures become counter and stat commits, and stage
 * timings are attached to the procedure of the current fragment or activity. The constructor first
 * registers the PHA performance stat point, so measures sent to it match a registered dimension
 * and measure set.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;

public class PhaMonitorHandler implements IMonitorHandler {

    public PhaMonitorHandler() {
        // A registration error is caught and printed, so a monitor failure does not stop the
        // handler from being built.
        try {
            initAppMonitor();
        } catch (Exception e) {
            //appMonitor的初始化发生问题
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, JSONObject arg) {
        // The builtInLibrary point is also written to the debug log. A null arg is sent as an
        // empty string.
        if ("builtInLibrary".equals(monitorPoint)) {
            LogUtils.logd(monitorPoint, arg == null ? "" : arg.toString());
        }
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg == null ? "" : arg.toJSONString());
    }

    @Deprecated
    @Override
    public void reportAlarmFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void reportAlarmFail(String module, String monitorPoint, @NonNull JSONObject arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg.toJSONString(), errorCode, errorMsg);
    }

    @Override
    public void reportCount(String module, String monitorPoint, String arg, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, arg, value);
    }

    @Override
    public void reportMeasure(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        // Both maps are required, and if either is null nothing is sent. Conversion or commit
        // errors are swallowed, so a bad value drops only this one report.
        if (dimensions != null && measures != null) {
            try {
                DimensionValueSet dimensionValueSet = DimensionValueSet.fromStringMap(dimensions);
                MeasureValueSet measureValueSet = MeasureValueSet.create(measures);
                AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
            } catch (Throwable e) {

            }
        }
        return;
    }

    @Override
    public void reportStage(String stageName, Map<String, Object> values, long duration, Fragment fragment) {
        // A zero duration or a null values map skips the report entirely.
        if (duration != 0 && values != null) {
            try {
                IProcedure iProcedure;
                // With a fragment, that fragment's own procedure is used; otherwise the current
                // activity's is. A missing or no-longer-alive procedure drops the report.
                if (null != fragment) {
                    //fragment 的场景
                    iProcedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
                } else {
                    //不支持 fragment 的场景
                    iProcedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
                }
                if (iProcedure != null && iProcedure.isAlive()) {
                    for (Map.Entry<String, Object> stringObjectEntry : values.entrySet()) {
                        String name = stringObjectEntry.getKey();
                        // Entries with an empty name or a null value are skipped. The remaining
                        // entries become properties before the stage itself is recorded with its
                        // duration.
                        if (!TextUtils.isEmpty(name)) {
                            Object property = stringObjectEntry.getValue();
                            if (property != null) {
                                iProcedure.addProperty(name, property);
                            }
                        }
                    }
                    iProcedure.stage(stageName, duration);
                }
            } catch (Throwable e) {

            }
        }
    }

    //注册appMonitor
    public final void initAppMonitor() {
        // Declares the dimensions and the single status measure of the PHA/performance stat point.
        // Commits to that point should use these names.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("manifestUrl");
        dimensionSet.addDimension("preloadUrl");
        dimensionSet.addDimension("currentPageUrl");
        dimensionSet.addDimension("isPreloadHit");
        dimensionSet.addDimension("errorCode");
        dimensionSet.addDimension("errorMsg");
        dimensionSet.addDimension("isManifest");
        dimensionSet.addDimension("isFragment");
        dimensionSet.addDimension("values");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("status");

        AppMonitor.register("PHA", "performance", measureSet, dimensionSet);
    }


}
