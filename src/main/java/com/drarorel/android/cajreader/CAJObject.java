/*
 * Wraps one open document for the reader. It holds either native handles from ReaderExLib (a file
 * handle, an error handle and an optional AutoXML handle) or an EPUB book object supplied by the
 * caller. Page, text and catalog calls forward to ReaderExLib with the stored file handle. The
 * calls that render, read text, search or fetch the catalog run while holding mOpenLock, so only
 * one thread at a time reaches the handle through them. Callers can take the same lock with lock()
 * and unlock() around their own sequences. close() releases and zeroes the handles, after which
 * the size and completeness queries fall back to their zero-handle answers.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CAJObject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// 获取自动跳转目录文件句柄
	private long getAutoXMLHandle() {
		return mAutoXMLHandle;
	}

	/**
	 * Returns null for a zero handle or missing document info 13; otherwise its bytes are decoded
	 * as UTF-8.
	 */
	public static String getPathByHandle(long fileHandle) {
		String ss = null;

		if (fileHandle == 0)
			return null;

		byte[] bPath = ReaderExLib.GetDocInfoEx(fileHandle, 13);
		if (bPath == null)
			return null;
		try {
			// If decoding throws, ss stays null, so null is returned after the stack trace is
			// printed.
			ss = new String(bPath, 0, bPath.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ss;
	}
	
	/**
	 * Set only by the handle constructor, and only when the name starts with one of the four
	 * network prefixes.
	 */
	private boolean mIsNetFile = false;
	private String mFileName;
	private String mPathName;

	/**
	 * 0 means no native document is open. close() resets it to 0, and the queries below check for
	 * that value.
	 */
	protected long mFileHandle = 0;
	protected long mErrorHandle = 0;
	protected long mAutoXMLHandle = 0; // 自动跳转目录（AutoXML）文件句柄
	/**
	 * The lock is reentrant, so a thread that already called lock() can still call the locking
	 * methods below without blocking itself. Each lock() must be matched by exactly one unlock().
	 */
	Lock mOpenLock = new ReentrantLock();
	/**
	 * Cached by getFileSize; 0 means the size has not been read yet.
	 */
	private int mFileSize = 0;

	/**
	 * Non-null only for an EPUB document; isEpub, isOpened and getErrorCode branch on it.
	 */
	private Object mBook = null;
	private boolean mSendCompleteMessage = false;

	private OpenListener openListener = null;

	public CAJObject(String fileName, long fileHandle, long errorHandle) {
		mFileHandle = fileHandle;
		mErrorHandle = errorHandle;
		mFileName = fileName;
		mPathName = fileName;
		if (fileName.startsWith("cnki://") || fileName.startsWith("CNKI://") || fileName.startsWith("http://")
				|| fileName.startsWith("HTTP://")) {
			mIsNetFile = true;
			if (fileHandle != 0) {
				// For a network file that has a handle, the path is replaced by the one the native
				// document reports, which is null if the library returns no info.
				mPathName = getPathByHandle(fileHandle);
			}
		}
	}

	/**
	 * In the EPUB form all native handles stay 0, so isOpened and getErrorCode rely on the book
	 * alone.
	 */
	public CAJObject(String fileName, Object book) {
		mFileName = fileName;
		mPathName = fileName;
		mBook = book;
	}
	
	// 自动跳转目录（AutoXML）相关接口
	public boolean OpenXML(String xmlPath) {
		// The XML handle is attached to the document only when the open succeeded. The handle is
		// kept so DrawPageSlice2 and GetPageSize1 can pass it. A 0 result leaves isAutoXMLOpened
		// false.
		mAutoXMLHandle = ReaderExLib.OpenXML(xmlPath);
		if (mAutoXMLHandle != 0) {
			ReaderExLib.SetAutoXML(getFileHandle(), mAutoXMLHandle);
		}
		return mAutoXMLHandle != 0;
	}
	public boolean isAutoXMLOpened() {
		return mAutoXMLHandle != 0;
	}

	public void close() {
		// Handles are released and zeroed under the lock, so no locked native call can run while a
		// handle is being closed. Because the handles are zeroed, a second close does nothing.
		lock();
		if (mFileHandle != 0) {
			ReaderExLib.CloseEx(mFileHandle, 1);
			mFileHandle = 0;
		}

		if (mErrorHandle != 0) {
			ReaderExLib.ReleaseErrorObject(mErrorHandle);
			mErrorHandle = 0;
		}
		unlock();
		if (mBook != null) {
			mBook = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Equality and hashCode use only the file handle, so closed objects and EPUB objects,
		// whose handles are all 0, compare equal.
		CAJObject other = (CAJObject) o;
		return (other.getFileHandle() == this.getFileHandle());
	}

	public Object getBook() {
		return mBook;
	}

	public int getCurSize() {
		int size = 0;
		if (getFileHandle() == 0)
			return size;
		lock();
		// Info 11 is read under the lock; a null answer leaves the size at 0.
		byte[] bSize = ReaderExLib.GetDocInfoEx(getFileHandle(), 11);
		if (bSize != null)
			size = GeneralUtil.byte2int(bSize, 0);
		unlock();
		return size;
	}

	public int getErrorCode() {
		// The native error handle takes precedence over the EPUB rights check; when neither is
		// present the code is 0.
		if (mErrorHandle != 0)
			return ReaderExLib.GetErrorCode(mErrorHandle);
		else if (mBook != null)
			return EpubBase.getInstance().getRightsErrorCode(mBook);
		return 0;
	}

	public long getErrorHandle() {
		return mErrorHandle;
	}

	public long getFileHandle() {
		return mFileHandle;
	}

	public String getFileName() {
		return mFileName;
	}

	public int getFileSize() {
		if (getFileHandle() == 0)
			return 0;
		// The native query runs only while the cache is 0. A nonzero size is therefore read once,
		// while a 0 result is queried again on the next call.
		if (mFileSize == 0) {
			lock();
			byte[] bSize = ReaderExLib.GetDocInfoEx(getFileHandle(), 10);
			if (bSize != null)
				mFileSize = GeneralUtil.byte2int(bSize, 0);
			unlock();
		}

		return mFileSize;
	}

	public String getName() {
		return new File(mFileName).getName();
	}

	public OpenListener getOpenListener() {
		return openListener;
	}

	public String getPathName() {
		return mPathName;
	}

	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the handle.
		return (int) (this.getFileHandle());
	}

	public boolean isDownloadComplete() {
		// Local files and network files without a handle report complete; only an open network
		// file asks the library.
		if (!isNetFile()) // 不是网络文件
			return true;

		if (getFileHandle() == 0)
			return true; // 句柄不存在不能下载了
		return ReaderExLib.IsFileComplete(getFileHandle());
	}

	public boolean isEpub() {
		return (mBook != null);
	}

	public boolean isNetFile() {
		return mIsNetFile;
	}

	public boolean isOpened() {
		// True if a native handle is open, or, for EPUB, if the book object reports OK.
		return (mFileHandle != 0) || (mBook != null && EpubBase.getInstance().bookIsOk(mBook));
	}

	public boolean isSendComplleteMessage() {
		return mSendCompleteMessage;
	}

	public void lock() {
		mOpenLock.lock();
	}

	public void setOpenListener(OpenListener openListener) {
		this.openListener = openListener;
	}

	public void setSendCompleteMessaeg() {
		mSendCompleteMessage = true;
	}

	public void unlock() {
		mOpenLock.unlock();
	}

	public PixmapObject DrawPageSlice1(int page, int width, int height, int sl, int st, int cw, int ch, int cx,
			int crop) {
		lock();
		// The try/finally releases the lock even if the native call throws.
		try {
			return ReaderExLib.DrawPageSlice1(getFileHandle(), page, width, height, sl, st, cw, ch, cx, 0, 0,
					crop);
		} finally {
			unlock();
		}
	}

	public PixmapObject DrawPageSlice2(int page, int width, int height, int sl, int st, int cw, int ch, int cx,
			int crop) {
		lock();
		try {
			// Besides the file handle, this passes the AutoXML handle, which is 0 until OpenXML
			// has succeeded.
			return ReaderExLib.DrawPageSlice2(getFileHandle(), getAutoXMLHandle(), page, width, height, sl, st, cw, ch, cx, 0, 0,
					crop);
		} finally {
			unlock();
		}
	}

	public byte[] FindAll(String key, TextFindListener findListener) {
		lock();
		try {
			return ReaderExLib.FindAll(getFileHandle(), key, findListener);
		} finally {
			unlock();
		}
	}

	public byte[] GetCatalogXML() {
		lock();
		try {
			return ReaderExLib.GetCatalogXML(getFileHandle());
		} finally {
			unlock();
		}
	}

	public int GetPageCount() {
		// Runs without taking mOpenLock, unlike the rendering and text calls.
		return ReaderExLib.GetPageCount(getFileHandle());
	}

	public PixmapObject GetPageImage(int page, int surfaceWidth, int surfaceHeight) {
		lock();
		try {
			return ReaderExLib.GetPageImage(getFileHandle(), page, 0, surfaceWidth, surfaceHeight);
		} finally {
			unlock();
		}
	}

	public PixmapObject GetPageImage2(int page, int surfaceWidth, int surfaceHeight) {
		lock();
		try {
			return ReaderExLib.GetPageImage2(getFileHandle(), page, surfaceWidth, surfaceHeight);
		} finally {
			unlock();
		}
	}

	public int[] GetPageSize(int page) {
		return ReaderExLib.GetPageSize(getFileHandle(), page);
	}
	
	public int[] GetPageSize1(int page) {
		// Passes the AutoXML handle rather than the file handle, so it depends on an earlier
		// successful OpenXML.
		return ReaderExLib.GetPageSize1(getAutoXMLHandle(), page);
	}

	public PageTextObject GetTextInfo(int page) {
		lock();
		try {
			return ReaderExLib.GetTextInfo(getFileHandle(), page);
		} finally {
			unlock();
		}
	}

	public boolean IsFileComplete() {
		return ReaderExLib.IsFileComplete(getFileHandle());
	}

	public int PreparePage(int page, boolean inThread) {
		return ReaderExLib.PreparePage(getFileHandle(), page, inThread);
	}

	public int PreparePageImage(int page, int surfaceWidth, int surfaceHeight, boolean inThread) {
		return ReaderExLib.PreparePageImage(getFileHandle(), page, 0, surfaceWidth, surfaceHeight, inThread);
	}

	public int PreparePageImage2(int page, int surfaceWidth, int surfaceHeight, boolean inThread) {
		return ReaderExLib.PreparePageImage2(getFileHandle(), page, surfaceWidth, surfaceHeight, inThread);
	}

	public SelectTextObject SelectTextEx(int page, int startX, int startY, int endX, int endY, int SelMode) {
		lock();
		try {
			return ReaderExLib.SelectTextEx(getFileHandle(), page, startX, startY, endX, endY, SelMode);
		} finally {
			unlock();
		}
	}

}
