package com.drarorel.android.cnkimobile.person.adapter;

/**
 * One row of the person information list: its name and its value.
 */
public class ListViewCell1 {
	public String mName;
	public String mContent;

	public ListViewCell1(String name, String content) {
		mName = name;
		mContent = content;
	}
}
