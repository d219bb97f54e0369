/*
 * Asks the user on the current foreground page whether to install a new version found by the
 * update SDK, and reports the choice back through the UserAction it was given. The dialog ignores
 * back presses and outside taps, so the user leaves it only through one of the two buttons. Each
 * button dismisses the dialog and then calls onConfirm or onCancel.
 */
package com.prilatia.store.retail.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.taobao.update.adapter.UISysNotify;
import com.taobao.update.adapter.UserAction;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.UpdateService;

/**
 * 版本更新提示：MTL更新SDK发现新版本时，在当前页面弹出更新对话框
 * 由更新SDK通过 Config.uiSysNotifyClass 反射创建，需保留无参构造
 */
public class YPUISysNotifyImpl implements UISysNotify {

    public static final String TAG = "UISysNotify";

    public YPUISysNotifyImpl() {
    }

    @Override
    public void alertForConfirm(String text, final UserAction userAction) {
        Activity activity = AppContext.getCurrentActivity();
        // Without a live page there is nowhere to ask; the next check offers the update again.
        if (activity == null || activity.isFinishing()) {
            Logger.w(UpdateService.MODULE, TAG, "no foreground page, update notice skipped");
            return;
        }
        // The title carries the version when one is known: version "2.3.0" gives "发现新版本 2.3.0",
        // while a null or empty version gives the plain title. Empty text likewise falls back to a
        // default question.
        String version = userAction == null ? null : userAction.getVersion();
        String title = TextUtils.isEmpty(version) ? "发现新版本" : "发现新版本 " + version;
        String message = TextUtils.isEmpty(text) ? "新版本已发布，是否立即更新？" : text;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    dialog.dismiss();
                    if (userAction != null) {
                        userAction.onConfirm();
                    }
                })
                .setNegativeButton("以后再说", (dialog, which) -> {
                    dialog.dismiss();
                    if (userAction != null) {
                        userAction.onCancel();
                    }
                })
                .show();
    }
}
