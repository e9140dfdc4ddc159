/*
 * Maps app-square codes to icons, display names and web links, and opens an app when the user taps
 * it. openApp is the entry point. It builds an AppEventLog keyed by app, user and day, reports the
 * click to the server, then dispatches on the app type: a native screen, an installed package, a
 * material page, a light app or the square itself. Light apps go through getAppInfo, then either
 * queryAppData, which asks the server for the link, or openLightApp, which matches the app's
 * download URL against fixed keys and falls back to getLigthUrl. queryAppData and getLigthUrl
 * start activities only from their asynchronous callbacks, so they open nothing when the call
 * fails or yields an empty link.
 */
package com.galmetra.android.defaults.activity.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.elretec.curriculum.activity.CurriculumPeriodsListActivity;
import com.elretec.talk.activity.BookOpenWebActivity;
import com.elretec.talk.activity.TalkMainActivity;
import com.elretec.topic.activity.TopicMainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.AppEventLog;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.live.ui.PelvaDorLiveMainActivity;
import com.galmetra.android.defaults.activity.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.activity.qtk.ui.QtkIndexActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceMainActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.activity.square.api.SquareService;
import com.galmetra.android.defaults.activity.square.repository.AppEventDataSource;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.activity.pxb.ui.PxbIndexActivity;
import com.galmetra.android.defaults.activity.vm.ui.VmActivity;
import com.galmetra.android.defaults.activity.wb.ui.WbMainWebViewActivity;
import com.galmetra.android.defaults.activity.square.util.Md5Util;
import com.galmetra.android.defaults.data.web.api.IndexService;
import com.galmetra.android.defaults.data.web.dto.AppInfo;
import com.galmetra.android.guard.ems.ui.ExamIndexActivity;
import com.galmetra.android.guard.exam.ui.ExamActivity;
import com.galmetra.android.guard.exam.ui.ExamNoticeActivity;
import com.galmetra.android.guard.exam.ui.MessageActivity;
import com.galmetra.android.mc.character.MD5Encrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.dormenex.lib.entity.course.AppDataBean;
import com.dormenex.lib.entity.course.AppDataInput;
import com.dormenex.pxb.component.PxbServiceFactory;

import app.network.RetrofitManager2;
import exam.api2.ExamRouteApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

public class MobileAppUtil {
	/**
	 * True when the local app store holds an entry for this code; nothing is fetched from the
	 * server.
	 */
	public static boolean appIsExistByAppCode(String appCode) {
		return MobileAppLocalDataSource.getMobileAppByAppCode(appCode) != null;
	}
	
	/**
	 * Picks a bundled drawable for a built-in app code, for apps that have no icon of their own.
	 * Most codes match case-insensitively, but "rank_user", "ems_exercise_center" and "km_book"
	 * must match exactly. Any other value, including null, gets app_default_normal, and "ALL" and
	 * "OTHER" share the square icon.
	 */
	public static  int getAppDefaultIcon(String defaultPic) {
		int appIcon;
		if ("up_my_course".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_els_normal;
		}else if ("ems_my_exam".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_ems_normal;
		}else if ("qsm_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_qsm_normal;
		}else if ("wb_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_wb_normal;
		}else if ("qa_wenda".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_qa_normal;
		}else if ("im_information_center".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_nc_logo_normal_bg;
		}else if ("uc_personal_manage".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_shp_normal;
		}else if ("km_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_km_logo_normal_bg;
		}else if ("els_subject_manage".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_els_subject_normal;
		}else if ("ems_race_manage".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.liebiao_race;
		}else if ("im_information_manager".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_im_manager_commit;
		}else if ("tam_activity_manage".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_tam_activity_normal;
		}else if ("els_course_center".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_micro_course_center_logo_normal;
		}else if ("wp_oa".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.index_tab_work_pressed_blue;
		}else if ("els_my_road_map".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.map_logo_normal;
		}else if ("oem_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.oem_logo_normal;
		}else if ("cmsinner_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.cms_logo_normal;
		}else if ("ems_marking_center".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.ems_judge_logo_normal;
		}else if ("af_my_approveflow".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.af_logo_normal;
		}else if ("is_store_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.is_logo_normal;
		}else if ("vm_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_vm_normal;
		}else if ("ALL".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_square_normal;
		}else if ("live_user".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_live_normal;
		}else if ("els_mobile_my_course".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.me_main_app_my_course;
		}else if ("rank_user".equals(defaultPic)) {
			appIcon = R.drawable.rank_user_img;
		}else if ("time_listens".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.time_light_listen_img;
		}else if ("ems_exercise_center".equals(defaultPic)) {
			appIcon = R.drawable.ems_exercise_center;
		}else if ("km_book".equals(defaultPic)) {
			appIcon = R.drawable.zhiwang;
		}else if ("OTHER".equalsIgnoreCase(defaultPic)) {
			appIcon = R.drawable.app_square_normal;
		} else {
			appIcon = R.drawable.app_default_normal;
		}
		
		return appIcon;
	}
	
