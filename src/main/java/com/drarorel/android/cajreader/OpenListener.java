package com.drarorel.android.cajreader;

/**
 * Told by CAJReaderManager how opening a document goes: before the open, its result, and for a
 * network file the download progress and its end.
 */
public interface OpenListener {
	void onBeforeOpen(String fileMD5);

	void onOpenSuccess(CAJObject handle);

	void onOpenFailed(CAJObject handle);

	void onDownload(CAJObject handle, int filesize, int downsize);

	void onDownloadComplete(CAJObject handle);
}
