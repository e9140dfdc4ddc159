/*
 * Holds the Intent extra key under which the search keyword is passed between screens.
 */
package com.galmetra.android.defaults.activity.search.constants;

public class IntentExtraKey {

	public static final String KEYWORD = "keyWord";
}
