/*
 * Stand-in for the xUtils @ViewInject (shipped here under com.lidroid.xutils): marks a field to be
 * set to the view of the given id by ViewUtils.inject / x.view().inject.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();

    /* parent view id */
    int parentId() default 0;
}
