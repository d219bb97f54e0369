package com.prilatia.store.retail.android.cun.ann;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.ann.callback.AnnServiceResultCallback;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnCategoryResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnCommentsResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnDetailCommentsResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnDetailResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnListResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetAnnSummaryResultModel;
import com.prilatia.store.retail.android.cun.ann.model.GetHomepageAnnListResultModel;

/**
 * Entry point for announcement and activity network calls. Results come back through the callback
 * given to each method.
 */
public interface AnnService {

    /**
     * 获取公告活动列表
     *
     * @param pageIndex 页码
     * @param callback  回调函数
     */
    @Deprecated
    @MainThread
    void getMsgAnnList(int pageIndex, String categoryId, AnnListCallback callback);


    /****  公告模块相关接口 start  ****/

    /**
     * 获取公告详情
     *
     * @param annId    公告id
     * @param callback 网络层回调
     */
    @MainThread
    void getAnnDetail(boolean useCache, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback);


    /**
     * 获取活动详情
     *
     * @param activityId    活动id
     * @param callback 网络层回调
     */
    @MainThread
    void getActivityDetail(boolean useCache,String msgType, @NonNull String activityId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback);

    /**
     * 分页获取公告列表数据
     *
     * @param pageIndex 页码
     * @param callback  网络层回调
     */
    @MainThread
    void getAnnList(boolean useCache, int pageIndex, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);

    /**
     * 获取总部首页公告摘要信息
     *
     * @param callback 网络层回调
     */
    @MainThread
    void getHomepageAnnList(boolean useCache, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback);

    /**
     * 分页获取首页公告列表数据
     *
     * @param count     条数
     * @param callback  网络层回调
     */
    @MainThread
    void getHomepageAnnList(boolean useCache, int count, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback);

    /**
     * 公告模块 - 公告列表
     *
     * @param pageId   页码
     * @param pageSize 每页条数
     */
    @MainThread
    void getAnnList(boolean useCache, int pageId, int pageSize, @Nullable String keyword, @Nullable String category, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);

    /**
     * The same list request as the keyword overload, but without a keyword filter. A null category
     * means no category filter.
     */
    @MainThread
    void getAnnList(boolean useCache, int pageId, int pageSize, @Nullable String category, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);

    /**
     * 公告模块 - 公告配置
     */
    @MainThread
    void getAnnCategory(boolean useCache, @NonNull AnnServiceResultCallback<GetAnnCategoryResultModel> callback);

    /**
     * 公告模块 - 获取评论列表
     *
     * @param annId    公告id
     * @param pageId   页码
     * @param pageSize 每页数目
     */
    @MainThread
    void getAnnComments(boolean useCache, @NonNull String annId, int pageId, int pageSize, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback);

    /**
     * 公告模块 - 获取评论列表
     *
     * @param annId    公告id
     * @param pageSize 每页数目
     */
    @MainThread
    void getAnnComments(boolean useCache, @NonNull String annId, int pageSize, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback);

    /**
     * 发布评论(对公告评论 或 回复某条评论)
     */
    void addComment(@NonNull String annId, @Nullable String commentId, @Nullable String replyToId, @NonNull String content, @NonNull AnnServiceResultCallback<Object> callback);

    /**
     * 对公告摘要进行投票
     *
     * @param annId 公告id
     */
    void voteForAnn(@NonNull String annId, String value, @NonNull AnnServiceResultCallback<String> callback);


    /**
     * 公告模块 - 获取公告评论列表
     *
     * @param annId    公告id
     * @param pageSize 每页数目
     * @param callback 网络层回调
     */
    void getAnnDetailComments(boolean useCache, @NonNull String annId, int pageSize, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback);

    /**
     * 公告模块 - 获取公告评论列表
     *
     * @param annId    公告id
     * @param callback 网络层回调
     */
    void getAnnDetailComments(boolean useCache, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback);


    /**
     * 公告模块 - 获取公告摘要（首页部分）
     *
     * @param callback 网络层回调
     */
    @MainThread
    void getAnnSummary(boolean useCache, @NonNull AnnServiceResultCallback<GetAnnSummaryResultModel> callback);
    /****  公告模块相关接口 end  ****/
}
