/*
 * cunPermission Weex module. JS passes comma-separated permission names, rationale text, denial
 * text and two callbacks. A PermissionUtil task is built with the application context. It invokes
 * success on grant, or shows the denial toast and invokes fail on denial.
 */
package com.prilatia.store.retail.android.weex.module;

import android.text.TextUtils;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.ToastUtils;

@WeexModule(name = "cunPermission")
public class CunPermissionModule extends WXModule {

    @JSMethod
    public void requestPermissions(String permissions, String rationaleMsg, String deniedMsg, final JSCallback success, final JSCallback fail) {
        // The result is discarded, but the call throws NullPointerException when the module has no
        // instance, ending the method before any request.
        mWXSDKInstance.getContext();
        // If permissions or rationaleMsg is null, nothing is requested and neither callback ever
        // runs.
        if (permissions != null && rationaleMsg != null) {
            // Names are split on commas without trimming, so "a, b" yields "a" and " b" with a
            // leading space.
            String[] requestPermissions = permissions.split(",");
            PermissionUtil.buildPermissionTask(AppContext.getContext(), requestPermissions)
                    .setRationalStr(rationaleMsg)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                // Success carries no data.
                                success.invoke(null);
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            // The toast appears only for a non-empty denial message, but fail is
                            // invoked either way.
                            if (!TextUtils.isEmpty(deniedMsg)) {
                                ToastUtils.show(deniedMsg);
                            }
                            if (fail != null) {
                                fail.invoke(null);
                            }
                        }
                    })
                    .execute();
        }
    }
}
