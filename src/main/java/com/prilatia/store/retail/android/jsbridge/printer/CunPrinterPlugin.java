/*
 * Exposes four printing calls to web pages over the JavaScript bridge. Each call first reads the
 * signed-in user's shared store id from UserStorage and stops with an error callback when it is
 * missing. print builds and sends its own request through ApiService and reads the reply as
 * StorePrintResponse. beginPrintTask, printReview and queryPrintProgress check their own inputs
 * and hand them to CunPrinterHelper. Errors go back as a JSON string with a msg field, and
 * successes go through WvApiPluginUtil.packSuccessResult, which nests the object under result. The
 * store id and print's waybill fields live in instance fields that each call overwrites.
 */
package com.prilatia.store.retail.android.jsbridge.printer;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.android.jsbridge.utils.WvApiPluginUtil;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.account.AccountProfile;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.HashMap;

public class CunPrinterPlugin extends YPWebApi {

    //分销任务ID
    private String distributionTaskId;
    //面单场景
    private String scene;
    //面单号
    private String shippingNo;
    /**
     * Starts empty and is replaced with the profile's store id at the start of every entry point,
     * before any request uses it.
     */
    private String storeId = "";

    /**
     * Validates the store id and the distributionTaskId, scene and shippingNo keys of params, then
     * calls the print API with request id 0 and version 1.0. distributionTaskId and scene are
     * rejected only when empty, while shippingNo is also rejected when blank.
     */
    @JavascriptInterface
    public void print(JSONObject params, WVCallBackContext wvCallBackContext) {
        // Final so the asynchronous callbacks below can put msg into this same object before
        // replying.
        final JSONObject jsonObject = new JSONObject();
        AccountProfile profile = UserStorage.getInstance().getProfile();
        if (profile == null || profile.storeDto == null || StringUtil.isBlank(profile.storeDto.shareStoreId)) {
            jsonObject.put("msg", "未获取到门店信息");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        // Stored in the shared field, so the value from the latest call of any entry point wins.
        storeId = profile.storeDto.shareStoreId;
        if (StringUtil.isBlank(storeId)) {
            jsonObject.put("msg", "获取到的门店Id为空");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        // Also catches the NumberFormatException that Long.parseLong throws when the store id is
        // not numeric, and answers with the generic unknown-error message.
        try {
            if (params != null) {
                distributionTaskId = params.getString("distributionTaskId");
                if (StringUtil.isEmpty(distributionTaskId)) {
                    jsonObject.put("msg", "获取到的distributionTaskId信息为空");
                    wvCallBackContext.error(jsonObject.toString());
                    return;
                }
                scene = params.getString("scene");
                if (StringUtil.isEmpty(scene)) {
                    jsonObject.put("msg", "获取到的面单获取到的scene信息为空信息为空");
                    wvCallBackContext.error(jsonObject.toString());
                    return;
                }
                shippingNo = params.getString("shippingNo");
                if (StringUtil.isBlank(distributionTaskId) || StringUtil.isBlank(shippingNo)) {
                    jsonObject.put("msg", "获取到的面单信息为空");
                    wvCallBackContext.error(jsonObject.toString());
                    return;
                }
                // scene travels as its own top-level request field, so it is removed before params
                // is serialized; this changes the caller's params object.
                params.remove("scene");
                params.put("storeId", storeId);
                String bizParams = params.toJSONString();
                // Example: params {distributionTaskId "7", scene "A", shippingNo "S1"} with store
                // id "123" gives a request whose params is a JSON string holding
                // distributionTaskId "7", shippingNo "S1" and storeId "123". The request also
                // carries scene "A" and storeId 123 as a long.
                HashMap<String, Object> param = new HashMap<>();
                param.put("params", bizParams);
                param.put("scene", scene);
                // Numeric here, while the copy inside params stays a string.
                param.put("storeId", Long.parseLong(storeId));
                ApiService apiService = BundlePlatform.getService(ApiService.class);
                apiService.sendRequest(0, "mtop.cuntao.wireless.cunpartnerstore.view.print", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int requestId, @NonNull Object data, Object... extra) {
                        super.onSuccess(requestId, data, extra);
                        // The cast relies on StorePrintResponse.class being passed as the response
                        // type below.
                        StorePrintResponse response = (StorePrintResponse) data;
                        // success is a string, so only the exact text "true" counts. A null data
                        // object or any other value falls through to showMsg and then to the
                        // generic print-failed message.
                        if (response.getData() != null && "true".equals(response.getData().success)) {
                            WvApiPluginUtil.packSuccessResult(jsonObject, wvCallBackContext);
                        } else if (response.getData() != null && StringUtil.isNotBlank(response.getData().showMsg)) {
                            jsonObject.put("msg", response.getData().showMsg);
                            wvCallBackContext.error(jsonObject.toString());
                        } else {
                            jsonObject.put("msg", "打印失败，未知错误");
                            wvCallBackContext.error(jsonObject.toString());
                        }
                    }

                    @Override
                    public void onFailure(int requestId, ResponseMessage code) {
                        super.onFailure(requestId, code);
                        // The ResponseMessage is not inspected, so the page always gets the same
                        // network message.
                        jsonObject.put("msg", "网络不给力，请检查网络后重试");
                        wvCallBackContext.error(jsonObject.toString());
                    }
                }, param, StorePrintResponse.class);
            }
        } catch (Exception e) {
            jsonObject.put("msg", "未知错误");
            wvCallBackContext.error(jsonObject.toString());
        }
    }

