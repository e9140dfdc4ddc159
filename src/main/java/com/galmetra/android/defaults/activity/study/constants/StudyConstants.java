/*
 * Fixed list sizes used when requesting the study page's latest items from the server.
 */
package com.galmetra.android.defaults.activity.study.constants;

public class StudyConstants {

    public static final int LATEST_MICRO_COURSES_COUNT = 4;
    public static final int LATEST_SUBJECT_COUNT = 4;
    public static final int LATEST_COURSES_COUNT = 9 ;
}
