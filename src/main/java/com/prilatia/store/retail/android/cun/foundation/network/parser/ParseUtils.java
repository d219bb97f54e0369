/*
 * Turns a service method's generic return type into the Class that a response is parsed into. It
 * unwraps at most one wildcard and one level of generic type, then requires a plain class.
 */
package com.prilatia.store.retail.android.cun.foundation.network.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Reads the response type out of a service method's declared return type.
 */
public class ParseUtils {

    /**
     * The first type argument of the return type, e.g. JSONObject for
     * MtopRequestExecute&lt;JSONObject&gt;; a generic argument such as List&lt;X&gt; gives its raw
     * class and "? extends X" gives X. A return type without type arguments is refused, since the
     * response could not be parsed into anything.
     */
    public static Type getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("return type must be parameterized, e.g. MtopRequestExecute<Foo>: " + returnType);
        }
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (responseType instanceof WildcardType) {
            // "?" and "? super X" both have Object as their upper bound, so they give
            // Object.class.
            responseType = ((WildcardType) responseType).getUpperBounds()[0];
        }
        if (responseType instanceof ParameterizedType) {
            responseType = ((ParameterizedType) responseType).getRawType();
        }
        // A type variable such as T, or a generic array such as List<X>[], is neither unwrapped
        // above nor a Class, so it is refused here.
        if (!(responseType instanceof Class)) {
            throw new IllegalArgumentException("response type must be a class: " + responseType);
        }
        return responseType;
    }
}
