/*
 * Holds the event key SEARCH_LEARNING as a shared string constant.
 */
package com.galmetra.android.defaults.activity.skill.domain;

public class EventConstant {
    public static final String SEARCH_LEARNING = "SEARCH_LEARNING";
}
