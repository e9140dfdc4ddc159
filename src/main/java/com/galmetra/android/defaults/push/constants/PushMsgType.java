/*
 * Message type values, compared against the messageType extra of incoming pushes to choose which
 * screen a notification opens.
 */
package com.galmetra.android.defaults.push.constants;

public class PushMsgType {

    public static final String ACTIVITY = "ACTIVITY";
    public static final String COURSE = "COURSE";
    public static final String SUBJECT = "SUBJECT";
    /**
     * MICRO_COURSE and MICRO_WEBSITE share one branch in onMessage, which passes the type itself
     * on to the link builder.
     */
    public static final String MICRO_COURSE = "MICRO_COURSE";
    public static final String MICRO_WEBSITE = "MICRO_WEBSITE";
    /**
     * The value is "LINK", not the constant's name, and onMessage compares the extra against this
     * value.
     */
    public static final String CUSTOM_LINK = "LINK";
    public static final String PUBLISH_MATERIAL = "PUBLISH_MATERIAL";
    public static final String PUBLISH_ACTIVITY = "PUBLISH_ACTIVITY";
    public static final String CLOUD_STUDY_PUSH = "CLOUD_STUDY_PUSH";
    public static final String OFFLINE_PUSH_MSG = "offline_push_msg";
    public static final String EXAM = "EXAM";
    public static final String SURVEY = "SURVEY";
    public static final String ELE_LIVE = "ELE_LIVE";
    public static final String EXERCISE = "EXERCISE";
}
