/*
 * Holds shared constants for the exercise screens: a download count, string keys used to pass
 * values between components, type names for question and wrong-answer filters, and action names.
 * Every field is public static but not final, so any assignment at runtime changes the value for
 * all readers.
 */
package com.galmetra.android.defaults.race.domain;

/**
 * 练习用常量类
 */
public class ExerciseConstants {

    /**
     * A plain int whose unit is not stated in this class; because it is not final, readers see its
     * current value rather than a compile-time constant.
     */
    public static int DOWN_LOAD_COUNT = 100;

    /*********bundle key**********/

    /**
     * categoryId：专栏Id
     */
    public static String CATEGORY_ID = "categoryId";

    /**
     * 题或问卷id
     */
    public static String Exercise_ID = "exercise_id";

    /**
     * 当前题收藏状态
     */
    public static String EXAMITEM_TYPE = "examitem_type";

    /**
     * 题库名称
     */
    public static String EXERCISE_FOLDER = "exercise_folder";

    /**
     * 错题列表
     */
    public static String ERROR_LIST = "error_list";

    /**
     * 考试答题信息
     */
    public static String EXAM_INFO = "exam_info";

    /**
     * 练习收藏列表
     */
    public static String EXERCISE_COLLECTION = "exercise_collection";

    /**
     * 交卷结果
     */
    public static String EXAM_RESULT = "exam_result";

    /**
     * 题库名称
     */
    public static String EXERCISE_NAME = "exercise_name";

    /**
     * 考试类型
     */
    public static String EXERCISE_TYPE = "exercise_TYPE";

    /**
     * 题数量
     */
    public static String EXERCISE_LIBRARY_COUNT = "exercise_library_count";

    /**
     * 当前位置
     */
    public static String CURRENT_POSITION = "current_position";

    /**
     * 完成数量
     */
    public static String FINISHED_COUNT = "finished_count";

    /**
     * 查看错题类型
     */
    public static String ERROR_ITEMS_TYPE = "error_items_type";

    //错题类型
    public static String ALL = "ALL";

    /**
     * With ALL, the names SINGLE, MULTIPLE and JUDGMENT stand for the single-choice,
     * multiple-choice and true/false categories that the wrong-item type can take.
     */
    public static String SINGLE = "SINGLE";

    public static String MULTIPLE = "MULTIPLE";

    public static String JUDGMENT = "JUDGMENT";

    /**
     * 收藏
     */
    public static String COLLECTION = "COLLECTION";

    //错题
    public static String ERROR_SINGLE = "ERROR_SINGLE";

    /**
     * ERROR_SINGLE, ERROR_MULTIPLE and ERROR_JUDGMENT are distinct strings from SINGLE and the
     * others, so code matching one set will not match the other; string comparison is
     * case-sensitive.
     */
    public static String ERROR_MULTIPLE = "ERROR_MULTIPLE";

    public static String ERROR_JUDGMENT = "ERROR_JUDGMENT";

    /*********动作常量************/
    //刷题首页

    /**
     * 完成所有题库
     */
    public static String EXERCISE_FINISH_ALL = "exercise_finish_all";

    /**
     * 完成专项测试
     */
    public static String EXERCISE_FINISH_SPECIAL = "exercise_finish_special";

    /**
     * 提问题
     */
    public static String EXERCISE_ASK_QUESTION = "exercise_ask_question";

    /**
     * 关注题目
     */
    public static String EXERCISE_ATTENTION_TOPIC = "exercise_attention_topic";

    /**
     * 取消关注题目
     */
    public static String EXERCISE_CANCEL_ATTENTION = "exercise_cancel_attention";

    /**
     * 回答题目
     */
    public static String EXERCISE_ANSWER_QUESTION = "exercise_answer_question";
}
