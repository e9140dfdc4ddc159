/*
 * Static helpers for the exam screens. They supply fixed filter lists and map server codes to
 * Chinese text, drawables or localized labels, and they format scores, remaining time, option
 * labels and device IP addresses. They grade objective answers and prune result lists when only
 * wrong answers may be viewed, and they build attachment thumbnails that open a pager. The class
 * keeps no state of its own; it reads session values from MainApplication, strings and dimensions
 * through ResourcesUtils, and option labels from ExamConstants.ALPHAS. Some helpers build on
 * others: isAnswerCorrect on compareStringArray, formatOption on getOptionItemCode, and the two
 * permission filters on isnoRightAndshowRight.
 */
package com.galmetra.android.defaults.ems.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamMajor;
import com.galmetra.android.defaults.ems.ui.ImagePagerActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.List;

/**
 * @类名称 ExamUtil.java
 */
public class ExamUtil {
	
	/**
	 * 获取考试所属范围
	 */
	public static List<ExamMajor> getCompanyData(){
		// Each entry pairs a display label with a scope code, and list order is display order; a
		// new list is built on every call, so callers may modify it.
		List<ExamMajor> mList = new ArrayList<ExamMajor>();
		ExamMajor examMajor1 = new ExamMajor("全部", "All");
		ExamMajor examMajor2 = new ExamMajor("全省", "COMPANY");
		ExamMajor examMajor3 = new ExamMajor("本单位", "ORGANIZE");
		mList.add(examMajor1);
		mList.add(examMajor2);
		mList.add(examMajor3);
		return mList;
	}
	
	/**
	 * 获取考试所有专业
	 */
	public static List<ExamMajor> getMajorListData(){
		List<ExamMajor> mList = new ArrayList<ExamMajor>();
		
		// The "all" entry carries an empty code here, while the scope list uses "All", so code
		// comparisons must handle both forms.
		ExamMajor examMajor1 = new ExamMajor("全部", "");
		
		ExamMajor examMajor2 = new ExamMajor("经营管理", "operationManagement");
		ExamMajor examMajor3 = new ExamMajor("人力资源", "humanResources");
		ExamMajor examMajor4 = new ExamMajor("财务资产", "financialAssets");
		ExamMajor examMajor5 = new ExamMajor("物资（招投标)", "material");
		ExamMajor examMajor6 = new ExamMajor("规划计划", "planning");
		ExamMajor examMajor7 = new ExamMajor("工程建设", "engineeringConstruction");
		ExamMajor examMajor8 = new ExamMajor("电网运行", "powerOperation");
		ExamMajor examMajor9 = new ExamMajor("电网运维检修", "powerMaintenance");
		ExamMajor examMajor10 = new ExamMajor("电力营销", "powerMarketing");
		ExamMajor examMajor11 = new ExamMajor("电力市场交易", "electricityTransaction");
		ExamMajor examMajor12 = new ExamMajor("安全监察", "securityCheck");
		ExamMajor examMajor13 = new ExamMajor("科信环保", "environmental");
		ExamMajor examMajor14 = new ExamMajor("党群", "party");
		ExamMajor examMajor15 = new ExamMajor("审计", "audit");
		ExamMajor examMajor16 = new ExamMajor("行政事务", "administrativeAffairs");
		ExamMajor examMajor17 = new ExamMajor("企业基础", "enterpriseFoundation");
		ExamMajor examMajor18 = new ExamMajor("教育", "education");
		ExamMajor examMajor19 = new ExamMajor("发电生产", "powerProduction");
		ExamMajor examMajor20 = new ExamMajor("科技产业", "technologyIndustry");
		ExamMajor examMajor21 = new ExamMajor("房地产与物业", "property");
		ExamMajor examMajor22 = new ExamMajor("传媒业务", "mediaBusiness");
		ExamMajor examMajor23 = new ExamMajor("金融业务", "financialBusiness");
		ExamMajor examMajor24 = new ExamMajor("国际业务", "internationalBusiness");
		
		mList.add(examMajor1);
		mList.add(examMajor2);
		mList.add(examMajor3);
		mList.add(examMajor4);
		mList.add(examMajor5);
		mList.add(examMajor6);
		mList.add(examMajor7);
		mList.add(examMajor8);
		mList.add(examMajor9);
		mList.add(examMajor10);
		mList.add(examMajor11);
		mList.add(examMajor12);
		mList.add(examMajor13);
		mList.add(examMajor14);
		mList.add(examMajor15);
		mList.add(examMajor16);
		mList.add(examMajor17);
		mList.add(examMajor18);
		mList.add(examMajor19);
		mList.add(examMajor20);
		mList.add(examMajor21);
		mList.add(examMajor22);
		mList.add(examMajor23);
		mList.add(examMajor24);
		return mList;
	};
	
