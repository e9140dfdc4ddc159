/*
 * Keeps the Activity passed to its constructor, along with share message codes and title, file,
 * type and channel id fields.
 */
package com.drarorel.android.cnkimoble.util;

import android.app.Activity;

public class ShareTool {

	private static final int MSG_SHARE_CANCEL = 0X001;
	private static final int MSG_SHARE_ERROR = 0X002;
	private static final int MSG_SHARE_COMPLETE = 0X003;
	private Activity context;
	private String titleid, fileid, typeid, channelid;

	public ShareTool(Activity context) {
		this.context = context;
	}
}
