/*
 * Routes a tapped app-square entry to the screen or page that shows it, and records the tap.
 * openApp builds a per-day event record and sends it to the server through saveClickTimes. It then
 * dispatches on the entry's type to an opener: built-in module screens chosen by app code,
 * installed external packages, light apps that resolve to a native screen or a web-view URL,
 * material items, or the full app list. The link builders put together web-view addresses from a
 * protocol constant, the environment host and a fixed route per app code. The name and icon
 * lookups map the same codes to display text and drawables, and the class keeps no fields of its
 * own.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.elretec.curriculum.activity.CurriculumPeriodsListActivity;
import com.elretec.elecLive.activity.ElecLiveIndexListActivity;
import com.elretec.talk.activity.BookOpenWebActivity;
import com.elretec.talk.activity.TalkMainActivity;
import com.elretec.topic.activity.TopicMainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.AppEventLog;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.ems.ui.ExamIndexActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.ui.PelvaDorLiveMainActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;
import com.galmetra.android.defaults.race.ui.RaceMainActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.AppEventDataSource;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.defaults.wb.ui.WbMainWebViewActivity;
import com.galmetra.android.mc.character.MD5Encrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class MobileAppUtil {

    /**
     * Logs the tap first, then opens the entry, so a failed or slow log request never delays
     * navigation. `from` is passed through to the link formatter for default apps only. An appType
     * outside the five handled values does nothing beyond the log call.
     */
    public static void openApp(Activity activity, MobileApp mobileApp, String from) {
        // Formatting today as a date and parsing it back yields midnight of the current day,
        // dropping the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDay = null;
        try {
            currentDay = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getDateToString gives "yyyy-MM-dd HH:mm:ss", here always ending in 00:00:00; the first
        // ten characters keep only the "yyyy-MM-dd" day part.
        String log_date = getDateToString(currentDay).substring(0, 10);

        // Hashing appId, user id and day means every open of one app by one user on one calendar
        // day produces the same lowercase logId, so the server can count repeat taps under one
        // record.
        String md5_logId = MD5Encrypt.getMD5(mobileApp.getAppId() + MainApplication.getUserId_2() + log_date).toLowerCase();

        AppEventLog appEventLog = new AppEventLog();
        appEventLog.setAppCode(mobileApp.getAppCode());
        appEventLog.setLogId(md5_logId);
        appEventLog.setCorpCode(MainApplication.getCorpCode());
        appEventLog.setAppId(mobileApp.getAppId());
        appEventLog.setUserId(MainApplication.getUserId_2());
        appEventLog.setAppCode(mobileApp.getAppCode());
        appEventLog.setAppName(mobileApp.getAppName());
        appEventLog.setAppType(mobileApp.getAppType());
        appEventLog.setVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // logDate carries the exact tap time in milliseconds, while the logId above only uses the
        // day.
        appEventLog.setLogDate(new Date().getTime());
        // Each call reports a single tap; accumulating the count is left to whoever receives the
        // record.
        appEventLog.setSyncClickTimes(1);

        appEventLog.setTerminal("Android_Phone");
        appEventLog.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        appEventLog.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());

        // The entry whose name equals the default name getAppDefaultName gives for "ALL" is opened
        // but not counted.
        if (!mobileApp.getAppName().equals("全部应用")) {
            saveClickTimes(appEventLog);
        }
        // Type matching is exact and case-sensitive, unlike the app-code matching in
        // openDefaultApp.
        String appType = mobileApp.getAppType();
        if ("DEFAULT".equals(appType)) {
            openDefaultApp(activity, mobileApp.getAppCode(), mobileApp.getAppName(), from);
        } else if ("OTHER".equals(appType)) {
            openOtherApp(activity, mobileApp);
        } else if ("LIGHT_APP".equals(appType)) {
            openLightApp(activity, mobileApp);
        } else if ("MATERIAL".equals(appType)) {
            openMaterialApp(activity, mobileApp);
        } else if ("ALL".equals(appType)) {
            openAppSquareActivity(activity);
        }
    }

    /**
     * Fire-and-forget upload of one event record; the caller gets no result and no callback.
     */
    public static void saveClickTimes(AppEventLog appEventLog) {
        SquareService service = ServiceManager.getService(SquareService.class);
        Observable<Void> observable = service.saveClickTimes(appEventLog);
        // applySchedulers from RxJavaUtil sets where the request runs and where these callbacks
        // are delivered.
        observable.compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged with the mapped error code; nothing is retried
                        // or stored for later.
                        Log.i("TAG===", ThrowableUtil.throwableToAppErrorInfo(e).getErrorCode());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Log.i("TAG===", "同步成功");
                    }
                });
    }


    private static void syncAppEventLog() {
        List<AppEventLog> dbEventLog = handleLogDate(AppEventDataSource.getAllEventData());

        SquareService service = ServiceManager.getService(SquareService.class);
        Observable<Void> observable = service.syncAppEventLog(dbEventLog);
        observable.compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    private static List<AppEventLog> handleLogDate(List<AppEventLog> appEventLogList) {
        if (ListUtil.isEmptyList(appEventLogList)) {
            appEventLogList = new ArrayList<>(0);
        } else {
            for (AppEventLog appEventLog : appEventLogList) {
                if (appEventLog != null && appEventLog.getSaveLogDate() != null) {
                    Long saveLogDate = appEventLog.getSaveLogDate();
                    Date logDate = new Date(saveLogDate);
                    appEventLog.setLogDate(logDate.getTime());
                }
            }
        }

        return appEventLogList;
    }

    private static void saveEventLogToDb(AppEventLog appEventLog) {
        if (appEventLog != null) {
            String logId = appEventLog.getLogId();
            AppEventLog dbAppEventLog = AppEventDataSource.getAppEventLog(logId);
            if (dbAppEventLog == null) {
                AppEventDataSource.saveAppEventLog(appEventLog);
            } else {
                int syncClickTimes = dbAppEventLog.getSyncClickTimes() + 1;
                AppEventDataSource.updateClickTimes(logId, syncClickTimes);
            }
        }
    }

    /**
     * Records module entry analytics, then picks the target screen by app code, adding a title and
     * a URL extra for the web-based screens. `from` is folded into those URLs by
     * LinkUtil.getFormatLink.
     */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
        ckEventColectionUtil.pushModuleEnterData(appCode, appName);
        //默认应用如何打开
        Intent intent = new Intent();
        // Codes are matched ignoring case, except "ems_exercise_center", which is compared
        // exactly.
        if ("im_information_manager".equalsIgnoreCase(appCode)) {
            //即时交流
            EimUtil.navigateToChatListActivity(activity);
            // The chat list is opened by EimUtil itself, so this branch returns before the
            // prepared intent is started.
            return;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {             //线下活动
            intent.setClass(activity, TamMainFragment.class);
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            //天天微课
            intent.setClass(activity, TmcMainActivity.class);
        } else if ("els_my_road_map".equalsIgnoreCase(appCode) || "els_study_subject".equalsIgnoreCase(appCode) || "els_subject_manage"
                .equalsIgnoreCase(appCode)) {
            //学习地图,学习专题,专题管理
            intent.setClass(activity, ElsMainActivity.class);
            // The three map and subject codes share one screen and differ only in the URL that
            // getModelLink builds for each.
            intent.putExtra("title", appName);
            String modelLink = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", modelLink);
        } else if ("up_my_course".equalsIgnoreCase(appCode)) {
            //课程中心
            intent.setClass(activity, ElsIndexActivity.class);
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            //竞技园地
            intent.setClass(activity, RaceWebViewActivity.class);
            intent.putExtra("title", appName);
            // The race page URL is built from the display name, not the code, because
            // getRaceModelLink puts it into the query string.
            String url = LinkUtil.getFormatLink(getRaceModelLink(appName), from);
            intent.putExtra("url", url);
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            //视频直播
            intent.setClass(activity, VmActivity.class);
        } else if ("wb_user".equalsIgnoreCase(appCode)) {
            //微博
            intent.setClass(activity, WbMainWebViewActivity.class);
            intent.putExtra("title", appName);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        } else if ("live_user".equalsIgnoreCase(appCode)) {
            //直播
            intent.setClass(activity, PelvaDorLiveMainActivity.class);
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            //我的课程
            intent.setClass(activity, MeMyCourseActivity.class);
        } else if ("wp_oa".equalsIgnoreCase(appCode)) {
            intent.setClass(activity, AppWebViewActivity.class);
            intent.putExtra("title", appName);
            // Unlike the other web branches, this URL is used as getModelLink returns it, without
            // LinkUtil.getFormatLink.
            String url = getModelLink(appCode);
            intent.putExtra("url", url);
        } else if ("ems_my_exam".equalsIgnoreCase(appCode)) {
            //考试
            intent.setClass(activity, ExamIndexActivity.class);
        } else if ("time_listens".equalsIgnoreCase(appCode)) {
            //电波
            intent.setClass(activity, QtkIndexActivity.class);
        } else if ("ems_exercise_center".equals(appCode)) {
            //练习中心
            intent.setClass(activity, RaceMainActivity.class);
        } else {
            // Any code not matched above opens in the generic web view. For a code that
            // getModelLink does not know, the URL is only the protocol and host.
            intent.setClass(activity, AppWebViewActivity.class);
            intent.putExtra("title", appName);
            String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
            intent.putExtra("url", url);
        }
        activity.startActivity(intent);
    }

    private static void openTabApp(Activity activity, String appCode) {
        Intent intent = new Intent("tabBroadcastReceiver");
        intent.putExtra("tabCode", appCode);
        activity.sendBroadcast(intent);
    }

    /**
     * Opens an external package by its apkId when it is installed on the device; otherwise it asks
     * before downloading from the entry's download URL.
     */
    private static void openOtherApp(final Activity activity, final MobileApp mobileApp) {
        //其他应用如何打开
        boolean isExist = ApplicationUtil.isExistApp(mobileApp.getApkId(), activity);
        if (isExist) {
            ApplicationUtil.openApp(mobileApp.getApkId(), activity);
        } else {
            // Button order in setBtnList fixes the positions: index 0 is cancel, index 1 is
            // confirm.
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(activity)
                    .setTitle("提示")
                    .setContent("您还没有安装该应用，是否下载？")
                    .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            // Only the confirm button at position 1 starts the download; cancel
                            // just closes the dialog.
                            if (position == 1) {
                                //确认
                                ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
                            }
                            // Runs for both buttons, so the dialog always closes after a choice.
                            dialog.dismiss();
                        }
                    })
                    .setShadow(true)
                    .build();
            dialog.show();
        }
    }

    /**
     * The download URL doubles as a route key. A few fixed URL values open native screens
     * directly, and any other value is treated as a web address.
     */
    private static void openLightApp(final Activity activity, final MobileApp mobileApp) {
        //轻应用如何打开
        if (mobileApp.getApkDownloadUrl().equals("http://native_wkds")) {
            CurriculumPeriodsListActivity.toActivity(activity);
        } else if (mobileApp.getApkDownloadUrl().equals("http://native_xxq")) {
            TalkMainActivity.toActivity(activity);
        } else if (mobileApp.getApkDownloadUrl().equals("http://native_dlzh")) {
            TopicMainActivity.toActivity(activity);
        } else if (mobileApp.getApkDownloadUrl().equals("http://native_dlzhibo")) {
            ElecLiveIndexListActivity.toActivity(activity);
        } else if (mobileApp.getApkDownloadUrl().equals("http://native_dltushuguan")) {
            BookOpenWebActivity.toActivity(activity);
        } else {
            // The URL may arrive later from the server when single sign-on is on, so the web view
            // is started inside the callback.
            getLigthUrl(mobileApp, new GetUrlComplete() {
                @Override
                public void onComplete(String url) {
                    // An empty or null URL opens nothing and shows no message.
                    if (StringUtils.isNotEmpty(url)) {
                        Intent intent = new Intent(activity, AppWebViewActivity.class);
                        // "SQUARE" is passed as the origin, whatever `from` value openApp
                        // received.
                        intent.putExtra("url", LinkUtil.getFormatLink(url, "SQUARE"));
                        intent.putExtra("title", mobileApp.getAppName());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Without single sign-on the callback runs at once with the stored download URL. With it, the
     * server is asked for a URL by appId. If that request fails, the callback never runs,
     * nothing opens and a short message is shown.
     */
    private static void getLigthUrl(final MobileApp mobileApp, final GetUrlComplete getUrlComplete) {

        if (!mobileApp.getSingleSignOn()) {
            getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
        } else {
            SquareService squareService = ServiceManager.getService(SquareService.class);
            Observable<String> observable = squareService.singleSignUrl(mobileApp.getAppId());
            observable.compose(RxJavaUtil.<String>applySchedulers())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MainApplication.getInstance(), "应用地址获取失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(String url) {
                            getUrlComplete.onComplete(url);
                        }
                    });
        }
    }

    /**
     * Material entries open a web view whose link comes from TamUtil using the source type and
     * material id. Those two fields are the ones saveMaterialInfo copies from the entry's nested
     * material info.
     */
    private static void openMaterialApp(Activity activity, MobileApp mobileApp) {
        //素材类应用打开
        String microType = mobileApp.getSourceType();
        String materialId = mobileApp.getMaterialId();
        // Both null arguments leave those link parts unset; only type and id come from the entry.
        String url = TamUtil.getMircoActivityLink(microType, null, materialId, null);
        String title = mobileApp.getAppName();

        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen that lists every app, used for the "ALL" type.
     */
    private static void openAppSquareActivity(Activity activity) {
        //全部应用
        Intent intent = new Intent();
        intent.setClass(activity, AppSquareActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns a drawable for a known app code, and app_default_normal for any other code,
     * including null.
     */
    public static int getAppDefaultIcon(String appCode) {
        int resId = R.drawable.app_default_normal;
        if ("up_my_course".equalsIgnoreCase(appCode)) { //课程中心
            resId = R.drawable.app_els_normal;
        } else if ("ems_my_exam".equalsIgnoreCase(appCode)) { //考试
            resId = R.drawable.app_ems_normal;
        } else if ("qsm_user".equalsIgnoreCase(appCode)) { //调查
            resId = R.drawable.app_qsm_normal;
        } else if ("wb_user".equalsIgnoreCase(appCode)) { //微博
            resId = R.drawable.app_wb_normal;
        } else if ("qa_wenda".equalsIgnoreCase(appCode)) { //问答
            resId = R.drawable.app_qa_normal;
        } else if ("im_information_center".equalsIgnoreCase(appCode)) { //消息中心
            resId = R.drawable.app_nc_logo_normal_bg;
        } else if ("uc_personal_manage".equalsIgnoreCase(appCode)) { //寻求帮助
            resId = R.drawable.app_shp_normal;
        } else if ("km_user".equalsIgnoreCase(appCode)) { //资料中心
            resId = R.drawable.app_km_logo_normal_bg;
        } else if ("els_subject_manage".equalsIgnoreCase(appCode)) { //学习专题
            resId = R.drawable.app_els_subject_normal;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) { //竞技园地
            resId = R.drawable.liebiao_race;
        } else if ("im_information_manager".equalsIgnoreCase(appCode)) { //即时交流
            resId = R.drawable.app_im_manager_commit;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) { //活动管理
            resId = R.drawable.app_tam_activity_normal;
        } else if ("els_course_center".equalsIgnoreCase(appCode)) { //微课管理
            resId = R.drawable.app_micro_course_center_logo_normal;
        } else if ("wp_oa".equalsIgnoreCase(appCode)) { //WP
            resId = R.drawable.index_tab_work_pressed_blue;
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) { //地图
            resId = R.drawable.map_logo_normal;
        } else if ("oem_user".equalsIgnoreCase(appCode)) { //评估
            resId = R.drawable.oem_logo_normal;
        } else if ("cmsinner_user".equalsIgnoreCase(appCode)) { //我的资讯
            resId = R.drawable.cms_logo_normal;
        } else if ("ems_marking_center".equalsIgnoreCase(appCode)) { //评卷
            resId = R.drawable.ems_judge_logo_normal;
        } else if ("af_my_approveflow".equalsIgnoreCase(appCode)) { //审核中心
            resId = R.drawable.af_logo_normal;
        } else if ("is_store_user".equalsIgnoreCase(appCode)) { //积分商城
            resId = R.drawable.is_logo_normal;
        } else if ("vm_user".equalsIgnoreCase(appCode)) { //视频直播
            resId = R.drawable.app_vm_normal;
        } else if ("ALL".equalsIgnoreCase(appCode)) { //全部应用
            resId = R.drawable.app_square_normal;
        } else if ("live_user".equalsIgnoreCase(appCode)) { //我的直播
            resId = R.drawable.app_live_normal;
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            resId = R.drawable.me_main_app_my_course;
        } else if ("rank_user".equals(appCode)) { //应用统计
            resId = R.drawable.rank_user_img;
        } else if ("time_listens".equalsIgnoreCase(appCode)) {
            resId = R.drawable.time_light_listen_img;
        } else if ("ems_exercise_center".equals(appCode)) {
            resId = R.drawable.ems_exercise_center;//练习中心
        }
        return resId;
    }

    /**
     * Builds the web-view entry URL for a module. Matching is exact and case-sensitive, so a code
     * that openDefaultApp matched ignoring case may fall through to the bare host here.
     */
    public static String getModelLink(String appCode) {
        StringBuilder modelLink = new StringBuilder();
        if ("wp_oa".equals(appCode)) {//WP
            modelLink.append("https://");
            modelLink.append(AppEnvConstants.host);
            // The single-sign-on path carries the user id and app version as query parameters, so
            // the page can identify the caller.
            modelLink.append("/wx/sso/ssoMyTms.do?");
            modelLink.append("&mobileType=android");
            modelLink.append("&userId=" + MainApplication.getUserId_2());
            modelLink.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance()));
        } else {
            modelLink.delete(0, modelLink.length());
            // For non-OA codes the base is wxProtocol plus host; an unmatched code returns just
            // that base.
            modelLink.append(GlobalH5UrlDefine.wxProtocol);
            modelLink.append(AppEnvConstants.host);
            // Most codes append "/wx/html/front/index.do#/" plus a route name. For example,
            // "km_user" ends in "/wx/html/front/index.do#/myKm".
            if ("qa_wenda".equals(appCode)) {//问答
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myQa");
            } else if ("km_user".equals(appCode)) {//资料中心
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myKm");
            } else if ("im_information_center".equals(appCode)) {//消息中心
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myMsg");
            } else if ("els_my_road_map".equals(appCode)) {//学习地图
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myLeanRoadMap");
            } else if ("oem_user".equals(appCode)) {//评估
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myOem");
            } else if ("els_study_subject".equals(appCode)) {//学习专题
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("cmsinner_user".equals(appCode)) {//我的资讯
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myNews");
            } else if ("af_my_approveflow".equals(appCode)) {//审核中心
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myAf");
            } else if ("ems_marking_center".equals(appCode)) {//评卷
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myJudge");
            } else if ("is_store_user".equals(appCode)) {//积分商城
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myIsStore");
            } else if ("wb_user".equals(appCode)) {//微博
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myWb");
            } else if ("qsm_user".equals(appCode)) {//调查中心
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myQuestionnaire");
            } else if ("up_my_course".equals(appCode)) {//课程中心
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myCourse");
            } else if ("ems_my_exam".equals(appCode)) {//我的考试
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("myExam");
            } else if ("els_subject_manage".equals(appCode)) {//专题管理
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("ems_race_manage".equals(appCode)) {//竞技园地
                modelLink.append("/wx/html/front");
                modelLink.append("/index.do");
                modelLink.append("#/");
                modelLink.append("mySubject");
            } else if ("rank_user".equals(appCode)) {//应用统计
                modelLink.append("/wx/html/front");
                modelLink.append("/jsdl/statisticsIndex.do");
            }
        }
        return modelLink.toString();
    }

    /**
     * Uses GlobalH5UrlDefine.protocol rather than wxProtocol, and appends raceName to the query as
     * given. For a name N the result ends in "/race-mobile/mobile/arenaIndex.do?titleName=N".
     */
    public static String getRaceModelLink(String raceName) {
        StringBuilder modelLink = new StringBuilder();
        modelLink.append(GlobalH5UrlDefine.protocol);
        modelLink.append(AppEnvConstants.host);
        modelLink.append("/race-mobile/mobile/arenaIndex.do?titleName=" + raceName);
        return modelLink.toString();
    }

    /**
     * Builds a URL to one item inside a module. The optional varargs hold the resource id first
     * and its type second; missing values become empty strings.
     */
    public static String getModelDetailLink(
            String appCode, String... resourceIdAndType) {
        String resourceId = "";
        String resourceType = "";
        // Checking the length before indexing lets callers pass no extras or only an id without an
        // out-of-bounds error.
        if (resourceIdAndType.length > 0) {
            resourceId = resourceIdAndType[0];
        }
        if (resourceIdAndType.length > 1) {
            resourceType = resourceIdAndType[1];
        }
        StringBuilder modelLink = new StringBuilder();
        modelLink.append(GlobalH5UrlDefine.wxProtocol);
        modelLink.append(AppEnvConstants.host);
        // Every detail URL shares this prefix; a code matched by no branch returns only protocol,
        // host and this prefix.
        modelLink.append("/wx/html/front");
        if ("qa_wenda".equals(appCode)) {//问答
            modelLink.append("/index.do#/myQa");
        } else if ("km_user".equals(appCode)) {//资料中心
            // Only the km_user branch reads the resource type. For example, id "42" with type
            // "mp4" gives ".../index.do#/toKnowledgeView/42/0", and any other type gives
            // ".../km/kmView.do?knowledgeId=42".
            if ("mp4".equalsIgnoreCase(resourceType)) {
                modelLink.append("/index.do#/toKnowledgeView/");
                modelLink.append(resourceId);
                modelLink.append("/0");
            } else {
                modelLink.append("/km/kmView.do?knowledgeId=");
                modelLink.append(resourceId);
            }

        } else if ("im_information_center".equals(appCode)) {//消息中心
            modelLink.append("/index.do#/myMsg");
        } else if ("els_my_road_map".equals(appCode)) {//学习地图
            modelLink.append("/index.do#/myLeanRoadMap");
        } else if ("oem_user".equals(appCode)) {//评估
            modelLink.append("/oem/objectList.do?projectId=");
            modelLink.append(resourceId);
        } else if ("els_study_subject".equals(appCode)) {//学习专题
            modelLink.append("/index.do#/subjectDetail/");
            modelLink.append(resourceId);
        } else if ("cmsinner_user".equals(appCode)) {//我的资讯
            modelLink.append("/index.do#/myNews");
        } else if ("af_my_approveflow".equals(appCode)) {//审核中心
            modelLink.append("/index.do#/myAf");
        } else if ("ems_marking_center".equals(appCode)) {//评卷
            modelLink.append("/index.do#/myJudge");
        } else if ("is_store_user".equals(appCode)) {//积分商城
            modelLink.append("/index.do#/myIsStore");
        } else if ("wb_user".equals(appCode)) {//微博
            modelLink.append("/index.do#/myWb");
        } else if ("qsm_user".equals(appCode)) {//调查中心
            modelLink.append("/index.do#/qsmInfo/");
            modelLink.append(resourceId);
            modelLink.append("/ENTER");
        } else if ("up_my_course".equals(appCode)) {//课程中心
            // The id is followed by a literal "|null" suffix in the route.
            modelLink.append("/index.do#/courseInfo/");
            modelLink.append(resourceId);
            modelLink.append("|null");
        } else if ("ems_my_exam".equals(appCode)) {//我的考试
            modelLink.append("/exam/myExamPaper.do?examId=");
            modelLink.append(resourceId);
        } else if ("els_subject_manage".equals(appCode)) {//专题管理
            modelLink.append("/index.do#/subjectDetail/");
            modelLink.append(resourceId);
        } else if ("ems_race_manage".equals(appCode)) {//竞技园地
            modelLink.append("/index.do#/mySubject");
        }
        return modelLink.toString();
    }

    /**
     * Prefers the name stored locally for this code and falls back to the built-in default. A code
     * with neither yields an empty string.
     */
    public static String getAppName(String appCode) {
        String appName = MobileAppLocalDataSource.getMobileAppName(appCode);
        //优先获取数据中的对应name值
        if (StringUtils.isEmpty(appName)) {
            //如果服务器中的元数据不存在，则使用默认设置的
            appName = getAppDefaultName(appCode);
        }
        return appName;
    }

    /**
     * Exact, case-sensitive lookup of a built-in display name; unknown or null codes give an empty
     * string.
     */
    public static String getAppDefaultName(String appCode) {
        String defaultName = "";
        if ("up_my_course".equals(appCode)) { //课程中心
            defaultName = "课程中心";
        } else if ("ems_my_exam".equals(appCode)) { //考试
            defaultName = "考试";
        } else if ("qsm_user".equals(appCode)) { //调查
            defaultName = "调查中心";
        } else if ("wb_user".equals(appCode)) { //微博
            defaultName = "微博";
        } else if ("qa_wenda".equals(appCode)) { //问答
            defaultName = "问答";
        } else if ("vm_user".equals(appCode)) { //视频直播
            defaultName = "视频直播";
        } else if ("im_information_center".equals(appCode)) { //消息中心
            defaultName = "消息中心";
        } else if ("uc_personal_manage".equals(appCode)) { //寻求帮助
            defaultName = "寻求帮助";
        } else if ("km_user".equals(appCode)) { //资料中心
            defaultName = "资料中心";
        } else if ("els_subject_manage".equals(appCode) || "els_study_subject".equals(appCode)) { //学习专题
            defaultName = "学习专题";
        } else if ("ems_race_manage".equals(appCode)) { //竞技园地
            defaultName = "竞技园地";
        } else if ("im_information_manager".equals(appCode)) { //即时交流
            defaultName = "即时交流";
        } else if ("tam_activity_manage".equals(appCode)) { //活动管理
            defaultName = "线下活动";
        } else if ("els_course_center".equals(appCode)) { //微课管理
            defaultName = "天天微课";
        } else if ("wp_oa".equals(appCode)) { //WP
            defaultName = "我的OA";
        } else if ("ALL".equals(appCode)) { //全部应用
            defaultName = "全部应用";
        } else if ("ems_marking_center".equals(appCode)) { //评卷
            defaultName = "评卷中心";
        } else if ("els_my_road_map".equals(appCode)) { //地图
            defaultName = "学习地图";
        } else if ("oem_user".equals(appCode)) { //评估
            defaultName = "我的评估";
        } else if ("cmsinner_user".equals(appCode)) { //我的资讯
            defaultName = "我的资讯";
        } else if ("af_my_approveflow".equals(appCode)) { //审核中心
            defaultName = "审核中心";
        } else if ("is_store_user".equals(appCode)) { //积分商城
            defaultName = "积分商城";
        } else if ("live_user".equals(appCode)) { //我的直播
            defaultName = "我的直播";
        } else if ("els_mobile_my_course".equals(appCode)) { //我的课程
            defaultName = "我的课程";
        } else if ("rank_user".equals(appCode)) { //应用统计
            defaultName = "应用统计";
        } else if ("time_listens".equals(appCode)) {
            defaultName = "电波";
        } else if ("ems_exercise_center".equals(appCode)) {
            defaultName = "练习中心";
        }
        return defaultName;
    }

    /**
     * True when the local store holds an entry for this code, regardless of its type.
     */
    public static boolean appIsExistByAppCode(String appCode) {
        MobileApp mobileApp = MobileAppLocalDataSource.getMobileAppByAppCode(appCode);
        return mobileApp != null;
    }

    /**
     * Mutates the given entries in place, lifting source type and material id from the nested
     * material info to the fields openMaterialApp reads. A null list is ignored and entries
     * without material info are left as they are.
     */
    public static void saveMaterialInfo(List<MobileApp> appList) {
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                MobileApp mobileApp = appList.get(i);
                if (mobileApp.getMaterialInfo() != null) {
                    mobileApp.setSourceType(mobileApp.getMaterialInfo().getSourceType());
                    mobileApp.setMaterialId(mobileApp.getMaterialInfo().getMaterialId());
                }
            }
        }
    }

    /**
     * A new formatter is created on each call because SimpleDateFormat is not thread-safe and must
     * not be shared between threads.
     */
    public static String getDateToString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Callback for URL lookups. It may run at once on the caller's thread or later from the server
     * request, and not at all when that request fails.
     */
    public interface GetUrlComplete {
        void onComplete(String url);
    }

}
