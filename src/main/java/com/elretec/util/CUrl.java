/*
 * Holds the server endpoint addresses the app calls and checks whether a web address points at
 * that same server. Url is built once from AppEnvConstants.host when the class is initialized.
 * Every other String field is then formed by appending a relative path to Url, in declaration
 * order during that same initialization, so each one reflects the host as it was at that moment.
 * isAppServerUrl judges the text after a redirectUrl= marker when one is present, and otherwise
 * judges the whole address, comparing its scheme and host with the host behind Url.
 */
package com.elretec.util;

import android.net.Uri;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

/**
 * 用于存放Url
 */

public class CUrl {


	public static final String Url = "http://" + AppEnvConstants.host + "/electricNj/";

	/**
	 * 是否本应用服务器（AppEnvConstants.host）上的 http(s) 网页；loadUrlNew 打开的是 redirectUrl= 之后的地址，所以查那一段
	 */
	public static boolean isAppServerUrl(String url) {
		// A null address is rejected here because the split call below would throw a
		// NullPointerException on it.
		if (url == null) {
			return false;
		}
		String[] parts = url.split("redirectUrl=");
		// Uses the text after the first marker when there is one, else the whole address. Text
		// with no readable scheme or host leaves those null, which then fails the checks below.
		Uri page = Uri.parse(parts.length > 1 ? parts[1] : parts[0]);
		String appHost = Uri.parse("http://" + AppEnvConstants.host).getHost();
		return ("http".equalsIgnoreCase(page.getScheme()) || "https".equalsIgnoreCase(page.getScheme()))
				&& appHost != null && appHost.equalsIgnoreCase(page.getHost());
	}

	/**********************************************   个人中心接口  ****************************************************/

	/**
	 * 查看是否第一次登录
	 */
	public static String checkFirstLogin = Url + "phone/checkFirstLogin.htm";


	/**登录 */
	public static String login = Url + "phone/login.htm";

	/**设置密码接口 */
	public static String tbcSetPassword = Url + "phone/tbcSetPassword.htm";

	/**获取书店登录地址 */
	public static String getBookLoginUrl = Url + "phone/getBookLoginUrl.htm";

	/**获取我的消息 */
	public static String myUserMessageIndex = Url + "Message/myUserMessageIndex.htm";

	/***修改个人信息 （头像）*/
	public static String addPhoto = Url + "phone/addPhoto.htm";


	public static String check_login = Url + "phone/check_login.htm";


	/**tbc:发送手机验证码 */
	public static String tbcSendValidateCode = Url + "phone/tbcSendValidateCode.htm";

	/**tbc:查看手机是否属于线下注册 */
	public static String tbcCheckOfficeAccount = Url + "phone/tbcCheckOfficeAccount.htm";

	/**tbc:如果是线下注册帐号 则设置帐号信息 */
	public static String tbcFirstLoginSetting = Url + "phone/tbcFirstLoginSetting.htm";

	/**tbc:刷新用户信息 */
	public static String refreshTbcUserInfo = Url + "phone/refreshTbcUserInfo.htm";

	/**tbc:发送手机验证码 - 找回密码 */
	public static String tbcFindPasswordSendValidateCode = Url + "phone/tbcFindPasswordSendValidateCode.htm";

	/**退出接口 */
	public static String loginout = Url + "phone/loginout.htm";

	public static String api_token = Url + "phone/api_token.htm";

	/**
	 * File endpoint under imfile/, next to the file list, collect and delete addresses further
	 * down. eleclive_asyncManagerFile uses the same file name under eleclive/, so choose the field
	 * by its path segment, not by its file name.
	 */
	public static String asyncManagerFile = Url + "imfile/asyncManagerFile.htm";

	/**************************************会议直播************/

	public static String eleclive_asyncManagerFile = Url + "eleclive/asyncManagerFile.htm";

	/**
	 * The addPhoto.htm file name appears three times, each under a different segment: phone/ in
	 * addPhoto, eleclive/ here, and topic/ in topic_addPhoto. Each one reaches a separate server
	 * path.
	 */
	public static String elecliveAddPhoto = Url + "eleclive/addPhoto.htm";

	/**获取参与的会议信息 */
	public static String getMyApplyJoinLiveList = Url + "eleclive/getMyApplyJoinLiveList.htm";

