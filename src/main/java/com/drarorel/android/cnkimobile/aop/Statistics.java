/*
 * Marks a method with a type string; runtime retention keeps it readable by reflection while the
 * app runs.
 */
package com.drarorel.android.cnkimobile.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统计注解：方法执行后由 StatisticsAop 上报 type
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Statistics {
    String type();
}
