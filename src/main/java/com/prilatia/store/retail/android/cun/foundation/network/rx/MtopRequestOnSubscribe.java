/*
 * Bridges the callback-based MtopRequestExecute to an RxJava Observable. The executor is built
 * once in the constructor from the given params and bean type, and every subscription calls
 * execute on it. On success the callback emits the response and then completes. On failure it
 * emits an error that carries getRetMsg.
 */
package com.prilatia.store.retail.android.cun.foundation.network.rx;

import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.excute.MtopRequestExecute;
import com.prilatia.store.retail.android.cun.foundation.network.excute.RequestCallback;
import com.prilatia.store.retail.android.cun.foundation.network.excute.RequestExecute;
import com.prilatia.store.retail.android.cun.foundation.network.parser.NetworkRequestParams;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 *  用于Mtop 调用的rxjava的处理类
 */
public class MtopRequestOnSubscribe<T> implements ObservableOnSubscribe<T> {
    public RequestExecute<T> mtopRequestExecute;
    public MtopRequestOnSubscribe(NetworkRequestParams mtopRequestParams, Class<T> beanType){
        mtopRequestExecute=new MtopRequestExecute<T>(mtopRequestParams,beanType);
    }

    @Override
    public void subscribe(final ObservableEmitter<T> subscriber) throws Exception {
        mtopRequestExecute.execute(new RequestCallback<T>() {
            @Override
            public void onSuccess(T responseData) {
                // On success the subscriber receives a single item followed by completion.
                subscriber.onNext(responseData);
                subscriber.onComplete();
            }
            @Override
            public void onFailure(ResponseMessage responseMessage) {
                // Only the message is passed on, wrapped in a plain Throwable; the
                // ResponseMessage's code is lost here.
                subscriber.onError(new Throwable(responseMessage.getRetMsg()));
                subscriber.onComplete();
            }
        });
    }
}