	/**
	 * Returns the fixed Chinese label for a built-in code, or an empty string when nothing matches
	 * or the code is null. Unlike the icon lookup, every comparison here is case-sensitive, and
	 * both "els_subject_manage" and "els_study_subject" map to the same label.
	 */
	public static String getAppDefaultName(String defaultPic) {
		
		String appName="";
		if ("up_my_course".equals(defaultPic)) {
			appName ="课程中心";
		}else if ("ems_my_exam".equals(defaultPic)) {
			appName="考试";
		}else if ("qsm_user".equals(defaultPic)) {
			appName="调查中心";
		}else if ("wb_user".equals(defaultPic)) {
			appName="微博";
		}else if ("qa_wenda".equals(defaultPic)) {
			appName="问答";
		}else if ("vm_user".equals(defaultPic)) {
			appName="视频直播";
		}else if ("im_information_center".equals(defaultPic)) {
			appName="消息中心";
		}else if ("uc_personal_manage".equals(defaultPic)) {
			appName="寻求帮助";
		}else if ("km_user".equals(defaultPic)) {
			appName="资料中心";
		}else if ("els_subject_manage".equals(defaultPic)||"els_study_subject".equals(defaultPic)) {
			appName="学习专题";
		}else if ("ems_race_manage".equals(defaultPic)) {
			appName="竞技园地";
		}else if ("im_information_manager".equals(defaultPic)) {
			appName="即时交流";
		}else if ("tam_activity_manage".equals(defaultPic)) {
			appName="线下活动";
		}else if ("els_course_center".equals(defaultPic)) {
			appName="天天微课";
		}else if ("wp_oa".equals(defaultPic)) {
			appName="我的OA";
		}else if ("ALL".equals(defaultPic)) {
			appName="全部应用";
		}else if ("ems_marking_center".equals(defaultPic)) {
			appName="评卷中心";
		}else if ("els_my_road_map".equals(defaultPic)) {
			appName="学习地图";
		}else if ("oem_user".equals(defaultPic)) {
			appName="我的评估";
		}else if ("cmsinner_user".equals(defaultPic)) {
			appName="我的资讯";
		}else if ("af_my_approveflow".equals(defaultPic)) {
			appName="审核中心";
		}else if ("is_store_user".equals(defaultPic)) {
			appName="积分商城";
		}else if ("live_user".equals(defaultPic)) {
			appName="我的直播";
		}else if ("els_mobile_my_course".equals(defaultPic)) {
			appName="我的课程";
		}else if ("rank_user".equals(defaultPic)) {
			appName="应用统计";
		}else if ("time_listens".equals(defaultPic)) {
			appName="电波";
		}else if ("ems_exercise_center".equals(defaultPic)) {
			appName="练习中心";
		}else if ("km_book".equals(defaultPic)) {
			appName="数字图书馆";
		}else if("OTHER".equals(defaultPic)){
			appName="其他应用";
		}
	
		return appName;
	}
	
	/**
	 * Prefers the name stored locally for the app and falls back to the built-in label keyed by
	 * the same code, so the result is empty only when both lookups miss.
	 */
	public static String getAppName(String appCode) {
		String appName = MobileAppLocalDataSource.getMobileAppName(appCode);
		
		if (StringUtils.isEmpty(appName)) {
			appName = getAppDefaultName(appCode);
		}
		
		return appName;
	}

