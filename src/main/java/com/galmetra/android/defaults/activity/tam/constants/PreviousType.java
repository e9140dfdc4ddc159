/*
 * String tags naming the screen a page was reached from. Each value repeats its constant name, so
 * tags are matched by exact text.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class PreviousType {
	
	/**
	 * Tags with the Eim prefix: main, contacts info, select contacts and select group screens.
	 */
	public static final String EimMainActivity = "EimMainActivity";
	
	public static final String EimContactsInfoActivity = "EimContactsInfoActivity";
	
	public static final String EimSelectContactsActivity = "EimSelectContactsActivity";
	
	public static final String EimSelectGroupActivity = "EimSelectGroupActivity";
	
	/**
	 * Tags with the Tam prefix: activity detail, main, my action, action review and action manage
	 * screens.
	 */
	public static final String TamActivityDetailActivity = "TamActivityDetailActivity";
	
	public static final String TamMainActivity = "TamMainActivity";
	
	public static final String TamMyActionActivity = "TamMyActionActivity";
	
	public static final String TamActionReviewActivity = "TamActionReviewActivity";
	
	public static final String TamActionManageActivity = "TamActionManageActivity";
}
