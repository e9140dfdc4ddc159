/*
 * String codes that identify each home-screen application; they are compared by exact,
 * case-sensitive equality against the app code stored on each MobileApp, for example in the
 * local-app whitelist that MobileAppLocalDataSource filters with.
 */
package com.galmetra.android.defaults.square.constants;

/**
 * 首页应用简码
 */
public class AppCode {

    /**
     * Each value is matched against the app code the server sends, so changing one of these
     * strings makes the app it names stop matching stored records and the filter.
     */
    public static final String AF_MY_APPROVEFLOW = "af_my_approveflow";//我的奖金
    public static final String APP_ME = "app_me";//我
    public static final String APP_SETTING = "app_setting";//设置
    /**
     * Unlike the other codes this value is the literal "ALL"; it is listed in
     * MobileAppLocalDataSource.localAppList, so a DEFAULT-type app carrying this code is kept when
     * the app list is saved.
     */
    public static final String APP_SQUARE = "ALL";//应用广场
    public static final String CMSINNER_USER = "cmsinner_user";//内部资讯
    public static final String DOWNLOAD_MANAGER = "download_manager";//下载管理
    public static final String ELS_COURSE_CENTER = "els_course_center";//课程中心
    public static final String ELS_MY_ROAD_MAP = "els_my_road_map";//我的路线图
    public static final String ELS_STUDY_SUBJECT = "els_study_subject";//研修班
    public static final String ELS_SUBJECT_MANAGE = "els_subject_manage";//专题
    public static final String EMS_EXERCISE_CENTER = "ems_exercise_center";//考试中心
    public static final String EMS_MARKING_CENTER = "ems_marking_center";//阅卷中心
    public static final String EMS_MY_EXAM = "ems_my_exam";//我的考试
    public static final String EMS_RACE_MANAGE = "ems_race_manage";//竞赛
    /**
     * The stored value carries an "imall_" prefix that the constant name does not, so search for
     * the string value, not the name, when tracing matches.
     */
    public static final String EXCHANGE_RECORD = "imall_exchange_record";//兑换记录
    public static final String IM_INFORMATION_CENTER = "im_information_center";//信息中心
    public static final String IM_INFORMATION_MANAGER = "im_information_manager";//信息发布
    public static final String IS_STORE_USER = "is_store_user";//线下兑换
    public static final String KM_USER = "km_user";//知识
    public static final String LIVE_USER = "live_user";//直播
    public static final String MY_CARD = "my_card";//我的卡包
    public static final String MY_COLLECTION = "my_collection";//我的收藏
    public static final String MY_COMMENT = "my_comment";//我的评论
    public static final String MY_COS = "my_cos";//播客
    public static final String MY_LEVEL = "my_level";//我的等级
    public static final String MY_PUBLISH = "my_publish";//内容投递
    /**
     * The constant name and its value differ; code comparisons use the value as written here.
     */
    public static final String MY_ZHIHU = "dzuo_zhihu";//我的智库
    public static final String OEM_USER = "oem_user";//配送管理
    public static final String QA_WENDA = "qa_wenda";//问答
    public static final String QSM_USER = "qsm_user";//问卷
    public static final String RANK_USER = "rank_user";//积分
    public static final String SIGN_CENTER = "sign_center";//签到
    public static final String TAM_ACTIVITY_MANAGE = "tam_activity_manage";//活动
    public static final String TIME_LISTENS = "time_listens";//听听
    public static final String UC_PERSONAL_MANAGE = "uc_personal_manage";//个人管理
    public static final String UP_MY_COURSE = "up_my_course";//我的课程
    public static final String VM_USER = "vm_user";//投票
    public static final String WB_USER = "wb_user";//微博

    /**
     * The three codes below are kept apart from the block above; only WP_OA and
     * ELS_MOBILE_MY_COURSE appear in the local-app whitelist, GUANG_HUA_FULISHE does not.
     */
    public static final String WP_OA = "wp_oa";//OA
    public static final String ELS_MOBILE_MY_COURSE = "els_mobile_my_course";//我的课程mobile
    public static final String GUANG_HUA_FULISHE = "guang_hua_fulishe";//福利社

}
