/*
 * Serves announcement data to callers through a router-registered singleton: each list, homepage,
 * summary or detail request sends one API call and reports the outcome through an
 * AnnServiceResultCallback. The list, homepage and summary calls go through requestWithCache. A
 * ResultMapper there parses the response data into a Serializable model and builds the caller's
 * result from it. The two detail methods repeat the same steps inline. With useCache, a stored
 * model is delivered first, tagged FROM_CACHE. The network answer follows, tagged FROM_NETWORK,
 * and is saved over it, so one call can reach its callback twice. All cache access goes through
 * one lazily created, per-user file storage held in mStorage.
 */
package com.prilatia.store.retail.android.cun.ann;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.annotation.RouterService;
import com.prilatia.store.retail.android.cun.ann.callback.AnnServiceResultCallback;
import com.prilatia.store.retail.android.cun.ann.enumeration.SourceType;
import com.prilatia.store.retail.android.cun.ann.model.AnnCommonResponse;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnCategoryResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnCommentsResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnDetailCommentsResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnDetailResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnListResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnSummaryResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetHomepageAnnListResultModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnListModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;
import com.prilatia.store.retail.android.cun.ann.utils.JsonUtils;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.callback.SimpleApiCallback;
import com.prilatia.store.retail.android.cun.foundation.storage.IVFSStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageService;
import com.prilatia.store.retail.android.cun.message.model.MessageMainItem;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered as a singleton, so the one mStorage and its cache entries are shared by every caller
 * of the service.
 */
@RouterService(interfaces = AnnService.class, singleton = true)
public class AnnServiceImpl implements AnnService {
    private static final String TAG = AnnServiceImpl.class.getSimpleName();

    /**
     * Module name handed to StorageOption when initStorage creates the file storage.
     */
    private static final String STORAGE_MODULE_NAME = "CunBizCommonAnn";

    /**
     * Stays null until initStorage runs, which is why each path that reads or writes the cache
     * calls initStorage first.
     */
    private IVFSStorage mStorage;

    /**
     * Uses AnnConstants.COMMON_PAGE_SIZE for the page size and sends no type or event-type filter.
     */
    @Override
    public void getAnnList(boolean useCache, int page, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback) {
        getAnnList(useCache, page, AnnConstants.COMMON_PAGE_SIZE, null, null, callback);
    }