	/**获取直播培训列表 */
	public static String getElecLiveList = Url + "eleclive/getElecLiveList.htm";

	/**我的直播下 我发起直播的信息*/
	public static String getMyElecLiveList = Url + "eleclive/getMyElecLiveList.htm";

	/**
	 * From here through verifyLivePass, every field is Url plus eleclive/ plus the field name plus
	 * .htm. All fields in this class except Url are public static and not final. Any code can
	 * therefore reassign one, and every later reader sees the new value.
	 */
	public static String getApplyJoinLiveList = Url + "eleclive/getApplyJoinLiveList.htm";
	public static String getCanPublicElecLive = Url + "eleclive/getCanPublicElecLive.htm";
	public static String getElecLiveChatMsgList = Url + "eleclive/getElecLiveChatMsgList.htm";
	public static String getElecLiveEdit = Url + "eleclive/getElecLiveEdit.htm";
	public static String getElecLiveFileList = Url + "eleclive/getElecLiveFileList.htm";
	public static String getElecLiveMgrInfoList = Url + "eleclive/getElecLiveMgrInfoList.htm";
	public static String getElecLiveQuestionList = Url + "eleclive/getElecLiveQuestionList.htm";
	public static String getElecLiveUserList = Url + "eleclive/getElecLiveUserList.htm";
	public static String getElecLiveUserSilent = Url + "eleclive/getElecLiveUserSilent.htm";
	public static String getManagerElecLiveDetail = Url + "eleclive/getManagerElecLiveDetail.htm";
	public static String getUserElecLiveDetail = Url + "eleclive/getUserElecLiveDetail.htm";
	public static String saveApplyJoinElecLive = Url + "eleclive/saveApplyJoinElecLive.htm";
	public static String saveDeleteElecLive = Url + "eleclive/saveDeleteElecLive.htm";
	public static String saveDeleteElecLiveChatMsg = Url + "eleclive/saveDeleteElecLiveChatMsg.htm";
	public static String saveDeleteElecLiveFile = Url + "eleclive/saveDeleteElecLiveFile.htm";
	public static String saveDeleteElecLiveMgrInfo = Url + "eleclive/saveDeleteElecLiveMgrInfo.htm";
	public static String saveDeleteElecLiveQuestion = Url + "eleclive/saveDeleteElecLiveQuestion.htm";
	public static String saveDeleteElecLiveUserSilent = Url + "eleclive/saveDeleteElecLiveUserSilent.htm";
	public static String saveDeleteMyApplyJoinLive = Url + "eleclive/saveDeleteMyApplyJoinLive.htm";
	public static String saveElecLive = Url + "eleclive/saveElecLive.htm";
	public static String saveElecLiveAnswer = Url + "eleclive/saveElecLiveAnswer.htm";
	public static String saveElecLiveChatMsg = Url + "eleclive/saveElecLiveChatMsg.htm";
	public static String saveElecLiveMgrInfo = Url + "eleclive/saveElecLiveMgrInfo.htm";
	public static String saveElecLiveQuestion = Url + "eleclive/saveElecLiveQuestion.htm";
	public static String saveFinishElecLive = Url + "eleclive/saveFinishElecLive.htm";
	public static String saveKickElecLiveUser = Url + "eleclive/saveKickElecLiveUser.htm";
	public static String saveMakeElecLiveUserSilent = Url + "eleclive/saveMakeElecLiveUserSilent.htm";
	public static String saveQuickElecLive = Url + "eleclive/saveQuickElecLive.htm";
	public static String saveReviewApplyJoinLive = Url + "eleclive/saveReviewApplyJoinLive.htm";
	public static String startElecLive = Url + "eleclive/startElecLive.htm";
	public static String verifyLivePass = Url + "eleclive/verifyLivePass.htm";



	/**********************************************   圈子接口  ****************************************************/

	/***********************************************通讯录*****************************************************/

	/** 获取好友列表接口 */
	public static String getAllFriends = Url + "ImUser/getAllFriends.htm";


	/**
	 * 我的所有群组
	 */
	public static String getUserImgroupList = Url + "ImGroup/getUserImgroupList.htm";

	/**
	 * Friend endpoints sit under ImUser/, while the group endpoints nearby sit under ImGroup/.
	 * Both segments are written with the capital letters shown.
	 */
	public static String saveApplyUserFriend = Url + "ImUser/saveApplyUserFriend.htm";

