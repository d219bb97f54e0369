/*
 * Receives push messages from the Agoo channel and turns each one into a local notification.
 * onMessage logs the message, shows its body as a toast in debug builds, parses the body into a
 * NotifyInfoModel and hands it to postNotification. The registration and error callbacks only log.
 */
package com.prilatia.store.retail.android

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.taobao.agoo.TaobaoBaseIntentService
import com.prilatia.store.retail.android.push.NotificationUtils
import com.prilatia.store.retail.android.push.NotifyInfoModel
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.utils.AppUtils
import com.prilatia.store.retail.framework.utils.ToastUtils
import java.util.HashMap

class AgooService : TaobaoBaseIntentService() {
    companion object {
        const val TAG = "Push"
    }

    override fun onMessage(context: Context?, intent: Intent?) {
        try {
            // Missing extras fall back to empty strings, so a message with no id is still reported
            // and parsed.
            var id = intent?.getStringExtra("id") ?: ""
            var body = intent?.getStringExtra("body") ?: ""
            var map = HashMap<String, String>()
            map["messageId"] = id
            Logger.report(TAG, "onMessage", body, map)
            if (AppUtils.isAppDebug()) {
                ToastUtils.show("push: $body")
            }
            postNotification(NotifyInfoModel.buildNotifyInfoModel(body))
        } catch (t: Throwable) {
            // Any failure in this method, including a body that cannot be parsed, is logged and
            // not rethrown out of the callback.
            Logger.e("YPInit", TAG, "[onMessage] failed. ${t.message}", t)
        }
    }

    fun postNotification(model: NotifyInfoModel?) {

        // A model without a title produces no notification at all, while an empty text is still
        // shown.
        if (model == null || TextUtils.isEmpty(model.title)) {
            return
        }

        // Auto-cancel removes the notification once it is tapped, and the shown time is when it is
        // posted here, not when the push was sent.
        NotificationUtils.notify {
            it.setContentTitle(model.title)
                    .setContentText(model.text)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setWhen(System.currentTimeMillis())
        }

    }

    override fun onError(context: Context?, error: String?) {
        Logger.d("YPInit", TAG, "[onError] $error")
    }

    override fun onRegistered(context: Context?, token: String?) {
        Logger.d("YPInit", TAG, "[onRegistered] $token")
    }

    override fun onUnregistered(context: Context?, token: String?) {
        Logger.d("YPInit", TAG, "[onUnregistered] $token")
    }


}
