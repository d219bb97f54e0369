/*
 * Route interceptor that checks each URI against a build-order whitelist pattern. On a match it
 * hands the order to another app and stops the route; otherwise it passes the request on.
 * callTaobaoAppOrder rebuilds the link as an order-page URI on a host chosen by the runtime
 * environment. It keeps every original query parameter and merges a channel object into the
 * exParams JSON, then opens the link in a specific app package. If that app is not installed, a
 * toast is shown.
 */
package com.prilatia.store.retail.android.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.util.CommonUtils;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.protocol.converter.util.NetworkConverterUtils;

/**
 * 针对构建交易的页面跳转的路由拦截器. 命中白名单正则时唤起手淘下单页承接.
 */
public class BuildOrderRouteInterceptor implements UriInterceptor {
    /**
     * 构建交易 h5 白名单
     */
    public static final String KEY_BUILD_H5_ORDER = "cunh5buy_interceptpage_whitelist";
    /**
     * 构建交易 唤起手淘 白名单
     */
    public static final String KEY_BUILD_TAO_ORDER = "cunbuy_interceptpage_whitelist";
    /**
     * 村淘渠道的key
     */
    public static final String KEY_CUNTAO_CHANNEL = "cuntaoChannel";
    /**
     * 村淘渠道，存放到exparams中的key
     */
    public static final String KEY_ORDER_EXPARAMS = "exParams";
    /**
     * 不需要被拦截的标志
     */
    public static final String KEY_NO_INTERCEPT = "noCunIntercept";

    /**
     * The first alternative covers http, https or taobao schemes on the listed h5 or buy hosts
     * with one of the listed order page paths. The second covers any URI containing
     * go/tradebuildorder or go/create_order. The trailing .* accepts any query.
     */
    public static final String DEFAULT_BUILD_ORDER_PATTERN = "^(((https|http|taobao)://(h5|buy)\\.(m|wapa|waptest)\\.(taobao|tmall)\\.(com|hk)/(cart/order\\.html|order/confirmOrderWap\\.htm|awp/base/(wdkorder|lifebuy|order|buy)\\.htm)\\??)|(.*go/(tradebuildorder|create_order))).*$";

    @Override
    public void intercept(@NonNull UriRequest request, @NonNull UriCallback callback) {
        String uri = request.getUri().toString();
        // The remote config value overrides the built-in pattern. A config that returns an empty
        // string disables the interception.
        String pattern = ConfigCenterUtils.getConfig(KEY_BUILD_TAO_ORDER, DEFAULT_BUILD_ORDER_PATTERN);
        // On a match the chain ends with onComplete(200), so later interceptors and the H5 handler
        // never see the request. On a miss onNext passes it along unchanged.
        if (!TextUtils.isEmpty(pattern) && BuildOrderRouteInterceptor.matchPattern(uri, pattern)) {
            String noCunInter = null;
            if (TextUtils.isEmpty(noCunInter)) {
                // 本次直接设置下渠道为cunPartner,不去请求config
                String channel = "{\"channel\":\"cunPartner\"}";
                // 命中,唤端
                callTaobaoAppOrder(request.getContext(), request.getUri(), channel);
            }
            // 打断,返回
            callback.onComplete(200);
        } else {
            callback.onNext();
        }
    }

    /**
     * 校验输入与正则是否匹配
     *
     * @param input 输入
     * @param regex 正则
     * @return 是否匹配 true:匹配    false:不匹配
     */
    public static boolean matchPattern(@NonNull String input, @NonNull String regex) {
        try {
            // The pattern is compiled on every call. matches() requires the whole URI to fit, not
            // just a substring.
            Pattern pattern = Pattern.compile(regex);
            return pattern.matcher(input).matches();
        } catch (Exception e) {
            Logger.log(e);
            // A malformed configured pattern is logged and treated as no match, so routing
            // continues normally.
            return false;
        }
    }

    /**
     * 唤起手淘下单页
     *
     * @param context 上下文对象
     * @param uri     原始链接
     */
    public static void callTaobaoAppOrder(@NonNull Context context, @NonNull Uri uri, @NonNull String cunChannel) {
        JSONObject exParamsJson = null;
        String exParams = uri.getQueryParameter(KEY_ORDER_EXPARAMS);
        if (!TextUtils.isEmpty(exParams)) {
            // A present exParams value is parsed; if parsing returns null, the fresh object below
            // is used instead.
            exParamsJson = CommonUtils.parseJsonObj(exParams);
        }
        if (null == exParamsJson) {
            exParamsJson = new JSONObject();
        }
        // The channel string is parsed into a nested JSON object, so exParams carries
        // {"cuntaoChannel":{"channel":"cunPartner"}} merged with any existing keys.
        exParamsJson.put(KEY_CUNTAO_CHANNEL, JSON.parseObject(cunChannel));
        String taobaoUrlHost = "";
        // The host follows the stage: online, pre or daily. Any other stage throws
        // IllegalStateException, which is not caught here or in intercept.
        if (AppContext.isOnlineEnv()) {
            taobaoUrlHost = "h5.m.taobao.com";
        } else if (AppContext.isPreEnv()) {
            taobaoUrlHost = "h5.wapa.taobao.com";
        } else if (AppContext.isDailyEnv()) {
            taobaoUrlHost = "h5.waptest.taobao.com";
        } else {
            throw new IllegalStateException("plz set legal stage");
        }

        String packageUrl = "taobao://" + taobaoUrlHost + "/awp/base/order.htm";
        //拼接,为了拼接exparams参数,这里自己手动添加
        Set<String> parameterNames = uri.getQueryParameterNames();
        Map<String, String> parameterMap = new HashMap<>();
        // Every query parameter except exParams is copied. For a name that repeats,
        // getQueryParameter keeps only its first value.
        for (String parameterName : parameterNames) {
            if (!TextUtils.equals(parameterName, KEY_ORDER_EXPARAMS)) {
                String oldQueryValue = uri.getQueryParameter(parameterName);
                parameterMap.put(parameterName, oldQueryValue);
            }
        }
        // The merged exParams replaces the original one as a JSON string.
        parameterMap.put(KEY_ORDER_EXPARAMS, exParamsJson.toJSONString());
        StringBuilder urlBuilder = new StringBuilder(packageUrl);
        // The map becomes a UTF-8 encoded query string. HashMap gives no fixed parameter order.
        String paramStr = NetworkConverterUtils.createParamQueryStr(parameterMap, "utf-8");
        if (StringUtils.isNotBlank(paramStr)) {
            // packageUrl is built above without a query, so the parameters are always appended
            // after a single "?" when any exist.
            if (!packageUrl.contains("?")) {
                urlBuilder.append("?");
                urlBuilder.append(paramStr);
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString()));
            // Restricting the intent to this package makes only that app handle the link.
            intent.setPackage("com.taobao.taobao");
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when the target package is missing or cannot open the link; the user gets a
            // toast instead of a crash.
            Logger.log(e);
            ToastUtils.show(R.string.call_taobao_order_fail);
        }
    }
}
