package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.library.oper.reader.SynchronizeBookItem;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.fragment.LibraryFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.CnkiArticlesDownloadManager;
import com.drarorel.android.server.SyncUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 管理我的收藏所有文献
 * 
 */
public class MyFavorites implements View.OnClickListener {
	protected String TAG = "MyFavorites";

	public static Handler msHandler;

	private Object mOper;
	private CAJReaderManager cajManager;
	CAJObject curHandle;
	private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem;
	/**
	 * Maps an open reader handle to its book item; created lazily when a CAJ opens.
	 */
	private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap;


	private BookClassAdapter mClassAdapter;

	private BookClassRoot mClassTree;

	private static BooksManager msBooksManager;

	private static CnkiArticlesDownloadManager mArticlesDownloadManager;

	private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<Pair<String, Boolean>>();

	private Vector<CnkiTreeMap<String, Object>> mWillOpenBooksList = new Vector<CnkiTreeMap<String, Object>>();

	private Activity mActivity;
	private MyHandler handler;
	private ProgressDialogPressBack mProgressDialog;
	private int selected_book_count;

	public enum FILELOCAL {
		SERVER, LOCAL, NULL
	}

	public enum READDOWNLOAD {
		READ, DOWNLOAD
	}

	private enum OPENSTATE {
		OPENING, OPENG_FAILED, OPENED
	}

	/**
	 * Per-class result of one lookup pass: books counted for the whole library and books matching
	 * this class.
	 */
	private static final class Count {
		public int allCount;
		public int classifyCount;
	}


	@Statistics(type = "0406")
	private void synchronize() {
		MainActivity.ShowWaitDialogWithPrompt(R.string.text_syncing);
		MainActivity.GetSyncUtility().doAutoSyncAll(handler, 15);
	}

