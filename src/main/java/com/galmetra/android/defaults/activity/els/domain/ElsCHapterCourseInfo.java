/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class ElsCHapterCourseInfo {

}
