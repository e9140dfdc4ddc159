/*
 * Keys for values read from a push message's extras and for extras placed on the Intent a push
 * notification launches.
 */
package com.galmetra.android.defaults.push.constants;

public class PushConstants {
	public static final String RESOURCE_ID = "resourceId";
	/**
	 * Carries the raw resource id to MainActivity when a push starts the app, paired with
	 * MESSAGE_TYPE so MainActivity can pick the destination.
	 */
	public static final String MESSAGE_VALUE = "messageValue";
	public static final String MESSAGE_TYPE = "messageType";
	public static final String MESSAGE_ACTIVITYID = "activityId";
	public static final String MESSAGE_GROUPID = "groupId";
	public static final String MESSAGE_LINK = "link_url_content";
	public static final String MESSAGE_TITLE = "title";
}
