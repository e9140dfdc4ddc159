/*
 * Single shared key constant, enter_from, for the ck event-collection package.
 */
package com.galmetra.android.defaults.activity.ck.constants;

public class CkConstants {
    public static final String ENTER_FROM = "enter_from";

}
