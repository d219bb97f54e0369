/*
 * Finds and caches the name of the current Android process by matching this process id against
 * ActivityManager's list of running processes.
 */
package com.alibaba.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class Util {

    /**
     * Filled by getProcessName; once it is non-empty, it is returned without another lookup.
     */
    public static String processName;

    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            // The second check inside the lock stops a thread that waited on the lock from
            // repeating a lookup another thread has just done.
            synchronized (Util.class) {
                if (TextUtils.isEmpty(processName)) {
                    int pid = android.os.Process.myPid();
                    ActivityManager mActivityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
                    if (mActivityManager != null) {
                        appProcessInfos = mActivityManager.getRunningAppProcesses();
                    }
                    // If the list is unavailable or no entry matches, the field stays unset and
                    // the next call searches again.
                    if (appProcessInfos != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                            if (appProcess.pid == pid) {
                                processName = appProcess.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return processName;
    }
}
