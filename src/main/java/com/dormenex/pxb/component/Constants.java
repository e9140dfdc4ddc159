/*
 * Collects shared keys and values: Intent extra names, loading tags, key strings for the token and
 * the login name, grid column counts, launch-origin codes, a minimum page and a date pattern.
 */
package com.dormenex.pxb.component;

public class Constants {
    public static final String PXB_TOKEN = "pxb_token";

    /**
     * Not final, so it can be changed at runtime; HelpUtils starts PlayerActivity with it, and
     * PxbMainActivity checks it in onActivityResult.
     */
    public static int REQUEST_CODE_1 = 100;

    public static final String INTENT_KEY_ID = "intent_key_id";
    public static final String JS_CALLBACK_HANDLER = "nativeCallbackHandler";
    public static final String TAG = "showLoading";
    public static final String TAG_SUBMIT = "loading_submit";

    public static final String PXB_LOGIN_NAME = "pxb_login_name";


    public static final String INTENT_KEY_LIST = "intent_key_list";
    public static final String INTENT_KEY_FROM = "intent_key_from";
    public static final String INTENT_KEY_TITLE = "intent_key_title";
    public static final String INTENT_KEY_URL = "intent_key_url";
    public static final String INTENT_KEY_POSITION = "intent_key_position";
    public static final String INTENT_KEY_COURSE_ID = "intent_key_course_id";
    public static final String INTENT_KEY_SECTION_ID = "intent_key_section_id";
    public static final String INTENT_KEY_IS_LIVE_MODE = "intent_key_is_live_mode";

    public static final String INTENT_KEY_COURSE_RECORD_ID = "intent_key_course_record_id";
    public static final String INTENT_KEY_SECTION_RECORD_ID = "intent_key_section_record_id";
    public static final String INTENT_KEY_ALL_MODULE = "intent_key_is_all_module";
    /**
     * Mutable static flags that default to false until some code sets them.
     */
    public static boolean DEBUG;
    public static boolean FAKE_DATA_MODE;
    public static final String INTENT_KEY_CATEGORY_ID = "categoryId";
    public static final String INTENT_KEY_CATEGORY_NAME = "intent_key_category_name";
    public static final int COLUMN = 6;
    public static final int MODULE_COLUMN = 4;
    public static final String FIXED_SUBJECT_TYPE = "nourl";
    public static final String INTENT_KEY_KEYWORD = "intent_key_keyword";
    public static final String INTENT_KEY_LIST_TYPE = "list_type";
    public static final String INTENT_KEY_EXAM_ID = "intent_key_exam_id";
    public static final String INTENT_KEY_EXAM_FROM = "exam_from";
    public static final String INTENT_KEY_EXERCISE_TITLE = "exercise_title";
    public static final int STEP = 50;
    public static final String INTENT_KEY_EXERCISE_TYPE_ID = "exercise_type_id";
    /**
     * Values for the INTENT_KEY_FROM extra; PxbMainActivity falls back to FROM_LAUNCH when the
     * extra is absent and passes the value to ILogoutCallback.onExitApp.
     */
    public static final int FROM_LAUNCH = 1;
    public static final int FROM_ALL_APP = 2;
    public static final int SECOND = 1000;

    /**
     * Same value as BaseListFragment.FIRST_PAGE.
     */
    public static final int MINIMUM_PAGE = 1;
    /**
     * A year-month-day pattern in date-format syntax, such as 2-digit month and day after a
     * 4-digit year.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
}
