package com.alibaba.android.initscheduler;

import android.content.Context;
import android.text.TextUtils;

/**
 * Decides whether a job runs in the current process.
 */
public interface IProcessSelector {

    /** 
     * is current process selected to execute init jobs or not
     * 
     * @param processName android:process's value corresponding component.defined in AndroidManifest.xml
     * @return is current process selected to execute init jobs or not
     */
     boolean isSelectedProcess(String processName);

     /**
      * Selects only the main process, whose name equals the package name; secondary processes
      * named "pkg:sub" are rejected.
      */
     class MainProcessSelector implements IProcessSelector {
        public final String packageName;

        public MainProcessSelector(Context context) {
            this.packageName = context.getPackageName();
        }

        @Override
        public boolean isSelectedProcess(String processName) {
            return TextUtils.equals(processName, this.packageName);
        }
    }
}
