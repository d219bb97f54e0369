/*
 * Recovers OSS images whose signed URL answered HTTP 403. Both entry points call getNewOssUrl,
 * which asks the API service for a fresh signed URL using the login sid and the file id, and
 * answers through GetOssUrlCallback. process passes the new URL or the failure to the given
 * notification. syncRetry first registers a retry for the stale URL; when the new URL arrives, it
 * cancels the old task and reloads into the same view, or else cancels that retry. Every outcome
 * arrives asynchronously, after the calling method has returned.
 */
package com.prilatia.store.retail.android.cun.foundation.media.compat;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonNetworkResponse;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.helper.LoadPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.internal.ResponseCodeProcessorNotification;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.ILoaderEngine;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.prilatia.store.retail.android.cun.foundation.media.processor.AbsResponseCodeProcessor;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.HashMap;
import java.util.Map;

@Keep
public final class OssFileResponseCodeProcessor extends AbsResponseCodeProcessor {
    private static final String TAG = OssFileResponseCodeProcessor.class.getSimpleName();

    @Override
    public boolean process(int code, @Nullable FileIdType type, @NonNull String fileId, @NonNull ResponseCodeProcessorNotification notification) {
        // Only a 403 on an OSS file id is taken; any other code, or a null or different type,
        // returns false at once and starts no request.
        if (403 == code && null != type && FileIdType.OSS == type) {
            getNewOssUrl(fileId, new GetOssUrlCallback() {
                @Override
                public void onGetUrlSuccess(@NonNull String url) {
                    success(notification, url);
                }

                @Override
                public void onGetUrlFail() {
                    fail(notification);
                }
            });
            // true is returned before the URL request finishes; the notification learns the
            // outcome later through success or fail.
            return true;
        }

        return false;
    }

    /**
     * The throwable must be an HttpCodeResponseException carrying 403, the type must be OSS and
     * fileId must be non-empty; a null throwable fails instanceof and returns null through the
     * else branch.
     */
    @Override
    public String syncRetry(@NonNull String url, @NonNull FileIdType type, @NonNull final String fileId, Throwable throwable) {
        // OSS原图的签名过期（403）时，去触发重新加载

        // 1. 先对失效url触发重试加载任务
        if (throwable instanceof HttpCodeResponseException && 403 == ((HttpCodeResponseException)throwable).getHttpCode() &&
                FileIdType.OSS == type && !TextUtils.isEmpty(fileId)) {
            // The retry is registered under the stale url before the new URL is requested, and
            // that same url is later the key for getViewAware and cancelRetryLoadTask.
            LoadPhotoHelper.getInstance().getLoaderEngine().retryLoadTask(url);
            Logger.d(TAG, "get oss photo out of time");
        } else {
            return null;
        }

        // 2. 得到的是fileId，需要重新拼装url请求图片，先去获取带签名的url，然后去加载图片
        final String oldUrl = url;
        // This runs only for the 403 OSS case, and always yields a null return because
        // the reload is asynchronous.
        getNewOssUrl(fileId, new GetOssUrlCallback() {
            @Override
            public void onGetUrlSuccess(@NonNull String newOssUrl) {
                ILoaderEngine loaderEngine = LoadPhotoHelper.getInstance().getLoaderEngine();
                // When the view aware or its wrapped view is null, nothing is reloaded and only
                // the retry for oldUrl is cancelled. Otherwise the old task is force-cancelled,
                // and the photo is reloaded with the view's own size, addition and display
                // listener, under a photo id built from the new signed URL and fileId.
                IViewAware viewAware= loaderEngine.getViewAware(oldUrl);
                // 是否同一个图
                if (null != viewAware && null != viewAware.getWrappedView()) {
                    // 2.1 彻底停掉之前的任务
                    loaderEngine.cancelLoadTaskForce(viewAware);

                    // 2.2 组装带签名的oss地址
                    String photoId = Assist.wrapRemotePhotoIdbyFileId(newOssUrl, FileIdType.OSS, fileId);

                    // 2.3 开始加载
                    LoadPhotoHelper.getInstance().loadPhoto(photoId, viewAware.getWrappedView(), viewAware.getRequiredPhotoSize(),
                            viewAware.getLoadPhotoAddition(), viewAware.getLoadPhotoDisplayListener());
                } else {
                    // 2.1.1 彻底停掉之前的任务
                    loaderEngine.cancelRetryLoadTask(oldUrl);
                }
            }

            @Override
            public void onGetUrlFail() {
                // 2.1.1 彻底停掉之前的任务
                LoadPhotoHelper.getInstance().getLoaderEngine().cancelRetryLoadTask(oldUrl);
            }
        });
        return null;
    }

    /**
     * Sends an asynchronous request with the session id, the file id and an expiry time. Every
     * branch of both handlers ends in exactly one call to onGetUrlSuccess or onGetUrlFail.
     */
    private static void getNewOssUrl(@NonNull final String fileId, @NonNull final GetOssUrlCallback callback) {
        Logger.d(TAG, "Get a new oss url, the fileId = " + fileId);
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", Login.getSid());
        params.put("identifier", fileId);
        // 需要一分钟内是有效的
        params.put("urlExpireDate", String.valueOf(System.currentTimeMillis() + (1000 * 60)));
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest("mtop.cuntao.wireless.cunpartnerbasic.scaleimageurl.get", "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int resultCode, @NonNull Object successData, Object... ext) {
                        super.onSuccess(resultCode, successData, ext);
                        // Success data of any type other than CommonNetworkResponse goes to the
                        // final else and counts as a failure.
                        if (successData instanceof CommonNetworkResponse) {
                            String responseStr = ((CommonNetworkResponse) successData).getData();
                            // The body passes three checks, each ending in onGetUrlFail when it
                            // fails: non-empty data, parseable non-empty JSON, and a non-empty
                            // result field.
                            if (TextUtils.isEmpty(responseStr)) {
                                Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                                callback.onGetUrlFail();
                                return;
                            }

                            // 出错则为空
                            JSONObject object = null;
                            // A parse exception is logged rather than thrown out of the network
                            // callback; object stays null and the next check reports the failure.
                            try {
                                object = JSON.parseObject(responseStr);
                            } catch (Exception e) {
                                Logger.log(e);
                            }

                            // An object with no keys, such as {}, is handled the same as
                            // unparseable text.
                            if (null == object || 0 == object.size()) {
                                Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                                callback.onGetUrlFail();
                                return;
                            }

                            // A missing result key or an empty value, e.g. {"result":""}, gives an
                            // empty url and a failure.
                            String url = object.getString("result");
                            if (TextUtils.isEmpty(url)) {
                                Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                                callback.onGetUrlFail();
                                return;
                            } else {
                                Logger.d(TAG, "Get new oss file url success, the fileId = " + fileId + ", url = " + url);
                                callback.onGetUrlSuccess(url);
                                return;
                            }
                        } else {
                            Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                            callback.onGetUrlFail();
                        }

                    }

                    @Override
                    public void onFailure(int resultCode, ResponseMessage failInfo) {
                        Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                        callback.onGetUrlFail();
                    }
                },
                params, CommonNetworkResponse.class);
    }

    /**
     * Outcome of getNewOssUrl; onGetUrlSuccess only ever receives a non-empty URL, because empty
     * results go to onGetUrlFail.
     */
    public interface GetOssUrlCallback {
        void onGetUrlSuccess(@NonNull String newOssUrl);
        void onGetUrlFail();
    }
}
