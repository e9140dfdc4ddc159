/*
 * Path fragments for headline links; BODY ends at a session-id parameter, so callers append the
 * id.
 */
package com.galmetra.android.defaults.activity.headline.constants;

public class HeadlineContentLink {
	public static final String HEADLINE_DETAIL = "/headlineDetail";
	public static final String BODY =  "/mobile/html/mobile/todayHeadline.index.do?eln_session_id=";
}
