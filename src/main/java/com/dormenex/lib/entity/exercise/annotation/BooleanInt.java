/*
 * Source-only annotation whose constants encode false as 0 and true as 1.
 */
package com.dormenex.lib.entity.exercise.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BooleanInt {
    int FALSE = 0;
    int TRUE = 1;
}
