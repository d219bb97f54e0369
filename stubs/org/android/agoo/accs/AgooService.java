// Stand-in for the Agoo SDK's ACCS-side service (not served): a pushed message (data id = message id, data = body) starts the app's message receive service with "id" and "body" extras.
package org.android.agoo.accs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

import java.nio.charset.StandardCharsets;

public class AgooService extends TaoBaseService {
    public static final String TAG = "AgooService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (!"agooSend".equals(serviceId)) {
            // Acks and token reports need no app service.
            Log.d(TAG, serviceId + " " + dataId);
            return;
        }
        Context context = ACCSClient.getContext();
        String service = TaobaoRegister.getAgooMsgReceiveService();
        if (context == null || TextUtils.isEmpty(service)) {
            Log.w(TAG, "no message receive service, message dropped: " + dataId);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, service);
        intent.putExtra(TaobaoBaseIntentService.EXTRA_COMMAND, TaobaoBaseIntentService.COMMAND_MESSAGE);
        intent.putExtra("id", dataId);
        intent.putExtra("body", data == null ? null : new String(data, StandardCharsets.UTF_8));
        context.startService(intent);
    }
}
