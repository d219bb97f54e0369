/*
 * Network interceptor that checks each request's "f-refer" header. WebView or PHA requests get
 * their callback wrapped in ReportCallback; all others keep the original callback. The request is
 * then passed on unchanged. The wrapper forwards every event to the chain's callback, and in
 * onFinish it reports the result first. Debug builds report all requests except those to mmstat
 * hosts, while other builds report only responses whose status is not in the accepted set.
 */
package com.prilatia.store.retail.framework.mtop;

import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.statist.StatisticData;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * H5和PHA的网络请求
 *
 */
public class ReportNetworkIntercept implements Interceptor {

    /**
     * Header value that marks PHA requests; it is matched case-insensitively, like "wv_h5".
     */
    public static final String REFER_PHA = "yp_pha";

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        Map<String, String> headerMap = request.getHeaders();
        // A request with no headers or an unknown refer keeps its original callback.
        if (headerMap != null) {
            String refer = headerMap.get("f-refer");
            if ("wv_h5".equalsIgnoreCase(refer)) {
                callback = new ReportCallback(chain, "WebView");
            } else if (REFER_PHA.equalsIgnoreCase(refer)) {
                callback = new ReportCallback(chain, "PHA");
            }
        }
        return chain.proceed(request, callback);
    }

    public static class ReportCallback implements Callback {

        /**
         * Events are forwarded through chain.callback() of this captured chain.
         */
        public final Interceptor.Chain chain;
        public final String module;

        /**
         * 对Anet网络库Callback的包装实现，目的为了拦截onFinish
         *
         * @param chain  责任链对象，非空
         * @param module 网络请求发起方
         */
        public ReportCallback(Interceptor.Chain chain, String module) {
            this.chain = chain;
            // A null or empty module becomes "Net", so reports always carry a module name.
            this.module = TextUtils.isEmpty(module) ? "Net" : module;
        }

        @Override
        public void onResponseCode(int i, Map<String, List<String>> map) {
            chain.callback().onResponseCode(i, map);
        }

        @Override
        public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
            chain.callback().onDataReceiveSize(i, i1, byteArray);
        }

        @Override
        public void onFinish(DefaultFinishEvent defaultFinishEvent) {
            try {
                int httpCode = defaultFinishEvent.getHttpCode();
                Request request = defaultFinishEvent.request;
                String host = request.getHost();
                // Requests to the three stat hosts are left out of debug reporting; outside debug
                // they still pass the status check below.
                boolean isMmStat = TextUtils.equals("wgo.mmstat.com", host) || TextUtils.equals("gm.mmstat.com", host) || TextUtils.equals("log.mmstat.com", host);
                String url = request.getUrlString();
                String desc = defaultFinishEvent.getDesc();
                StatisticData statisticData = defaultFinishEvent.getStatisticData();
                // Example: in a debug build, a 404 from another host is reported under "Network"
                // with module, desc and size. In a non-debug build, the same 404 is reported under
                // the module with its statusCode.
                if (AppUtils.isAppDebug() && !isMmStat) {
                    Map<String, String> reportParams = new HashMap<>(4);
                    reportParams.put("module", module);
                    reportParams.put("desc", desc);
                    // The size is reported as "0" when no statistics are attached.
                    reportParams.put("totalSize", statisticData == null ? "0" : String.valueOf(statisticData.totalSize));
                    Logger.report("Network", "request", url, reportParams);
                } else {
                    // 200, 206, 302 and 304 count as normal; a 500, for instance, is reported,
                    // while a 304 is not.
                    if (httpCode != 200 && httpCode != 304 && httpCode != 206 && httpCode != 302) {
                        Map<String, String> reportParams = new HashMap<>(2);
                        reportParams.put("statusCode", String.valueOf(httpCode));
                        reportParams.put("desc", desc);
                        Logger.report(module, "network", url, reportParams);
                    }
                }
            } catch (Throwable ignored) {
            }
            // Placed outside the try, so the original callback receives onFinish even when
            // reporting throws.
            chain.callback().onFinish(defaultFinishEvent);
        }
    }
}
