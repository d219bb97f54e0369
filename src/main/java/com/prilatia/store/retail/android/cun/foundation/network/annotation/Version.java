/*
 * Holds one string per annotated method, defaulting to empty; runtime retention lets the value be
 * fetched through reflection on that method.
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
public @interface Version {
    String value() default "";
}