	/*好友申请*/
	public static String getReviewApplyUserFriendList = Url + "ImUser/getReviewApplyUserFriendList.htm";

	/**
	 * Pairs with getReviewApplyUserFriendList above; both use the ImUser/ segment.
	 */
	public static String saveReviewApplyUserFriend = Url + "ImUser/saveReviewApplyUserFriend.htm";

	/*
	 * im 删除好友接口
	 */
	public static String deleteUserFriend = Url + "ImUser/deleteUserFriend.htm";


	/**********************************************通讯录下的群组*****************************************************/
	//删除成员
	public static String deleteMemberFromImgroup = Url + "ImGroup/deleteMemberFromImgroup.htm";
	/***
	* 获取成员列表
	* 参数 imgroupId 群组id
	*/
	public static String getMemberListByGroupid = Url + "ImGroup/getMemberListByGroupid.htm";
	/**
	* 保存编辑群组信息
	*/
	public static String saveEditImGroup = Url + "ImGroup/saveEditImGroup.htm";
	/***
	*解散群组
	* imgroupId 群组id
	*/
	public static String saveDissolveFromImgroup = Url + "ImGroup/saveDissolveFromImgroup.htm";


	/***
	 * 查询专业
	 */
	public static String getSpecialtyList = Url + "ImGroup/getSpecialtyList.htm";

	/***
	 * 查询组织
	 */
	public static String getOrganizationList = Url + "ImGroup/getOrganizationList.htm";

	/***
	 * 查询职位
	 */
	public static String getJobTypeList = Url + "ImGroup/getJobTypeList.htm";

	/**
	 * 获取群组详情
	 */
	public static String getImGroupDetail = Url + "ImGroup/getImGroupDetail.htm";

	/**
	 * 获取用户详情
	 */
	public static String getUserDetail = Url + "ImUser/getUserDetail.htm";

	/**
	 * Im 获取对象的基本信息接口
	 * 参数 type 类型[1：用户|2:群组|3:'组织']
	 * 参数 socketAppUserid 对象编辑
	 */
	public static String getUserInfo = Url + "/ImAction/getUserInfo.htm";
	/**
	 * Shares the /ImAction/ path of getUserInfo above and is appended to Url the same way, with
	 * the path starting with a slash.
	 */
	public static String getListUserInfo = Url + "/ImAction/getListUserInfo.htm";

	/**
	 * Invitation review pair under ImGroup/, together with saveReviewInvitationImGroup below. It
	 * is separate from the join-application review pair, getReviewApplyImgroupList and
	 * saveReviewApplyImgroup, further down.
	 */
	public static String getReviewInvitationImGroupList = Url + "ImGroup/getReviewInvitationImGroupList.htm";

	public static String saveReviewInvitationImGroup = Url + "ImGroup/saveReviewInvitationImGroup.htm";

	/**
	 * 查询群组
	 */
	public static String getSearchImgroupList = Url + "ImGroup/getSearchImgroupList.htm";

	/**
	 * 查询用户
	 */
	public static String getSearchUserList = Url + "ImUser/getSearchUserList.htm";

	//创建群组接口
	public static String saveImGroup = Url + "ImGroup/saveImGroup.htm";

	/**
	 * 申请加入群组
	 */
	public static String saveApplyImgroup = Url + "ImGroup/saveApplyImgroup.htm";

	/**
	 * Sits under ImUser/ like getSearchUserList and getUserDetail, not under ImGroup/.
	 */
	public static String getAllUserList = Url + "ImUser/getAllUserList.htm";

	/***
	 * 获取推荐群组列表
	 */
	public static String getRecommendImgroupList	 = Url + "ImGroup/getRecommendImgroupList.htm";


	/***
	 * 热门排行
	 */
	public static String getRankImgroupList = Url + "ImGroup/getRankImgroupList.htm";


	/**
	 * Reviews join applications. Its path differs from the invitation review pair above only by
	 * Apply in place of Invitation.
	 */
	public static String getReviewApplyImgroupList = Url + "ImGroup/getReviewApplyImgroupList.htm";

	/**
	 * Save counterpart of getReviewApplyImgroupList, with the same ImGroup/ segment.
	 */
	public static String saveReviewApplyImgroup = Url + "ImGroup/saveReviewApplyImgroup.htm";