	/**
	 * 获取考试H5的URL
	 * @param mResourceId
	 * @return
	 */
	public static String getExamUrl(String mResourceId) {
		// The base URL embeds the corp code, session id and app version read from MainApplication
		// at call time, so it reflects whichever session is current when called.
		String examUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false,
				MainApplication.getCorpCode(), MainApplication.getSessionId(),
				AppInfoUtil.getVersionName(MainApplication.getInstance()));
		// 考试页面的路由
		String examPath = "#/myExam/examTrans/" + mResourceId;

		// The route follows the hash and the id is appended as is: id "123" gives base +
		// "#/myExam/examTrans/123", and a null id gives ".../null".
		return examUrl + examPath;
	}
	
	/**
	 * 获取考试权限公用方法
	 * @param type
	 * @return
	 */
	public static String getExamJurisdiction(String type){
		
		// Unknown or null codes fall through to the empty string; comparing from the literal side
		// keeps null input from throwing.
		String jurisdiction = "";
		
		if("no".equals(type)){
			jurisdiction = "不允许考生查看答卷";
		}else if("allowSome".equals(type)){
			jurisdiction = "允许考生查看答卷,但不能查看正确答案";
		}else if("allowAll".equals(type)){
			jurisdiction = "允许考生查看答卷和正确答案";
		}else if("showRight".equals(type)){
			jurisdiction = "允许查看答错的试题,同时显示正确答案";
		}else if("noRight".equals(type)){
			jurisdiction = "允许查看答错的试题,且不显示正确的答案";
		}
		return jurisdiction;
	}
	
	/**
	 * 获取考试的状态
	 * @param status 考试状态 enterExam：进入考试,	enterMakeup：进入补考
	 * @return 考试状态
     */
	public static String getExamStatus(String status,String code){
		String mStatus = "";
		// status must be non-null, and code must be non-null when status is "enterExam"; any other
		// status returns "".
		if(status.equals("enterExam")){
			// A code containing "zzl" turns the entry label into practice instead of exam.
			if(code.contains("zzl")){
				mStatus = "进入练习";
			}else{
				mStatus = "进入考试";
			}
		}else if(status.equals("enterMakeup")){
			mStatus = "进入补考";
		}
		return  mStatus;
	}

	/**
	 * 获取取整的分数
	 * @param number
	 * @return
	 */
	public static String getInteger(String number){
		// Truncates rather than rounds: "87.9" gives "87", ".5" gives "" (first split part is
		// empty), "5." gives "5"; null input throws.
		int indexPoint = number.indexOf(".");
		if(-1 != indexPoint){
			String[] examScore = number.split("\\.");
			return examScore[0];
		}else{
			return number;
		}
	}

	/**
	 * 就分数为0展示
	 * @param number
	 * @return
	 */
	public static String getExamScore(Float number){
		// The Float is unboxed, so null throws; the zero branch makes 0.0f and -0.0f print "0"
		// instead of "0.0", while 85.0f still prints "85.0".
		if (number == 0){
			return String.valueOf(0);
		}else{
			return String.valueOf(number);
		}
	}

	/**
	 * Returns an IPv4 string for mobile or Wi-Fi connections and null for no active or connected
	 * network, any other network type, or a socket error.
	 */
	public static String getIPAddress(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				try {
					// On mobile data the first non-loopback IPv4 address found across all
					// interfaces is returned, in whatever order the system enumerates them.
					for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
							.hasMoreElements(); ) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
								.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							// Loopback and IPv6 addresses are skipped.
							if (!inetAddress.isLoopbackAddress()&&(inetAddress instanceof Inet4Address)) {
								return inetAddress.getHostAddress();
							}
						}
					}
				} catch (SocketException e) {
					// The error is only printed; control falls through to return null.
					e.printStackTrace();
				}

			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				//获取wifi服务
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				// WifiInfo reports the address as an int whose lowest byte is the first octet,
				// which is the order intIP2StringIP expects.
				return intIP2StringIP(ipAddress);
			}
		}
		return null;
	}

	public static String intIP2StringIP(int ip) {
		return (ip & 0xFF) + "." +
				((ip >> 8) & 0xFF) + "." +
				((ip >> 16) & 0xFF) + "." +
				(ip >> 24 & 0xFF);
	}

	/**
	 * 格式化剩余考试时间
	 * @param time
	 * @return
     */
	public static String formatTime(int time) {
		// Converts seconds into HH:MM:SS, for example 3725 gives "01:02:05"; hours are not wrapped
		// at 24 and take more digits when needed (360000 gives "100:00:00"). Input is expected to
		// be non-negative.
		StringBuilder builder = new StringBuilder();
		int intHour = time / 3600;
		builder.append(intHour > 9 ? intHour + "" : "0" + intHour);
		builder.append(":");
		int intMinute = (time % 3600) / 60;
		builder.append(intMinute > 9 ? intMinute + "" : "0" + intMinute);
		builder.append(":");
		// Equivalent to time % 60, since 3600 is a multiple of 60.
		int intSecond = (time % 3600) % 60;
		builder.append(intSecond > 9 ? intSecond + "" : "0" + intSecond);
		return builder.toString();
	}


	/**
	 * 格式化选项内容 如：A.选项1
	 *
	 * @param item
	 * @return String
	 */
	public static String formatOption(String item, int index) {
		// Prefixes the label chosen by index, e.g. index 0 gives ALPHAS[0] + ". " + item; a
		// negative index yields an empty label and the item is returned unchanged.
		String alpha = getOptionItemCode(index);
		if (alpha != null && alpha.length() > 0) {
			return alpha + ". " + item;
		} else {
			return item;
		}
	}

	/**
	 * 获取选项标识ABCD
	 *
	 * @param index
	 * @return String
	 */
	public static String getOptionItemCode(int index) {
		if (index < 0) {
			return "";
		}
		// The index wraps every 26, so index 26 reuses the label of index 0; ALPHAS must hold at
		// least 26 entries.
		return ExamConstants.ALPHAS[index % 26];
	}

	/**
	 * 展示附件方法
     * @param activity
     * @param examAttachments
     * @param lineaLayout
     */
	public static void loadAttachment(final Activity activity,List<ExamAttachment> examAttachments,LinearLayout lineaLayout){
		// Nothing is added when ListUtil reports the list empty; otherwise one 80x60 thumbnail per
		// attachment is appended to the layout without clearing it, so repeated calls add
		// duplicates.
		if (!ListUtil.isEmptyList(examAttachments)) {
			int width = ResourcesUtils.getDimen(R.dimen.mc_dp_80);
			int height = ResourcesUtils.getDimen(R.dimen.mc_dp_60);
			int imagePaddingLeft = ResourcesUtils.getDimen(R.dimen.mc_dp_10);
			int imagePaddingTop =ResourcesUtils.getDimen(R.dimen.mc_dp_5);
			// The list fills during the loop, but each listener reads it only when tapped, so
			// every thumbnail opens the pager with all URLs.
			final List<String> photoUrls = new ArrayList<String>();
			for (int i = 0; i < examAttachments.size(); i++) {
				// A final copy of i is needed for the anonymous listener to capture the
				// thumbnail's own position.
				final int position = i;
				String url = examAttachments.get(i).getUrl();
				photoUrls.add(url);
				ImageView imageView = new ImageView(activity);
				android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
						width, height);
				// Only the first thumbnail has no left margin; later ones get the 10dp gap, and
				// all get the 5dp top margin.
				if (i == 0) {
					layoutParams.setMargins(0, imagePaddingTop, 0, 0);
				} else {
					layoutParams.setMargins(imagePaddingLeft, imagePaddingTop, 0, 0);
				}
				imageView.setLayoutParams(layoutParams);
				ImageLoader.setImageView(imageView,url,R.drawable.qsm_attachment_defalut_image, activity);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped view's measured size is passed to the pager along with the
						// URL list and starting position.
						ImagePagerActivity.ImageSize imgSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
						Intent intent = new Intent(activity, ImagePagerActivity.class);
						// putStringArrayListExtra requires an ArrayList, while photoUrls is
						// declared as a List, hence the copy.
						intent.putStringArrayListExtra("imgurls",new ArrayList<String>(photoUrls));
						intent.putExtra("position", position);
						intent.putExtra("imagesize", imgSize);
						activity.startActivity(intent);
					}
				});
				lineaLayout.addView(imageView);
			}
		}
	}

	/**
	 * 题目类型展示图片
	 * @param examItemType
	 * @return
	 */
	public static int getExamItemType(String examItemType) {
		// Matching is case-insensitive; unknown or null types return 0, which is not a valid
		// resource id, so callers should check for it.
		int drawableID = 0;
		if ("SINGLE".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_single_choice;
		} else if ("MULTIPLE".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_more_select;
		} else if ("FILL".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_type_fill;
		} else if ("QUESTIONS".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_answer;
		} else if ("JUDGMENT".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_judge;
		} else if ("ASCERTAIN".equalsIgnoreCase(examItemType)) {
			drawableID = R.drawable.exam_paper_type_corrector;
		}
		return drawableID;
	}

	/**
	 * 是否主观题
	 *
	 * @param examItemType
	 * @return boolean
	 */
	public static boolean isSubjectiveQuestion(String examItemType) {
		// FILL, QUESTIONS and ASCERTAIN count as subjective; every other value, including null,
		// does not.
		return "QUESTIONS".equalsIgnoreCase(examItemType)
				|| "FILL".equalsIgnoreCase(examItemType)
				||"ASCERTAIN".equalsIgnoreCase(examItemType);
	}

	/**
	 * 判断客观题是否正确
	 * @param examResultDetail
	 * @param examItem
     * @return
     */
	public static boolean isAnswerCorrect(ExamResultDetail examResultDetail,ExamItem examItem){
		// A blank user answer is never correct, and types other than SINGLE, MULTIPLE and JUDGMENT
		// always return false.
		boolean isCorrect = false;
		String userAnswer = examResultDetail.getItemUserAnswer();
		if (!StringUtils.isBlank(userAnswer)) {
			String questionType = examResultDetail.getItemType();
			String iteamAnswer = examItem.getAnswer();
			if ("SINGLE".equalsIgnoreCase(questionType)) {
				// Commas are stripped from the key before an exact comparison, so key "B," matches
				// user answer "B".
				iteamAnswer = iteamAnswer.replaceAll(",", "");
				isCorrect = userAnswer.equals(iteamAnswer);
			} else if ("MULTIPLE".equalsIgnoreCase(questionType)) {
				// Order does not matter: key "A,C" and user answer "C,A" count as correct.
				String[] iteamAnswerArray = iteamAnswer.split(",");
				String[] userAnswerArray = userAnswer.split(",");
				isCorrect = compareStringArray(iteamAnswerArray,userAnswerArray);
			}else if ("JUDGMENT".equalsIgnoreCase(questionType)) {
				// parseBoolean reads anything except case-insensitive "true" as false, so "false"
				// and "no" compare as equal.
				if (Boolean.parseBoolean(userAnswer)==Boolean.parseBoolean(iteamAnswer)) {
					isCorrect = true;
				}
			}
		}
		return isCorrect;
	}

	/**
	 * 比较iteamAnswerArray和userAnswerArray是否相等
	 * @param iteamAnswerArray
	 * @param userAnswerArray
	 * @return
	 */
	public static boolean compareStringArray(String[] iteamAnswerArray, String[] userAnswerArray) {
		// Both null counts as equal and exactly one null as unequal. Otherwise lengths must match
		// and every key element must appear in the user array; only that direction is checked, so
		// ["A","A"] and ["A","B"] compare as equal.
		boolean bool = true;
		if (null == iteamAnswerArray && null == userAnswerArray) {
			bool = true;
		} else if (null == iteamAnswerArray || null == userAnswerArray) {
			bool = false;
		} else if (iteamAnswerArray.length != userAnswerArray.length) {
			bool = false;
		} else {
			for (int i = 0; i < iteamAnswerArray.length; i++) {
				boolean isFind = false;
				for (String answerItem : userAnswerArray) {
					if (iteamAnswerArray[i].equals(answerItem)) {
						isFind = true;
						break;
					}
				}
				if (!isFind) {
					bool = false;
					break;
				}
			}
		}
		return bool;
	}

	/**
	 * 判断试题是否通过
	 * @param examResultDetail
	 * @return
     */
	public static boolean isPassed(ExamResultDetail examResultDetail){
		// Type names are compared case-sensitively here. Subjective items pass only when the item
		// score equals the standard score, and a null score fails; other items use the
		// right-answer flag, which throws when null.
		boolean isPassed = true;
		if (examResultDetail.getItemType().equals("FILL") ||examResultDetail.getItemType().equals("QUESTIONS") ||examResultDetail.getItemType().equals("ASCERTAIN")) {
			if (examResultDetail.getItemScore() != null && examResultDetail.getItemScore().equals(examResultDetail.getStandardScore())) {
				isPassed = true;
			}else {
				isPassed = false;
			}
		}else{
			isPassed = examResultDetail.getRightAnswer().booleanValue();
		}
		return isPassed;
	}

	/**
	 * 格式化考试提示信息
	 * @param messageType
	 * @return
     */
	public static String examMessage(String messageType) {
		// Case-insensitive lookup of the server message code; unknown codes give "".
		String message ="";
		if ("COMPLETE_PHONE_NUMBER".equalsIgnoreCase(messageType)) {
			message ="请补全手机号码信息后进入考试";
		}else if("NO_EXAM_AUTH".equalsIgnoreCase(messageType)){
			message ="您不需要参加该考试";
		}else if("ILLEGAL_EXAM_TIME".equalsIgnoreCase(messageType)){
			message ="不在规定的考试时间，不允许考试";
		}else if("EXAM_NOT_EXIST".equalsIgnoreCase(messageType)){
			message ="不存在的考试";
		}else if("SMS_VERIFICATION".equalsIgnoreCase(messageType)){
			message ="考试短信验证";
		}else if("PASSED_EXAM".equalsIgnoreCase(messageType)){
			message ="您已通过本次考试,不需要再参加";
		}else if("JUDGING_EXAM".equalsIgnoreCase(messageType)){
			message ="您已参加了本次考试,考试还在评卷中！";
		}else if("NO_EXAM_TIME".equalsIgnoreCase(messageType)){
			message ="您已没有考试机会";
		}else if("SYSTEM_MAINTENANCE".equalsIgnoreCase(messageType)){
			message ="当前考试系统正在维护,请稍后重试或联系系统管理员";
		}else if("EXAM_HAD_SUBMIT".equalsIgnoreCase(messageType)){
			message ="您已交卷";
		}else if("USER_WAS_INVALID".equalsIgnoreCase(messageType)){
			message ="当前页面存在其他登录用户信息";
		}else if("EXAM_SUBMIT_FAILED".equalsIgnoreCase(messageType)){
			message ="提交失败";
		}else if("MANDATORY_ASSIGNMENT".equalsIgnoreCase(messageType)){
			message ="您已被管理员强制交卷";
		}
		return message;
	}


	/**
	 * 获取本地自己答题的答案
	 * @param examItem
	 * @return
     */
	public static String getLocalAnswer(ExamItem examItem){
		// Turns the item's answer field into display text: option labels for choice items,
		// localized right or wrong text for judgment, and the raw answer for other types.
		String localAnswer = "";
		String tureAnswers = examItem.getAnswer();
		String itemType = examItem.getItemType();
		List<ExamItemOption> itemOptions = examItem.getItemOptions();
		// Choice items without options return null rather than "".
		boolean status = ListUtil.isEmptyList(itemOptions) && ("SINGLE".equalsIgnoreCase(itemType) ||"MULTIPLE".equalsIgnoreCase(itemType))   ;
		if(status){
			localAnswer = null;
		}else if ("SINGLE".equalsIgnoreCase(itemType)) {
			for (int i = 0; i < itemOptions.size(); i++) {
				ExamItemOption option = itemOptions.get(i);
				String itemOptionId = option.getItemOptionId();
				// Uses substring search, so every option whose id appears anywhere in the answer
				// matches and the last one wins; with ids "1" and "12" and answer "12", both match
				// and the later option's label is kept.
				int index = tureAnswers.indexOf(itemOptionId);
				if (index != -1) {
					localAnswer = ExamConstants.ALPHAS[i % 26];
				}
			}
		}else if("MULTIPLE".equalsIgnoreCase(itemType)){
			// Ids are matched exactly, and labels are appended in option order rather than answer
			// order, so "C,A" shows as A then C; no matches leave "".
			String[] answers = tureAnswers.split(",");
			for (int i = 0; i < itemOptions.size(); i++) {
				ExamItemOption option = itemOptions.get(i);
				String itemOptionId = option.getItemOptionId();
				for (int j = 0; j < answers.length; j++) {
					if (itemOptionId.equals(answers[j])) {
						localAnswer += ExamConstants.ALPHAS[i % 26];
						break;
					}
				}
			}
		}else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
			// Commas are removed before parsing, so "true," reads as true.
			String answerAll = tureAnswers.replaceAll(",", "");
			if(Boolean.parseBoolean(answerAll)){
				localAnswer = ResourcesUtils.getString(R.string.ems_question_right);
			}else{
				localAnswer = ResourcesUtils.getString(R.string.ems_question_wrong);
			}
		} else if ("ASCERTAIN".equalsIgnoreCase(itemType)) {
			// When the answer is not true, the text after the first comma is returned with its own
			// commas removed: "false,abc" gives "abc", "false,a,b" gives "ab", and no comma gives
			// "".
			int indexOf = tureAnswers.indexOf(",");
			String answerAll = tureAnswers.replaceAll(",", "");
			if(Boolean.parseBoolean(answerAll)){
				localAnswer = ResourcesUtils.getString(R.string.ems_question_right);
			}else{
				localAnswer = indexOf >= 0 ? answerAll.substring(indexOf) : "";
			}
		}else{
			localAnswer = examItem.getAnswer();
		}
		return localAnswer;
	}

	/**
	 * 点击某一项提示信息
	 * @param context
	 * @param message
     */
	public static void showTbcMessageDialog(Activity context,String message){
		// One-button dialog whose only button dismisses it; the dialog is final so the listener
		// can reference it.
		final FlatDialog tbcAlertDlg = new FlatDialog(context);
		tbcAlertDlg.setTitle(message);
		tbcAlertDlg.setOneBtn(true);
		tbcAlertDlg.setPositiveButton(ResourcesUtils.getString(R.string.ems_look_paper_roger), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tbcAlertDlg.dismiss();
			}
		});
		tbcAlertDlg.show();
	}

	/**
	 * 判断考试是否完成
	 * @return
     */
	public static boolean isDoneExam(ExamInfo examInfo){
		// Only the statuses "pass" and "notPass" count as done; null or any other status returns
		// false.
		return ("pass".equals(examInfo.getStatus()) || "notPass".equals(examInfo.getStatus()) );
	}

	/**
	 * 仅可查看答错试题时，移除已通过的试题
	 * @param examResultDetails
	 * @param examInfo
     */
	public static void lookEmsPermissionSetting(List<ExamResultDetail> examResultDetails, ExamInfo examInfo){
		// Removes passed items in place, so the list must be mutable. Decrementing i after a
		// removal re-checks the element that shifted into the slot: with [P,P,F], i returns to 0
		// and the second P is removed as well.
		if (isnoRightAndshowRight(examInfo)) {
			for (int i = 0; i < examResultDetails.size(); i++ ) {
				if(isPassed(examResultDetails.get(i))) {
					examResultDetails.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * 仅可查看答错试题时，移除得满分的试题
	 * @param examItems
	 * @param examInfo
     */
	public static void lookQuestionsPermissionSetting(List<ExamItem> examItems, ExamInfo examInfo){
		if (ExamUtil.isnoRightAndshowRight(examInfo)) {
			for (int i = 0; i < examItems.size(); i++ ) {
				// Items whose user score equals the full score are removed in place; a null user
				// score throws on toString().
				if (StringUtils.isNotEmpty(examItems.get(i).getUserScore().toString()) && examItems.get(i).getUserScore().equals(examItems.get(i).getScore())) {
					examItems.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * 判断答卷中是否存在查看答卷的权利
	 */
	public static boolean isnoRightAndshowRight(ExamInfo examInfo){
		// True only when the view right is exactly "noRight" or "showRight" (case-sensitive), the
		// two modes that show only wrongly answered questions; blank or other values give false.
		boolean permission = true;
		boolean terms = StringUtils.isBlank(examInfo.getAnswerViewRight()) || (!examInfo.getAnswerViewRight().equals("noRight") && !examInfo.getAnswerViewRight().equals("showRight") );
		if (terms){
			permission = false;
		}
		return permission;
	}

	/**
	 * 题目类型
	 * @param itemType
	 * @return
	 */
	public static String getQuestionType(String itemType) {
		// Case-insensitive lookup of a localized type label; unknown types return "".
		String type = "";
		if ("SINGLE".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_single);
		} else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_mutil);
		} else if ("FILL".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_fill);
		} else if ("QUESTIONS".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_qa);
		} else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_judgment);
		} else if ("ASCERTAIN".equalsIgnoreCase(itemType)) {
			type =ResourcesUtils.getString(R.string.ques_type_ascertain);
		}
		return type;
	}

	/**
	 * 计算有没有错误题 itemList
	 * @param examItems
     */
	public static Boolean getQuestionsSize(List<ExamItem> examItems){
		// True when the list is empty or no item scored below its maximum; a single item with
		// userScore below score makes it false.
		Boolean isQuesSize;
		if (ListUtil.isEmptyList(examItems)) {
			isQuesSize = true;
		}else{
			int size = 0;
			for (int i = 0; i < examItems.size(); i++) {
				if (examItems.get(i).getUserScore() < examItems.get(i).getScore()) {
					size++;
				}
			}
			isQuesSize = (size == 0);
		}
		return isQuesSize;
	}

	/**
	 * 格式化double类型的分数
	 * @return
	 */
	public static String format(double number){
		// Two decimals with rounding, e.g. 85.456 gives "85.46"; the default locale is used, so
		// the decimal separator can differ by device locale.
		return new Formatter().format("%.2f", number).toString();
	}
}