    /**
     * Builds the request parameters and a cache key from every argument, then leaves caching, the
     * request and the callback to requestWithCache.
     */
    @Override
    public void getAnnList(boolean useCache, int page, int pageSize, @Nullable String type, @Nullable String eventType, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(), "start getAnnList, useCache = %b, page = %d", useCache, page));
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Filters are only sent when given, so an empty one does not narrow the list.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(eventType)) {
            params.put("eventType", eventType);
        }
        // Each page and filter combination has its own cache entry.
        String key = String.format(Locale.getDefault(), "%s_%d_%d_%s_%s", AnnConstants.StorageKey.KEY_ANN_LIST,
                page, pageSize, type, eventType);
        // Null filters are formatted as the text null, so page 2 with size 20 and no filters is
        // cached under KEY_ANN_LIST_2_20_null_null. An empty type sends the same parameters but is
        // stored under a different key, ending _2_20__null.
        requestWithCache(useCache, key, AnnListModel.class, AnnConstants.Mtop.API_NAME_ANN_LIST,
                AnnConstants.Mtop.API_VERSION_ANN_LIST, params, new ResultMapper<AnnListModel, GetAnnListResultModel>() {
                    @Nullable
                    @Override
                    public AnnListModel parse(String data) {
                        // A null return here makes requestWithCache report a failure and leaves
                        // any cached page as it was.
                        AnnListModel listModel = JsonUtils.parseAnnListModel(data);
                        // A total that promises rows the page does not hold counts as bad data.
                        return listModel != null && listModel.checkLegal() ? listModel : null;
                    }

                    @Override
                    public GetAnnListResultModel build(int sourceType, @NonNull AnnListModel model) {
                        return new GetAnnListResultModel.Builder()
                                .setSourceType(sourceType)
                                .setTotalSize(model.getTotalSize())
                                .setAnnModels(model.getAnnModels())
                                .build();
                    }
                }, callback);
    }

    /**
     * Same as the full form with no event-type filter.
     */
    @Override
    public void getAnnList(boolean useCache, int page, int pageSize, @Nullable String type, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback) {
        getAnnList(useCache, page, pageSize, type, null, callback);
    }

    @Override
    public void getHomepageAnnList(boolean useCache, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback) {
        getHomepageAnnList(useCache, AnnConstants.COMMON_PAGE_SIZE, callback);
    }

    /**
     * Shares the summary API with getAnnSummary but reads the announcement list out of the
     * response and caches it per count.
     */
    @Override
    public void getHomepageAnnList(boolean useCache, int count, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(), "start getHomepageAnnList, useCache = %b, count = %d", useCache, count));
        // The homepage shows the latest announcements, which the summary API returns as "items";
        // the count asks for that many.
        Map<String, Object> params = new HashMap<>();
        params.put("count", count);
        // Count 5 gives KEY_HOMEPAGE_ANN_LIST_5, so different counts never overwrite each other's
        // entry.
        String key = String.format(Locale.getDefault(), "%s_%d", AnnConstants.StorageKey.KEY_HOMEPAGE_ANN_LIST, count);
        // ArrayList is the model type because ResultMapper requires a Serializable model, which
        // ArrayList is and List is not.
        requestWithCache(useCache, key, ArrayList.class, AnnConstants.Mtop.API_NAME_GET_SUMMARY,
                AnnConstants.Mtop.API_VERSION_GET_SUMMARY, params, new ResultMapper<ArrayList, GetHomepageAnnListResultModel>() {
                    @Nullable
                    @Override
                    public ArrayList parse(String data) {
                        return JsonUtils.parseHomepageAnnList(data);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public GetHomepageAnnListResultModel build(int sourceType, @NonNull ArrayList model) {
                        GetHomepageAnnListResultModel.Builder builder = new GetHomepageAnnListResultModel.Builder();
                        builder.setSourceType(sourceType);
                        // The cast is unchecked; the elements are only AnnModel objects if the
                        // parser and the stored cache entry hold them.
                        builder.setAnnModels((List<AnnModel>) model);
                        return builder.build();
                    }
                }, callback);
    }


    @Override
    public void getAnnSummary(boolean useCache, @NonNull AnnServiceResultCallback<GetAnnSummaryResultModel> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(), "start getAnnSummary, useCache = %b", useCache));
        // Sends an empty parameter map and caches under one fixed key, apart from the homepage
        // list entries built from the same API.
        requestWithCache(useCache, AnnConstants.StorageKey.KEY_ANN_SUMMARY, MessageMainItem.class,
                AnnConstants.Mtop.API_NAME_GET_SUMMARY, AnnConstants.Mtop.API_VERSION_GET_SUMMARY, new HashMap<String, Object>(),
                new ResultMapper<MessageMainItem, GetAnnSummaryResultModel>() {
                    @Nullable
                    @Override
                    public MessageMainItem parse(String data) {
                        return JsonUtils.parseAnnSummary(data);
                    }

                    @Override
                    public GetAnnSummaryResultModel build(int sourceType, @NonNull MessageMainItem model) {
                        return new GetAnnSummaryResultModel.Builder()
                                .setSourceType(sourceType)
                                .setMessageItem(model)
                                .build();
                    }
                }, callback);
    }

    @Override
    public void getAnnComments(boolean useCache, @NonNull String annId, int page, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback) {
    }

    @Override
    public void getAnnComments(boolean useCache, @NonNull String annId, int page, int pageSize, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback) {
    }

    /**
     * Does not use requestWithCache: the API name is not checked first, and the cache key is built
     * from the id.
     */
    @Override
    public void getAnnDetail(boolean useCache, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback) {
        if (!TextUtils.isEmpty(annId)) {
            Logger.d(TAG, String.format(Locale.getDefault(), "start getAnnDetail, useCache = %b, annId = %s", useCache, annId));

            // Needed before the cache read and also by the network callback, which saves into
            // mStorage.
            initStorage();

            if (useCache) {
                Logger.d(TAG, "start load ann detail cache data");
                // An id of 42 gives AnnDetail_42, the same key getActivityDetail reads and writes.
                String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                AnnModel annModel = mStorage.getObject(key, AnnModel.class);
                if (annModel != null) {
                    GetAnnDetailResultModel.Builder builder = new GetAnnDetailResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                            .setAnnModel(annModel);
                    // The cached result reaches the callback before the request is even sent, so
                    // the network result or failure always comes second.
                    callback.onAnnServiceSuccess(builder.build());
                    Logger.d(TAG, "load ann detail cache data success");
                } else {
                    Logger.d(TAG, "load ann detail cache data success");
                }
            }

            Map<String, Object> params = new HashMap<>();
            // The detail API takes the id as noticeId, while getActivityDetail sends it as id.
            params.put("noticeId", annId);
            SimpleApiCallback apiCallback = new SimpleApiCallback() {
                @Override
                public void onSuccess(int i, @NonNull Object o, Object... objects) {
                    Logger.d(TAG, "load ann detail network request success");
                    if (o instanceof AnnCommonResponse) {
                        AnnModel annModel = JsonUtils.parseAnnDetailModel(((AnnCommonResponse) o).getData());
                        if (annModel == null) {
                            // A response that parses to nothing is reported as a failure and does
                            // not touch the stored entry.
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnDetailResultModel.Builder builder = new GetAnnDetailResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                    .setAnnModel(annModel);
                            callback.onAnnServiceSuccess(builder.build());

                            String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                            // Saved after delivery, replacing any earlier entry for this id, so
                            // the next cached call sees this answer.
                            mStorage.saveObject(key, annModel);
                        }
                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int i, ResponseMessage responseMessage) {
                    Logger.d(TAG, "load ann detail network request fail");
                    // Reported even when a cached result was already delivered, so callers may get
                    // a success followed by a failure.
                    callback.onAnnServiceFailure(responseMessage.genMessage());
                }
            };
            // The response is requested as AnnCommonResponse; any other object in onSuccess is
            // reported as an unknown error.
            BundlePlatform.getService(ApiService.class).sendRequest(AnnConstants.Mtop.API_NAME_ANN_DETAIL, AnnConstants.Mtop.API_VERSION_ANN_DETAIL, apiCallback, params, AnnCommonResponse.class);
        } else {
            // In debug builds an empty id stops with an exception; otherwise the failure only goes
            // to the callback.
            if (AppUtils.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(), "plz set illegal annId, the annId = %s", annId));
            }
            callback.onAnnServiceFailure("公告Id参数非法");
        }
    }

    // 获取活动详情
    @Override
    public void getActivityDetail(boolean useCache, String channelCode, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback) {
        // Follows the same cache-then-network flow as getAnnDetail but calls the activity-detail
        // API and sends the id plus channelCode.
        if (!TextUtils.isEmpty(annId)) {
            Logger.d(TAG, String.format(Locale.getDefault(), "start getAnnDetail, useCache = %b, annId = %s", useCache, annId));

            initStorage();

            if (useCache) {
                Logger.d(TAG, "start load ann detail cache data");
                String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                AnnModel annModel = mStorage.getObject(key, AnnModel.class);
                if (annModel != null) {
                    GetAnnDetailResultModel.Builder builder = new GetAnnDetailResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                            .setAnnModel(annModel);
                    callback.onAnnServiceSuccess(builder.build());
                    Logger.d(TAG, "load ann detail cache data success");
                } else {
                    Logger.d(TAG, "load ann detail cache data success");
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("id", annId);
            // channelCode is not checked, so a null is put into the map as a null value.
            params.put("type", channelCode);
            SimpleApiCallback apiCallback = new SimpleApiCallback() {
                @Override
                public void onSuccess(int i, @NonNull Object o, Object... objects) {
                    Logger.d(TAG, "load ann detail network request success");
                    if (o instanceof AnnCommonResponse) {
                        AnnModel annModel = JsonUtils.parseAnnDetailModel(((AnnCommonResponse) o).getData());
                        if (annModel == null) {
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnDetailResultModel.Builder builder = new GetAnnDetailResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                    .setAnnModel(annModel);
                            callback.onAnnServiceSuccess(builder.build());

                            String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                            mStorage.saveObject(key, annModel);
                        }
                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int i, ResponseMessage responseMessage) {
                    Logger.d(TAG, "load ann detail network request fail");
                    callback.onAnnServiceFailure(responseMessage.genMessage());
                }
            };
            // These constants are not among those BusinessAnnActivator sets, and this path does
            // not check for an empty name.
            BundlePlatform.getService(ApiService.class).sendRequest(AnnConstants.Mtop.API_NAME_ACTIVITY_DETAIL,
                    AnnConstants.Mtop.API_VERSION_ACTIVITY_DETAIL, apiCallback, params, AnnCommonResponse.class);
        } else {
            if (AppUtils.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(), "plz set illegal annId, the annId = %s", annId));
            }
            callback.onAnnServiceFailure("活动Id参数非法");
        }

    }

    @Override
    public void getAnnCategory(boolean useCache, @NonNull AnnServiceResultCallback<GetAnnCategoryResultModel> callback) {
    }

    @Override
    public void getAnnDetailComments(boolean useCache, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback) {
    }

    @Override
    public void getAnnDetailComments(boolean useCache, @NonNull String annId, int page, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback) {
    }

    @Override
    public void addComment(@NonNull String annId, @Nullable String pageUrl, @Nullable String optId, @NonNull String content, @NonNull AnnServiceResultCallback<Object> callback) {
    }

    @Override
    public void voteForAnn(@NonNull String annId, String optId, @NonNull AnnServiceResultCallback<String> callback) {
    }

    @Override
    public void getMsgAnnList(int size, String anchor, AnnListCallback callback) {
    }

    /**
     * Turns the response data into the cached model and the model into the caller's result.
     */
    private interface ResultMapper<M extends Serializable, R> {
        /**
         * Returning null marks the data as unusable: requestWithCache reports a failure and caches
         * nothing.
         */
        @Nullable
        M parse(String data);

        /**
         * Called once per delivery, with SourceType.FROM_CACHE for a stored model or
         * SourceType.FROM_NETWORK for a fresh one.
         */
        R build(int sourceType, @NonNull M model);
    }

    /**
     * The request and cache pattern of getAnnDetail for the list and summary calls: with useCache
     * a cached model is delivered first (source type 1), then the network answer (source type 2)
     * is delivered and saved under the same key. An API name that was never configured fails at
     * once instead of sending a nameless request.
     */
    private <M extends Serializable, R> void requestWithCache(boolean useCache, @NonNull final String key,
                                                               Class<M> cacheClass, @Nullable String apiName, @Nullable String apiVersion,
                                                               @NonNull Map<String, Object> params, @NonNull final ResultMapper<M, R> mapper,
                                                               @NonNull final AnnServiceResultCallback<R> callback) {
        // Checked before initStorage, so a missing API name neither creates storage nor delivers a
        // cached result.
        if (TextUtils.isEmpty(apiName)) {
            callback.onAnnServiceFailure("接口未配置");
            return;
        }
        initStorage();

        if (useCache) {
            // The stored entry is read back as cacheClass; a null result just skips the cached
            // delivery.
            M cached = mStorage.getObject(key, cacheClass);
            if (cached != null) {
                // Delivered synchronously inside the caller's own call, before the request below
                // is sent.
                callback.onAnnServiceSuccess(mapper.build(SourceType.FROM_CACHE, cached));
                Logger.d(TAG, "load cache data success, key = " + key);
            } else {
                Logger.d(TAG, "no cache data, key = " + key);
            }
        }

        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int i, @NonNull Object o, Object... objects) {
                if (o instanceof AnnCommonResponse) {
                    M model = mapper.parse(((AnnCommonResponse) o).getData());
                    if (model == null) {
                        callback.onAnnServiceFailure("数据为空");
                    } else {
                        // The result goes out before the save, so a failing save cannot hold back
                        // delivery.
                        callback.onAnnServiceSuccess(mapper.build(SourceType.FROM_NETWORK, model));
                        mStorage.saveObject(key, model);
                    }
                } else {
                    callback.onAnnServiceFailure("未知异常");
                }
            }

            @Override
            public void onFailure(int i, ResponseMessage responseMessage) {
                // Failures are passed through as the network layer's message, whether or not a
                // cached success already went out.
                callback.onAnnServiceFailure(responseMessage.genMessage());
            }
        };
        // Only the shared parts differ per caller: API name, version, parameters, key and mapper.
        BundlePlatform.getService(ApiService.class).sendRequest(apiName, apiVersion, apiCallback, params, AnnCommonResponse.class);
    }

    /**
     * Creates the file storage once, per user and unencrypted, under STORAGE_MODULE_NAME; later
     * calls reuse mStorage.
     */
    private void initStorage() {
        if (mStorage == null) {
            StorageService storageService = BundlePlatform.getService(StorageService.class);

            StorageOption.Builder builder = new StorageOption.Builder();
            builder.setUserIsolation(true)
                    .setEncrypt(false)
                    .setModuleName(STORAGE_MODULE_NAME);

            mStorage = storageService.createFileStorage(builder.build());
        }
    }
}