	/**
	 * 移交群主
	 */
	public static String saveTransferGroupManager = Url + "ImGroup/saveTransferGroupManager.htm";
	/***
	 * 邀请用户加入群组
	 */
	public static String saveInvitationUserImGroup = Url + "ImGroup/saveInvitationUserImGroup.htm";

	/***
	 * 获取关注的群组列表
	 */
	public static String getAttentionImgroupList = Url + "ImGroup/getAttentionImgroupList.htm";

	/**
	 * Same ImGroup/ segment and ReviewApply wording as the two review fields above, with a
	 * saveDelete prefix.
	 */
	public static String saveDeleteReviewApplyImgroup = Url + "ImGroup/saveDeleteReviewApplyImgroup.htm";

	/***
	 * 主题排行
	 */
	public static String getRankTopicList = Url + "topic/getRankTopicList.htm";

	/***
	 * 退出群组
	 */
	public static String saveQucikFromImgroup = Url + "ImGroup/saveQucikFromImgroup.htm";

	/**
	 * 申请管理员
	 */
	public static String saveApplyGroupManager = Url + "ImGroup/saveApplyGroupManager.htm";

	/**
	 * 获取推荐专题列表
	 */
	public static String getRecommendFmSpecialList = Url + "fm/getRecommendFmSpecialList.htm";



	/**********************************************圈子接口*****************************************************/

	/***
	* 获取分类接口
	*/
	public static String getSpecialistCategoryList = Url + "topic/getSpecialistCategoryList.htm";

	/**
	* 获取分类名称
	*/
	public static String getSpecialistClassList = Url + "topic/getSpecialistClassList.htm";

	/***
	* 获取专家信息
	* 参数 userId 用户id
	* 参数 topicUserId 查询专家的用户id
	*/
	public static String getTopicUserCenter = Url + "topic/getTopicUserCenter.htm";
	/***
	 * 根据分类获取主题
	 */
	public static String getTopicByClass = Url + "topic/getTopicByClass.htm";

	/***
	 * 获取主题分类
	 */
	public static String getTopicClassList	 = Url + "topic/getTopicClassList.htm";

	/**
	 * 获取未读圈子消息数
	 */
	public static String getUnReadTopicMessageCount = Url + "topic/getUnReadTopicMessageCount.htm";

	/**
	 * Both asyncWriter endpoints use topic/, unlike asyncManagerFile, which uses imfile/.
	 */
	public static String asyncWriterQuestion = Url + "topic/asyncWriterQuestion.htm";

	public static String asyncWriterAnswer = Url + "topic/asyncWriterAnswer.htm";

	/**
	* 添加图片的接口
	*/
	public static String topic_addPhoto = Url + "topic/addPhoto.htm";

	/**
	*获取问题详情
	*/
	public static String getQuestionDetail = Url + "topic/getQuestionDetail.htm";

	/**
	 * 获取首页问题列表
	 */
	public static String getIndexQuestionList = Url + "topic/getIndexQuestionList.htm";

	/**
	 * 获取问题评论列表
	 */
	public static String getQuestionCommentList = Url + "topic/getQuestionCommentList.htm";
	//	获取关注问题的用户
	public static String getQuestionAttentionUserList	= Url + "topic/getQuestionAttentionUserList.htm";
	//	 获取展示用户的  回复信息
	public static String getIndexAnswerList = Url + "topic/getIndexAnswerList.htm";
	//	获取展示用户的回复详情
	public static String getAnswerDetail = Url + "topic/getAnswerDetail.htm";

	//	获取关注我的用户列表
	public static String getAttentionMeUserList = Url + "topic/getAttentionMeUserList.htm";

	/**
	 * The three attention lists here differ only in the path word before List: user, question and
	 * topic. All three sit under topic/.
	 */
	public static String getMyAttentionUserList = Url + "topic/getMyAttentionUserList.htm";

	public static String getAttentionQuestionList = Url + "topic/getAttentionQuestionList.htm";

	public static String getAttentionTopicList = Url + "topic/getAttentionTopicList.htm";

	/***
	* 关注问题
	*/
	public static String saveQuestionAttention = Url + "topic/saveQuestionAttention.htm";
	//	问题评论点赞
	public static String saveSupportQuestionComment	= Url + "topic/saveSupportQuestionComment.htm";

