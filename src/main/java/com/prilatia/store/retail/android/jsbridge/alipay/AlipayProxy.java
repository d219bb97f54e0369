package com.prilatia.store.retail.android.jsbridge.alipay;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.foundation.network.Cancelable;

/**
 * Alipay operations used by the bridge; AlipayProxyImpl delivers RequestCallback results on the
 * main thread.
 */
public interface AlipayProxy {

    interface RequestCallback {
        void onSuccess(String resultStatus, String memo, String result);

        void onFailure(String resultStatus, String memo, String result);
    }

    /**
     * 在callback 增加一个签名完成的通知，签名完成后调用 prepareOver
     */
    interface RequestCallback2 extends RequestCallback {
        /**
         * Called once the sign request has answered, before Alipay is opened, whether or not
         * signing succeeded.
         */
        void prepareOver();
    }

    /**
     * 支付宝支付
     *
     * @param act
     * @param signSrc 支付宝订单串
     * @param callback 结果回调
     */
    void alipay(Activity act, String signSrc, RequestCallback callback);

    /**
     * Uses params' signStr when present, otherwise builds the order string from params, then pays
     * like the String overload.
     */
    void alipay(Activity act, JSONObject params, RequestCallback callback);

    /**
     * 获取支付宝 请求串， 后面会配合alipay(Activity act, String signSrc, RequestCallback callback) 使用
     *
     * @param signSrc 源串
     * @param message 接收回调 msg.obj = AlipaySign
     */
    Cancelable sign(String signSrc, Message message);

    /**
     * 绑卡
     */
    Cancelable bindCard(Activity act, RequestCallback callback);

    /**
     * 验证密码
     * @param act
     * @param uuid
     * @param apiservice
     * @param tip
     * @param callback
     * @return
     */
    Cancelable validPwd(Activity act, String uuid, String apiservice, String tip, RequestCallback callback);

    Cancelable getTrustLoginUrl(String redirectUrl, Message callback);
}
