/*
 * Marker annotation with no members, kept at runtime and placed on types, so code can read it by
 * reflection.
 */
package com.prilatia.store.retail.android.gesture;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipLockScreen {
}
