/*
 * Plain data for one discussion area; the list adapter shows only classDisName.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 讨论区
 *
 */

public class DiscussionInfo {
    public String classDisName;
    public String classDisId;
    public String classId;
    public String className;
}
