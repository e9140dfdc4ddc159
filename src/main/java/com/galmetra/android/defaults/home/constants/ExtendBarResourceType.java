/*
 * Holds the string codes for resource types and link types used by the home extend bar.
 * LINK_TYPE_ALL equals "ALL", the same string HomeCommModelListAdapter sets as app code and type
 * on its placeholder entry.
 */
package com.galmetra.android.defaults.home.constants;

/**
 * <p>Title: ExtendBarResourceType.java</p>
 */

public class ExtendBarResourceType {
    /**
     * 直播
     */
    public static final String ELE_LIVE = "ELE_LIVE";
  
    /**
     * 微课
     */
    public static final String MICRO_COURSE = "MICRO_COURSE";
    
    /**
     * 练习
     */
    public static final String EXERCISE = "EXERCISE";
    /**
     * 微网站
     */
    public static final String MICRO_WEBSITE = "MICRO_WEBSITE";
    /**
     * all类型
     */
    public static final String LINK_TYPE_ALL = "ALL";

    /**
     * Each LINK_TYPE value is the upper-case form of its name suffix, so COURSE maps to "COURSE",
     * and comparisons are by exact case-sensitive string.
     */
    public static final String LINK_TYPE_COURSE = "COURSE";

    public static final String LINK_TYPE_MATERIAL = "MATERIAL";

    public static final String LINK_TYPE_EXAM = "EXAM";

    public static final String LINK_TYPE_ACTIVITY = "ACTIVITY";

    public static final String LINK_TYPE_LINK = "LINK";
    
    public static final String LINK_TYPE_SUBJECT = "SUBJECT";

    public static final String LINK_TYPE_SURVEY = "SURVEY";
}
