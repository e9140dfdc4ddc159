/*
 * String constants for login method keys: one general key plus offline and first-login variants.
 */
package com.galmetra.android.defaults.activity.uc.constants;

public class LoginMethod {
    public static final String LOGIN_METHOD = "login_method";
    public static final String LOGIN_METHOD_OFFLINE = "login_method_offline";
    public static final String LOGIN_METHOD_FIRSTLOGIN = "login_method_firstLogin";
}
