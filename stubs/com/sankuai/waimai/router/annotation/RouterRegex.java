// Stand-in for WMRouter's @RouterRegex (not served): marks a regex handler; the generated RegexAnnotationInit registers it.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterRegex {
    String regex();

    int priority() default 0;

    boolean exported() default false;

    Class[] interceptors() default {};
}
