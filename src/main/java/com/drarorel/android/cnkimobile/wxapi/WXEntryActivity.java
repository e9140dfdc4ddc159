/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.drarorel.android.cnkimobile.wxapi;

public class WXEntryActivity {}
