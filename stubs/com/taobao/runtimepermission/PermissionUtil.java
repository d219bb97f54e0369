// Stand-in for the runtime-permission helper (not served): asks Android's permission check and runs the granted or the denied task.
package com.taobao.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {

        private final Context mContext;
        private final String[] mPermissions;
        private String mRationalStr;
        private boolean mShowRational;
        private String mBizName;
        private Runnable mGrantedTask;
        private Runnable mDeniedTask;

        PermissionRequestTask(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequestTask setRationalStr(String rationalStr) {
            mRationalStr = rationalStr;
            return this;
        }

        public PermissionRequestTask setShowRational(boolean showRational) {
            mShowRational = showRational;
            return this;
        }

        public PermissionRequestTask setBizName(String bizName) {
            mBizName = bizName;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            mGrantedTask = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            mDeniedTask = task;
            return this;
        }

        /**
         * Runs the granted task when every permission is already granted, else the denied task.
         * No system dialog is shown, so a permission the user has not granted counts as denied.
         */
        public void execute() {
            boolean granted = mContext != null;
            for (String permission : mPermissions) {
                if (!granted) {
                    break;
                }
                granted = mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            Runnable task = granted ? mGrantedTask : mDeniedTask;
            if (task != null) {
                task.run();
            }
        }
    }
}
