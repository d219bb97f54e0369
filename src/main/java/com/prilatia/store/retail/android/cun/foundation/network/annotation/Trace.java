/*
 * Runtime-retained method annotation whose string-array value has no default, so every use must
 * list its strings explicitly, even if only as an empty array.
 */
package com.prilatia.store.retail.android.cun.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Api execute time trace.
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {
  String[] value();
}
