/*
 * Lists the int codes for study record kinds; the annotation exists only in source.
 */
package com.dormenex.lib.entity.study;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StudyType {
    int UNKNOWN = 0;
    int LEARN = 1;
    int EXAM = 2;
}
