/*
 * Reports sopatch update events to AppMonitor under module update_sopatch and point sopatch. The
 * static block registers the seven dimensions once, when the class loads, so registration happens
 * before any commit. commit sends every value as a string dimension, together with an empty
 * measure set.
 */
package com.taobao.android.sopatch.tb.env;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class SoPatchMonitor {
    public static final String MODULE = "update_sopatch";
    public static final String MODULE_POINT = "sopatch";

    static {
        DimensionSet ds = DimensionSet.create()
                .addDimension("toVersion")
                .addDimension("mode")
                .addDimension("stage")
                .addDimension("cost")
                .addDimension("success")
                .addDimension("error_code")
                .addDimension("error_msg");
        AppMonitor.register(MODULE, MODULE_POINT, MeasureSet.create(), ds);
    }

    /**
     * Each argument fills the dimension of the same name. success becomes "true" or "false", and
     * the numbers become decimal strings; for example, a cost of 350 is sent as "350".
     */
    public static void commit(boolean success, String mode, String stage, long cost, int errorCode, String errorMsg,long toVersion) {
        AppMonitor.Stat.commit(MODULE, MODULE_POINT,
                DimensionValueSet.create()
                        .setValue("toVersion", String.valueOf(toVersion))
                        .setValue("stage", stage)
                        .setValue("mode", mode)
                        .setValue("cost", String.valueOf(cost))
                        .setValue("success", success ? "true" : "false")
                        .setValue("error_code", String.valueOf(errorCode))
                        .setValue("error_msg", errorMsg),
                MeasureValueSet.create());
    }
}
