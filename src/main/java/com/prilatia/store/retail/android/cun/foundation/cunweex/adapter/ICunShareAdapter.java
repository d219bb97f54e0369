package com.prilatia.store.retail.android.cun.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Share capability for the weex layer; shareParam and all callback results are fastjson
 * JSONObject, unlike the account adapter which uses org.json.
 */
public interface ICunShareAdapter {
    /**
     * 执行分享.
     * @param context 分享上下文
     * @param shareParam 分享参数
     * @param callback 回调结果
     */
    void doShare(Context context, JSONObject shareParam, ICunShareCallback callback);

    /**
     * One of onCancel, onError or onSuccess reports the outcome of a doShare call.
     */
    interface ICunShareCallback {
        /**
         * 用户取消分享.
         */
        void onCancel(JSONObject result);

        /**
         * 错误回调.
         */
        void onError(JSONObject result);

        /**
         * 分享成功回调.
         */
        void onSuccess(JSONObject result);
    }
}
