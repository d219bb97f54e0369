package com.prilatia.store.retail.android.cun.foundation.network.excute;

// 请求执行器接口,真正执行请求的类
public interface RequestExecute<T> {
    // 执行请求，并对返回的数据进行解析，解析格式与传入的 Class<T> tClass相同
    void execute(RequestCallback<T> callback);
}
