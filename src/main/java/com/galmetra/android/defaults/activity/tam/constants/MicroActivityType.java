/*
 * String codes naming each kind of micro-activity: exam, micro course, evaluation, sign-in,
 * questionnaire, quick vote, micro website, micro site set and public notice. Every type except
 * SIGN_IN has a path constant of the same name in MicroActivityLink.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class MicroActivityType {
	/**
	 * 考试
	 */
	public static final String EXAM = "EXAM";
	/**
	 * 微课程
	 */
	public static final String MICRO_COURSE = "MICRO_COURSE";
	/**
	 * 评估
	 */
	public static final String EVALUATION = "EVALUATION";
	/**
	 * 签到
	 */
	public static final String SIGN_IN = "SIGN_IN";
	/**
	 * 调查、问卷
	 */
	public static final String QUESTIONNAIRE = "QUESTIONNAIRE";
	/**
	 * 快速单选题投票
	 */
	public static final String QUICK_VOTE = "QUICK_VOTE";
	/**
	 * 微站
	 */
	public static final String MICRO_WEBSITE = "MICRO_WEBSITE";
	/**
	 * 微站套装  
	 */
	public static final String MICRO_SITE_SET = "MICRO_SITE_SET";
	
	/**
	 * 通知公告
	 */
	public static final String PUBLIC_NOTICE= "PUBLIC_NOTICE";
}
