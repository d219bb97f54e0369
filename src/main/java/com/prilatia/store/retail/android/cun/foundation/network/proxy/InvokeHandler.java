/*
 * Holds what one proxied service method needs to run: the parsed request params and the response
 * bean class, both built by create. invoke chooses what to return from the method's declared
 * return type. A RequestExecute or MtopRequestExecute return type gets an MtopRequestExecute, and
 * an Observable return type gets one built on MtopRequestOnSubscribe. Any other return type, or a
 * missing parse result, gives null.
 */
package com.prilatia.store.retail.android.cun.foundation.network.proxy;

import com.prilatia.store.retail.android.cun.foundation.network.excute.MtopRequestExecute;
import com.prilatia.store.retail.android.cun.foundation.network.excute.RequestExecute;
import com.prilatia.store.retail.android.cun.foundation.network.parser.NetworkRequestParams;
import com.prilatia.store.retail.android.cun.foundation.network.parser.ServiceMethodParser;
import com.prilatia.store.retail.android.cun.foundation.network.parser.ServiceReturnTypeParser;
import com.prilatia.store.retail.android.cun.foundation.network.rx.MtopRequestOnSubscribe;

import io.reactivex.Observable;

import java.lang.reflect.Method;

public class InvokeHandler {
    public NetworkRequestParams networkRequestParams;
    public  RequestExecute requestExecute;
    public Class<?> beanClass;

    public Observable mtopObservable;

    public void parse(Method method,Object[] args){
        networkRequestParams= ServiceMethodParser.parse(method,args);
        beanClass= ServiceReturnTypeParser.parse(method);

    }

    /**
     * NetworkInvocationHandler caches the result per Method, so the args parsed here are those of
     * the first call.
     */
    public static InvokeHandler create(Method method,Object[] args){
        InvokeHandler invokeHandler=new InvokeHandler();
        invokeHandler.parse(method,args);
        return invokeHandler;
    }

    public Object invoke(Method method,Object[] args){
        // beanClass is null when ServiceReturnTypeParser failed; then nothing is built and null is
        // returned.
        if(networkRequestParams!=null&& beanClass!=null) {
            // Return types are compared by class name, not by assignability, so any other declared
            // type, even a related one, falls through to null.
            if (RequestExecute.class.getName().equals(method.getReturnType().getName())
                    ||MtopRequestExecute.class.getName().equals(method.getReturnType().getName())) {
                // The first call builds the executor from the params parsed in create(); later
                // calls get their own executor built from freshly parsed params.
                if (requestExecute == null) {
                    requestExecute = new MtopRequestExecute(networkRequestParams, beanClass);
                }
                else{
                    return new MtopRequestExecute(ServiceMethodParser.parse(method,args), beanClass);
                }
                return requestExecute;
            } else if (Observable.class.getName().equals(method.getReturnType().getName())) {
                if(mtopObservable==null)
                {
                    // The first call's Observable uses the params parsed in create(); later calls
                    // get their own Observable built from freshly parsed params.
                    mtopObservable = Observable.create(new MtopRequestOnSubscribe(networkRequestParams, beanClass));
                }
                else{
                    return Observable.create(new MtopRequestOnSubscribe(ServiceMethodParser.parse(method,args), beanClass));
                }
                // The stored Observable is returned only on the call that creates it, because
                // every later call takes the else branch.
                return mtopObservable;
            }
        }
        return null;
    }
}
