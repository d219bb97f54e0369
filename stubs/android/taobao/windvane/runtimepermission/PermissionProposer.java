// Stand-in for WindVane's runtime permission helper (not served): asks nothing; runs the granted task when every permission is held, the denied task otherwise.
package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionProposer {

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context mContext;
        private final String[] mPermissions;
        private Runnable mGranted;
        private Runnable mDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            mGranted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            mDenied = task;
            return this;
        }

        public void execute() {
            for (String permission : mPermissions) {
                if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    if (mDenied != null) {
                        mDenied.run();
                    }
                    return;
                }
            }
            if (mGranted != null) {
                mGranted.run();
            }
        }
    }
}
