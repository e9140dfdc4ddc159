/*
 * Path fragments used to build course links. BODY ends in a query parameter name followed by an
 * equals sign, so whatever value is appended lands directly after it with no separator. Every
 * remaining path starts with a slash.
 */
package com.galmetra.android.defaults.activity.tmc.constants;

public class TmcCourseLink {
    /**
     * 跳转路径 body
     */

    public static final String BODY = "/mobile/html/mobile/tmCourse.index.do?eln_session_id=";

    /**
     * 微课跳转路径 micro_course
     */
    public static final String MICRO_COURSE = "/tiny_course";
    /**
     * 微课相关信息 micro_introduce
     */
    public static final String MICRO_INTRODUCE = "/sgwk/viewDetails";

    /**
     * 网站 micro_website
     */
    public static final String MICRO_WEBSITE = "/sgwk/website/micro_website";

    /**
     * 考试 exam
     */
    public static final String EXAM = "/sgwk/index/tiny_exam";
    /**
     * 问卷 questionnaire
     */
    public static final String QUESTIONNAIRE = "/sgwk/index/tiny_survey";
    /**
     * 评估 evaluation
     */
    public static final String EVALUATION = "/sgwk/index/tiny_evaluate";
}
