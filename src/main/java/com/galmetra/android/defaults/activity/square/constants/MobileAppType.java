/*
 * Holds the appType strings that classify mobile apps. All are uppercase, and SQUARE and OTHER
 * reuse the values of AppCode.APP_SQUARE and AppCode.APP_OTHER.
 */
package com.galmetra.android.defaults.activity.square.constants;

/**appType,应用类型
 */
public class MobileAppType {

    /** 默认应用类型**/
    public final static String APP_TYPE_SQUARE = "ALL";
    public final static String APP_TYPE_DEFAULT = "DEFAULT";
    public final static String APP_TYPE_MATERIAL= "MATERIAL";
    public final static String APP_TYPE_TAB= "TAB";
    public final static String APP_TYPE_OTHER= "OTHER";
    public static final String APP_TYPE_LIGHT = "LIGHT_APP";
    public final static String APP_TYPE_OHER_ALL= "OTHER_ALL";
}
