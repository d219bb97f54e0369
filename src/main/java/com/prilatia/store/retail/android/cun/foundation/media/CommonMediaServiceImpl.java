/*
 * Resolves OSS file ids to links by calling a remote API through ApiService and reporting the
 * outcome to a ResultCallback. The API names and versions are read from CunConstants.Mtop at call
 * time, so MediaInitJob.initMtop must have run first. Each method validates its input, builds a
 * parameter map and sends a request expecting a CommonNetworkResponse. The response callback then
 * maps every outcome to a fixed code: 10000 for empty input, 10001 for a network failure, 10002
 * for an unexpected response type, and 10003 when parsing yields nothing. Otherwise it delivers
 * the parsed link or links.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonNetworkResponse;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CunJsonParserUtils;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RouterService(interfaces = CommonMediaService.class, singleton = true)
public class CommonMediaServiceImpl implements CommonMediaService {

    /**
     * Log tag shared by both request paths.
     */
    private static final String TAG = "CommonMediaServiceImpl";

    /**
     * 获取私密文件链接
     *
     * @param fileId         文件oss Url
     * @param resultCallback 获取结果的回调
     */
    @Override
    public void generateOssFileLink(@NonNull final String fileId, @NonNull final ResultCallback<String> resultCallback) {
        if (TextUtils.isEmpty(fileId)) {
            // Empty input throws in debug builds so that it surfaces early; release builds report
            // code 10000 through the callback instead.
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException("the fileId parameter shouldn't be empty!");
            } else {
                resultCallback.onFailure(10000, "Oss文件Id为空");
            }
        } else {
            Logger.d(TAG, "start generateOssFileLink, fileId = " + fileId);
            Map<String, Object> params = new HashMap<>();
            params.put("identifier", fileId);
            // String.format with %s renders a null nick as the text "null", so markText is never
            // null.
            params.put("markText", String.format(Locale.getDefault(), "%s", Login.getNick()));

            final SimpleApiCallback callback = new SimpleApiCallback() {

                @Override
                public void onSuccess(int seq, @NonNull Object data, Object... custom) {
                    Logger.d(TAG, "generateOssFileLink network request success, fileId = " + fileId);
                    if (data instanceof CommonNetworkResponse) {
                        CommonNetworkResponse response = (CommonNetworkResponse) data;
                        // The parser gets only the response's data payload; an empty result is
                        // treated as failure 10003 rather than passed on as success.
                        String ossLink = CunJsonParserUtils.parseGenerateOssFileLink(response.getData());
                        if (TextUtils.isEmpty(ossLink)) {
                            resultCallback.onFailure(10003, "数据为空");
                        } else {
                            resultCallback.onSuccess(ossLink);
                        }
                    } else {
                        resultCallback.onFailure(10002, "未知异常");
                    }
                }

                @Override
                public void onFailure(int seq, ResponseMessage message) {
                    Logger.d(TAG, "generateOssFileLink network request fail, fileId = " + fileId);
                    // genMessage(true) builds the text passed to the caller alongside code 10001.
                    resultCallback.onFailure(10001, message.genMessage(true));
                }
            };
            BundlePlatform.getService(ApiService.class)
                    .sendRequest(CunConstants.Mtop.API_NAME_GENERATE_OSS_URL, CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL,
                            callback, params, CommonNetworkResponse.class);
        }
    }

    @Override
    public void generateGroupOssFileLink(@NonNull final List<String> fileIdList, @NonNull final ResultCallback<List<Pair<String, String>>> resultCallback) {
        // The list is only checked for size; its elements are not checked for emptiness.
        if (fileIdList.size() <= 0) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException("the fileIdList parameter shouldn't be empty!");
            } else {
                resultCallback.onFailure(10000, "Oss文件Id列表为空");
            }
        } else {
            Logger.d(TAG, "start generateGroupOssFileLink, fileIdList = " + JSON.toJSONString(fileIdList));
            Map<String, Object> params = new HashMap<>();
            // The ids go to the server as a single JSON array string, not as separate parameters.
            params.put("identifierList", JSON.toJSONString(fileIdList));

            final SimpleApiCallback callback = new SimpleApiCallback() {

                @Override
                public void onSuccess(int seq, @NonNull Object data, Object... custom) {
                    Logger.d(TAG, "generateGroupOssFileLink network request success, fileIdList = " + JSON.toJSONString(fileIdList));
                    if (data instanceof CommonNetworkResponse) {
                        CommonNetworkResponse response = (CommonNetworkResponse) data;
                        // The request list is passed in alongside the response data so that the
                        // parser can build its (String, String) pairs; a null or empty result
                        // becomes failure 10003.
                        List<Pair<String, String>> results = CunJsonParserUtils.parseGenerateGroupOssFileLink(fileIdList, response.getData());
                        if (results == null || results.size() == 0) {
                            resultCallback.onFailure(10003, "数据为空");
                        } else {
                            resultCallback.onSuccess(results);
                        }
                    } else {
                        resultCallback.onFailure(10002, "未知异常");
                    }
                }

                @Override
                public void onFailure(int seq, ResponseMessage message) {
                    Logger.d(TAG, "generateGroupOssFileLink network request fail, fileIdList = " + JSON.toJSONString(fileIdList));
                    resultCallback.onFailure(10001, message.genMessage(true));
                }
            };
            // The request uses the batch API name and version, which are also read from
            // CunConstants.Mtop when the call is made.
            BundlePlatform.getService(ApiService.class)
                    .sendRequest(CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL, CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL,
                            callback, params, CommonNetworkResponse.class);
        }

    }
}
