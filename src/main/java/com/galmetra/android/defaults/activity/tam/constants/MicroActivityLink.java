/*
 * URL path suffixes for each kind of micro-activity, mostly grouped as an entry path, a _MANAGE
 * list path and a _RESULT path. There are also two page addresses ending in an open eln_session_id
 * query parameter, so appending a session id abc to BODY gives
 * /mobile/html/mobile/trainActivity.index.do?eln_session_id=abc. List and result paths put the
 * entry segment after /tiny_material_list or /tiny_material_result, e.g. /tiny_exam becomes
 * /tiny_material_list/tiny_exam.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class MicroActivityLink {
	/**
	 * 活动详情
	 */
	public static final String ACTIVITY_DETAIL = "/activity_detail";
	
	/**
	 * 快速投票
	 */
	public static final String QUICK_VOTE = "/quick_vote";
	/**
	 * 单选题投票列表
	 */
	public static final String QUICK_VOTE_MANAGE = "/quick_vote_list";
	/**
	 * 投票结果
	 */
	public static final String QUICK_VOTE_RESULT = "/tiny_material_result/quick_vote";
	
	/**
	 * 考试
	 */
	public static final String EXAM = "/tiny_exam";
	/**
	 * 考试列表
	 */
	public static final String EXAM_MANAGE = "/tiny_material_list/tiny_exam";
	/**
	 * Follows the result pattern: /tiny_material_result followed by the exam segment tiny_exam.
	 */
	public static final String EXAM_RESULT = "/tiny_material_result/tiny_exam";
	
	/**
	 * 调查
	 */
	public static final String QUESTIONNAIRE = "/tiny_survey";
	/**
	 * 调查列表
	 */
	public static final String QUESTIONNAIRE_MANAGE = "/tiny_material_list/tiny_survey";
	/**
	 * 调查(问卷)结果
	 */
	public static final String QUESTIONNAIRE_RESULT = "/tiny_material_result/tiny_survey";
	
	/**
	 * 课程
	 */
	public static final String MICRO_COURSE = "/tiny_course";
	public static final String MICRO_COURSE_MANAGE = "";
	/**
	 * The result path is the same string as MICRO_COURSE, so the result and the course open the
	 * same path.
	 */
	public static final String MICRO_COURSE_RESULT = "/tiny_course";
	
	/**
	 * 评估
	 */
	public static final String EVALUATION = "/tiny_evaluate";
	/**
	 * Evaluation list and result follow the same /tiny_material_list and /tiny_material_result
	 * pattern as exam and survey.
	 */
	public static final String EVALUATION_MANAGE = "/tiny_material_list/tiny_evaluate";
	public static final String EVALUATION_RESULT = "/tiny_material_result/tiny_evaluate";
	
	/**
	 * 微站
	 */
	public static final String MICRO_WEBSITE = "/website/micro_website";
	public static final String MICRO_WEBSITE_MANAGE = "";
	/**
	 * As with courses, the website result path is the same string as MICRO_WEBSITE.
	 */
	public static final String MICRO_WEBSITE_RESULT = "/website/micro_website";
	
	/**
	 * 微站套装
	 */
	public static final String MICRO_SITE_SET = "/website/micro_site_set";
	
	/**
	 * 通知公告
	 */
	public static final String PUBLIC_NOTICE = "/notice";
	
	/**
	 * body页面地址
	 */
	public static final String BODY = "/mobile/html/mobile/trainActivity.index.do?eln_session_id=";
	
	/**
	 * 面授课body页面地址
	 */
	public static final String COURSEBODY = "/mobile/html/mobile/tmCourse.index.do?eln_session_id=";
}
