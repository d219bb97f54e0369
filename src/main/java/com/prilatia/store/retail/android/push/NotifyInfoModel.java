/*
 * Turns a push body into title, text and exts for a notification. buildNotifyInfoModel is the only
 * way to fill a model: it returns null for an empty body, unparsable text or a parse that yields
 * no object. Otherwise it copies the fields, and a key that is absent stays null.
 */
package com.prilatia.store.retail.android.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

/**
 * 推送消息体解析后的通知内容
 * 消息体格式：{"title":"标题","text":"内容","exts":{...}}
 */
public class NotifyInfoModel {
    public static final String TAG = "NotifyInfoModel";

    /**
     * 通知标题
     */
    private String title;

    /**
     * 通知内容
     */
    private String text;

    /**
     * 业务扩展参数（原样保留的JSON文本）
     */
    private String exts;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getExts() {
        return exts;
    }

    /**
     * 由推送消息体生成通知内容
     *
     * @param body 推送消息体
     * @return 通知内容；消息体为空或不是JSON对象时返回 null
     */
    public static NotifyInfoModel buildNotifyInfoModel(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Throwable t) {
            // A body that is not JSON is logged and dropped; the caller then posts nothing.
            Logger.e(TAG, "parse push body failed. " + t.getMessage());
            return null;
        }
        if (json == null) {
            return null;
        }
        NotifyInfoModel model = new NotifyInfoModel();
        // getString gives null for a missing key. A non-string value is returned as its text.
        model.title = json.getString("title");
        model.text = json.getString("text");
        Object exts = json.get("exts");
        // exts is kept as text either way. For {"exts":"a=1"} the result is a=1. For
        // {"exts":{"id":1}} the object is written back to JSON, giving {"id":1}.
        model.exts = exts == null ? null : (exts instanceof String ? (String) exts : JSON.toJSONString(exts));
        return model;
    }
}