	/**
	 * 获取当前用户 最新问题详情
	 */
	public static String getOneNewsQuestionUser = Url + "topic/getOneNewsQuestionUser.htm";

	/***
	 * 评论问题
	 */
	public static String saveWriteQuestionComment = Url + "topic/saveWriteQuestionComment.htm";

	/***
	 * 删除问题
	 */
	public static String saveDeleteQuestion = Url + "topic/saveDeleteQuestion.htm";
	/***
	 * 获取问题的回复列表
	 */
	public static String getQuestionAnswerList = Url + "topic/getQuestionAnswerList.htm";

	/***
	 * 获取最新问题列表
	 */
	public static String getNewsQuestionList = Url + "topic/getNewsQuestionList.htm";

	/***
	 * 修改状态为已读的接口
	 */
	public static String saveReadTopicMessage = Url + "topic/saveReadTopicMessage.htm";
	/***
	 * 获取通知信息列表
	 */
	public static String getNoticeMessageList = Url + "topic/getNoticeMessageList.htm";

	/***
	 * 获取致谢支持列表
	 */
	public static String getGratitudeSupportMessageList = Url + "topic/getGratitudeSupportMessageList.htm";

	/***
	 * 删除圈子消息
	 */
	public static String saveDeleteTopicMessage = Url + "topic/saveDeleteTopicMessage.htm";
	/***
	 * 用户回复接口
	 */
	public static String getUserAnswerList = Url + "topic/getUserAnswerList.htm";

	/***
	 * 获取用户文件列表
	 */
	public static String getUserFileList	= Url + "imfile/getUserFileList.htm";
	/**
	 * 获取收藏文件列表
	 */

	public static String getUserCollectFileList	= Url + "imfile/getUserCollectFileList.htm";
	/***
	 * 收藏文件
	 */
	public static String saveFileCollect = Url + "imfile/saveFileCollect.htm";
	/**
	 * 删除文件
	 */
	public static String saveDeleteFile = Url + "imfile/saveDeleteFile.htm";





	/**********************************************圈子接口（请求重点）*****************************************************/

	/**
	* 获取主题下排序的问题列表
	*/
	public static String getTopicSortQuestionList = Url + "topic/getTopicSortQuestionList.htm";

	/**
	 * 保存问题邀请
	 */
	public static String saveQuestionInvite		= Url + "topic/saveQuestionInvite.htm";
	/**
	 * 添加回复
	 */

	public static String saveWriteAnswer = Url + "topic/saveWriteAnswer.htm";
	/**
	 * 添加回复评论
	 */
	public static String saveWriteAnswerComment	= Url + "topic/saveWriteAnswerComment.htm";

	/**
	 * 删除回复
	 */
	public static String saveDeleteAnswer = Url + "topic/saveDeleteAnswer.htm";
	/**
	 * 收藏回复信息
	 */

	public static String saveCollectAnswer = Url + "topic/saveCollectAnswer.htm";
	/**
	 * 感谢回复
	 */
	public static String saveGratitudeAnswer = Url + "topic/saveGratitudeAnswer.htm";

	/***
	 * 用户点赞回复信息　两种接口共存
	 */
	public static String saveSupportAnswer = Url + "topic/saveSupportAnswer.htm";
	/**
	 * Differs from saveSupportAnswer only by the Comment suffix in the path.
	 */
	public static String saveSupportAnswerComment = Url + "topic/saveSupportAnswerComment.htm";

	/***
	 * 获取主题详情
	 */
	public static String getTopicDetail = Url + "topic/getTopicDetail.htm";

	/***
	 * 关注主题
	 */
	public static String saveTopicAttention = Url + "topic/saveTopicAttention.htm";

	/***
	 * 关注用户
	 */
	public static String saveUserAttention = Url + "topic/saveUserAttention.htm";

	/***
	 * 获取排序问题数据
	 */
	public static String getRankQuestionList = Url + "topic/getRankQuestionList.htm";
	/***
	 * 获取用户的问题列表
	 */
	public static String getUserQuestionList = Url + "topic/getUserQuestionList.htm";

	/***
	 * 专家中心
	 */
	public static String getSpeciaListCenter	 = Url + "topic/getSpeciaListCenter.htm";
	/***
	 * 搜索问题
	 */
	public static String getSearchQuestionList	 = Url + "topic/getSearchQuestionList.htm";

