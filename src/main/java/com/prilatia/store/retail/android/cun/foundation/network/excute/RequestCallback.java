package com.prilatia.store.retail.android.cun.foundation.network.excute;

import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

// 请求结果回调,泛型用来返回正确结果的数据解析参数
public interface RequestCallback<T> {
    /**
     * resultData has the type given by tClass in the executor.
     */
    void onSuccess(T resultData);
    void onFailure(ResponseMessage errorInfo);
}
