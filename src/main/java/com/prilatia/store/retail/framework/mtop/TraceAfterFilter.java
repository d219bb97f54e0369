/*
 * Runs after each MTOP call and reports it as "api/version". The report holds a JSON summary of
 * return code, message, HTTP code and total time, plus request data, response data, trace id and
 * page URL. It always returns "CONTINUE", so reporting never stops the filter chain.
 */
package com.prilatia.store.retail.framework.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * Mtop监控 after
 *
 */
public class TraceAfterFilter implements IAfterFilter {

    @Override
    public String doAfter(@NonNull MtopContext context) {
        MtopResponse mtopResponse = context.mtopResponse;
        MtopRequest mtopRequest = context.mtopRequest;
        // Nothing is reported without both a request and a response, and the chain still
        // continues.
        if (mtopResponse == null || mtopRequest == null) {
            return "CONTINUE";
        }
        try {
            MtopStatistics mtopStatistics = context.stats;
            // For example, API name "a.b" with version "1.0" gives the key "a.b/1.0".
            String api = mtopRequest.getApiName() + "/" + mtopRequest.getVersion();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retCode", mtopResponse.getRetCode());
            jsonObject.put("retMsg", mtopResponse.getRetMsg());
            jsonObject.put("responseCode", mtopResponse.getResponseCode());
            // If stats is null, this throws; the catch below swallows it and nothing is reported
            // for the call.
            jsonObject.put("duration", String.valueOf(mtopStatistics.getTotalTime()));
            Map<String, String> reportParams = new HashMap<>(4);
            reportParams.put("reqParams", mtopRequest.getData());
            org.json.JSONObject result = mtopResponse.getDataJsonObject();
            // An empty string is reported when the response has no data object.
            reportParams.put("result", result != null ? result.toString() : "");
            reportParams.put("traceId", mtopStatistics.eagleEyeTraceId);
            String pageUrl = mtopStatistics.pageUrl;
            reportParams.put("pageUrl", (pageUrl != null ? pageUrl : ""));
            Logger.report("Mtop", api, jsonObject.toJSONString(), reportParams);
        } catch (Throwable ignored) {
        }
        // Returned on every path, including after a reporting failure.
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "mtopsdk.TraceAfterFilter";
    }
}
