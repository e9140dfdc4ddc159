/*
 * String constants for resource type codes: course, KM, link and video.
 */
package com.galmetra.android.defaults.activity.see.constants;

public class ARResourceType {

    /**
     * 课程
     */
    public static final String COURSE = "COURSE";
    public static final String KM = "KM";
    /**
     * 链接
     */
    public static final String LINK = "LINK";
    /**
     * 视频
     */
    public static final String VIDEO = "VIDEO";

}
