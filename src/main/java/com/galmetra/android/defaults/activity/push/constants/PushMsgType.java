package com.galmetra.android.defaults.activity.push.constants;

/**
 * 该类对应推送消息类型
 * @ClassName: PushMsgType
 *
 */
public class PushMsgType {

	/**跳转课件群聊*/
	public static final String PUBLISH_MATERIAL = "PUBLISH_MATERIAL";

	/**跳转活动*/
	public static final String PUBLISH_ACTIVITY = "PUBLISH_ACTIVITY";

	/**跳转离线消息*/
	public static final String OFFLINE_PUSH_MSG = "offline_push_msg";

	/**跳转课程*/
	public static final String COURSE = "COURSE";

	/**自定义链接*/
	public static final String CUSTOM_LINK = "LINK";

	/**跳转活动*/
	public static final String ACTIVITY = "ACTIVITY";

	/**跳转在线考试*/
	public static final String EXAM = "EXAM";

	/**跳转技能自测*/
	public static final String SKILL_SELF_TEST = "SST";

	/**跳转专题*/
	public static final String SUBJECT = "SUBJECT";
	
	/**跳转微活动*/
	public static final String MICRO_COURSE = "MICRO_COURSE";
	
	/**跳转微站*/
	public static final String MICRO_WEBSITE = "MICRO_WEBSITE";
	
	/**跳转调查*/
	public static final String SURVEY = "SURVEY";
	
	/**跳转电子直播*/
	public static final String ELE_LIVE = "ELE_LIVE";
	
	/**跳转实战演练*/
	public static final String EXERCISE = "EXERCISE";
	
	/**云学推送*/
	public static final String CLOUD_STUDY_PUSH = "CLOUD_STUDY_PUSH";
}
