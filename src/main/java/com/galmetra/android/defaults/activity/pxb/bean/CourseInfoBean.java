/*
 * Empty type used as the element type of ActivityListAdapter's row list.
 */
package com.galmetra.android.defaults.activity.pxb.bean;

public class CourseInfoBean {
}
