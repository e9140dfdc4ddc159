/*
 * Holds the appCode strings that identify each mobile app module, most of them with a short
 * Chinese label above. They are compile-time constants, so any class that references them inlines
 * the literal and must be recompiled if a value changes. As plain Strings, they need equals for
 * comparison. Most values are lowercase words joined by underscores. APP_SQUARE and APP_OTHER are
 * the uppercase ALL and OTHER, the same strings that MobileAppType uses for its square and other
 * types, so a value alone does not tell an app code from an app type. Names do not always follow
 * values: ZHI_WANG holds km_book and MY_ZHIHU holds dzuo_zhihu.
 */
package com.galmetra.android.defaults.activity.square.constants;

/**移动app的appCode
 */
public class AppCode {

	/**
	 * 全局搜索
	 */
	public static final String              APP_SQUARE= "ALL";

	/**
	 * 应用其它
	 */
	public static final String              APP_OTHER= "OTHER";

	/**
	 * 个人中心(个人信息)
	 */
	public static final String 						UC_PERSONAL_MANAGE = "uc_personal_manage";

	/**
	 * 我的积分(签到，任务列表，积分记录，赠送日志，兑换记录)
	 */
	public static final String 						TIME_LISTENS = "time_listens";

	
	/**
	 * 我的课程
	 */
	public static final String ELS_MY_ROAD_MAP = "els_my_road_map";
	
	/**
	 * 我的学习
	 */
	public static final String ELS_STUDY_SUBJECT = "els_study_subject";
	/**
	 * 专题管理
	 */
	public static final String ELS_SUBJECT_MANAGE = "els_subject_manage";
	
	/**
	 * 课程管理
	 */
	public static final String ELS_COURSE_CENTER = "els_course_center";
	
	/**
	 * 培训计划（es移动端-我的课程）
	 */
	public static final String ELS_MOBILE_MY_COURSE = "els_mobile_my_course";

	/**
	 * 我的考试
	 */
	public static final String 						EMS_MY_EXAM = "ems_my_exam";
	/**
	 * 测验中心
	 */
	public static final String 						EMS_EXERCISE_CENTER = "ems_exercise_center";
	/**
	 * 阅卷中心
	 */
	public static final String 						EMS_MARKING_CENTER = "ems_marking_center";
	/**
	 * 竞赛管理
	 */
	public static final String 						EMS_RACE_MANAGE = "ems_race_manage";

	/**
	 * 直播管理(ls移动端-我的直播)
	 */
	public static final String 						LIVE_USER = "live_user";

	/**
	 * 政务协同
	 */
	public static final String 						WP_OA = "wp_oa";
	/**
	 * 在线考试模块，移动端-学习圈展示考试中心的入口
	 */
	public static final String 						EXAM_CENTER= "exam_center";

	/**
	 * 移动端-我的、登录信息
	 */
	public static final String 						APP_ME = "app_me";
	
	/**
	 * 移动端-我的、退出登录、检查更新、分享此app等信息
	 */
	public static final String 						APP_SETTING = "app_setting";

	/**
	 * 来自于组件订阅的通用入口
	 */
	public static final String 						CMSINNER_USER = "cmsinner_user";

	/**
	 * 知识管理模块首页
	 */
	public static final String 						KM_USER = "km_user";
	/**
	 *  全民阅读订阅的
	 */
	public static final String ZHI_WANG = "km_book";
	/**
	 * 我的证书
	 *
	 */
	public static final String 						MY_CARD = "my_card";
	
	/**
	 * 微博模块首页
	 */
	public static final String 						WB_USER = "wb_user";

	/**
	 * 大众点评
	 */
	public static final String 						RANK_USER = "rank_user";
	/**
	 * 我的评论-用户评论管理
	 */
	public static final String 						MY_COMMENT = "my_comment";
	/**
	 * 我的发布--点评
	 */
	public static final String 						MY_PUBLISH = "my_publish";
	/**
	 * 我的等级
	 */
	public static final String 						MY_LEVEL = "my_level";

	/**
	 * 我的发布--总经理信箱
	 */
	public static final String 						MY_ZHIHU = "dzuo_zhihu";
	/**
	 * 我的收藏
	 */
	public static final String 						MY_COLLECTION = "my_collection";
	
	/**
	 * 问答模块首页（悬浮窗图标）
	 */
	public static final String 						QA_WENDA = "qa_wenda";

	/**
	 * 集采商城积分兑礼专区（兑换记录）
	 */
	public static final String EXCHANGE_RECORD = "imall_exchange_record";
	
	/**
	 * 下载管理器
	 */
	public static final String DOWNLOAD_MANAGER = "download_manager";
	
	/**
	 * 移动作业
	 */
	public static final String AF_MY_APPROVEFLOW = "af_my_approveflow";

	/**
	 * 课程安排
	 */
	public static final String UP_MY_COURSE = "up_my_course";
	/**
	 * 经销商APP用户
	 */
	public static final String  IS_STORE_USER="is_store_user";
	
	/**
	 * 原厂APP用户
	 */
	public static final String  OEM_USER="oem_user";	
	
	/**
	 * Declared without a label; its value is the constant name in lowercase, as with VM_USER and
	 * MY_COS below.
	 */
	public static final String QSM_USER="qsm_user";

	/**
	 * 直播单个查询
	 */
	public static final String  VM_USER="vm_user";

	/**
	 * 我的cos
	 */
	public static final String  MY_COS="my_cos";

	/**
	 * Also unlabeled. Given counter-examples such as ZHI_WANG, match codes by their value, not by
	 * the constant name.
	 */
	public static final String  GUANG_HUA_FULISHE="guang_hua_fulishe";

	/**
	 * 我的签到
	 */
	public static final String SIGN_CENTER = "sign_center";
	/**
	 * 活动管理
	 */
	public static final String TAM_ACTIVITY_MANAGE = "tam_activity_manage";

	/**
	 * 视频会议
	 */
	public static final String IM_INFORMATION_MANAGER = "im_information_manager";

	/**
	 * 即时聊天
	 */
	public static final String IM_INFORMATION_CENTER = "im_information_center";

}
