package com.prilatia.store.retail.android.cun.ann.viewinterface;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

/**
 * 公告详情页
 */
public interface IAnnDetailView {


    /**
     * 加载成功
     * @param isRefresh true:手动刷新
     * @param isFromCache true:从数据库显示
     */
    @MainThread
    void onLoadAnnDetailSuccess(boolean isRefresh, boolean isFromCache, @NonNull AnnModel model);

    /**
     * 加载失败
     * @param isRefresh true:手动刷新
     */
    @MainThread
    void onLoadAnnDetailFail(boolean isRefresh, @NonNull String msg);


}
