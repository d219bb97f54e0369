/*
 * Main-thread callbacks through which an announcement list screen receives a loaded page with its
 * paging values, or a failure.
 */
package com.prilatia.store.retail.android.cun.ann.viewinterface;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;

import java.util.List;

/**
 * 公告列表
 */
public interface IAnnListView {



    /**
     * 加载全量数据列表成功
     */
    @MainThread
    void onLoadAnnListSuccess(boolean hasUnReadMessage, int total, int page, int pageSize, @NonNull List<AnnModel> dataList);


    /**
     * The page index tells which page failed to load.
     */
    @MainThread
    void onLoadAnnListFail(@NonNull String msg, int pageIndex);



}
