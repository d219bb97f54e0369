/*
 * Carries out AlipayProxy with the Alipay SDK's PayTask and a signing request. For a payment,
 * payV2 runs on a pool thread and its result map is posted to a main-thread Handler, which calls
 * onSuccess or onFailure depending on the result status. Card binding and password validation
 * first build a fixed parameter set and send it to be signed through _Proxy. Only after the signed
 * string returns on the main thread do they enter the same payment path. A parameter object is
 * flattened by transform into the SDK's key="value"& order string, unless it carries a signStr.
 */
package com.prilatia.store.retail.android.jsbridge.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.foundation.network.BaseProxy;
import com.prilatia.store.retail.android.cun.foundation.network.Cancelable;
import com.prilatia.store.retail.android.jsbridge.alipay.mtop.AlipaySign;
import com.prilatia.store.retail.android.jsbridge.alipay.mtop.GetTrustLoginUrl;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.Map;

/**
 * 支付宝代理类
 */
@RouterService(interfaces = AlipayProxy.class, singleton = true)
public class AlipayProxyImpl implements AlipayProxy {

    @Override
    public void alipay(final Activity act, @NonNull final String signSrc, @Nullable final RequestCallback callback) {
        // The handler is bound to the main looper, so the callbacks run on the UI thread even
        // though payV2 runs on a worker thread.
        final Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what == 2 marks the message the worker posts, and obj is the payV2 map, which
                // PayResult wraps so its fields can be read.
                if (msg.what == 2 && msg.obj != null && msg.obj instanceof Map) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) {
                            callback.onSuccess(payResult.getResultStatus(), payResult.getMemo(), payResult.getResult());
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (callback != null) {
                            callback.onFailure(payResult.getResultStatus(), payResult.getMemo(), payResult.getResult());
                        }
                    }
                } else {
                    // No result from the SDK is a failure, not a payment.
                    if (callback != null) {
                        callback.onFailure("6002", "未知错误", null);
                    }
                }
            }
        };

        // payV2 blocks until the SDK's payment flow ends, so it runs on the pool instead of the
        // main thread.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(signSrc, true);
                // A null result map is still posted and ends in the handler's failure branch,
                // where the status is "6002".
                Message message = new Message();
                message.what = 2;
                message.obj = result;
                resultHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void alipay(Activity act, @NonNull JSONObject params, @Nullable RequestCallback callback) {
        alipay(act, transform(params), callback);
    }

    /**
     * Each method starts its request through BaseProxy.execute and returns the request itself as
     * the caller's Cancelable. The request reports back through the given Message, whose obj the
     * handler in alipayByOriginInfo expects to be an AlipaySign.
     */
    public static class _Proxy extends BaseProxy {
        public Param sign(final Message msg, String signSrc) {
            AlipaySign proxy = new AlipaySign(msg, signSrc);
            execute(proxy);
            return proxy;
        }

        public Param getTrustLoginUrl(Message msg, String redirectUrl) {
            GetTrustLoginUrl proxy = new GetTrustLoginUrl(msg, redirectUrl);
            execute(proxy);
            return proxy;
        }
    }


    @Override
    public Cancelable getTrustLoginUrl(String redirectUrl, final Message message) {
        return new _Proxy().getTrustLoginUrl(message, redirectUrl);
    }

    @Override
    public Cancelable sign(@NonNull String signSrc, @Nullable final Message message) {
        return new _Proxy().sign(message, signSrc);
    }

    @Override
    public Cancelable bindCard(@NonNull Activity act, @Nullable RequestCallback callback) {
        JSONObject params = genBindCardParam();
        // Card binding uses the sign-then-pay path, with the fixed parameters sent as JSON text to
        // be signed.
        return alipayByOriginInfo(act, params.toJSONString(), callback);
    }

    @Override
    public Cancelable validPwd(@NonNull Activity act, String uuid, String apiservice, String tip, @Nullable RequestCallback callback) {
        JSONObject params = genValidPwdParam(uuid, apiservice, tip);
        return alipayByOriginInfo(act, params.toJSONString(), callback);
    }

    /**
     * Every value here is fixed, so each card-binding request signs the same source text.
     */
    private JSONObject genBindCardParam() {
        JSONObject params = new JSONObject();
        params.put("app_name", "tb");
        params.put("partner", "YOUR_ALIPAY_PARTNER_ID");
        params.put("biz_type", "new_card");
        params.put("op_type", "tb_reg_newCard");
        params.put("_input_charset", "utf-8");
        params.put("biz_identity", "cuntao");
        params.put("bizScene", "ct");
        params.put("sign_type", "RSA");

        return params;
    }

    private JSONObject genValidPwdParam(String uuid, String apiservice, String tip) {
        JSONObject params = new JSONObject();

        // extern_token is added only when the login value is non-blank; the other keys are always
        // set.
        String sid = Login.getSid();
        if (StringUtil.isNotBlank(sid)) {
            params.put("extern_token", sid);
        }
        params.put("app_name", "mc");
        params.put("appenv", "appid=YOUR_ALIPAY_APP_ID^system=android^version=" + AppUtils.getAppInfo().getVersionName());
        params.put("partner", "YOUR_ALIPAY_PARTNER_ID");
        params.put("biz_type", "openservice");
        params.put("apiname", "com.alipay.paypwd.validate");
        params.put("sign_type", "rsa");

        // The caller's values are copied as given from ValidParam and may be null.
        params.put("uuid", uuid);
        params.put("apiservice", apiservice);
        params.put("tip", tip);

        return params;
    }

    private BaseProxy.Param alipayByOriginInfo(final @NonNull Activity act, @NonNull String signSrc, final @Nullable RequestCallback callback) {
        // 先签名，签名成功后再调起支付宝
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs on the main thread when the signing request replies through the obtained
                // Message. A RequestCallback2 is told prepareOver before the result is checked, so
                // it hears this on success and on failure. Payment starts only when signing
                // succeeded and returned a non-blank sign.
                if (msg.obj instanceof AlipaySign) {
                    if (callback instanceof RequestCallback2) {
                        ((RequestCallback2) callback).prepareOver();
                    }
                    AlipaySign proxy = (AlipaySign) msg.obj;
                    if (proxy.isSuccessed() && StringUtil.isNotBlank(proxy.sign)) {
                        alipay(act, proxy.sign, callback);
                    }
                }
                // Returning true marks the message as handled, so Handler.handleMessage is not
                // called as well.
                return true;
            }
        });
        // obtainMessage() targets the handler above, so the sign result returns to that callback.
        return new _Proxy().sign(handler.obtainMessage(), signSrc);
    }

    private String transform(JSONObject source) {
        // A null source gives an empty order string, and that string is still handed to payV2.
        if (source == null) {
            return "";
        }
        // A non-blank signStr is treated as the complete order string, and every other key is
        // ignored.
        if (source.containsKey("signStr") && StringUtil.isNotBlank(source.getString("signStr"))) {
            return source.getString("signStr");
        }

        // Each key is written as key="value" and joined with &, in the order keySet returns. For
        // example, {a:"1", b:"\"2\"", c:""} gives a="1"&b="2": quotes are added only where they
        // are missing, and c is skipped.
        StringBuilder builder = new StringBuilder();
        for (String key : source.keySet()) {
            String value = source.getString(key);
            // Null and empty values are both skipped, so their keys never reach the order string.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            builder.append(key).append("=");
            if (!value.startsWith("\"")) {
                builder.append("\"");
            }
            builder.append(value);
            if (!value.endsWith("\"")) {
                builder.append("\"");
            }
            builder.append("&");
        }
        // Removes the trailing &. The length check means an object whose values are all empty
        // gives an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
