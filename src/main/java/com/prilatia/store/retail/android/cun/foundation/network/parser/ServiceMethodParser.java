/*
 * Turns one reflected service method and its call arguments into a NetworkRequestParams. parse
 * sets the method name, copies url, version, header, trace and the two flags from the method's
 * annotations, then builds the argument map from the @Param parameter annotations. Both helpers
 * are static and keep no state. parseMethodAnnotations writes into the object it is given and
 * returns that same object.
 */
package com.prilatia.store.retail.android.cun.foundation.network.parser;

import com.prilatia.store.retail.android.cun.foundation.network.annotation.Header;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.NeedLogin;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.NeedSession;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Param;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Trace;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Url;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Version;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ServiceMethodParser {
    public static NetworkRequestParams parse(Method method, Object[] args){
        NetworkRequestParams params=new NetworkRequestParams();
        params.methodName=method.getName();
        parseMethodAnnotations(params,method);
        params.requestParams=parseParameters(method,args);
        return params;
    }

    public static NetworkRequestParams parseMethodAnnotations(NetworkRequestParams networkRequestParams,Method method){
        for(Annotation a : method.getAnnotations()) {
            // Each annotation type is checked on its own, so every matching annotation sets its
            // own field. A blank Url, Version or Header value leaves the field untouched, which is
            // null on a fresh object.
            if(a instanceof Url)
            {
                Url urlAnnotation=(Url)a;
                if(StringUtil.isNotBlank(urlAnnotation.value()))
                {
                    networkRequestParams.url=urlAnnotation.value();
                }
            }

            if(a instanceof Version)
            {
                Version versionAnnotation=(Version)a;
                if(StringUtil.isNotBlank(versionAnnotation.value()))
                {
                    networkRequestParams.version=versionAnnotation.value();
                }
            }

            if(a instanceof Trace)
            {
                Trace traceAnnotation =(Trace)a;
                // Trace is copied as given, with no blank check.
                networkRequestParams.trace=traceAnnotation.value();
            }

            if(a instanceof Header)
            {
                Header headerAnnotation =(Header)a;
                if(StringUtil.isNotBlank(headerAnnotation.value()))
                {
                    networkRequestParams.header=headerAnnotation.value();
                }
            }

            if(a instanceof NeedSession)
            {
                NeedSession needSessionAnnotation =(NeedSession)a;
                // The flags are written only when their annotation is present; otherwise they keep
                // the default false of a fresh object.
                networkRequestParams.needSession=needSessionAnnotation.value();
            }

            if(a instanceof NeedLogin)
            {
                NeedLogin needLoginAnnotation =(NeedLogin)a;
                networkRequestParams.needLogin=needLoginAnnotation.value();
            }
        }

        return networkRequestParams;
    }

    public static HashMap<String,Object> parseParameters(Method method, Object[] args){
        HashMap<String,Object> requestParams=new HashMap<>();
        // There is one annotation array per parameter, in declaration order, so index i lines up
        // with args[i]. For a method with no parameters the loop does not run, so a null args is
        // never read.
        Annotation[][] parameterAnnotationsArray=method.getParameterAnnotations();
        for (int i=0;i<parameterAnnotationsArray.length;i++) {
            for(Annotation a : parameterAnnotationsArray[i]) {
                if(a instanceof Param)
                {
                    Param paramAnnotation=(Param)a;
                    if(StringUtil.isNotBlank(paramAnnotation.value()))
                    {
                        // A parameter with no @Param, or with a blank one, is left out. If two
                        // parameters share a name, the later one overwrites the earlier. For
                        // example, (@Param("id") 5, 7) gives {id=5}.
                        requestParams.put(paramAnnotation.value(),args[i]);
                    }
                }
            }
        }
        return requestParams;
    }
}
