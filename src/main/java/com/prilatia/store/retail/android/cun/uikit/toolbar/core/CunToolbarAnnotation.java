/*
 * Runtime-readable class annotation whose title and title gravity CunToolbar copies into its
 * attributes when it sets up an activity's toolbar.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.core;

import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunTitleGravity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CunToolbarAnnotation {

    String title() default "";

    CunTitleGravity titleGravity() default CunTitleGravity.Left;
}
