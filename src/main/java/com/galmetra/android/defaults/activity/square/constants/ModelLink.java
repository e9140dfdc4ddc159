/*
 * Holds openLink fragments for module apps in three shapes: paths that begin with a slash, such as
 * INDEX_BODY; prefixes that end in a slash, an equals sign or a question mark so an id or query
 * can follow, such as KM_DETAIL; and bare keys such as KM or ELS.
 */
package com.galmetra.android.defaults.activity.square.constants;

/**移动app的openLink
 */
public class ModelLink {

	/** 打开【模块应用】的链接 **/
	public static final String Race_Main_BODY = "/race-mobile/mobile/arenaIndex.do";
	public static final String WX_Main_BODY = "/wx/html/front";
	public static final String INDEX_BODY = "/index.do";
	/**
	 * Ends in a question mark, so whatever is appended begins the query string.
	 */
	public static final String OA_BODY = "/wx/sso/ssoMyTms.do?";
	public static final String KM = "myKm";
	/**
	 * A hash-route prefix; appending an id after the trailing slash gives, for example,
	 * /index.do#/toKnowledgeView/42.
	 */
	public static final String KM_MP4_DETAIL = "/index.do#/toKnowledgeView/";
	public static final String KM_DETAIL = "/km/kmView.do?knowledgeId=";
	public static final String QA = "myQa";
	public static final String WB = "myWb";
	public static final String RACE = "titleName=";
	public static final String SUBJECT = "mySubject";
	public static final String SUBJECT_DETAIL = "/index.do#/subjectDetail/";
	public static final String MAP = "myLeanRoadMap";
	public static final String CMS = "myNews";
	public static final String IM = "myMsg";
	public static final String QSM = "myQuestionnaire";
	public static final String QSM_DETAIL = "/index.do#/qsmInfo/";
	/**
	 * Holds the same value as RACE, so the two cannot be told apart by value.
	 */
	public static final String OA = "titleName=";
	public static final String ELS = "myCourse";
	public static final String ELS_DETAIL = "/index.do#/courseInfo/";
	public static final String EMS = "myExam";
	public static final String EMSJ = "myJudge";
	public static final String EMS_DETAIL = "/exam/myExamPaper.do?examId=";
	public static final String IS = "myIsStore";
	public static final String OEM = "myOem";
	public static final String OEM_DETAIL = "/oem/objectList.do?projectId=";
	public static final String JSDL = "/jsdl/statisticsIndex.do";
	public static final String AF = "myAf";
}
