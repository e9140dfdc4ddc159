/*
 * Holds the string markers used to tell topped activities from untopped ones.
 */
package com.galmetra.android.defaults.activity.task.constants;

public class DiscoverConstants {
    //未置顶判断标记
    public static final String UNTOPPED_ACT = "UNTOPPED_ACT";
    //置顶判断标记
    public static final String TOPPED_ACT = "TOPPED_ACT";
}
