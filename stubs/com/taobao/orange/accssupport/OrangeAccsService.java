// Stand-in for the Orange SDK's ACCS push service (not served): a pushed {"namespace","version","content"} message becomes a new config version.
package com.taobao.orange.accssupport;

import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrangeAccsService extends TaoBaseService {

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (data == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject(new String(data, "UTF-8"));
            JSONObject content = message.getJSONObject("content");
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, content.optString(key));
            }
            OrangeConfig.getInstance().onConfigPushed(message.getString("namespace"),
                    message.optString("version", null), values);
        } catch (Exception e) {
            Log.w("OrangeAccsService", "bad config push " + dataId, e);
        }
    }
}
