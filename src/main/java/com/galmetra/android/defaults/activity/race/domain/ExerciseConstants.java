/*
 * Gathers one numeric default and a set of string values used as keys and type tags for exercise
 * features.
 */
package com.galmetra.android.defaults.activity.race.domain;

/**
 * Java string comparison is case-sensitive, so each value must be matched exactly as written. Most
 * keys are lower snake case, but EXERCISE_TYPE mixes cases and CATEGORY_ID uses camelCase.
 * COLLECTION and the question-type tags such as SINGLE, ERROR_SINGLE and ALL are upper case and
 * equal their own names. DOWN_LOAD_COUNT is the only number, set to 100.
 */
public class ExerciseConstants {
	// 下载默认条数
	public static int DOWN_LOAD_COUNT = 100;
	// 试题ID
	public static String Exercise_ID = "exercise_id";
	// 试题名称
	public static String EXERCISE_NAME = "exercise_name";
	// 试题类别
	public static String EXERCISE_TYPE = "exercise_TYPE";
	// 当前位置
	public static String CURRENT_POSITION = "current_position";
	// 收藏
	public static String COLLECTION = "COLLECTION";
	// 练习收藏
	public static String EXERCISE_COLLECTION = "exercise_collection";
	// 错题
	public static String ERROR_LIST = "error_list";
	// 完成整个练习
	public static String EXERCISE_FINISH_ALL = "exercise_finish_all";
	// 完成这个专项
	public static String EXERCISE_FINISH_SPECIAL = "exercise_finish_special";
	// 计算结果Key
	public static String EXAM_RESULT = "exam_result";
	// 试题信息
	public static String EXAM_INFO = "exam_info";
	// 试题列表
	public static String EXAMITEM_TYPE = "examitem_type";
	// 错题练习
	public static String ERROR_ITEMS_TYPE = "error_items_type";
	// 题库数量
	public static String EXERCISE_LIBRARY_COUNT = "exercise_library_count";
	// 二级目录ID
	public static String CATEGORY_ID = "categoryId";
	// 重点练习
	public static String EXERCISE_FOLDER = "exercise_folder";
	// 选提问条数
	public static String EXERCISE_ASK_QUESTION = "exercise_ask_question";
	// 选回答条数
	public static String EXERCISE_ANSWER_QUESTION = "exercise_answer_question";
	// 选关注主题条数
	public static String EXERCISE_ATTENTION_TOPIC = "exercise_attention_topic";
	// 取消的关注主题
	public static String EXERCISE_CANCEL_ATTENTION = "exercise_cancel_attention";
	// 单选
	public static String SINGLE = "SINGLE";
	// 多选
	public static String MULTIPLE = "MULTIPLE";
	// 判断
	public static String JUDGMENT = "JUDGMENT";
	// 单选错题
	public static String ERROR_SINGLE = "ERROR_SINGLE";
	// 多选错题
	public static String ERROR_MULTIPLE = "ERROR_MULTIPLE";
	// 判断错题
	public static String ERROR_JUDGMENT = "ERROR_JUDGMENT";
	// 全部错题
	public static String ALL = "ALL";
	// 完成试题数量
	public static String FINISHED_COUNT = "finished_count";

}