    /**
     * Starts a print task through CunPrinterHelper, using the functionCode key as the view type
     * and the bizParams string as print data. On success the new task id is returned under data.
     */
    @JavascriptInterface
    public void beginPrintTask(JSONObject params, WVCallBackContext wvCallBackContext) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile profile = UserStorage.getInstance().getProfile();
        if (profile == null || profile.storeDto == null || StringUtil.isBlank(profile.storeDto.shareStoreId)) {
            jsonObject.put("msg", "未获取到门店信息");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        storeId = profile.storeDto.shareStoreId;
        if (StringUtil.isBlank(storeId)) {
            jsonObject.put("msg", "获取到的门店Id为空");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        // The data key here is bizParams, whereas printReview reads bizParam in the singular.
        String viewType = params.getString("functionCode");
        String bizParams = params.getString("bizParams");
        if (StringUtil.isEmpty(viewType)) {
            jsonObject.put("msg", "视图类型为空！");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        if (StringUtil.isEmpty(bizParams)) {
            jsonObject.put("msg", "所需打印数据为空！");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        CunPrinterHelper.getInstance().beginPrintTaskAction(storeId, viewType, bizParams, new CunPrinterHelper.BeginPrintTaskCallback() {
            @Override
            public void onSuccess(long printTaskId) {
                jsonObject.put("data", printTaskId);
                WvApiPluginUtil.packSuccessResult(jsonObject, wvCallBackContext);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                wvCallBackContext.error(jsonObject.toString());
            }
        });
    }

    /**
     * Asks CunPrinterHelper for a preview of functionCode with the bizParam string and returns the
     * template array it yields under data.
     */
    @JavascriptInterface
    public void printReview(JSONObject params, WVCallBackContext wvCallBackContext) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile profile = UserStorage.getInstance().getProfile();
        if (profile == null || profile.storeDto == null || StringUtil.isBlank(profile.storeDto.shareStoreId)) {
            jsonObject.put("msg", "未获取到门店信息");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        storeId = profile.storeDto.shareStoreId;
        if (StringUtil.isBlank(storeId)) {
            jsonObject.put("msg", "获取到的门店Id为空");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        String viewType = params.getString("functionCode");
        String bizParam = params.getString("bizParam");
        if (StringUtil.isEmpty(viewType)) {
            jsonObject.put("msg", "视图类型为空！");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        if (StringUtil.isEmpty(bizParam)) {
            jsonObject.put("msg", "预览打印数据为空！");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        CunPrinterHelper.getInstance().printReview(storeId, viewType, bizParam, new CunPrinterHelper.PrintReviewCallback() {
            @Override
            public void onSuccess(JSONArray templateStr) {
                jsonObject.put("data", templateStr);
                WvApiPluginUtil.packSuccessResult(jsonObject, wvCallBackContext);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                wvCallBackContext.error(jsonObject.toString());
            }
        });
    }

    /**
     * Looks up a task's progress by the printTaskId key and returns the helper's JSON object under
     * data.
     */
    @JavascriptInterface
    public void queryPrintProgress(JSONObject params, WVCallBackContext wvCallBackContext) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile profile = UserStorage.getInstance().getProfile();
        if (profile == null || profile.storeDto == null || StringUtil.isBlank(profile.storeDto.shareStoreId)) {
            jsonObject.put("msg", "未获取到门店信息");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        storeId = profile.storeDto.shareStoreId;
        if (StringUtil.isBlank(storeId)) {
            jsonObject.put("msg", "获取到的门店Id为空");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        // getLong yields null when the key is absent.
        Long printTaskId = params.getLong("printTaskId");
        // The helper takes a long, so a missing id is refused here instead of failing on unboxing.
        if (printTaskId == null) {
            jsonObject.put("msg", "打印任务ID为空！");
            wvCallBackContext.error(jsonObject.toString());
            return;
        }
        CunPrinterHelper.getInstance().queryPrintTaskProgress(storeId, printTaskId, new CunPrinterHelper.QueryPrintTaskCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                jsonObject.put("data", data);
                WvApiPluginUtil.packSuccessResult(jsonObject, wvCallBackContext);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                wvCallBackContext.error(jsonObject.toString());
            }
        });
    }
}
