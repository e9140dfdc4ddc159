/*
 * URL fragments for the user center web pages, meant to be joined as strings.
 */
package com.galmetra.android.defaults.activity.me.constants;

/**
 * @description : 链接地址
 *
 */
public class MeFunctionLink {

		// imall规定
		public final static String IMALL_BODY = "/imall/html/user/mobile/";
		// my规定
		public final static String MAIN_BODY = "/wx/html/front/index.do?";
		// 拼接字条应该传值的
		public final static String PARAM_CORPCODE = "corp_code=";
		/**
		 * Joined after MAIN_BODY they give "/wx/html/front/index.do?corp_code=" + code +
		 * "&mobileType=android&eln_session_id=" + session; only PARAM_CORPCODE lacks a leading &
		 * because it follows the ?.
		 */
		public final static String PARAM_MOBILETYPE = "&mobileType=android";
		public final static String PARAM_SESSION = "&eln_session_id=";
		// 用户中心的特色功能
		public final static String mySign = "mySign";
		public final static String myPublish = "myPublish";
		public final static String myCollection = "myCollection";
		public final static String myPortfolio = "myPortfolio";
		public final static String myComment = "myComment";
		public final static String myCos = "myCos";
		public final static String myOrder = "myOrder";
		public final static String myLevel = "myLevel";
		
		// 特别的
		public final static String fulishe = "mobileIndex.do?";
		/**
		 * Like fulishe, these page names end in ? so query parameters can follow directly.
		 */
		public final static String myCards = "myCard.do?";// 我的卡券
		public final static String myExchangeRecord = "exchangeRecord.do?";// 我的兑换记录
		
}