	/**
	 * 搜索主题
	 */
	public static String getSearchTopicList = Url + "topic/getSearchTopicList.htm";

	/***
	 * 获取回复的评论列表
	 */
	public static String getAnswerCommentList = Url + "topic/getAnswerCommentList.htm";

	/**
	 * 提问
	 */
	public static String saveWriteQuestion = Url + "topic/saveWriteQuestion.htm";

	/**
	 * Shares the topic/getSearch...List.htm pattern with getSearchQuestionList and
	 * getSearchTopicList above.
	 */
	public static String getSearchTopicUserList = Url + "topic/getSearchTopicUserList.htm";
	/***
	 * 搜索专家列表
	 */
	public static String getSearchSpeciaListList = Url + "topic/getSearchSpeciaListList.htm";
	/**
	 * Last of the topic/ search endpoints, beside getSearchSpeciaListList.
	 */
	public static String getSearchInviteUserList = Url + "topic/getSearchInviteUserList.htm";

	/**********************************************   课程  ****************************************************/

	/**
	* 获取分类
	*/
	public static String getCurriculumSpecialtyCategory = Url + "curriculum/getCurriculumSpecialtyCategory.htm";


	/**
	 * Uses the curriculum/ segment like the other course endpoints in this block.
	 */
	public static String getCurriculumOrganizationList = Url + "curriculum/getCurriculumOrganizationList.htm";
	/***
	 * 获取排序的课程 接口
	 */
	public static String getSortCurriculumList = Url + "curriculum/getSortCurriculumList.htm";

	/**
	 * A separate path from getSortCurriculumList above, though both return to the curriculum/
	 * segment.
	 */
	public static String getCurriculumList = Url + "curriculum/getCurriculumList.htm";

	/**
	* 添加评论
	*/
	public static String saveCurriculumComment = Url + "curriculum/saveCurriculumComment.htm";

	/***
	 * 投票
	 */
	public static String saveVoteCurriculum = Url + "curriculum/saveVoteCurriculum.htm";
	/***
	 * 查询期数列表
	 */
	public static String getCurriculumPeriodsList = Url + "curriculum/getCurriculumPeriodsList.htm";
	/***
	 * 查询课程详情
	 */
	public static String getCurriculumDetail = Url + "curriculum/getCurriculumDetail.htm";

	/***
	 * 查询课程评论列表
	 */
	public static String getCurriculumCommentList	 = Url + "curriculum/getCurriculumCommentList.htm";

	/**
	 * 获取课程对应广告
	 */
	public static String getCurriculumAdvertList = Url + "curriculum/getCurriculumAdvertList.htm";

	/**
	 * Also under curriculum/, next to getCurriculumDetail; only the ByQrcode suffix of the path
	 * differs.
	 */
	public static String getCurriculumDetailByQrcode = Url + "curriculum/getCurriculumDetailByQrcode.htm";

	/**********************************************音频接口***************************************/
	/***
	 * 获取音频列表
	 */

	public static String getFmAudioList = Url + "fm/getFmAudioList.htm";

	/***
	 * 获取专辑分类
	 */
	public static String getFmClassList	 = Url + "fm/getFmClassList.htm";
	/***
	 * 收藏音频
	 */
	public static String saveFavoriteFmAudio = Url + "fm/saveFavoriteFmAudio.htm";

	/***
	 * 查看是否收藏音频
	 */
	public static String getIsFavoriteFmAudio = Url + "fm/getIsFavoriteFmAudio.htm";

	/***
	 * 获取专题列表
	 */
	public static String getFmSpecialList = Url + "fm/getFmSpecialList.htm";

	/***
	 * 专题详情
	 */
	public static String getFmSpecialDetail = Url + "fm/getFmSpecialDetail.htm";
	/***
	 * 收藏专题
	 */
	public static String saveFavoriteFmSpecial = Url + "fm/saveFavoriteFmSpecial.htm";

	/***
	 * 获取收藏专题列表
	 */
	public static String getFmFavoriteList = Url + "fm/getFmFavoriteList.htm";
	public static String savePlayFmAudio = Url + "fm/savePlayFmAudio.htm";

	/***
	 * 群组头像信息
	 */
	public static String groupInfoUrl = Url + "ImAction/getImGroupPortrait";



}
