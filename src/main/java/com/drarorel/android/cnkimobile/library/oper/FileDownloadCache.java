/*
 * Maps file ids to FileInfo records, folding each id to lower case on add, lookup and remove so
 * ids that differ only in case share one entry. Null or empty ids are ignored by add, containsId
 * and remove.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 已下载文件信息
 * 
 * 
 */
public class FileDownloadCache {

	private Map<String, FileInfo> mDownloadList;

	public FileDownloadCache() {
		super();
		this.mDownloadList = new HashMap<String, FileInfo>();
	}

	/**
	 * The first record for an id is kept; a later add with the same id, in any case, is ignored
	 * and does not replace it. Null files are also ignored.
	 */
	public void add(String id, FileInfo file) {

		if (!TextUtils.isEmpty(id) && (file != null)) {
			if (!mDownloadList.containsKey(id.toLowerCase())) {
				mDownloadList.put(id.toLowerCase(), file);
			}
		}
	}

	public boolean containsId(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		return mDownloadList.containsKey(id.toLowerCase());
	}

	public FileInfo getById(String id) {

		// keys are stored in lower case
		if (TextUtils.isEmpty(id)) {
			return mDownloadList.get(id);
		}
		return mDownloadList.get(id.toLowerCase());
	}

	public int getSize() {

		return mDownloadList.size();
	}

	public void remove(String id) {
		
		if(TextUtils.isEmpty(id)){
			return;
		}
		
		if (mDownloadList == null) {
			return;
		}
		
		mDownloadList.remove(id.toLowerCase());

	}

}
