/*
 * Source-only resource sort orders coded 0 to 2: LAST, HOT and SCORE.
 */
package com.dormenex.lib.entity.resource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResourceSortType {
    int LAST = 0;
    int HOT = 1;
    int SCORE = 2;
}
