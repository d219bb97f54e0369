/*
 * Gives one reusable transformer for Rx threading.
 */
package com.prilatia.store.retail.android.weex.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers shared by Rx chains: work on the io pool, results on the main thread.
 */
public class RxSchedulerHelper {

    /**
     * Use it with compose(). subscribeOn puts the upstream subscription on io, and observeOn
     * delivers every later emission on the main thread.
     */
    public static <T> ObservableTransformer<T, T> asyncScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
