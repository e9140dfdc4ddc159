/*
 * Plain String constants that name course action types; String.equals is case-sensitive, so
 * summary, whose value is lowercase, matches only lowercase text.
 */
package com.galmetra.android.defaults.activity.tmc.constants;

public class TmcActionType {
    public static final String MICRO_COURSE = "MICRO_COURSE";
    public static final String MICRO_WEBSITE = "MICRO_WEBSITE";
    public static final String MOOC = "MOOC";


    public static final String EVALUATION = "EVALUATION";
    public static final String QUESTIONNAIRE = "QUESTIONNAIRE";
    public static final String EXAM = "EXAM";
    public static final String summary = "summary";
    public static final String COURSE_EVALUATE = "COURSE_EVALUATE";
}
