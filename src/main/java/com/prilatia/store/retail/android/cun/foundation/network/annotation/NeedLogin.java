/*
 * Runtime-retained method annotation holding a single boolean flag that is false unless set, so
 * reflection on the method can read it.
 */
package com.prilatia.store.retail.android.cun.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedLogin {
    boolean value() default false;
}