	/**
	 * Builds the H5 page for one item of a built-in app: params[0] is the item id and params[1]
	 * the file type, each defaulting to empty when absent. For example, "km_user" with ("42",
	 * "MP4") gives wxProtocol + host + "/wx/html/front/index.do#/toKnowledgeView/42/0", while any
	 * other file type uses the kmView.do page. An unknown code returns only the "/wx/html/front"
	 * prefix.
	 */
	public static String getModelDetailLink(String appCode, String... params) {
		String id = "";
		if (params.length > 0) {
			id = params[0];
		}
		String fileType = "";
		if (params.length > 1) {
			fileType = params[1];
		}
		StringBuilder link = new StringBuilder();
		link.append(GlobalH5UrlDefine.wxProtocol);
		link.append(AppEnvConstants.host);
		link.append("/wx/html/front");
		// The id is appended as given, without encoding, so callers must pass a value that is
		// already fit for a URL.
		if ("qa_wenda".equals(appCode)) {
			link.append("/index.do#/myQa");
		} else if ("km_user".equals(appCode)) {
			if ("mp4".equalsIgnoreCase(fileType)) {
				link.append("/index.do#/toKnowledgeView/");
				link.append(id);
				link.append("/0");
			} else {
				link.append("/km/kmView.do?knowledgeId=");
				link.append(id);
			}
		} else if ("im_information_center".equals(appCode)) {
			link.append("/index.do#/myMsg");
		} else if ("els_my_road_map".equals(appCode)) {
			link.append("/index.do#/myLeanRoadMap");
		} else if ("oem_user".equals(appCode)) {
			link.append("/oem/objectList.do?projectId=");
			link.append(id);
		} else if ("els_study_subject".equals(appCode)) {
			link.append("/index.do#/subjectDetail/");
			link.append(id);
		} else if ("cmsinner_user".equals(appCode)) {
			link.append("/index.do#/myNews");
		} else if ("af_my_approveflow".equals(appCode)) {
			link.append("/index.do#/myAf");
		} else if ("ems_marking_center".equals(appCode)) {
			link.append("/index.do#/myJudge");
		} else if ("is_store_user".equals(appCode)) {
			link.append("/index.do#/myIsStore");
		} else if ("wb_user".equals(appCode)) {
			link.append("/index.do#/myWb");
		} else if ("qsm_user".equals(appCode)) {
			link.append("/index.do#/qsmInfo/");
			link.append(id);
			link.append("/ENTER");
		} else if ("up_my_course".equals(appCode)) {
			link.append("/index.do#/courseInfo/");
			link.append(id);
			link.append("|null");
		} else if ("ems_my_exam".equals(appCode)) {
			link.append("/exam/myExamPaper.do?examId=");
			link.append(id);
		} else if ("els_subject_manage".equals(appCode)) {
			link.append("/index.do#/subjectDetail/");
			link.append(id);
		} else if ("ems_race_manage".equals(appCode)) {
			link.append("/index.do#/mySubject");
		}
		return link.toString();
	}

