/*
 * Static helpers for the training-activity feature (TamUtil). They turn camera and gallery results
 * into path lists, filter contacts and groups by a name or pinyin-initials match, and build
 * activity web links that carry the current session id. They also format elapsed times, check
 * manager ids and open the matching chat, detail, score or review screen. openCamera and
 * openSystemAlbum start screens for results with request codes 100 and 200; exitCamera and
 * exitLocalAlbum then merge the returned paths into caller-owned lists. The three provider setters
 * register extra chat input buttons for group conversations, chosen by the user's role.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.PinYinUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import com.galmetra.android.defaults.activity.eim.util.PinyinComparator;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamActReviewProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamDesignProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamNoticeProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamOnWallProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamSignProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamVoteProvider;
import com.galmetra.android.defaults.activity.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamContactInfoDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLocalGalleryActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamScoreBoardActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.Subscriber;

public class TamUtil {

    /**
     * Private so the class is only used through its static methods.
     */
    private TamUtil() {
    }

    /**
     * 退出相机，对返回值的处理
     *
     * @param selectedDataList
     * @param listDatas
     * @param strSavepath
     */
    public static void exitCamera(List<String> selectedDataList, ArrayList<String> listDatas,
                                  ArrayList<String> strSavepath) {
        // Both lists are updated in place and act as sets: a path is added at most once to each,
        // so repeated camera returns do not duplicate entries.
        for (int i = 0; i < selectedDataList.size(); i++) {

            File file = new File(selectedDataList.get(i));
            // Paths whose file is missing are skipped, for example when the camera was cancelled
            // after openCamera had already reserved the path.
            if (file.exists()) {
                if (!listDatas.contains(selectedDataList.get(i))) {
                    listDatas.add(selectedDataList.get(i));
                }

                if (!strSavepath.contains(selectedDataList.get(i))) {
                    strSavepath.add(selectedDataList.get(i));
                }
            }
        }
    }

    /**
     * 退出系统相册，对返回值的处理
     *
     * @param data
     * @param strings
     */
    public static void exitLocalAlbum(Intent data, ArrayList<String>... strings) {
        // These two keys are the same ones openSystemAlbum puts on the gallery request, so the
        // gallery's result is read back with matching names.
        ArrayList<String> photo_img_path_list = data.getStringArrayListExtra("photo_img_path_list");
        ArrayList<String> camera_img_path_list = data.getStringArrayListExtra("camera_img_path_list");

        // The varargs must hold at least three lists: index 0 receives the photo paths, index 1
        // the camera paths, and index 2 their union. Index 0 or 1 may be null to skip that part,
        // but index 2 must not be.
        if (strings[0] != null) {
            strings[0].clear();
            strings[0].addAll(photo_img_path_list);
        }
        // When a target list is non-null, the result intent must carry the matching extra, since
        // ArrayList.addAll throws on a null collection.
        if (strings[1] != null) {
            strings[1].clear();
            strings[1].addAll(camera_img_path_list);
        }

        // The combined list is rebuilt from scratch each time, with camera paths first and photo
        // paths second; with camera [c] and photos [p1, p2] it becomes [c, p1, p2].
        strings[2].clear();
        if (strings[1] != null) {
            strings[2].addAll(strings[1]);
        }
        if (strings[0] != null) {
            strings[2].addAll(strings[0]);
        }

    }

    /**
     * @param enrollStatus
     * @param allContactsList
     * @return
     */
    public static List<EimContacts> filterContactsData(String enrollStatus,
                                                       List<EimContacts> allContactsList) {
        List<EimContacts> filterContactsList = new ArrayList<EimContacts>();
        // An empty filter returns the caller's own list rather than a copy, so the sort below then
        // reorders that list in place.
        if (TextUtils.isEmpty(enrollStatus)) {
            filterContactsList = allContactsList;
        } else {
            filterContactsList.clear();
            for (EimContacts contact : allContactsList) {
                String name = contact.getUserName();
                // A contact matches when the filter, ignoring case, appears in the full name or in
                // its first-letter spelling from PinYinUtil. A name with initials "ZS" therefore
                // matches the filter "zs". A contact with a null user name would throw here.
                if (name.toUpperCase()
                        .contains(enrollStatus.toUpperCase())
                        || PinYinUtil.getFirstSpell(name).toUpperCase()
                        .contains(enrollStatus.toUpperCase())) {
                    filterContactsList.add(contact);
                }
            }
        }
        // Both branches are sorted with PinyinComparator, so callers always get the contacts back
        // in pinyin order.
        Collections.sort(filterContactsList, new PinyinComparator());
        return filterContactsList;
    }

    /**
     * 过滤群组
     *
     * @param enrollStatus
     * @param allContactsList
     * @return
     */
    public static List<EimGroup> filterGroupData(String enrollStatus, List<EimGroup> allContactsList) {
        List<EimGroup> filterContactsList = new ArrayList<EimGroup>();
        // Same matching as filterContactsData, but on group names and without sorting, so groups
        // keep their input order. An empty filter again returns the input list itself.
        if (TextUtils.isEmpty(enrollStatus)) {
            filterContactsList = allContactsList;
        } else {
            filterContactsList.clear();
            for (EimGroup contact : allContactsList) {
                String name = contact.getGroupName();
                if (name.toUpperCase()
                        .contains(enrollStatus.toUpperCase())
                        || PinYinUtil.getFirstSpell(name).toUpperCase()
                        .contains(enrollStatus.toUpperCase())) {
                    filterContactsList.add(contact);
                }
            }
        }
        return filterContactsList;
    }

    /**
     * 根据groupId，activityId获得活动信息，并跳转到发布活动群
     *
     * @param activityId
     * @param groupId
     * @param context
     */
    public static void getActInfoAndNavigateToChat(final String activityId, final String groupId,
                                                   final Context context) {
        // The lookup runs asynchronously. Navigation happens only in onNext, so the captured
        // context must still be usable when the response arrives.
        ServiceManager
                .getService(TamService.class)
                .findActivityInfoForSendMessage(activityId)
                .compose(RxJavaUtil.<ActInfo>applySchedulers())
                .subscribe(new Subscriber<ActInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are swallowed: on an error, or on a null ActInfo, nothing is shown
                    // and no navigation happens.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ActInfo actInfo) {
                        if (actInfo != null) {
                            // A null micro-site flag counts as false here through
                            // Boolean.TRUE.equals.
                            navigateToChatActivity(context, groupId, activityId, actInfo.getActivityName(),
                                    actInfo.getChargePersonid(), actInfo.getStatus(), Boolean.TRUE.equals(actInfo.getMircoSet()));
                        }
                    }
                });
    }

    /**
     * @param type
     * @param sessionId
     * @return
     */
    public static String getActionManageLink(String type, String sessionId) {

        // The query string carries the app's current session id, while the sessionId argument goes
        // into the path after '#'. With type "EXAM" and sessionId "s1" the link ends
        // "#/tiny_material_list/tiny_exam/s1".
        StringBuilder url = new StringBuilder();
        url.append("https://").append(AppEnvConstants.host);
        url.append("/mobile/html/mobile/trainActivity.index.do?");
        url.append("eln_session_id=").append(MainApplication.getSessionId());
        url.append("#");

        // type is dereferenced directly, so it must not be null. Unknown types fall through to the
        // activity detail page.
        if (type.equals("QUICK_VOTE")) {
            url.append("/quick_vote_list");
        } else if (type.equals("EVALUATION")) {
            url.append("/tiny_material_list/tiny_evaluate");
        } else if (type.equals("EXAM")) {
            url.append("/tiny_material_list/tiny_exam");
        } else if (type.equals("MICRO_COURSE")) {
            // MICRO_COURSE and MICRO_WEBSITE add no segment, so their link ends "#/" followed by
            // the sessionId.
            url.append("");
        } else if (type.equals("MICRO_WEBSITE")) {
            url.append("");
        } else if (type.equals("QUESTIONNAIRE")) {
            url.append("/tiny_material_list/tiny_survey");
        } else {
            url.append("/activity_detail");
        }

        url.append("/" + sessionId);
        return url.toString();
    }

    /**
     * @param type
     * @param actMatId
     * @param sessionId
     * @param moduleId
     * @param result
     * @return
     */
    public static String getActionResultLink(String type, String actMatId, String sessionId, String moduleId,
                                             String result) {

        // Same base as getActionManageLink, followed by a result page chosen by type and then the
        // module, session and material ids in that order.
        StringBuilder url = new StringBuilder();
        url.append("https://").append(AppEnvConstants.host);
        url.append("/mobile/html/mobile/trainActivity.index.do?");
        url.append("eln_session_id=").append(MainApplication.getSessionId());
        url.append("#");

        if (type.equals("QUICK_VOTE")) {
            url.append("/tiny_material_result/quick_vote");
        } else if (type.equals("EVALUATION")) {
            url.append("/tiny_material_result/tiny_evaluate");
        } else if (type.equals("EXAM")) {
            url.append("/tiny_material_result/tiny_exam");
        } else if (type.equals("MICRO_COURSE")) {
            url.append("/tiny_course");
        } else if (type.equals("MICRO_WEBSITE")) {
            url.append("/website/micro_website");
        } else if (type.equals("QUESTIONNAIRE")) {
            url.append("/tiny_material_result/tiny_survey");
        } else {
            url.append("/activity_detail");
        }

        url.append("/" + moduleId);
        url.append("/" + sessionId);
        url.append("/" + actMatId);

        // Only questionnaire, exam and evaluation results take the trailing result segment. For
        // type "EXAM" with module "m", session "s", material "a" and result "r", the link ends
        // "#/tiny_material_result/tiny_exam/m/s/a/r".
        if (type.equals("QUESTIONNAIRE") || type.equals("EXAM")
                || type.equals("EVALUATION")) {
            url.append("/" + result);
        }
        return url.toString();
    }

    /**
     * 获得跟当前session一致的链接
     * @param url
     * @return
     */
    public static String getLinkWithCurrentSession(String url) {
        // Blank links, and links without a session parameter, are returned unchanged.
        if (!StringUtils.isBlank(url) && url.contains("eln_session_id=")) {
            int index = url.indexOf("eln_session_id=");
            int start = index + "eln_session_id=".length();
            // The old id is taken as the text between "eln_session_id=" and the first '#', so the
            // link must have a '#' after the id, as the builders in this class produce. For
            // "...?eln_session_id=abc#/x" the old id is "abc".
            String hrefSessionId = url.substring(start, url.indexOf("#"));
            // String.replace swaps every occurrence of the old id in the link for the current one,
            // not only the one in the query.
            url = url.replace(hrefSessionId, MainApplication.getSessionId());
        }
        return url;
    }

    /**
     * 活动模块-微应用活动名称对照表
     */
    public static Map<String, String> getMicroActionsName() {
        // A new map is built on each call, with labels read from string resources at that moment,
        // so they follow the current locale.
        Map<String, String> actions = new HashMap<>();
        actions.put("SIGN_IN", ResourcesUtils.getString(R.string.sign_in));
        actions.put("QUICK_VOTE", ResourcesUtils.getString(R.string.quick_vote));
        actions.put("MICRO_COURSE", ResourcesUtils.getString(R.string.micro_course));
        actions.put("QUESTIONNAIRE", ResourcesUtils.getString(R.string.questionnaire));
        actions.put("MICRO_WEBSITE", ResourcesUtils.getString(R.string.micro_website));
        actions.put("EVALUATION", ResourcesUtils.getString(R.string.evaluation));
        actions.put("EXAM", ResourcesUtils.getString(R.string.exam));
        actions.put("PUBLIC_NOTICE", ResourcesUtils.getString(R.string.public_notice));
        return actions;
    }

    /**
     * 获取Microapplication链接
     *
     * @param type（[微课,考试,调查问卷,网站,签到,投票,微课,问卷,网站,评估,考试,,])
     * @param ids       actId,moduleId,actMatId
     * @return
     */
    public static String getMircoActivityLink(String type, String... ids) {
        // ids[0] is required and is the activity id. The module id and material id are optional
        // and default to empty.
        String actId = ids[0];
        String moduleId = "";
        String actMatId = "";
        if (ids.length > 1) {
            moduleId = ids[1];
        }
        if (ids.length > 2) {
            actMatId = ids[2];
        }
        StringBuilder url = new StringBuilder();
        url.append("https://").append(AppEnvConstants.host);
        url.append("/mobile/html/mobile/trainActivity.index.do?");
        url.append("eln_session_id=").append(MainApplication.getSessionId());
        url.append("#");

        // Comparisons are written constant-first, so a null type is accepted and falls through to
        // the activity detail page.
        if ("QUICK_VOTE".equals(type)) {
            url.append("/quick_vote");
        } else if ("EVALUATION".equals(type)) {
            url.append("/common");
            url.append("/tiny_evaluate");
        } else if ("EXAM".equals(type)) {
            url.append("/common");
            url.append("/tiny_exam");
        } else if ("MICRO_COURSE".equals(type)) {
            url.append("/tiny_course");
        } else if ("MICRO_WEBSITE".equals(type)) {
            url.append("/website/micro_website");
        } else if ("QUESTIONNAIRE".equals(type)) {
            url.append("/common");
            url.append("/tiny_survey");
        } else if ("MICRO_SITE_SET".equals(type)) {
            url.append("/website/micro_site_set");
        } else if ("PUBLIC_NOTICE".equals(type)) {
            url.append("/notice");
        } else {
            url.append("/activity_detail");
        }

        // A blank module id adds no segment. The material id is always appended, so with ids ("7")
        // and type "QUICK_VOTE" the link ends "#/quick_vote/7/", with a trailing slash.
        if (!StringUtils.isBlank(moduleId)) {
            url.append("/" + moduleId);
        }
        url.append("/" + actId);
        url.append("/" + actMatId);
        return url.toString();
    }

    /**
     * 投票类型映射关系
     *
     * @return
     */
    public static Map<String, String> getQuickVoteTypeName() {
        // Keys are the vote type codes and values are their localized labels; the map is rebuilt
        // on every call.
        Map<String, String> typeName = new HashMap<>();
        typeName.put("TRUE_OR_FALSE", ResourcesUtils.getString(R.string.tam_vote_true_or_false));
        typeName.put("SINGLE_3_SELECT_1", ResourcesUtils.getString(R.string.tam_vote_single_3_select_1));
        typeName.put("SINGLE_4_SELECT_1", ResourcesUtils.getString(R.string.tam_vote_single_4_select_1));
        typeName.put("MULTIPLE_ITEMS_5", ResourcesUtils.getString(R.string.tam_vote_multiple_items_5));
        typeName.put("MULTIPLE_ITEMS_6", ResourcesUtils.getString(R.string.tam_vote_multiple_items_6));
        typeName.put("MULTIPLE_ITEMS_7", ResourcesUtils.getString(R.string.tam_vote_multiple_items_7));
        return typeName;
    }

    /**
     * 获取签到的有效期
     *
     * @param signIn
     * @return 有效期，单位：分钟
     */
    public static int getSignEffectiveTime(LaunchSignInfo signIn) {
        // The absolute difference makes the order of start and end irrelevant, and integer
        // division truncates: 150000 ms gives 2 minutes, and 59999 ms gives 0.
        return (int) (Math.abs(signIn.getEndTime() - signIn.getStartTime()) / 1000 / 60);
    }

    /**
     * 获取mousecond转换成分钟：秒
     *
     * @param msecond
     * @return
     */
    private static String getTime(long msecond) {
        // mm:ss shows only the minutes and seconds within the hour, so whole hours are dropped:
        // 3725000 ms formats as "02:05". Callers add the hour part themselves.
        DateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免非整点时区的偏移
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(msecond));
    }

    /**
     * 获取score模块已使用的时间
     *
     * @param startDate
     * @param currentDate
     * @return
     */
    public static String getUseTime(Date startDate, Date currentDate) {
        // Missing dates and negative spans both give "00:00:00" rather than an error.
        if (startDate == null || currentDate == null) {
            return "00:00:00";
        }
        long dateBetween = currentDate.getTime() - startDate.getTime();
        if (dateBetween < 0) {
            return "00:00:00";
        }
        // Spans under one hour get a fixed "00" hour prefix, so 65000 ms gives "00:01:05".
        if (dateBetween >= 0 && dateBetween < 3600000L) {
            return "00:" + getTime(dateBetween);
        }
        // Hours are counted separately because getTime wraps at an hour: 3725000 ms gives hour 1
        // and then "01:02:05". The hour is not capped, so 90000000 ms gives "25:00:00".
        Long hour = dateBetween / 3600000L;
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        return hourStr + ":" + getTime(dateBetween);
    }

    /**
     * 判断当前用户是否为管理员
     *
     * @param managers
     * @return
     */
    public static boolean isCurrentUserManager(String managers) {
        // The current user id comes from MainApplication.getUserId_2 and is checked against the
        // comma-separated manager list.
        return isManager(managers, MainApplication.getUserId_2());
    }

    /**
     * 判断userId是否为管理员
     *
     * @param managers 管理员列表
     * @param userId
     * @return
     */
    public static boolean isManager(String managers, String userId) {
        if (StringUtils.isBlank(managers) || StringUtils.isBlank(userId)) {
            return false;
        }
        // Entries are compared exactly, without trimming: for managers "a, b" the user "b" does
        // not match, because the second entry is " b". Blank input on either side returns false.
        String[] m = managers.split(",");
        for (int i = 0; i < m.length; i++) {
            if (userId.equals(m[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开IM聊天页面
     *
     * @param context
     * @param chatId
     * @param activityId
     * @param title
     * @param activityChargePreson
     * @param status
     * @param isMircoSet
     */
    public static void navigateToChatActivity(Context context, String chatId, String activityId, String title,
                                              String activityChargePreson, String status, boolean isMircoSet) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", chatId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These extras pass the activity context to the chat screen; the charge-person key keeps
        // its spelling as written, and readers must use the same key.
        intent.putExtra("activityId", activityId);
        intent.putExtra("activity_charge_preson_id", activityChargePreson);
        intent.putExtra("activityState", status);
        intent.putExtra("mircoSet", isMircoSet);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // a push starts it from the Application
        }
        context.startActivity(intent);
    }

    /**
     * 跳转记分牌界面
     *
     * @param activityId
     * @param context
     */

    public static void navigateToScoreBoard(String activityId, Context context) {
        // Opens the score board for one activity using an explicit intent; no task flag is added,
        // so the context should be an Activity.
        Intent intent = new Intent(context, TamScoreBoardActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * 根据不同状态打开activity
     *
     * @param actInfo
     */
    public static void openActivityByState(ActInfo actInfo, Activity activity) {
        // The status picks the screen. Enrollment-phase statuses open the detail page. NOT_START
        // and STOP open the micro site if one is set. IN_PROGRESS and FINISHED open the group
        // chat, and CLOSE opens the review page. Any other status, including null, opens nothing.
        String status = actInfo.getStatus();

        if ("ENROLL".equals(status)
                || "APPROVAL".equals(status)
                || "NOTPASS".equals(status)
                || "ENROLL_FINISHED".equals(status)) {

            Intent intent = new Intent(activity, TamActivityDetailActivity.class);
            intent.putExtra("activityId", actInfo.getActivityId());
            activity.startActivity(intent);
        } else if ("NOT_START".equals(status)
                || "STOP".equals(status)) {

            // A null micro-site flag is treated as false, so such an activity opens the detail
            // page.
            if (actInfo.getMircoSet() != null && actInfo.getMircoSet()) {
                // The material id is passed in the module-id position of getMircoActivityLink, so
                // the link ends "/<materialId>/<activityId>/<actMatId>".
                String microUrl = TamUtil.getMircoActivityLink("MICRO_SITE_SET", actInfo.getActivityId(),
                        actInfo.getMaterialId(), actInfo.getActMatId());
                Intent intent = new Intent(activity, TamWebViewActivity.class);
                intent.putExtra("web_url", microUrl);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, TamActivityDetailActivity.class);
                intent.putExtra("activityId", actInfo.getActivityId());
                activity.startActivity(intent);
            }
        } else if ("IN_PROGRESS".equals(status)
                || "FINISHED".equals(status)) {
            String activityId = actInfo.getActivityId();
            String activityName = actInfo.getActivityName();
            String activityChargePreson = actInfo.getChargePersonid();
            navigateToChatActivity(activity, actInfo.getGroupId(),
                    activityId, activityName, activityChargePreson, status, Boolean.TRUE.equals(actInfo.getMircoSet()));

        } else if ("CLOSE".equals(status)) {
            Intent intent = new Intent(activity, TamActionReviewActivity.class);
            intent.putExtra("activityId", actInfo.getActivityId());
            intent.putExtra("activity_charge_preson_id", actInfo.getChargePersonid());
            intent.putExtra("activityState", actInfo.getStatus());
            intent.putExtra("activityName", actInfo.getActivityName());
            // Unlike the chat branch, the flag is passed as the raw Boolean, so it may be null
            // here.
            intent.putExtra("mircoSet", actInfo.getMircoSet());
            intent.putExtra("normalChatEnable", true);
            activity.startActivity(intent);
        }
    }

    /**
     * @param activity
     * @return
     */
    public static List<String> openCamera(Activity activity) {
        // Returns a one-element list holding the path the camera is asked to write to. The caller
        // keeps it and later passes it to exitCamera, which keeps it only if the file exists.
        List<String> strSavepath = new ArrayList<>();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mCurrentPhotoFile = QaAndWbCommunal.generateFile();
        strSavepath.clear();
        strSavepath.add(mCurrentPhotoFile.getPath());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        // Request code 100 marks the camera result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 100);
        return strSavepath;
    }

    /**
     * 打开联系人信息页面
     *
     * @param context
     * @param userId
     * @param userName
     * @param activityChargePreson
     * @param groupId
     */
    public static void openContactsInfoActivity(Context context, String userId, String userName,
                                                String activityChargePreson, String groupId) {
        final Intent intent = new Intent(context, TamContactInfoDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("activity_charge_preson_id", activityChargePreson);
        intent.putExtra("activity_group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * 打开本地相册
     *
     * @param activity
     * @param photo_img_path_list
     * @param camera_img_path_list
     */
    public static void openSystemAlbum(Activity activity, ArrayList<String> photo_img_path_list,
                                       ArrayList<String> camera_img_path_list) {
        Intent intent = new Intent();
        // The lists go out under the same two keys that exitLocalAlbum reads from the gallery's
        // result.
        intent.putStringArrayListExtra("camera_img_path_list", photo_img_path_list);
        intent.putStringArrayListExtra("photo_img_path_list", camera_img_path_list);

        intent.setClass(activity, TamLocalGalleryActivity.class);
        // Request code 200 marks the gallery result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Unknown or null types leave the icon as it was, so a recycled view keeps its previous image.
     * MICRO_SITE_SET shares the website icon.
     */
    public static void setActionIconByType(String type, ImageView iconView) {
        if ("SIGN_IN".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_sign);
        } else if ("QUICK_VOTE".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_vote);
        } else if ("MICRO_COURSE".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_tiny_course);
        } else if ("QUESTIONNAIRE".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_survey);
        } else if ("MICRO_WEBSITE".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_website);
        } else if ("EVALUATION".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_evaluate);
        } else if ("EXAM".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_exam);
        } else if ("MICRO_SITE_SET".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_website);
        } else if ("PUBLIC_NOTICE".equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_public_notice);
        }
    }

    /**
     * 设置tam进行状态的会话，为管理员设置的扩展
     */
    public static void setTamChatManagerInProgressExtendProvider(final TamExtendFuncListener.ManagerInProgressFunction listener) {
        // Registers sign-in, vote and notice buttons on group conversations, all reporting to the
        // same listener.
        final InputProvider.ExtendProvider[] normalExtendProvider = {
                new TamSignProvider(RongContext.getInstance(),listener),
                new TamVoteProvider(RongContext.getInstance(), listener),
                new TamNoticeProvider(RongContext.getInstance(), listener)};
        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, normalExtendProvider);
    }

    /**
     * 设置tam的管理员绑定功能provider
     */
    public static void setTamChatManagerNormalExtendProvider(final TamExtendFuncListener.ManagerNormalFunction listener) {
        // The design button is always registered. The on-wall button is added in a second call
        // only when WelcomeLocalDataSource reports the feature as enabled.
        final InputProvider.ExtendProvider[] normalExtendProvider = {
                new TamDesignProvider(RongContext.getInstance(), listener)};
        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, normalExtendProvider);
        if (WelcomeLocalDataSource.getEnabledOnWall()) {
            InputProvider.ExtendProvider[] normalExtendProviderForOnWall = {
                    new TamOnWallProvider(RongContext.getInstance(), listener)};
            RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, normalExtendProviderForOnWall);
        }
    }

    /**
     * 学员的活动进度查看
     */
    public static void setTamChatStudentExtendProvider(final TamExtendFuncListener.StudentFunction listener) {
        // Students get a single review button, registered on group conversations like the manager
        // buttons.
        final InputProvider.ExtendProvider[] normalExtendProvider = {
                new TamActReviewProvider(RongContext.getInstance(), listener)};
        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, normalExtendProvider);
    }

    /**
     * 根据起始时间戳startTime，结束时间戳endTime，获取时间间隔
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getUseTime(long startTime, long endTime) {
        // Same formatting as the Date overload, on raw millisecond timestamps: a negative span
        // gives "00:00:00", and 3725000 ms between start and end gives "01:02:05".
        long dateBetween = endTime - startTime;

        if (dateBetween < 0) {
            return "00:00:00";
        }

        if (dateBetween >= 0 && dateBetween < 3600000L) {
            return "00:" + getTime(dateBetween);
        }

        Long hour = dateBetween / 3600000L;
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }

        return hourStr + ":" + getTime(dateBetween);
    }
}
