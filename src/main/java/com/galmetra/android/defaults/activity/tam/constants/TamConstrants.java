/*
 * Keys and numbers for the activity module. String keys carry activity, user, sign-in, material,
 * web page and scan-to-wall values. Request codes 130 to 135 cover publishing, sign-in, vote,
 * authorize, notice and scan-wall flows. Small integers give rank points, teacher points and cup
 * awards. Several integer groups reuse the values 1 to 3, so a bare number does not show which
 * group it came from.
 */
package com.galmetra.android.defaults.activity.tam.constants;

/**
 * @ClassName: TamConstrants 
 * @Description: 活动常量libs
 */
public class TamConstrants {
	
	/**
	 * 活动id
	 */
	public static final String ACTIVITYID = "activityId";
	
	/**
	 * 用户id
	 */
	public static final String USERID = "userId";
	
	/**
	 * 用户名称
	 */
	public static final String USERNAME = "userName";
	
	/**
	 * 活动状态
	 */
	public static final String ACTIVITY_STATE = "activityState";
	
	/**
	 * 区分是否是企业助手 true代表是企业助手 false代表是电信活动--移动活动
	 */
	public static final String ISMANAGERTOTAMALUMNIACTIVITY = "isManagerToTamAlumniActivity";

	/**
	 * 用户是否有管理权限
	 */
	public static final String IS_MANAGER = "isManager";

	/**
	 * 活动名称
	 */
	public static final String ACTIVITYNAME = "activityName";

	/**
	 * 即时间签到实体
	 */
	public static final String LAUNCHSIGNINFO_ENTITY = "signInfo";

	/**
	 * 签到id
	 */
	public static final String SIGNID = "signId";
	
	/**
	 * 签到创建时间
	 */
	public static final String SIGNCREATETIME = "SignCreateTime";

	/**
	 * 附加参数 请求码 即时签到
	 */
	public static final int LAUNCH_SIGN_IN_CODE = 131;
	/**
	 * Request code for launching a vote. It lies between the sign-in code 131 and the authorize
	 * code 133, so each launch result keeps its own code.
	 */
	public static final int LAUNCH_VOTE_CODE = 132;
	/**
	 * 扫码验证权限
	 */
	public static final int LAUNCH_AUTHORIZE_CODE = 133;
	
	/**
	 * Request code 134 for launching a public notice.
	 */
	public static final int LAUNCH_PUBLIC_NOTICE_CODE = 134;
	
	/**
	 * Request code 135 for the scan-to-wall flow, the highest in the 130 to 135 range.
	 */
	public static final int SCAN_WALL_CODE = 135;
	
	/**
	 * Key spelled custom_constrants; string keys match only on this exact text.
	 */
	public static final String CUSTOM_CONSTRANTS = "custom_constrants";

	/**
	 * 签到有效时间
	 */
	public static final String SIGNEFFECTTIME = "signEffectTime";

	/**
	 * 发布微活动的请求码
	 */
	public static final int PUBLISH_MICRO_ACT_CODE = 130;

	/**
	 * 成绩排行(前一名、前二、前三給予的积分値)
	 */
	public static final int USER_NUMBER_ONE = 1;
	/**
	 * Rank point values equal the rank itself: first place gives 1, second 2, third 3.
	 */
	public static final int USER_NUMBER_TWO = 2;
	public static final int USER_NUMBER_THREE = 3;

	/**
	 * 老師加分(积分値)
	 */
	public static final int ONE_INTEGRAL = 1;
	/**
	 * Teacher bonus values 1 to 5 equal the number in each name, e.g. THREE_INTEGRAL is 3.
	 */
	public static final int TWO_INTEGRAL = 2;
	public static final int THREE_INTEGRAL = 3;
	public static final int FOUR_INTEGRAL = 4;
	public static final int FIVE_INTEGRAL = 5;

	/**
	 * 活动类型 (签到 / 九宫格)
	 */
	public static final String ACTIONTYPE = "actionType";

	/**
	 * 附加参数  (活动开始时间)
	 */
	public static final String ACTION_START_TIME = "startTime";

	/**
	 * 活动名称是否固定
	 */
	public static final String IS_TITLE_FIXED = "isTitleFixed";

	/**
	 * 微活动的群组id
	 */
	public static final String ACTIVITY_GROUPID = "activity_group_id";

	/**
	 * 微入口
	 */
	public static final String IS_EXTENSION = "is_extension";

	/**
	 * 收藏夹是否需要申请授权的标识
	 */
	public static final String NEED_AUTHORITY = "need_authority";

	/**
	 * 活动负责人id
	 */
	public static final String ACTIVITY_CHARGE_PRESON_ID = "activity_charge_preson_id";

	/**
	 * 网页地址
	 */
	public static final String WEB_URL = "web_url";

	/**
	 * 网页标题
	 */
	public static final String WEB_TITLE = "web_title";
	
	/**
	 * 微课程设置(会议专用)
	 */
	public static final String MIRCOSET = "mircoSet";
	
	 /**
	 * 立即完成材料
	 */
	public static final String IMMEDIATELY_FINISHED_MATERIAL_ID = "IMMEDIATELY_FINISHED_MATERIAL_ID";
	
	/**
	 * 正常聊天
	 */
	public static final String NORMALCHATENABLE = "normalChatEnable";
	
	/**
	 * 活动材料内容
	 */
	public static final String MATERIALCONTENT = "material_content";
	
	/**
	 * 活动materialId
	 */
	public static final String MATERIALID = "materialId";
	
	/**
	 * 活动材料信息
	 */
	public static final String MATERIALINFO = "materialInfo";
	
	/**
	 * 副本id
	 */
	public static final String ACTMATID = "actMatId";
	
	/**
	 * 活动最大文字长度
	 */
	public static final int TEXT_MAX_LENGTH = 500;
	
	/**
	 * 发起投票页面返回码传递的参数
	 */
	public static final String VOTETYPE = "voteType";
	
	/**
	 * 头像信息
	 */
	public static final String FACEURL = "faceUrl";
	
	/**
	 * 金杯奖信息
	 */
	public static final int GOLDEN_CUP = 1;
	
	/**
	 * 银杯奖信息
	 */
	public static final int SILVER_CUP = 2;
	
	/**
	 * 铜杯奖信息
	 */
	public static final int COPPER_CUP = 3;

	/**
	 * 扫码上墙参数
	 */
	public static final String ONWALL_PARAMS = "onwall_params";
	/**
	 * Keys grouped with ONWALL_PARAMS. redirectUrl and sessionId are camel case while extra_param
	 * uses an underscore, and lookups need the exact spelling.
	 */
	public static final String ONWALL_REDIRECT_URL = "redirectUrl";
	public static final String ONWALL_SESSION_ID = "sessionId";
	public static final String ONWALL_QRCODE_EXTRA_PARAM = "extra_param";
	
}
