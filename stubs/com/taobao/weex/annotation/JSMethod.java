// Stand-in for the Weex SDK's @JSMethod (not served): marks a module method that pages may call by name.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** "_" means the method is called by its own name. */
    String NOT_SET = "_";

    boolean uiThread() default true;

    String alias() default NOT_SET;
}
