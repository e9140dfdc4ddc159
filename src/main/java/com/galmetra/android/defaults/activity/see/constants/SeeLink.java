/*
 * Relative link pieces for the scan feature's pages. BODY is an index path whose last query
 * parameter is eln_session_id, so the session id must be appended directly after it. The other two
 * constants are path suffixes.
 */
package com.galmetra.android.defaults.activity.see.constants;

public class SeeLink {

	/**
	 * ======================== 内容体部分 ========================
	 */
	/**
	 * 扫一扫首页固定链接
	 */
	public static final String BODY = "/mobile/html/mobile/seeAnyThing.index.do?eln_session_id=";

	/**
	 * ======================== 通用问题部分 ========================
	 */
	/**
	 * 通用问题部分链接(后缀)
	 */
	public static final String COMMON_PROBLEM = "/commonProblem";

	/**
	 * ======================== 我要反馈部分 ========================
	 */
	/**
	 * 我要反馈链接(后缀)
	 */
	public static final String REPORT_PROBLEM = "/reportProblem";

}
