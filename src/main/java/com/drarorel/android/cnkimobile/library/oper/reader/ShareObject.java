/*
 * Holds the name and path of one book taken from its CnkiTreeMap, plus whether that file can be
 * shared. canShare always answers false. canShareFile answers true only after setShareFile finds a
 * completed download whose path names an existing file.
 */
package com.drarorel.android.cnkimobile.library.oper.reader;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.io.File;
import java.io.Serializable;

public class ShareObject implements Serializable {

	private boolean mCanShareFile;
	private String mName;
	private String mPath;

	public boolean canShareFile() {
		return mCanShareFile;
	}

	public boolean canShare() {
		return false;
	}

	public String getFileName() {
		return mName;
	}

	public String getPath() {
		return mPath;
	}

	public void setShareFile(CnkiTreeMap<String, Object> map) {
		boolean isDownloadComplete = BooksManager.isDownloadComplete(map);
		// A missing "Name" entry gives an empty name, not null.
		Object nameObj = map.get("Name");
		if (nameObj != null)
			mName = nameObj.toString();
		else
			mName = "";

		if (!isDownloadComplete)
			mCanShareFile = false;

		// Example: a complete download whose path file exists gives true. The same entry with the
		// file deleted, or with an empty path, gives false.
		String path = BooksManager.getPath(map);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (!file.exists())
				mCanShareFile = false;
			else {
				// mPath changes only in this branch. Otherwise it keeps the value from an earlier
				// call, or null if none was set.
				mPath = path;
				mCanShareFile = isDownloadComplete;
			}
		} else
			mCanShareFile = false;
	}
}
