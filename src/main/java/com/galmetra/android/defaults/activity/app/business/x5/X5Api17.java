package com.galmetra.android.defaults.activity.app.business.x5;

import android.annotation.TargetApi;

import java.lang.annotation.Documented;

/**
 * 方法点注解，用于标记调用了api17以上的方法指定@TargetApi(17)
 */
@Documented
@TargetApi(17)
@X5Api17
public @interface X5Api17 {
}
