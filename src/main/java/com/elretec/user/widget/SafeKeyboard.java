package com.elretec.user.widget;

/**
 * 密码输入用的安全键盘。登录第二步只声明了它，未创建也未调用任何方法。
 */
public class SafeKeyboard {
}
