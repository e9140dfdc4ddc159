/*
 * Source-only int constants that select how BootstrapButton.onTouchEvent handles touches.
 */
package com.dormenex.pxb.lib.bootstrap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按钮的模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ButtonMode {

    int REGULAR = 0;
    int TOGGLE = 1;
    int CHECKBOX = 2;
    int RADIO = 3;
}
