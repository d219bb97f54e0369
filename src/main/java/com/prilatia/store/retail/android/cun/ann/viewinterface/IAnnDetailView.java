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
     * @param fromdb true:从数据库显示
     */
    @MainThread
    void onLoadAnnDetailSuccess(boolean fromdb, boolean success, @NonNull AnnModel model);

    /**
     * 加载失败
     * @param fromdb true:从数据库显示
     */
    @MainThread
    void onLoadAnnDetailFail(boolean fromdb, @NonNull String msg);


}
