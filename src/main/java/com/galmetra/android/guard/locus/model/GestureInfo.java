/*
 * Holds three public strings for a user ID, a gesture string and a switch flag.
 */
package com.galmetra.android.guard.locus.model;

public class GestureInfo {
    public String userId;//用户ID
    public String gestures;//手势密码字符串
    public String gesturesSwitch;//手势密码开关标识
}