	/**
	 * Builds the home page of a built-in app. "wp_oa" is handled first and returns an https SSO
	 * link carrying the current user id and the app version name. Every other known code gets
	 * wxProtocol + host + "/wx/html/front" plus its route, and an unknown code returns just
	 * wxProtocol + host.
	 */
	public static String getModelLink(String appCode) {
		StringBuilder link = new StringBuilder();
		if ("wp_oa".equals(appCode)) {
			return link.append("https://").append(AppEnvConstants.host).append("/wx/sso/ssoMyTms.do?")
					.append("&mobileType=android").append("&userId=" + MainApplication.getUserId_2())
					.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance())).toString();
		}
		// Clears the builder so the shared prefix below starts from an empty buffer.
		link.delete(0, link.length());
		link.append(GlobalH5UrlDefine.wxProtocol);
		link.append(AppEnvConstants.host);
		if ("qa_wenda".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myQa");
		} else if ("km_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myKm");
		} else if ("im_information_center".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myMsg");
		} else if ("els_my_road_map".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myLeanRoadMap");
		} else if ("oem_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myOem");
		} else if ("els_study_subject".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("mySubject");
		} else if ("cmsinner_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myNews");
		} else if ("af_my_approveflow".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myAf");
		} else if ("ems_marking_center".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myJudge");
		} else if ("is_store_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myIsStore");
		} else if ("wb_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myWb");
		} else if ("qsm_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myQuestionnaire");
		} else if ("up_my_course".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myCourse");
		} else if ("ems_my_exam".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("myExam");
		} else if ("els_subject_manage".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("mySubject");
		} else if ("ems_race_manage".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/index.do");
			link.append("#/");
			link.append("mySubject");
		} else if ("rank_user".equals(appCode)) {
			link.append("/wx/html/front");
			link.append("/jsdl/statisticsIndex.do");
		}
		return link.toString();
	}

	/**
	 * Uses GlobalH5UrlDefine.protocol rather than wxProtocol, and passes the title straight into
	 * the query string without encoding.
	 */
	public static String getRaceModelLink(String titleName) {
		return GlobalH5UrlDefine.protocol + AppEnvConstants.host + "/race-mobile/mobile/arenaIndex.do?titleName=" + titleName;
	}

	/**
	 * Copies sourceType and materialId from each app's nested material info onto the app itself,
	 * which is where openMaterialApp reads them. Apps without material info are left as they are,
	 * and a null list is ignored.
	 */
	public static void saveMaterialInfo(List<MobileApp> mobileApps) {
		if(mobileApps==null){
			return;
		}
		for(int i=0;i<mobileApps.size();i++){
			MobileApp mobileApp = mobileApps.get(i);
			if(mobileApp.getMaterialInfo()!=null){
				mobileApp.setSourceType(mobileApp.getMaterialInfo().getSourceType());
				mobileApp.setMaterialId(mobileApp.getMaterialInfo().getMaterialId());
			}
		}
	}

	/**
	 * Handles every tap in the square: it records one click, then opens the app according to its
	 * appType. An appType outside the six listed is still counted but opens nothing.
	 */
	public static void openApp(Activity activity, MobileApp mobileApp, String entryCode) {
		Date yyyymmdd = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and parsing back through "yyyy-MM-dd" drops the time of day, leaving
			// midnight of today.
			yyyymmdd = sdf.parse(sdf.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// the log id identifies one app, one user and one day
		String dateToStr = getDateToString(yyyymmdd).substring(0, 10);
		String md5Source = mobileApp.getAppId()+MainApplication.getUserId_2()+dateToStr;
		String md5AppEventlog = MD5Encrypt.getMD5(md5Source);
		String md5AppEventlogLow = md5AppEventlog.toLowerCase();

		AppEventLog appEventLog = new AppEventLog();
		appEventLog.setAppCode(mobileApp.getAppCode());
		appEventLog.setLogId(md5AppEventlogLow);
		appEventLog.setCorpCode(MainApplication.getCorpCode());
		appEventLog.setAppId(mobileApp.getAppId());
		appEventLog.setUserId(MainApplication.getUserId_2());
		appEventLog.setAppCode(mobileApp.getAppCode());
		appEventLog.setAppName(mobileApp.getAppName());
		appEventLog.setAppType(mobileApp.getAppType());
		appEventLog.setVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
		appEventLog.setLogDate(new Date().getTime());
		// Each call reports a single click, and the server side is left to add the clicks up.
		appEventLog.setSyncClickTimes(1);
		appEventLog.setTerminal("Android_Phone");
		appEventLog.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
		appEventLog.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
		// The all-apps entry is excluded from click reporting by its display name, not by its
		// type.
		if(!"全部应用".equals(mobileApp.getAppName())){
			saveClickTimes(appEventLog);
		}
		String apptype = mobileApp.getAppType();


		if ("DEFAULT".equals(apptype)) {
			openDefaultApp(activity, mobileApp.getAppCode(), mobileApp.getAppName(), entryCode);
		} else if ("OTHER".equals(apptype)) {
			openOtherApp(activity, mobileApp);
		} else if ("LIGHT_APP".equals(apptype)) {
			getAppInfo(activity, mobileApp);
		} else if ("MATERIAL".equals(apptype)) {
			openMaterialApp(activity, mobileApp);
		} else if ("ALL".equals(apptype)) {
			openAppSquareActivity(activity);
		} else if ("OTHER_ALL".equals(apptype)) {
			openAppSquareActivity(activity);
		}
	}

	private static void openAppSquareActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AppSquareActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Throws if date is null, since SimpleDateFormat.format does not accept null.
	 */
	public static String getDateToString(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Fire-and-forget upload of one click through SquareService. A failure is only logged by its
	 * error code, so the click is lost rather than retried.
	 */
	public static void saveClickTimes(AppEventLog appEventLog) {
		ServiceManager.getService(SquareService.class).saveClickTimes(appEventLog).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
				AppErrorInfo throwableToAppErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				Log.i("TAG===",throwableToAppErrorInfo.getErrorCode());
			}
			@Override
			public void onNext(Void data) {
				Log.i("TAG===","同步成功");
			}
		});
	}


	/**
	 * Records a module-enter event first and then picks a screen by app code, mostly
	 * case-insensitively, with "ems_exercise_center" needing an exact match. Web-backed codes pass
	 * a title and a URL, and most URLs are run through LinkUtil.getFormatLink with the caller's
	 * entryCode. Codes with no branch fall back to AppWebViewActivity showing getModelLink.
	 */
	public static void openDefaultApp(Activity activity,  String appCode,String appName, String entryCode) {
		new CkEventColectionUtil().pushModuleEnterData(appCode,appName);
		Intent intent = new Intent();
		if ("im_information_manager".equalsIgnoreCase(appCode)) {
			EimUtil.navigateToChatListActivity(activity);
			// The chat list is opened by EimUtil, so the method returns before the empty intent
			// below would be started.
			return;
		}else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, TamMainFragment.class);
		}else if ("els_course_center".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, TmcMainActivity.class);
		}else if ("els_my_road_map".equalsIgnoreCase(appCode)||"els_study_subject".equalsIgnoreCase(appCode)||"els_subject_manage".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, ElsMainActivity.class);
			intent.putExtra("title", appName);
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink(appCode), entryCode));
		}else if ("up_my_course".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, ElsIndexActivity.class);
		}else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, RaceWebViewActivity.class);
			intent.putExtra("title", appName);
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getRaceModelLink(appName), entryCode));
		}else if ("vm_user".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, VmActivity.class);
		}else if ("wb_user".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, WbMainWebViewActivity.class);
			intent.putExtra("title", appName);
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink(appCode), entryCode));
		}else if ("live_user".equalsIgnoreCase(appCode)) {
			intent.setClass(activity,  PelvaDorLiveMainActivity.class);
		}else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, MeMyCourseActivity.class);
		}else if ("wp_oa".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, AppWebViewActivity.class);
			intent.putExtra("title", appName);
			// The OA link is passed unformatted, without the entryCode that the other web branches
			// add.
			intent.putExtra("url", MobileAppUtil.getModelLink(appCode));
		}else if ("ems_my_exam".equalsIgnoreCase(appCode)) {
			intent.setClass(activity, ExamIndexActivity.class);
		}else if ("time_listens".equalsIgnoreCase(appCode)) {
				intent.setClass(activity, QtkIndexActivity.class);
		}else if ("ems_exercise_center".equals(appCode)) {
				intent.setClass(activity, RaceMainActivity.class);
		}else if ("km_book".equalsIgnoreCase(appCode)) {
				intent.setClass(activity, MainActivity.class);
				MainApplication mainApplication = (MainApplication)activity.getApplication();
				UserInfo userInfo = MainApplication.getUserInfo();
				// The library screen receives the login name, its MD5 from Md5Util, a fixed key
				// string and the current time in milliseconds as extras.
				intent.putExtra("userName",userInfo.getLoginName());
				String passWord = Md5Util.md5(userInfo.getLoginName());
				intent.putExtra("passWord",passWord);
				intent.putExtra("secretKey","YOUR_SECRET_KEY");
				intent.putExtra("timeStamp",System.currentTimeMillis());
		}else {
			intent.setClass(activity, AppWebViewActivity.class);
			intent.putExtra("title", appName);
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink(appCode), entryCode));
		}
		activity.startActivity(intent);
	}

	/**
	 * Sends a broadcast with action "tabBroadcastReceiver" carrying the tab code, so the tab
	 * switch is made by whichever receiver listens for it.
	 */
	private static void openTabApp(Activity activity, String tabCode) {
		Intent intentBroadcast = new Intent("tabBroadcastReceiver");
		intentBroadcast.putExtra("tabCode", tabCode);
		activity.sendBroadcast(intentBroadcast);
	}

	/**
	 * Launches the installed package named by apkId. When that package is absent, it asks whether
	 * to download, and only the second button (index 1, R.string.app_ok) starts a download from
	 * apkDownloadUrl. The dialog is dismissed whichever button is pressed.
	 */
	private static void openOtherApp(final Activity activity, final MobileApp mobileApp) {
		if (ApplicationUtil.isExistApp(mobileApp.getApkId(), activity)) {
			ApplicationUtil.openApp(mobileApp.getApkId(), activity);
		} else {
			new TbcDialog.Builder().context(activity)
					.setTitle("提示")
					.setContent("您还没有安装该应用，是否下载？")
					.setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
					.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
						@Override
						public void itemSelected(String btnTxt, int btnIndex, Dialog dialog) {
							if (btnIndex == 1) {
								ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
							}
							dialog.dismiss();
						}
					}).setShadow(true).build().show();
		}
	}

	/**
	 * Relies on saveMaterialInfo having copied sourceType and materialId onto the app. Otherwise
	 * TamUtil receives whatever those fields held.
	 */
	private static void openMaterialApp(Activity activity, MobileApp mobileApp) {
		String url = TamUtil.getMircoActivityLink(mobileApp.getSourceType(), null, mobileApp.getMaterialId(), null);

		String title = mobileApp.getAppName();
		Intent intent = new Intent(activity,AppWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);

	}

	/**
	 * For a light app, the apkDownloadUrl holds a key rather than a real download. This method
	 * fetches the server's app list and, if any entry's appCode equals that key, lets queryAppData
	 * resolve the page with the key as the app type. A null response, an empty list, no match or a
	 * network error all fall back to openLightApp.
	 */
	public static void getAppInfo(final Activity activity, final MobileApp mobileApp) {
		RetrofitManager2
			.getInstance()
			.createService(AppEnvConstants.baseApi, IndexService.class)
			.getAppInfoList()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<BaseResponse<List<AppInfo>>>() {

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					openLightApp(activity, mobileApp);
				}

				@Override
				public void onNext(BaseResponse<List<AppInfo>> result) {

					if (result != null) {
						if (result.data != null && result.data.size() > 0) {
							for (AppInfo app : result.data) {
								if (app.appCode.equals(mobileApp.getApkDownloadUrl())) {
									queryAppData(activity, mobileApp.getApkDownloadUrl());
									// Returns so that a matched app is not opened a second time by
									// openLightApp below.
									return;
								}
							}
						}
					}
					openLightApp(activity, mobileApp);
				}
			});
	}

	private static void openLightApp(final Activity activity, final MobileApp mobileApp) {
		if(mobileApp.getApkDownloadUrl().equals("http://native_wkds")){
			CurriculumPeriodsListActivity.toActivity(activity);
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_xxq")){
			TalkMainActivity.toActivity(activity);
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_dlzh")){
			TopicMainActivity.toActivity(activity);
		}else if (mobileApp.getApkDownloadUrl().endsWith("xetzb")) {
			queryAppData(activity, "xetzb");
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_dltushuguan")){
			BookOpenWebActivity.toActivity(activity);
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_kstz")){
			ExamNoticeActivity.toActivity(activity);
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_zzks")){
			ExamActivity.toActivity(activity);
		}else if(mobileApp.getApkDownloadUrl().equals("http://native_pxb")){
			activity.startActivity(new Intent(activity, PxbIndexActivity.class));
		}else if (mobileApp.getApkDownloadUrl().equals("http://native_qxt")) {
			queryAppData(activity, "qxt");
		}else if (mobileApp.getApkDownloadUrl().equals("http://native_zxfy")) {
			PxbServiceFactory.openPxbMainActivity(activity, 2);
		}else if (mobileApp.getApkDownloadUrl().endsWith("zsxy_pxzs")) {
			activity.startActivity(new Intent(activity, CultivateAideMainActivity.class));
		}else if (mobileApp.getApkDownloadUrl().endsWith("http://native_kwmsg")) {
			activity.startActivity(new Intent(activity, MessageActivity.class));
		}else if (mobileApp.getApkDownloadUrl().endsWith("dqfy")) {
			queryAppData(activity, "dqfy");
		}else if (mobileApp.getApkDownloadUrl().endsWith("lygjp")) {
			// The suffix checks for "application01" to "application10" cannot overlap, because
			// each ends in a different two-digit number.
			queryAppData(activity, "lygjp");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application01")) {
			queryAppData(activity, "application01");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application02")) {
			queryAppData(activity, "application02");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application03")) {
			queryAppData(activity, "application03");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application04")) {
			queryAppData(activity, "application04");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application05")) {
			queryAppData(activity, "application05");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application06")) {
			queryAppData(activity, "application06");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application07")) {
			queryAppData(activity, "application07");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application08")) {
			queryAppData(activity, "application08");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application09")) {
			queryAppData(activity, "application09");
		}else if (mobileApp.getApkDownloadUrl().endsWith("application10")) {
			queryAppData(activity, "application10");
		}else{
			// An empty URL from getLigthUrl is dropped without any message, so the tap then does
			// nothing.
			getLigthUrl(mobileApp, new GetUrlComplete() {
				@Override
				public void onComplete(String url) {
					if (StringUtils.isNotEmpty(url)) {
						Intent intent = new Intent(activity, AppWebViewActivity.class);
						intent.putExtra("url", LinkUtil.getFormatLink(url, "SQUARE"));
						intent.putExtra("title", mobileApp.getAppName());
						activity.startActivity(intent);
					}
				}

			});
		}
	}

	/**
	 * Posts the app type and the current user id to ExamRouteApi and opens the returned link in
	 * AppWebViewActivity. A typeCode of "2" means a generic linkUrl. Otherwise the link comes from
	 * the field named after the app type, and only "qxt", "dqfy", "lygjp" and "xetzb" have such a
	 * field, so other types open nothing in that case. A failure shows the error cause as a toast.
	 */
	public static void queryAppData(final Activity activity, final String appType) {
		String id = MainApplication.getUserId_2();
		AppDataInput input = new AppDataInput();
		input.appType = appType;
		input.userId = id;
		RetrofitManager2
				.getInstance()
				.createService(AppEnvConstants.baseApi, ExamRouteApi.class)
				.queryAppData(input)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<AppDataBean>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						Toast.makeText(activity,errorInfo.getCause(),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(AppDataBean bean) {
						// A response without data ends quietly, with no screen and no toast.
						if (bean.getData() == null)
							return;
						AppDataBean.AppData data = bean.getData();
						if (data.getTypeCode().equals("2")) {
							String linkUrl = data.getLinkUrl();
							if (!TextUtils.isEmpty(linkUrl)) {
								Intent intent = new Intent(activity, AppWebViewActivity.class);
								intent.putExtra("url", LinkUtil.getFormatLink(linkUrl, "SQUARE"));
								intent.putExtra("title", data.getAppName());
								activity.startActivity(intent);
							}
						} else {
							if (appType.equals("qxt")) {
								String qxtLink = bean.getData().getQxtLink();
								if (!TextUtils.isEmpty(qxtLink)) {
									Intent intent = new Intent(activity, AppWebViewActivity.class);
									// Unlike the other branches, the qxt link is opened as
									// received, without the "SQUARE" formatting.
									intent.putExtra("url", qxtLink);
									intent.putExtra("title", data.getAppName());
									activity.startActivity(intent);
								}
							} else if (appType.equals("dqfy")) {
								String dqfyLink = bean.getData().getDqfyLink();
								if (!TextUtils.isEmpty(dqfyLink)) {
									Intent intent = new Intent(activity, AppWebViewActivity.class);
									intent.putExtra("url", LinkUtil.getFormatLink(dqfyLink, "SQUARE"));
									intent.putExtra("title", data.getAppName());
									activity.startActivity(intent);
								}
							} else if (appType.equals("lygjp")) {
								String lygjpLink = bean.getData().getLygjpLink();
								if (!TextUtils.isEmpty(lygjpLink)) {
									Intent intent = new Intent(activity, AppWebViewActivity.class);
									intent.putExtra("url", LinkUtil.getFormatLink(lygjpLink, "SQUARE"));
									intent.putExtra("title", data.getAppName());
									activity.startActivity(intent);
								}
							} else if (appType.equals("xetzb")) {
								String link = bean.getData().getXetzbLink();
								if (!TextUtils.isEmpty(link)){
									Intent intent = new Intent(activity, AppWebViewActivity.class);
									intent.putExtra("url", LinkUtil.getFormatLink(link, "SQUARE"));
									intent.putExtra("title", data.getAppName());
									activity.startActivity(intent);
								}
							}
						}
					}
				});
	}

	/**
	 * Hands back the URL to open for a web light app. Without single sign-on it is the stored
	 * apkDownloadUrl, passed synchronously. With single sign-on, SquareService builds a signed URL
	 * from the appId and returns it asynchronously. On error only a toast is shown, using the
	 * application context, and the callback is never called.
	 */
	private static void getLigthUrl(final MobileApp mobileApp,  final GetUrlComplete getUrlComplete) {
		if (!mobileApp.getSingleSignOn()) {
			getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
		} else {

			ServiceManager.getService(SquareService.class).singleSignUrl(mobileApp.getAppId()).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
					Toast.makeText(MainApplication.getInstance(), errorInfo.getCause(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onNext(String url) {
					getUrlComplete.onComplete(url);
				}
			});
		}
	}

	/**
	 * Callback for getLigthUrl. The url may be empty, which the caller checks.
	 */
	public interface GetUrlComplete{
		void onComplete(String url);
	}

	/**
	 * Keeps one local row per logId, that is per app, user and day. The first tap saves the log as
	 * is, and each later tap raises the stored syncClickTimes by one, for example from 3 to 4.
	 */
	private static void saveEventLogToDb(AppEventLog appEventLog) {
		if(appEventLog==null){
			return;
		}
		String logId = appEventLog.getLogId();
		AppEventLog eventLogById = AppEventDataSource.getAppEventLog(logId);
		if(eventLogById==null){
			AppEventDataSource.saveAppEventLog(appEventLog);
		}else{
			int clickTimes = eventLogById.getSyncClickTimes().intValue();
			AppEventDataSource.updateClickTimes(logId,++clickTimes);
		}
	}

	/**
	 * Uploads every locally stored event log after copying each saveLogDate into logDate. The
	 * results are ignored, and the local rows are not cleared here.
	 */
	private static void syncAppEventLog() {
		List<AppEventLog> allEventData = AppEventDataSource.getAllEventData();
		allEventData = handleLogDate(allEventData);
		ServiceManager.getService(SquareService.class).syncAppEventLog(allEventData).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Void avoid) {
			}
		});
	}

	/**
	 * Sets logDate from saveLogDate in place and returns the same list. Null entries and entries
	 * without a saveLogDate are skipped. A null or empty input yields a new empty list, so the
	 * caller never receives null.
	 */
	private static List<AppEventLog> handleLogDate(List<AppEventLog> all) {
		if(ListUtil.isEmptyList(all)){
			return new ArrayList<AppEventLog>(0);
		}
		for (AppEventLog event : all) {
			if(event == null||event.getSaveLogDate() ==null){
				continue;
			}
			Long saveLogDate = event.getSaveLogDate();
			// The Date round trip returns the same millisecond value, so logDate ends up equal to
			// saveLogDate.
			Date date = new Date(saveLogDate);
			long time = date.getTime();
			event.setLogDate(time);
		}
		return all;
	}
}
