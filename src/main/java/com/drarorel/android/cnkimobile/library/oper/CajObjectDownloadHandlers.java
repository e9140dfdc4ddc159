/*
 * Keeps a registry from download handles to the book item maps they serve. Keys may be
 * DownloadUtility objects, which can be stopped and polled for progress, or CAJObject objects,
 * which can be looked up by file handle. refreshAllDownload copies each DownloadUtility's progress
 * and total size into its item. clear and remove stop a DownloadUtility key before dropping it,
 * while removeNoClose only drops the entry.
 */
package com.drarorel.android.cnkimobile.library.oper;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimoble.util.DownloadUtility;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.HashMap;
import java.util.Map;

public class CajObjectDownloadHandlers {

	private Map<Object, Map<String, Object>> mDownloadList;

	private final String TAG = "CajObjectDownloadHandlers";

	public CajObjectDownloadHandlers() {
		mDownloadList = new HashMap<Object, Map<String, Object>>();
	}

	/**
	 * Only DownloadUtility keys can be stopped; any other key, such as a CAJObject, is left as is.
	 */
	private void closeDownload(Object key) {
		if (DownloadUtility.class.isInstance(key)) {
			((DownloadUtility) key).stopDownload();
		}
	}

	public void clear() {
		// Entries whose item is null are not stopped, but the final clear drops them too.
		for (Map.Entry<Object, Map<String, Object>> entry : mDownloadList.entrySet()) {
			Map<String, Object> item = entry.getValue();
			if (item != null) {
				Object key = entry.getKey();
				if (key != null) {
					closeDownload(key);
				}
			}
		}
		mDownloadList.clear();
	}

	public Map<String, Object> get(Object key) {
		return mDownloadList.get(key);
	}

	/**
	 * Reverse lookup by equals on the item. It returns the first matching key in HashMap iteration
	 * order, which is unspecified, or null when none matches.
	 */
	public Object get(Map<String, Object> value) {
		for (Map.Entry<Object, Map<String, Object>> entry : mDownloadList.entrySet()) {
			if (value.equals(entry.getValue()))
				return entry.getKey();
		}
		return null;
	}

	public CAJObject getKey(int fileHandle) {
		for (Map.Entry<Object, Map<String, Object>> entry : mDownloadList.entrySet()) {
			Map<String, Object> item = entry.getValue();
			if (item != null) {
				Object key = entry.getKey();
				if (key != null && CAJObject.class.isInstance(key)) {
					CAJObject obj = (CAJObject) key;
					if (obj.getFileHandle() == fileHandle)
						return obj;
				}
			}
		}
		return null;
	}

	public Map<String, Object> put(Object key, Map<String, Object> value) {
		return mDownloadList.put(key, value);
	}

	public void refreshAllDownload() {
		try {
			for (Map.Entry<Object, Map<String, Object>> entry : mDownloadList.entrySet()) {
				Map<String, Object> item = entry.getValue();
				if (item == null)
					continue;
				Object key = entry.getKey();
				if (key == null)
					continue;
				if (DownloadUtility.class.isInstance(key)) {
					DownloadUtility util = (DownloadUtility) key;
					// CajTouch items get CurSize and FileSizeCount with DownloadingEpub false; all
					// others get EpubCurSize and EpubFileSize with DownloadingEpub true. Total
					// sizes are written only the first time, while current sizes update on every
					// pass.
					if (BooksManager.isCajTouch(item)) {
						int iCurSize = (int) util.getDownLoadProcess();
						item.put("DownloadingEpub", false);
						item.put("CurSize", iCurSize);
						if (item.get("FileSizeCount") == null) {
							int iFileSize = (int) util.getContentLength();
							item.put("FileSizeCount", iFileSize);
						}
					} else {
						int iCurSize = (int) util.getDownLoadProcess();
						item.put("DownloadingEpub", true);

						MyLog.v(TAG, "download refreshing iCurSize = " + iCurSize);
						item.put("EpubCurSize", iCurSize);

						if (item.get("EpubFileSize") == null) {
							int iFileSize = (int) util.getContentLength();
							MyLog.v(TAG, "download refreshing iFileSize = " + iFileSize);
							item.put("EpubFileSize", iFileSize);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the whole pass, so entries after the failing one keep their old
			// numbers until the next call.
			e.printStackTrace();
		}
	}

	public void remove(Object key) {
		// Stops the download only when the key had a non-null item; a key mapped to null is
		// neither removed nor stopped.
		Map<String, Object> item = mDownloadList.get(key);
		if (item != null) {
			mDownloadList.remove(key);
			closeDownload(key);
		}
	}

	public void removeNoClose(Object key) {
		mDownloadList.remove(key);
	}

	public int size() {
		return mDownloadList.size();
	}
}
