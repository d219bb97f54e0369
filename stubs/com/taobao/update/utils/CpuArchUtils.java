// Stand-in for the update SDK's CPU arch helper (not served): 8 for a 64-bit process, 4 otherwise.
package com.taobao.update.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class CpuArchUtils {
    public static final int ARCH_32 = 4;
    public static final int ARCH_64 = 8;

    public static int getCurrentRuntimeCpuArchValue(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && Process.is64Bit()) {
            return ARCH_64;
        }
        return ARCH_32;
    }

    private CpuArchUtils() {
    }
}