	private void updateClasslist() {
		computeBooksCount();

		MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());//更新
		mClassAdapter.notifyDataSetChanged();

	}


	public void OnAcitivtyResult(int requestCode, int resultCode, Intent data) {
		cajManager.onReaderActivityResult(resultCode, data);
		MyLog.v(TAG, "resultCode = " + Integer.valueOf(resultCode).toString());
		// Result codes 1 and 2 take the same path; curHandle is reset whatever the result.
		if (null != data && 1 == requestCode && 1 == resultCode) {
			onReaderBack(data);
		}
		if (null != data && 1 == requestCode && 2 == resultCode) {
			onReaderBack(data);
		}

		curHandle = null;
	}

	@Task(method = "OnCajOpenSucess")
	public void OnCajOpenSucess(CAJObject handle, String extra, FILELOCAL fileFrom,
			READDOWNLOAD readDownload) {
		MyLog.v(getInstance().TAG, handle.getFileName());
		if (getInstance().mHandleMap == null) {
			getInstance().mHandleMap = new ArrayMap<CAJObject, CnkiTreeMap<String, Object>>();
		}

		CnkiTreeMap<String, Object> dataItem = getInstance().getItemByFn(extra);
		// An unknown fn leaves the handle out of mHandleMap, and the reader is not opened.
		if (dataItem == null) {
			return;
		}
		dataItem.put("open_state", OPENSTATE.OPENED);
		getInstance().mHandleMap.put(handle, dataItem);
		dataItem.put("Path", handle.getPathName());
		dataItem.put("PageCount", handle.GetPageCount());
		Object fileSizeObj = dataItem.get("FileSizeCount");
		// Reads a stored size held as Long or Integer; any other type, or a missing value, counts
		// as 0.
		long fileSize = fileSizeObj == null ? 0 : fileSizeObj instanceof Long ? ((Long)fileSizeObj).longValue() : (fileSizeObj instanceof Integer ? ((Integer)fileSizeObj).longValue() : 0);
		
		// Replaces the stored size only when it is missing or not positive and the handle reports
		// a size. It is always stored as a long, so an Integer 0 becomes, for example, 2048L.
		if(fileSizeObj == null && handle.getFileSize() > 0){
			dataItem.put("FileSizeCount", (long)handle.getFileSize());
		}else if(fileSize <= 0 && handle.getFileSize() > 0){
			dataItem.put("FileSizeCount", (long)handle.getFileSize());
		}

		MyLog.v(getInstance().TAG, "handle.getFileSize() fileSize = " + handle.getFileSize());
		if (fileFrom == FILELOCAL.SERVER) {
			dataItem.put("downloadrunning", true);
		}
		if(readDownload == READDOWNLOAD.READ)
			getInstance().openCajReaderActivity(handle, dataItem);

	}

	public void OnFinishRead(Intent data) {
		// Queued as a job; the work runs in OnFinishReadImp.
		addJob("OnFinishReadImp", "OnFinishReadImp", new Object[]{data});
	}

	@Task(method = "OnFinishReadImp")
	public void OnFinishReadImp(Intent data) {

		CnkiTreeMap<String, Object> dataItem = onReaderBack(data);
		if (null == dataItem) {
			return;
		}
		
		MyLog.v("opentest", "clear");

		int lastReadPage = data.getIntExtra("LastReadPage", 0);
		int lastPageMode = data.getIntExtra("LastPageMode", 0);
		boolean noteUpdate = data.getBooleanExtra("NoteUpdate", false);
		ArrayList<String> willDeleteNotes = data.getStringArrayListExtra("DeletedNotes");

		dataItem.put("LastReadPage", lastReadPage);
		dataItem.put("LastPageMode", lastPageMode);
		dataItem.put("NoteUpdate", noteUpdate);

		int readDuration = data.getIntExtra("ReadDuration", -1);
		MyLog.v(TAG, "ReadDuration = " + readDuration + " LastReadPage = "
				+ lastReadPage);
		// -1 means the reader reported no duration; then the read time, open count and ReadStatus
		// are left unchanged.
		if (readDuration != -1) {
			Object oldReadDuration = dataItem.get("ReadDuration");
			// Adds to the stored total. For example, 120 stored plus 30 reported gives 150.
			int oldReadDurationInt = (oldReadDuration == null ? 0
					: ((Integer) oldReadDuration).intValue());
			oldReadDurationInt += readDuration;
			dataItem.put("ReadDuration", oldReadDurationInt);
			String str = GeneralUtil.getTodayString();
			dataItem.put("Latest Read Time", str);
			dataItem.put("SyncTime", str);
			dataItem.put("ReadStatusUpdate", true);

			Object oldFileOpenTimes = dataItem.get("fileOpenTimes");
			if(oldFileOpenTimes == null){
				dataItem.put("fileOpenTimes", 1);
			}else{
				// Parsing toString() accepts a count stored as either Integer or String.
				dataItem.put("fileOpenTimes", Integer.valueOf(oldFileOpenTimes.toString()) +1);
			}

			//查看原来有无阅读状态信息
			Object obj = dataItem.get("ReadStatus_Android");
			//阅读最后的时间
			String strLastRead = dataItem.get("Latest Read Time").toString();
			if (strLastRead == null) {
				strLastRead = "N/A";
			}

			//原来没有阅读状态的处理
			ReadStatus rs = null;
			// Stores the new ReadStatus in the item first, so the duration and time added below
			// land on the object the item holds.
			if(obj == null){
				obj = new ReadStatus("android", 0, 0, strLastRead,
						BooksManager.getLastReadPage(dataItem),
						BooksManager.getPageCount(dataItem),
						BooksManager.getProgressPercent(dataItem),
						BooksManager.getEpubDownloadPercent(dataItem),
						BooksManager.getProgressPage(dataItem),
						BooksManager.getEpubParapgraphCount(dataItem),
						BooksManager.getEpubCurrentParagraph(dataItem),
						BooksManager.getEpubCurrentCharactor(dataItem));
				dataItem.put("ReadStatus_Android", obj); //先把阅读状态占位
			}
			rs = (ReadStatus)obj;
			rs.addReadDuration(readDuration);
			rs.setLatestRead(strLastRead);
		}

		boolean isInSync = MainActivity.GetSyncUtility().isContain(dataItem);
		//判断是否在同步中
		if(willDeleteNotes != null && willDeleteNotes.size() > 0){
			// Deleted notes are passed on only while the item is in the sync queue.
			if(isInSync)
				MainActivity.GetSyncUtility().addWillDeleteNotes((String) dataItem.get("fn"), willDeleteNotes);
		}

		MyLog.v(TAG, "reader close before syncronize");
		EventBus.getDefault().post(new SynchronizeBookItem(dataItem, isInSync));
		sortBooks();
	}

	public void addWillOpenBook(String fn) {
		for (int i = 0; i < mWillOpenBooks.size(); i++) {
			// Matching is case-insensitive because fn is stored lowercased; a null fn throws.
			if (mWillOpenBooks.get(i).first.equals(fn.toLowerCase())) {
				return;
			}
		}
		mWillOpenBooks.add(new Pair<String, Boolean>(fn.toLowerCase(), false));
	}

	public void addWillOpenBookItem(CnkiTreeMap<String, Object> dataItem) {
		for (int i = 0; i < mWillOpenBooksList.size(); i++) {
			Object olditem$fn = mWillOpenBooksList.get(i).get("fn");
			Object newitem$fn = dataItem.get("fn");
			// Entries without an fn never match. A new item with no fn throws once an entry with
			// an fn exists.
			if ((olditem$fn != null)
					&& (olditem$fn.toString().toLowerCase().equals(newitem$fn.toString().toLowerCase()))) {
				return;
			}
		}
		mWillOpenBooksList.add(dataItem);
	}

	public void checkFetchDownloadUrlResult(SyncUtility.FetchDownloadUrl fetch) {
		LogSuperUtil.i("download", "fetch.isok = " + fetch.isok + "fetch.json = " + fetch.json);
		if (fetch.isok) {
			try {
				// passed=false stops here. A missing "passed" throws, is swallowed below, and the
				// download URL is still read.
				if (!fetch.json.getBoolean("passed")) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mActivity, R.string.organ_login_failed, Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				// 没有"passed"字段时继续取下载地址
			}
			try {
				String downUrl = fetch.json.getString("downurl");
				if (fetch.iscaj) {
					fetch.dataItem.put("Url", downUrl);
					fetch.dataItem.put("DownloadStatus", 1);
					// Stamped with the local time plus the app's time offset.
					fetch.dataItem.put("caj_url_date",
							System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
					// Without an fn the URL is stored but the book is not opened.
					if (fetch.dataItem.get("fn") != null) {
						openbook(fetch.dataItem, FILELOCAL.SERVER, READDOWNLOAD.READ);
					}
				} else {
					fetch.dataItem.put("EPubUrl", downUrl);
					fetch.dataItem.put("epub_url_date",
							System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
					openEpub(fetch.dataItem, READDOWNLOAD.DOWNLOAD);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					String message = "";
					if (!fetch.json.isNull("message")) {
						message = fetch.json.getString("message");
					}
					String msgCode = fetch.json.getString("msgcode");
					boolean noUserTicket = fetch.json.isNull("userticket");
					boolean noPageCount = fetch.json.isNull("pagecount");
					boolean noUserBalance = fetch.json.isNull("userbalance");
					int code = Integer.parseInt(msgCode);
					// && binds tighter than ||. A retry happens only for codes -1, -3, -5 and -6,
					// with a userticket, no pagecount, no userbalance and an organ account.
					// Anything else shows the message and code.
					if (-1 != code && -3 != code && -5 != code && -6 != code || noUserTicket || !noPageCount
							|| !noUserBalance || !UserData.useOrganAccount()) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(mActivity,
								mActivity.getString(R.string.failed_to_get_download_url) + message + "(" + code + ")",
								Toast.LENGTH_SHORT).show();
					} else {
						// 重新获取下载地址
						mArticlesDownloadManager.fetchDownloadUrl(fetch.dataItem, false, false, msHandler, 1, true);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					TipManager.getInstance().show(mActivity, "-10025");
				}
			}
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			TipManager.getInstance().show(mActivity, "-10025");
		}
	}

	public void clear() {
		if (mHandleMap != null) {
			for (CAJObject handle : mHandleMap.keySet()) {
				if (handle != null && handle.isOpened()) {
					getCajManager();
					close(handle);
				}
			}
		}
		if (mapCajPathItem != null) {
			mapCajPathItem.clear();
		}
	}

	public void close(CAJObject handle) {
		// Queued as a job; closeHandle skips the close when no manager is available.
		addJob("closeHandle", "closeHandle", new Object[]{handle});
	}

	@Task(method = "closeHandle")
	public void closeHandle(CAJObject handle) {
		CAJReaderManager manager = getCajManager();
		if (manager != null) {
			manager.close(handle);
		}
	}

	@Task(method = "computeBooksCountImp")
	public synchronized void computeBooksCountImp() {
		mClassTree = UserData.getBookClassRoot();
		if (mClassTree == null) {
			return;
		}
		// Returns before clearBookCount, so the class counts from the previous run stay in place.
		if (msBooksManager == null) {
			return;
		}
		CnkiTreeMap<String, CnkiTreeMap<String, Object>> bookData = msBooksManager.getBookData();
		clearBookCount();
		BookClassObject allClass = null;
		BookClassObject unclassifiedClass = null;
		int totalCount = 0;
		int classifiedTotal = 0;
		for (int i = 0; i < mClassTree.size(); i++) {
			final BookClassObject cl = mClassTree.get(i);
			if (cl.isAll()) {
				allClass = cl;
			}
			if (cl.isUnclassified()) {
				unclassifiedClass = cl;
			}
			final int classIndex = i;
			Count count = (Count) bookData.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
				private Count mCount;
				private int allCount = 0;
				private int classifyCount = 0;

				@SuppressWarnings("unchecked")
				@Override
				public <T> T get() {
					return (T) mCount;
				}

				@Override
				public void set() {
					mCount = new Count();
					mCount.allCount = allCount;
					mCount.classifyCount = classifyCount;
				}

				@Override
				public boolean onCallBack(String key, CnkiTreeMap<String, Object> book,
						Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
					Object recordTypeObj = book.get("RecordType");
					int recordType = recordTypeObj != null ? ((Integer) recordTypeObj).intValue() : -1;
					// 全部文献只在遍历第一个分类时统计
					if (classIndex == 0 && recordType != 2) {
						allCount++;
					}
					Object classObj = book.get("Class");
					String classUid;
					if (classObj == null) {
						classUid = "";
					} else {
						classUid = classObj.toString();
					}
					// Starts at -100 so a non-numeric class uid still passes the classValue != 0
					// test; only a class uid that parses to 0 is never counted.
					int classValue = -100;
					try {
						classValue = Integer.parseInt(classUid);
					} catch (Exception e) {
						// 非数字的分类号
					}
					if (classUid.equals(cl.getClassUid().toString()) && classValue != 0) {
						classifyCount++;
						cl.bookCount++;
					}
					return false;
				}
			});
			// Only the pass for index 0 adds to allCount, so totalCount counts each book once,
			// however many classes there are.
			totalCount += count.allCount;
			classifiedTotal += count.classifyCount;
		}
		if (allClass != null) {
			allClass.bookCount = totalCount;
		}
		if (unclassifiedClass != null) {
			// The unclassified count is the remainder. For example, 10 books with 7 matching a
			// class leaves 3.
			unclassifiedClass.bookCount = totalCount - classifiedTotal;
		}
		if (mOper != null) {
			((LibraryFragment) mOper).UpdateSideBarBookCount(String.format("%d", Integer.valueOf(totalCount)));
		}
		if (handler != null) {
			handler.sendEmptyMessage(40);
		}
	}

	/**
	 * 检查并，继续未下载完成的操作
	 */
	public void continueUncompleteDownload() {
		Vector<CnkiTreeMap<String, Object>> books = new Vector<CnkiTreeMap<String, Object>>();
		// Takes the books of the first class; mClassTree must already be loaded by a recount.
		BookClassObject cobject = mClassTree.get(0);
		getBooks(cobject, books);
		for (int i = 0; i < books.size(); i++) {
			try {
				CnkiTreeMap<String, Object> dataItem = (CnkiTreeMap<String, Object>) books
						.get(i);
				// 检查下载状态进行处理
				Boolean downloadrunning = (Boolean) dataItem.get("downloadrunning");
				if (downloadrunning && !BooksManager.isDownloadComplete(dataItem)) {
					dataItem.put("downloadrunning", true);
					// A CAJ not yet touched is reopened in download mode; otherwise its download
					// list resumes.
					if (!(BooksManager.isCajTouch(dataItem))) {
						getInstance().openbook(dataItem, FILELOCAL.SERVER,
								READDOWNLOAD.DOWNLOAD);
					} else {
						GetCnkiArticlesDownloadManager()
								.continueToDownloadList1(dataItem, msHandler, 13);
					}
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}



	public void createFileThumbnail(final CnkiTreeMap<String, Object> dataItem, boolean force, String path, String filename) {
		// Each book gets its own folder under the user profile dir, holding thumbnail.png.
		File fileOld = new File(MyCnkiAccount.getInstance().getUserBookProfileDir() + "/" + filename);
		if (!fileOld.exists()) {
			fileOld.mkdirs();
		}
		File thumbnailfile;
		thumbnailfile = new File(fileOld, "thumbnail.png");

		File pact = new File(path);
		// No thumbnail is made when the source file is absent.
		if (!pact.exists()) {
			MyLog.v(TAG, "file doesn't exist when createThubnail");
			return;
		}

		// An existing thumbnail is rebuilt only when forced.
		if (force || !thumbnailfile.exists()) {
			createFileThumbnail(dataItem, path, thumbnailfile.getAbsolutePath());
		}
	}

	public void deleteFileDialogShow() {
		// The dialog is shown only while the activity is alive.
		if (mActivity != null && !mActivity.isFinishing()) {
			TipManager.getInstance().show(mActivity, "-10089", new IListener() {
				@Override
				public void onOk() {
					deleteSelectedFiles();
					selected_book_count = 0;
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	public void deleteScanUrls(String fileUrl){
		int index = -1;
		if(!TextUtils.isEmpty(fileUrl)) {
			// Stops at the first matching URL after dropping its file, image and info downloads.
			// The entry is removed after the loop so indexing stays valid.
			for (int i = 0; i < getScanUrls().getSize(); i++) {
				String scanFileUrl = getScanUrls().getScanUrl(i).getScanFileUrl();
				MyLog.v(TAG, "deleteScanUrl fileUrl = " + scanFileUrl);
				if (!scanFileUrl.isEmpty() && scanFileUrl.equals(fileUrl)) {
					index = i;
					getDownloadUtility().remove(fileUrl);
					getDownloadUtility().remove(getScanUrls().getScanUrl(i).getScanImgUrl());
					getDownloadUtility().remove(getScanUrls().getScanUrl(i).getScanInfoUrl());
					break;
				}
			}
			if (index > -1)
				getScanUrls().remove(getScanUrls().getScanUrl(index));
		}
	}



}
