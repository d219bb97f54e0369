// Stand-in for the Orange config SDK's process helper (not served): main process = package name.
package com.taobao.orange.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class AndroidUtil {

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                    break;
                }
            }
        }
        // Without a process list the process is taken as the main one.
        return name == null || name.equals(context.getPackageName());
    }

    private AndroidUtil() {
    }
}
