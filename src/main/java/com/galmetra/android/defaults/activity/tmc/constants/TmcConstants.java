/*
 * Shared string keys, flag names and a few numbers for the tmc package. The static final String
 * fields are compile-time constants that the compiler copies into every class that uses them, so
 * changing one means those classes must be rebuilt. The fields without final are ordinary static
 * variables that are read and written at runtime and shared by all code in the process.
 */
package com.galmetra.android.defaults.activity.tmc.constants;

public class TmcConstants {
    public static final String TIMEMICROCOURSE = "TimeMicroCourse";
    public static final String COURSE_ID = "courseId";
    public static final String COURSE_NAME = "courseName";
    public static final String TASK_ID = "taskId";

    public static final String TASK_NAME = "task_name";
    public static final String COURSE_CENTRE = "course_centre";
    public static final String TODAY_TASK = "today_task";
    public static final String MATERIA_ID = "materialId";
    public static final String RESOURCE_ID = "resourceId";
    public static final String COVER_IMG_URL = "coverImgUrl";
    public static final String IS_TITLE_FIXED = "isTitleFixed";
    public static final String IS_FROM_HOME = "isFromHome";
    public static final String DETAIL_FRAGMENT = "detail_fragment";
    public static final String ACTIVITY_REVIEW = "activity_review";

    /**
     * These three Strings have no final modifier, so an assignment anywhere changes the value that
     * every later reader sees.
     */
    public static String COURSE_SUMMARY = "COURSE_SUMMARY";
    public static String ENTRANCE_TYPE = "";
    public static String REVIEW_ISTOTALCOURSEALLCOMPLETED = "REVIEW_ISTOTALCOURSEALLCOMPLETED";

    public static final String USEFUL = "USEFUL";
    public static final String USELESS = "USELESS";

    public static final String ITEM_POSITION = "item_position";
    public static final String CURRENT_ITEM_ID = "currentItemId";
    /**
     * These two ints also have no final modifier, so any code can reassign them for the whole
     * process.
     */
    public static int REVIEW_LOAD_COMPLETED = 2020;
    public static int DEFAULT_VALUE = 1000;//默认值

    public static final String DETAIL_URL = "detail_url";

    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
}
