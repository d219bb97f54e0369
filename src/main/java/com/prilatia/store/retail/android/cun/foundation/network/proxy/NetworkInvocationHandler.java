/*
 * A dynamic-proxy handler that routes each call on a service interface to an InvokeHandler cached
 * per Method. Annotations and the return type are therefore parsed once for each method. Any
 * Exception is printed and the call returns null.
 */
package com.prilatia.store.retail.android.cun.foundation.network.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NetworkInvocationHandler implements InvocationHandler {
    public Map<Method,InvokeHandler> invokeHandlerCache=new HashMap<>();

    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        try {
            InvokeHandler invokeHandler=getInvokeHandler(method,args);
            Object result=invokeHandler.invoke(method,args);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public InvokeHandler getInvokeHandler(Method method,Object[] args){
        // Locking the map makes lookup and insert a single step, so concurrent first calls to one
        // method create only one InvokeHandler.
        synchronized (invokeHandlerCache){
            InvokeHandler invokeHandler=invokeHandlerCache.get(method);
            if(invokeHandler==null)
            {
                invokeHandler=InvokeHandler.create(method,args);
                if(invokeHandler!=null)
                    invokeHandlerCache.put(method,invokeHandler);
            }
            return invokeHandler;
        }
    }
}
