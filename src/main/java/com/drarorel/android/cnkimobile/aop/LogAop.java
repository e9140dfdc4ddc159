/*
 * An AspectJ aspect with no pointcuts or advice, so it weaves nothing.
 */
package com.drarorel.android.cnkimobile.aop;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LogAop {
}
