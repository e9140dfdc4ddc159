package com.drarorel.android.cnkimobile.library.oper;

/**
 * A text with a checked flag, a row of the old edit lists.
 */
public class MyString {
	public String mString;
	public boolean mChecked;

	public MyString(String string) {
		mString = string;
	}
}
