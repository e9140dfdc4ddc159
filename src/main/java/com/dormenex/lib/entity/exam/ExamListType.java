/*
 * Source-only annotation grouping the int codes for the completed and uncompleted exam lists.
 */
package com.dormenex.lib.entity.exam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExamListType {
    int COMPLETED_LIST = 1;
    int UN_COMPLETED_LIST = 0;
}
