// Stand-in for the update SDK's update data listener (not served).
package com.taobao.update.datasource.data;

import com.alibaba.fastjson.JSONObject;

public interface UpdateDataListener {
    /**
     * @param from     the channel (UpdateConstant)
     * @param parsed   the data already parsed, or null
     * @param manual   the channel's manual flag
     * @param data     the update data as JSON text
     */
    void onUpdate(String from, JSONObject parsed, boolean manual, String data, String... extra);
}
