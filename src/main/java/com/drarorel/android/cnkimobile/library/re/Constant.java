/*
 * Two distinct int codes, 1 and 2, shared under these names.
 */
package com.drarorel.android.cnkimobile.library.re;

public class Constant {

	public static final int REGETDATE = 1;
	public static final int FETCH_DOWNLOAD_URL = 2;

}
