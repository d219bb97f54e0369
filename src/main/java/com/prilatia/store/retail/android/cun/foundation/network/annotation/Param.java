/*
 * Annotation placed on method parameters, not methods, holding one string that defaults to empty
 * and stays readable through reflection at runtime.
 */
package com.prilatia.store.retail.android.cun.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    String value() default "";
}
