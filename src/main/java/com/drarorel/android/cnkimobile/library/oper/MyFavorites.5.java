package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.scan.ScanUrls;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;
import com.drarorel.android.server.comments.ArticleComments;
import com.daimajia.swipe.util.Attributes;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyFavorites implements View.OnClickListener {

	private BookClassRoot mClassTree;
	private ListView mClassListView;

	private ListView mBookListView;

	private View mRootView;

	private View mSortByTitle;
	private View mSortByAuthor;
	private View mSortByTime;

	private TextView mSortByAuthorTxt;
	private TextView mSortByTitleTxt;
	private TextView mSortByTimeTxt;

	private ImageView mSortByAuthorImg;
	private ImageView mSortByTitleImg;
	private ImageView mSortByTimeImg;

	private ImageView mManualSys;
	private ProgressDialogPressBack mProgressDialog;
	
	private Context mContext;
	private Activity mActivity;
	private BookClassAdapter mClassAdapter;
	private BookDownloadListAdapter mDownloadListAdapter;
	private BookListAdapter mBookListAdapter;
	private MyFavoriteListAdapter mMyFavoriteListAdapter;

	private SyncUtility mSyncUtility;
	private DownloadUtility mDownloadUtility;
	
	private ScanUrls mScanUrls;
	private ForeignListener mForeignLisener;

	protected String TAG = "MyFavorites";
	
	private int mCurClass = 0;
	private int mCurViewId = 0;
	private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<Pair<String, Boolean>>();	
	private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>> ();

	private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager;
	public static boolean mOpeningBook;

	private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap;
	private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem;
	private CAJReaderManager cajManager;

	private int selected_book_count;
	ArticleComments mComments;
	MyFavoriteListAdapter.OnMyFavoriteDeleteListener onMyFavoriteDeleteListener;
	BookListAdapter.OnSwipeMenuClickListener onSwipeMenuClickListener;

	private enum OPENSTATE {	
		OPENING, OPENG_FAILED, OPENED
	}
	
	private enum POPUPITEM {
		CAJ, EPUB, DETAIL, DELETE
	}
	
	public enum READDOWNLOAD {
		READ, DOWNLOAD
	}

	public boolean editmode;
	private PopupWindow mBookListPopupMenu;

	public class ForeignListener implements ForeignDownload.OnForeignDownloadListener {

		@Override
		public void onBeforeDownload(final String url, final String path) {
			// Each callback is forwarded as a job named after its method. The arguments are packed
			// in signature order.
			MyFavorites.getInstance().addJob("onForeignonBeforeDownload", "onForeignonBeforeDownload", new Object[] { url, path });
		}

		@Override
		public void onDownload(final String url, final long downloadSzie, final long length) {
			MyFavorites.getInstance().addJob("onForeignonDownload", "onForeignonDownload", new Object[] { url, downloadSzie, length });
		}

		@Override
		public void onDownloadComplete(final String url) {
			MyFavorites.getInstance().addJob("onForeignonDownloadComplete", "onForeignonDownloadComplete", new Object[] { url });
		}

	};
	
	public ForeignListener getForeignLisener() {
		if (mForeignLisener == null) {
			mForeignLisener = new ForeignListener();
		}
		return mForeignLisener;
	}

	/**
	 * The sync key is chosen in this order: "old_fn" if non-empty, then the trimmed "fn", and only
	 * if both are missing, "fileid" as a local book. The list update is sent before
	 * doDeleteBookInfo runs.
	 */
	@Statistics(type = "0403")
	public void deleteSelectedFiles() {
		for (int i = 0; i < mCurBooks.size(); i++) {
			CnkiTreeMap<String, Object> item = mCurBooks.get(i);
			Boolean selected = (Boolean) item.get("Selected");
			if (selected != null && selected) {
				CAJObject object = lookupFileFromDownloadList(item);
				// A book that is open in the reader is closed instead. Otherwise any EPub and CAJ
				// downloads still registered for it are removed.
				if (object != null && object.isOpened()) {
					close(object);
				}
				else {
					Object epubObj = item.get("EPubUrl");
					Object urlObj = item.get("Url");
					if (epubObj != null && !epubObj.toString().isEmpty()) {
						String epubUrl = epubObj.toString();
						getDownloadUtility().remove(epubUrl);
					}
					if (urlObj != null && !urlObj.toString().isEmpty()) {
						getDownloadUtility().remove(urlObj.toString());
					}
				}
				msBooksManager.remove(item);
				String oldFn = (String) item.get("old_fn");
				String fn = (String) item.get("fn");
				if (oldFn != null && !oldFn.isEmpty()) {
					mSyncUtility.willDeleteBookInfo(oldFn);
				}
				else if (fn != null) {
					mSyncUtility.willDeleteBookInfo(fn.trim());
				}
				else {
					Object fileIdObj = item.get("fileid");
					if (fileIdObj != null) {
						mSyncUtility.willDeleteLocalBook(fileIdObj.toString());
					}
				}
				// remove the note directory together with its files
				File noteFile = SyncUtility.getNoteFile(item, false);
				// Only files one level deep are deleted. If the note directory still holds a
				// subdirectory, File.delete on the directory returns false and the directory
				// stays.
				if (noteFile != null && noteFile.canWrite()) {
					File[] files = noteFile.listFiles();
					if (files != null) {
						for (File file : files) {
							file.delete();
						}
					}
					noteFile.delete();
				}
				String path = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
				if (path != null) {
					File mfile = new File(path);
					if (mfile.canWrite()) {
						mfile.delete();
					}
				}
			}
		}
		sendUpdateBookListMessage();
		mSyncUtility.doDeleteBookInfo();
	}

	@Task(method = "getMissingBookInfo")
	public void getMissingBookInfo() {
		getMissingBookInfo(msBooksManager.getBookData());
	}

	@Task(method = "getScanDoc")
	public void getScanDoc() {
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		BookClassObject classObj = mClassTree.get(mCurClass);
		getBooks(classObj, booksVector);
		sendMessage(39, booksVector);
	}

	@Task(method = "getAllClassify")
	public void getAllClassify() {
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		getBooks(mClassTree.get(mCurClass), booksVector);
		sendMessage(38, booksVector);
	}

	/**
	 * These two methods always list class 0 with the sort reset, whatever class is current. They
	 * differ only in the downloadingView flag.
	 */
	@Task(method = "getDownloadBook")
	public void getDownloadBook() {
		UserData.mSortBy = 0;
		UserData.mSortAs = 1;
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		getBooks(mClassTree.get(0), booksVector);
		mDownloadListAdapter.downloadingView = false;
		sendMessage(39, booksVector);
	}

	@Task(method = "getDownloadingBook")
	public void getDownloadingBook() {
		UserData.mSortBy = 0;
		UserData.mSortAs = 1;
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		getBooks(mClassTree.get(0), booksVector);
		mDownloadListAdapter.downloadingView = true;
		sendMessage(39, booksVector);
	}

	/**
	 * Created lazily and shared, so remove() reaches downloads that earlier calls started.
	 */
	public DownloadUtility getDownloadUtility() {
		if (mDownloadUtility == null) {
			mDownloadUtility = new DownloadUtility();
		}
		return mDownloadUtility;
	}

	public ScanUrls getScanUrls() {
		if (mScanUrls == null) {
			mScanUrls = new ScanUrls();
		}
		return mScanUrls;
	}

	public PopupWindow getBookListPopupMenu() {
		return mBookListPopupMenu;
	}

	//扫码下载
	public void downloadQrCaj(final CnkiTreeMap<String, Object> item) {
		if (item == null) {
			return;
		}
		Object urlObj = item.get("Url");
		Object nameObj = item.get("Name");
		String path = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
		if (urlObj != null && !urlObj.toString().isEmpty() && nameObj != null && !nameObj.toString().isEmpty() && path != null && !path.toString() .isEmpty()) {
			String url = urlObj.toString();
			String sz = path.toString();
			// The path is cut back to its parent directory, for example "/docs/a.caj" becomes
			// "/docs". The path must contain a "/" for substring to get a valid end index.
			int index = sz.lastIndexOf("/");
			sz = sz.substring(0, index);
			String filename = nameObj.toString();
			downloadScanFile(url, sz, filename, true, item, false);
		}
	}

	public void downloadEpub(final CnkiTreeMap<String, Object> item) {
		if (item == null) {
			return;
		}
		Object epubObj = item.get("EPubUrl");
		if (epubObj != null && !epubObj.toString().isEmpty()) {
			String epurl = epubObj.toString();
			String path = new File(MyCnkiAccount.getInstance().getUserDocumentsDir()).getAbsolutePath();
			getDownloadUtility().downloadEpub(epurl, path, true, new EpubDownloadListener());
		}
	}

	/**
	 * The filemap argument must be a CnkiTreeMap and is cast without a check. Its status is set to
	 * 0 and it is registered by path before the download starts, so the listeners can find it when
	 * progress arrives. EPub files use the "EpubDownloadStatus" key and other files use
	 * "DownloadStatus".
	 */
	public void downloadScanFile(final String url, final String path, final String fileName, final boolean override, final Object/* CnkiTreeMap<String, Object> */filemap, final boolean isEpub) {
		MyLog.v("openbook","path = " + path);
		CnkiTreeMap<String, Object> dmap = (CnkiTreeMap<String, Object>) filemap;
		DownloadUtility downloadUtility = getDownloadUtility();
		if (isEpub == true) {
			dmap.put("EpubDownloadStatus",0);
			mapAddItem(dmap);
			downloadUtility.downloadToFile(url, path, fileName, override, new EpubDownloadListener());			
		} else {
			dmap.put("DownloadStatus", 0);//初始置为 downloadonload
			mapAddItem(dmap);
			downloadUtility.downloadToFile(url, path, fileName, override, new QrDownloadListener());
		}
	}

	/**
	 * Views 3 and 4 hide the bottom bar. It is INVISIBLE while editing, which keeps its space, and
	 * GONE otherwise. The editmode field changes only when the matching adapter exists.
	 */
	public void edit(boolean editmode) {
		// the bottom bar is hidden while editing the favorite and scan views
		if (mCurViewId == 3 || mCurViewId == 4) {
			MainActivity.ShowBottomBar(editmode ? View.INVISIBLE : View.GONE);
		}
		if (mCurViewId == 3) {
			if (mMyFavoriteListAdapter != null) {
				this.editmode = editmode;
				mMyFavoriteListAdapter.editing = editmode;
				mMyFavoriteListAdapter.notifyDataSetChanged();
			}
		}
		else {
			if (mBookListAdapter != null) {
				this.editmode = editmode;
				mBookListAdapter.editing = editmode;
				mBookListAdapter.notifyDataSetChanged();
			}
		}
	}

	public ArticleComments getComments(final CnkiTreeMap<String, Object> item) {
		// One ArticleComments object is created and reused for every item. The token is read only
		// on this first call.
		if (mComments == null) {
			mComments = new ArticleComments();
			mComments.initial(ServerAddr.URL_USER_TOKEN_CLOUD, MainActivity.GetSyncUtility().getToken());
		}
		Object instObj = item.get("instance");
		if (instObj == null) {
			return null;
		}
		String inst = instObj.toString();
		String[] tmpArray;
		// "instance" is expected in the form "first:second", and the two parts are passed to
		// setArticleInfo in reverse order. With fewer than two parts, the shared object is
		// returned without new article info. "Name" must be present when there are two parts.
		tmpArray = inst.split(":");
		if (tmpArray.length < 2) {
			return mComments;
		}
		mComments.setArticleInfo(tmpArray[1], tmpArray[0]);
		Object nameObj = item.get("Name");
		mComments.setTitle(nameObj.toString());
		return mComments;
	}

	public LinkedList<Pair<String, Boolean>> getWillOpenBooks() {
		return mWillOpenBooks;
	}

	public void gotoAllDoc() {
		mCurViewId = 0;
		mBookListView.setAdapter(mBookListAdapter);
		RefreshView();
	}

	public void gotoFavorite() {
		// REORDER_TO_FRONT brings an existing Favorite activity forward instead of stacking a new
		// one.
		if (mActivity != null && !mActivity.isFinishing()) {
			Intent intent = new Intent(mActivity, Favorite.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mActivity.startActivity(intent);
		}
	}

	public void gotoLocal() {
		mCurViewId = 1;
		mBookListView.setAdapter(mDownloadListAdapter);
		RefreshView();
	}

	public void gotoScanDoc() {
		mCurViewId = 4;
		mBookListView.setAdapter(mBookListAdapter);
		RefreshView();
	}

	/**
	 * The list and the no-data image are always shown in opposite states.
	 */
	public void nodata(boolean flag) {
		if (mActivity == null) {
			return;
		}
		View nodataView = mRootView.findViewById(R.id.library_nodata_img);
		View list = mRootView.findViewById(R.id.library_booklist);
		nodataView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		list.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * CAJ opens with the flag true and EPub with false. bookIndex is read before any range check.
	 * The method always reports the selection as handled.
	 */
	public boolean menuItemSelected(int itemIndex, int bookIndex, List<Pair<String, POPUPITEM>> list) {
		CnkiTreeMap<String, Object> item = mCurBooks.get(bookIndex);
		switch (list.get(itemIndex).second) {
			case CAJ:
				showProgressDialog();
				openbook(mCurBooks.get(bookIndex), READDOWNLOAD.READ, true);
				break;
			case EPUB:
				showProgressDialog();
				mProgressDialog.show();
				openbook(mCurBooks.get(bookIndex), READDOWNLOAD.READ, false);
				break;
			case DETAIL:
				gotoDetail(item);
				break;
			case DELETE:
				if (bookIndex > mCurBooks.size()) {
					break;
				}
				deleteFileDialogShow(bookIndex);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Moved items are deselected and marked for sync, and the selection count is reset to zero.
	 */
	@Statistics(type = "0405")
	public void moveSelectedFileToClass(BookClassObject classObj) {
		for (int i = 0; i < mCurBooks.size(); i++) {
			CnkiTreeMap<String, Object> item = mCurBooks.get(i);
			Boolean selected = (Boolean) item.get("Selected");
			if (selected != null && selected) {
				item.put("Selected", false);
				item.put("Class", classObj.getClassOwnUid());
				item.put("SyncTime", GeneralUtil.getTodayString());
				item.put("CanSync", true);
				item.put("BookInfoUpdate", true);
				MainActivity.GetSyncUtility().doSyncBookInfo(item);
			}
		}
		selected_book_count = 0;
		sendUpdateBookListMessage();
	}

	/**
	 * Back is consumed only while a book is opening. The pending open is cancelled by clearing the
	 * current CAJ.
	 */
	public boolean onBackPressed() {
		if (mOpeningBook) {
			mOpeningBook = false;
			ArticleHolder.mCurrentOpenCaj = null;
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			return true;
		}
		return false;
	}

	@Task(method = "onCajBeforeOpen")
	public void onCajBeforeOpen(String path, String fileName) {
		CnkiTreeMap<String, Object> item = getInstance().getItemByFn(fileName);
		if (item == null) {
			return;
		}
		Object openStateObj = item.get("open_state");
		if (openStateObj != null) {
			if ((OPENSTATE) openStateObj == OPENSTATE.OPENING) {
				Toast.makeText(CnkiApplication.getInstance(), R.string.opening, Toast.LENGTH_SHORT).show();
			}
		}
		else {
			item.put("open_state", OPENSTATE.OPENING);
		}
		BeforeOpen(item);
	}

	@Task(method = "onCajDownload")
	public void onCajDownload(CAJObject object, String fileName, int fileSize, int curSize) {
		// The file name is lowercased here but not in onCajBeforeOpen, so getItemByFn receives
		// different keys for the same file.
		CnkiTreeMap<String, Object> item = getInstance().getItemByFn(fileName.toLowerCase());
		if (item == null) {
			return;
		}
		MyLog.v(getInstance().TAG, "onDownloadfileName = " + item.get("Name") + "\n + fileSzie = " + fileSize + "curSize = " + curSize);
		item.put("CurSize", curSize);
		item.put("FileSizeCount", fileSize);
		item.put("downloadrunning", true);
		// DownloadStatus goes from 0, set in downloadScanFile, to 1 while progress events arrive.
		item.put("DownloadStatus", 1);
		MyLog.v(getInstance().TAG, "put downloadstatus downloading");
		RefreshView();
	}

	/**
	 * This returns the first reader handle whose item has the same "fn" string. It returns null
	 * when there is no handle map or the item has no "fn".
	 */
	public CAJObject lookupFileFromDownloadList(CnkiTreeMap<String, Object> mItem) {
		if (mHandleMap == null) {
			return null;
		}

		String getFn = null;
		Object fnObj = mItem.get("fn");
		if (fnObj == null) {
			return null;
		}
		getFn = fnObj.toString();
		for (CAJObject obj : mHandleMap.keySet()) {
			CnkiTreeMap<String, Object> item = mHandleMap.get(obj);
			if (item == null) {
				continue;
			}
			Object objTmp = item.get("fn");
			if (objTmp != null && objTmp.toString().equals(getFn)) {
				return obj;
			}
		}
		return null;
	}

	/*添加到mapCajPathItem*/
	public void mapAddItem(CnkiTreeMap<String, Object> item) {
		MyLog.v(TAG,"mapAddItem");
		if (item == null)
			return;
		if (mapCajPathItem == null) {
			mapCajPathItem = new HashMap<String,CnkiTreeMap<String,Object>>();
		}
		Object mPathObject = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
		if (mPathObject != null && !TextUtils.isEmpty(mPathObject.toString()))
			mapCajPathItem.put(mPathObject.toString(), item);
	}

	public CAJReaderManager getCajManager() {
		MyLog.v(TAG,"cajManager = " + cajManager);
		return cajManager;
	}
	
	/**
	 * The data setup runs before the adapters are built. All three list adapters share the same
	 * mCurBooks vector, so changing it changes every view.
	 */
	public void init() {
		initDatas();
		computeBooksCount();
		initMap();
		mBookListView = (ListView) mRootView.findViewById(R.id.library_booklist);
		mClassListView = (ListView) mRootView.findViewById(R.id.libray_all_class_listview);

		mClassAdapter = new BookClassAdapter(mContext);
		mClassAdapter.initial(mClassTree);
		mClassListView.setAdapter(mClassAdapter);
		mClassListView.setOnItemClickListener(new MyClassListViewOnItemClickListener());

		mBookListAdapter = new BookListAdapter(mContext);
		mBookListAdapter.setListData(mCurBooks);
		// Single mode lets only one row's swipe menu be open at a time.
		mBookListAdapter.setMode(Attributes.Mode.Single);
		mBookListAdapter.setOnSwipeMenuListener(onSwipeMenuClickListener);

		mDownloadListAdapter = new BookDownloadListAdapter(mContext, mCurBooks);
		mMyFavoriteListAdapter = new MyFavoriteListAdapter(mContext, mCurBooks);
		mMyFavoriteListAdapter.setOnDeleteListener(onMyFavoriteDeleteListener);

		mBookListView.setAdapter(mBookListAdapter);
		mBookListView.setOnItemClickListener(new MyBookListViewOnItemClickListener());

		mSortByTime = mRootView.findViewById(R.id.library_sort_by_time);
		mSortByTitle = mRootView.findViewById(R.id.library_sort_by_title);
		mSortByAuthor = mRootView.findViewById(R.id.library_sort_by_author);

		mSortByTime.setOnClickListener(this);
		mSortByTitle.setOnClickListener(this);
		mSortByAuthor.setOnClickListener(this);

		mSortByTimeTxt = (TextView) mRootView.findViewById(R.id.libray_sub_top_bar_first);
		mSortByTitleTxt = (TextView) mRootView.findViewById(R.id.libray_sub_top_bar_second);
		mSortByAuthorTxt = (TextView) mRootView.findViewById(R.id.libray_sub_top_bar_three);

		mSortByTimeImg = (ImageView) mRootView.findViewById(R.id.recent_read_triangle);
		mSortByTitleImg = (ImageView) mRootView.findViewById(R.id.title_triangle);
		mSortByAuthorImg = (ImageView) mRootView.findViewById(R.id.author_triangle);

		mManualSys = (ImageView) mRootView.findViewById(R.id.library_synchronous);
		mManualSys.setOnClickListener(this);
		mProgressDialog = new ProgressDialogPressBack (mContext);
		// The dialog cannot be cancelled. Back presses during opening are handled in onBackPressed
		// instead.
		mProgressDialog.setCancelable(false);
		initCajReader();
	}
}
