/*
 * Decides once, when the class loads, which ABI name patch library entries are matched against,
 * starting from Build.CPU_ABI.
 */
package com.taobao.android.sopatch.utils;

import android.os.Build;

import com.taobao.android.sopatch.common.Global;
import com.taobao.update.utils.CpuArchUtils;

public class RuntimeAbiUtils {

    public static String RUNTIME_ABI = Build.CPU_ABI;

    static {
        // Global's context must be ready before first use; a value of 8 picks the first 64-bit
        // ABI, otherwise the first 32-bit one, and CPU_ABI stays when the chosen list is empty.
        if (CpuArchUtils.getCurrentRuntimeCpuArchValue(Global.instance().context()) == 8
                && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            RUNTIME_ABI = Build.SUPPORTED_64_BIT_ABIS[0];
        } else {
            String[] allSupportedABIs = Build.SUPPORTED_32_BIT_ABIS;
            if (allSupportedABIs.length > 0) {
                RUNTIME_ABI = allSupportedABIs[0];
            }
        }
    }

    public static String getRuntimeAbi() {
        return RUNTIME_ABI;
    }
}
