/*
 * String keys and relative URL fragments for application modules: short "my…" module keys,
 * detail-page paths that end in "=" or "/" so an id appended to them completes the URL, and entry
 * paths for login-free pages. Every member is a public constant and there is no logic.
 */
package com.galmetra.android.defaults.square.constants;

public class ModelLink {
    //我的应用模块常量
    public static final String AF = "myAf";  //奖金
    /**
     * Module keys from here to EMSJ are plain identifiers with no path or query characters, unlike
     * the URL fragments further down.
     */
    public static final String CMS = "myNews"; //资讯
    public static final String ELS = "myCourse";   //课程
    public static final String EMS = "myExam"; //考试
    public static final String IM = "myMsg";   //信息
    public static final String IS = "myIsStore";
    public static final String KM = "myKm";    //知识
    public static final String MAP = "myLeanRoadMap";   //路线图
    public static final String OEM = "myOem";   //配送
    public static final String QA = "myQa";   //问答
    public static final String WB = "myWb";   //微博
    public static final String QSM = "myQuestionnaire";   //问卷
    public static final String SUBJECT = "mySubject";   //专题
    public static final String EMSJ = "myJudge";     //阅卷


    //详情
    public static final String ELS_DETAIL = "/index.do#/courseInfo/";
    /**
     * The query-string detail paths end in "=" and the hash-route ones end in "/", so each expects
     * the target id to be concatenated directly after it.
     */
    public static final String EMS_DETAIL = "/exam/myExamPaper.do?examId=";
    public static final String KM_DETAIL = "/km/kmView.do?knowledgeId=";
    public static final String KM_MP4_DETAIL = "/index.do#/toKnowledgeView/";
    public static final String OEM_DETAIL = "/oem/objectList.do?projectId=";
    public static final String QSM_DETAIL = "/index.do#/qsmInfo/";
    public static final String SUBJECT_DETAIL = "/index.do#/subjectDetail/";
    //部分首页

    public static final String JSDL = "/jsdl/statisticsIndex.do";   //角色定量

    //免登录接口
    //OA
    public static final String OA = "titleName=";   //OA
    /**
     * Ends in "?", so a query fragment such as OA's "titleName=" can be appended directly to form
     * the query string.
     */
    public static final String OA_BODY = "/wx/sso/ssoMyTms.do?";
    //竞赛
    public static final String RACE = "titleName=";   //竞赛
    public static final String Race_Main_BODY = "/race-mobile/mobile/arenaIndex.do";

    public static final String INDEX_BODY = "/index.do";    //首页
    //惠学
    public static final String WX_Main_BODY = "/wx/html/front";



}
