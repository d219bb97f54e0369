/*
 * Resolves the response bean class from a service method's generic return type through
 * ParseUtils.getCallResponseType. Any exception is printed and yields null, which makes
 * InvokeHandler.invoke return null.
 */
package com.prilatia.store.retail.android.cun.foundation.network.parser;

import java.lang.reflect.Method;

import mtopsdk.mtop.domain.BaseOutDo;

public class ServiceReturnTypeParser {
    public static Class<? extends BaseOutDo> parse(Method method){
        try {
            Class<? extends  BaseOutDo> beanType=  (Class) ParseUtils.getCallResponseType(method.getGenericReturnType());
            return beanType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
