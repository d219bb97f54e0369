package com.prilatia.store.retail.android.cun.foundation.cunweex.adapter;

import android.content.Context;

import org.json.JSONObject;

/**
 * Account capability for the weex layer; every operation reports back through a single
 * IAccountCallback carrying an org.json JSONObject, not the fastjson type used by the share
 * adapter.
 */
public interface ICunAccountAdapter {
    /**
     * login account.
     * @param context 上下文
     * @param callback 登录的结果，参考{@link IAccountCallback}
     */
    void login(Context context, IAccountCallback callback);

    /**
     * logout account.
     * @param context 上下文
     * @param callback 退出登录的结果，参考{@link IAccountCallback}
     */
    void logout(Context context, IAccountCallback callback);

    /**
     * 获取用户信息。
     * @param context 上下文
     * @param callback 用户信息，参考{@link IAccountCallback}
     */
    void getUserInfo(Context context, IAccountCallback callback);

    /**
     * 回调结构.
     */
    interface IAccountCallback {
        /**
         * 回调结果.
         *
         * @param result 结果
         */
        void onResult(JSONObject result);
    }
}
