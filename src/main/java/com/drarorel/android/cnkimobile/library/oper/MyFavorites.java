/*
 * Runs the library screen as one lazily created singleton. It filters the book records in the
 * shared BooksManager into mCurBooks, the list given to the book, download and favorite adapters,
 * and it opens, downloads, sorts, classifies and deletes those records. File and network work is
 * queued by method name through CnkiTask.addJob and runs in the @Task methods. Results that change
 * mCurBooks or an adapter come back as numbered messages to MyHandler, whose literal case values
 * match the constants declared below. Opening a book passes through openbook with a read mode,
 * then openbook with a source, then the reader manager's open call; its OpenCajListener queues
 * OnCajOpenSucess or onCajOpenFailed, which send message 2 or 3 to start the reader or report
 * failure, with mWillOpenBooks and mOpeningBook deciding whether a finished open still starts it.
 * init must run after setContext and setRootView, because it finds its views under the root view
 * and builds adapters and dialogs from the context.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.scan.ScanUrls;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.CnkiArticlesDownloadManager;
import com.drarorel.android.server.SyncUtility;
import com.drarorel.android.server.comments.ArticleComments;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import com.daimajia.swipe.util.Attributes;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.library.oper.reader.ShareObject;
import com.drarorel.android.cnkimobile.library.oper.reader.SynchronizeBookItem;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.bean.BaoZhi_DetailBean;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.NianJian_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ParentBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.fragment.LibraryFragment;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.HanziToPinyin;
import com.drarorel.android.cnkimoble.util.PinYin;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.server.ServerAddr;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

public class MyFavorites implements View.OnClickListener
{
	public class ForeignListener implements ForeignDownload.OnForeignDownloadListener
	{
		@Override
		public void onBeforeDownload(String syncUrl, String path)
		{
			// syncUrl becomes the id that onForeignonBeforeDownload looks up with getItemByFn, and
			// path becomes the item's stored Path.
			MyFavorites.getInstance().addJob("onForeignonBeforeDownload","onForeignonBeforeDownload",new Object[]{syncUrl,path});
		}
		
		@Override
		public void onDownload(final String file, final long downloaded,final long total) 
		{
			MyFavorites.getInstance().addJob("onForeignonDownload","onForeignonDownload",new Object[]{file,downloaded,total});
		}

		@Override
		public void onDownloadComplete(final String file) 
		{
			MyFavorites.getInstance().addJob("onForeignonDownloadComplete","onForeignonDownloadComplete",new Object[]{file});
		}
	}

	/**
	 * Where a book is opened from: LOCAL reads the item's stored path, SERVER hands the reader
	 * manager the item's Url, and NULL is the state before any open has run.
	 */
	public enum FILELOCAL {
		SERVER, LOCAL,NULL
	}

	/**
	 * READ starts the reader once the file is ready; DOWNLOAD only fetches the file, and
	 * OnCajOpenSucess never opens the reader activity in that mode.
	 */
	public enum READDOWNLOAD {
		READ, DOWNLOAD
	}

	private ScanUrls mScanUrls;
    private boolean openOrDownload = false;
    /**
     * Source of the most recent openbook call with a FILELOCAL argument, set in its LOCAL and
     * SERVER branches.
     */
    private FILELOCAL mOpenMode = FILELOCAL.NULL;
    Resources resources = CnkiApplication.getInstance().getResources();
	private Activity mActivity;
	private Context mContext;
	private View mRootView;
	private ProgressDialogPressBack mProgressDialog;
	private DownloadUtility mDownloadUtility;
	private BookListAdapter mBookListAdapter;
	private BookDownloadListAdapter mDownloadListAdapter;
	private MyFavoriteListAdapter mMyFavoriteListAdapter;
	private BookClassAdapter mClassAdapter;
	private PopupWindow mBookListPopupMenu;
	private ListView mBookListView;
	private ListView mClassListView;
	private SyncUtility mSyncUtility;
	private BookClassRoot mClassTree;
    private CommentsFragment mCommentsFragment = null;
	private CAJReaderManager cajManager;
	/**
	 * Handle most recently handed to the reader by message 2; OnAcitivtyResult sets it back to
	 * null when the reader returns.
	 */
	CAJObject curHandle;
	private ForeignListener mForeignLisener;

	private ImageView mSortByAuthorImg;
	private TextView mSortByAuthorTxt;
	private View mSortByAuthor;
	
	private View mSortByTime;
	private ImageView mSortByTimeImg;
	private TextView mSortByTimeTxt;
	
	private View mSortByTitle;
	private ImageView mSortByTitleImg;
	private TextView mSortByTitleTxt;
	
	private ImageView mManualSys;
    private ShareWindow mShareWindow = null;
	private String                             mShareImgPath       ;
    private ShareWindow mSharePicWindow = null;
    /**
     * True while the lists show selection boxes; a row tap then toggles the item's Selected flag
     * instead of opening the book or its detail page.
     */
    public boolean editmode = false;

	/**
	 * Message codes for MyHandler. handleMessage switches on the literal numbers rather than these
	 * names, so a changed value here must also be changed in its case labels.
	 */
	static private final int OPENBOOK_BOOKDATA = 29;
	static private final int REFRESHCLASS = 40;
	static private final int REFRESH_DOWNLOAD = 39;
	static private final int REFRESH_ALL_CLASSIFY = 38;
	static private final int SHOWTOAST = 41;
	static private final int REFRESH_DOWNLOAD_ONLY = 42;
	static private final int GET_MISSIONG_BOOKINFO = 37;
	static private final int EPUB_TEST_RESULT = 36;
	static private final int EPUB_EXIST_TEST = 35;
	static public final int DOWNLOAD_EPUB_FILE = 34;
	static private final int QUERY = 33;
	static private final int PROGRESSSHOW = 32;
	static private final int DOWNLOAD_FAILED = 16;
	static private final int REFRESHFAVORITE = 31;
	static private final int UPDATE_BOOK_LIST = 12;
	static private final int MANUAL_SYNC_RESULT = 15;
	static private final int UPDATE_CLASS_DATA = 10;
	/**
	 * Keys accepted by showdialog: 9 shows the no-storage alert and 8 the missing-file alert.
	 */
	static private final int NO_ROOT_DIR_DIALOG_KEY = 9;
	static private final int FILE_NOT_EXIST_DIALOG_KEY = 8;
	static private final int REFRESH_DIALOG_KEY = 7;

	static private final int START_READER_ACTIVITY = 2;
	static private final int REFRESHVIEW = 4;
	static private final int INIT_VIEW = 5;
	static private final int REFRESHLBOOKLIST = 6;

	static private final int FETCH_DOWNLOAD_URL = 1;
	static private final int OPEN_FAILED = 3;
	static private final int DELETE_FILES = 11;
	static public final int ARTICLE_DOWNLOAD_MANAGER_BACK = 7;
	static private final int DELETE_CONFIRM_DIALOG_KEY = 14;
	static private final int COMPUTEBOOKSCOUNT = 30;
	
	static private final int MSG = 50;

	public static final int DOWNLOAD_QR_FILE = 13;

	/**
	 * View ids held in mCurViewId: 0 all documents of the current class, 1 downloaded, 2
	 * downloading, 3 favorites and 4 scanned documents. refreshView, showPopupMenu, edit and
	 * BooksManager.bookIs all branch on these values.
	 */
	public static final int SCANDOC = 4;
	public static final int DOWNLOAD = 1;
	public static final int DOWNLOADING = 2;
	public static final int FAVORITE = 3;
	public static final int ALLCLASSIFY = 0;
	/**
	 * Created by GetCnkiArticlesDownloadManager, which initDatas calls; openbook and
	 * checkFetchDownloadUrlResult use the field directly, so they depend on init having run first.
	 */
	private static CnkiArticlesDownloadManager mArticlesDownloadManager = null;
    /**
     * Shared book store built on the first GetBooksManager call; code that reads msBooksManager
     * directly relies on that call having happened already.
     */
    private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager = null;
	/**
	 * Filled from the default display in initDatas; its densityDpi is passed to the reader manager
	 * when thumbnails are rendered.
	 */
	public static DisplayMetrics mdm = new DisplayMetrics();
	/**
	 * Static alias of the singleton's handler, set in initDatas; the static helpers such as
	 * InitView and RefreshView do nothing while it is still null.
	 */
	public static Handler msHandler = null;

	private MyHandler handler;

	/**
	 * Set to true when the progress dialog reports a back press through MyOnBackPressedListener.
	 */
	public static boolean bCloseProgress = false;
	/**
	 * True from a read request until the reader starts or the user backs out. Message 2 drops a
	 * finished open when it is false, and onBackPressed clears it to cancel a pending open.
	 */
	public static boolean mOpeningBook = false;

	/**
	 * Runs once when the class is loaded, before any sort this class performs.
	 */
	static
	{
		// Make Arrays/Collections sorting use the legacy merge sort implementation.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}

	protected String TAG = "MyFavorites";
	/**
	 * Stamped by parserEpubInfo just before an EPUB download starts; downloadingEpub logs the
	 * whole seconds elapsed when that download completes.
	 */
	private long startTime = 0L;

	private boolean mTitleEpub = true;

	/**
	 * Index into mClassTree of the class whose books currently fill mCurBooks; message 5 resets it
	 * to 0.
	 */
	private int mCurClass = 0;
	/**
	 * True until initDatas runs; message 38 sorts the freshly loaded list only while it is still
	 * true.
	 */
	private boolean mInit = true;
	/**
	 * Current view id, one of ALLCLASSIFY to SCANDOC; getBooks also hands it to
	 * BooksManager.bookIs to filter the stored books.
	 */
	private int mCurViewId = 0;
	/**
	 * Set by openbook when a read needs the EPUB to be downloaded first; the EPUB completion stage
	 * clears it and opens the book.
	 */
	boolean mDownloadAndOpen = false;

	/**
	 * Lower-cased fn values of books the user asked to open, each paired with whether the reader
	 * was started for it. Only the last entry counts: a finished open starts the reader only when
	 * its fn equals getLast().first and getLast().second is still false.
	 */
	private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<Pair<String, Boolean>>();
	/**
	 * Items waiting for their reader, at most one per fn ignoring case; onReaderBack takes out the
	 * one whose Name equals the Title the reader returns.
	 */
	private Vector<CnkiTreeMap<String,Object>> mWillOpenBooksList = new Vector<CnkiTreeMap<String,Object>>();

	/**
	 * Books shown in the current view and the list handed to all three adapters. Messages 38 and
	 * 39 replace its contents, refreshView and the class click refill it, and sortBooksImp sorts
	 * it in place.
	 */
	private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>>();

	/**
	 * Favorite id to the map that collects its details during refreshFavorite. Every access
	 * synchronizes on this map, because the request thread fills it while parserFavorite reads it
	 * on the handler.
	 */
	private Map<String, Object> mMyFavoriteTemp = new HashMap<String, Object>();
	private Map<String, Object> mEpubResult = new HashMap<String, Object>();

	/**
	 * Number of EPUB-existence replies still expected; parserEpubExistResult lowers it per reply
	 * and refreshes once it drops below 1.
	 */
	private int mEpubResSize = 0;
	/**
	 * Detail replies handled since refreshFavorite last reset it; parserFavorite compares it with
	 * the size of mMyFavoriteTemp to know when all replies are in.
	 */
	private int mMyfavoriteTempCount = 0;

	private CAJObject mCurOpenedHandle = null;
	private CAJObject mCurHandleForDialog = null;
	
	/**
	 * The owning LibraryFragment, stored as Object and cast at each use to update the sidebar
	 * count, switch views and show the chosen class name.
	 */
	private Object mOper;
    private final String ROWS = "Rows";
    private final String CELLS = "Cells";
    private final String TYPE = "Type";
    private final String ID = "Id";
    private final String FLAG = "flag";
    /**
     * Item whose reader was started last by message 2; the picture-share dialog takes its Name and
     * Author from here.
     */
    private CnkiTreeMap<String, Object> mCurItem = null;
    /**
     * Count of selected rows; selectedAll compares it with the list size to choose between
     * selecting all and clearing all.
     */
    private int selected_book_count = 0;
    /**
     * Local file path to book item. initMap rebuilds it from the store and mapAddItem extends it,
     * so download listeners that only know a job's path name can find the book that job belongs
     * to.
     */
    private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem = new HashMap<String, CnkiTreeMap<String, Object>>();
    /**
     * Reader handles to their items. OnCajOpenSucess adds entries; onFileDownloadComplete and
     * removeHandle take them out again.
     */
    private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap = new ArrayMap<>();
    ArticleComments mComments = null;
    /**
     * Confirms before deleting the favorite at the given row of mCurBooks.
     */
    MyFavoriteListAdapter.OnMyFavoriteDeleteListener onMyFavoriteDeleteListener = new MyFavoriteListAdapter.OnMyFavoriteDeleteListener() {
        @Override
        public void onDelete(int position) {
            if (position > mCurBooks.size())
                return;
            deleteFileDialogShow(position);
        }
    };
    /**
     * Actions from a swiped row of the book list; each position indexes mCurBooks.
     */
    BookListAdapter.OnSwipeMenuClickListener onSwipeMenuClickListener = new BookListAdapter.OnSwipeMenuClickListener() {
        @Override
        public void openOrignalVersion(int position) {
            // Passing showoriginal true forces the CAJ path in openbook even when the book also
            // has an EPUB copy.
            showProgressDialog();
            openbook(mCurBooks.get(position), READDOWNLOAD.READ, true);
        }

        @Override
        public void gotoDetail(int position) {
            // Looks up the row's item and routes to the outer class's gotoDetail.
            CnkiTreeMap<String, Object> item = mCurBooks.get(position);
            MyFavorites.this.gotoDetail(item);
        }

        @Override
        public void delete(int position) {
            if (position > mCurBooks.size())
                return;

            deleteFileDialogShow(position);

        }
    };

    /**
     * Holder class: the JVM initialises it on the first getInstance call, so the singleton is
     * built exactly once and lazily without explicit locking.
     */
    private static final class Inner
    {
        private static final MyFavorites instance = new MyFavorites();
    }

    public static final MyFavorites getInstance()
    {
    	// Registration runs on every call, not only the first, and always hands FunctionManager
    	// the same instance.
    	FunctionManager.getInstance().register(Inner.instance);
        return Inner.instance;
    }

    private void addJob(String name)
    {
    	CnkiTask.addJob(getInstance(), name, name);
    }

	/**
	 * Static entry point for other classes: posts INIT_VIEW, which resets the screen to the first
	 * class of the all-documents view; silently does nothing before initDatas.
	 */
	public static void InitView()
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessage(INIT_VIEW);
		}
	}
	
	/**
	 * Posts REFRESHVIEW after delay milliseconds; message 4 then runs refreshView for the current
	 * view.
	 */
	public static void RefreshView(long delay)
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessageDelayed(MyFavorites.REFRESHVIEW,delay);
		}
	}

	/**
	 * Posts COMPUTEBOOKSCOUNT so the class counts are recalculated through a job.
	 */
	public static void ComputeBooksCount()
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessage(COMPUTEBOOKSCOUNT);
		}
	}

	/**
	 * Posts the Toast to the main looper, so it can be called from any thread and returns at once.
	 */
	private void ToastShow(final int msgid)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(CnkiApplication.getInstance(),msgid,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * True only when the item has an instance whose text contains a colon, the TYPE:ID form that
	 * getComments can split; no instance gives false.
	 */
	public static boolean IsICNKIArticle(CnkiTreeMap<String, Object> item) 
	{
		Object instance = item.get("instance");
		if(null == instance)
		{
			return false;
		}
		String sInst = instance.toString();
		if(sInst.contains(":"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Message 29 sets mOpeningBook and opens the item for reading on the handler, preferring an
	 * EPUB copy when one exists.
	 */
	public static void OpenBookData(CnkiTreeMap<String,Object> item)
	{
		if(msHandler != null)
		{
			Message msg = msHandler.obtainMessage();
			msg.what = OPENBOOK_BOOKDATA;
			msg.obj = item;
			msHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Creates and initialises the store with the current account on the first call and returns the
	 * same object afterwards.
	 */
	public static com.drarorel.android.cnkimobile.library.re.BooksManager GetBooksManager() 
	{
		if (msBooksManager == null) 
		{
			msBooksManager = new com.drarorel.android.cnkimobile.library.re.BooksManager();
			msBooksManager.initial(MyCnkiAccount.getInstance());
		}
		
		return msBooksManager;
	}

	/**
	 * Creates the download manager on the first call and returns the same object afterwards;
	 * initDatas gives it the context.
	 */
	public static CnkiArticlesDownloadManager GetCnkiArticlesDownloadManager() 
	{
		if (mArticlesDownloadManager == null) 
		{
			mArticlesDownloadManager = new CnkiArticlesDownloadManager();
		}

		return mArticlesDownloadManager;
	}
	
	/**
	 * Counts one more open in two places: the item's fileOpenTimes, where a missing value counts
	 * as 0 so 3 becomes 4, and the ReadStatus_Android record, which is first built from the item's
	 * current progress fields when missing.
	 */
	public static void AddOpenTimes(CnkiTreeMap<String, Object> item)
	{
		Object openTimes = item.get("fileOpenTimes");
		if(openTimes == null)
		{
			item.put("fileOpenTimes", 1);
		}
		else
		{
			// Any stored count must be an Integer; another boxed type would fail the cast.
			item.put("fileOpenTimes", (Integer)openTimes+1);
		}

		Object readList = item.get("ReadStatus_Android");
		if (readList == null) 
		{
			Object timeobj = item.get("Latest Read Time");

			// A missing read time is recorded as N/A, the marker compareByDate sorts before every
			// real date.
			String time = null == timeobj ? "N/A" : timeobj.toString(); 

			ReadStatus rs = new ReadStatus("android", 0, 0, 
							time,
                            com.drarorel.android.cnkimobile.library.re.BooksManager.getLastReadPage(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getPageCount(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getProgressPercent(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubReadPercent(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getProgressPage(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubParapgraphCount(item), 
                            com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubCurrentParagraph(item),
                            com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubCurrentCharactor(item));
			item.put("ReadStatus_Android", rs);

			readList = rs;
		}

		((ReadStatus)readList).addOpenTimes(1);
	}

	/**
	 * Stamps today's string as both the latest read time and the sync time and marks the read
	 * status for upload, then counts the open.
	 */
	public static void BeforeOpen(CnkiTreeMap<String,Object> item)
	{
		String time = GeneralUtil.getTodayString();
        item.put("Latest Read Time", time);
        item.put("SyncTime", time);
        item.put("ReadStatusUpdate", true);

		AddOpenTimes(item);
	}

	/**
	 * Returns the note XML of a book in the user's profile folder named by fn, or by FileMD5 when
	 * fn is absent, and null when neither is set. The folder is created on demand, and a missing
	 * note file is restored from its .bak copy when one exists; epub selects the note_epub pair
	 * instead of note.
	 */
	public static File getNoteFile(
			CnkiTreeMap<String, Object> item, boolean epub) 
	{
		String bookProfileId;
		if(null == item.get("fn")) 
		{
			if(null == item.get("FileMD5")) 
			{
				return null;
			}
			
			bookProfileId = item.get("FileMD5").toString();
		}
		else 
		{
			bookProfileId = item.get("fn").toString();
		}
		
		File f = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), 
				bookProfileId);
    	f.mkdirs();
    	f = new File(f, epub ? "note_epub.xml" : "note.xml");
        if(!f.exists()) 
        {
        	File b = new File(f.getParentFile(), 
        			epub ? "note_epub.bak.xml" : "note.bak.xml");
			if(b.exists()) 
			{
				// renameTo moves the backup into place; the following delete only has an effect if
				// the rename left the backup behind.
				b.renameTo(f);
				b.delete();
			}
        }
        return f;
	}

	/**
	 * Recounts through a job; computeBooksCountImp then posts message 40 to redraw the class list.
	 */
	private void computeBooksCount()
	{
		addJob("computeBooksCountImp", "computeBooksCountImp");
	}

	/**
	 * Zeroes every class count before computeBooksCountImp adds them up again.
	 */
	private void clearBookCount() 
	{
		int i = 0;
		while (i < mClassTree.size()) 
		{
			BookClassObject classObject = mClassTree.get(i);
			classObject.bookCount = 0;
			i++;
		}
	}

	/**
	 * Linear, case-insensitive search on fn in books, or in mCurBooks when books is null; returns
	 * the first match or null.
	 */
	private CnkiTreeMap<String, Object> getItemByFn(String fn, Vector<CnkiTreeMap<String, Object>> books)
	{
		if (books == null)
		{
			books = mCurBooks;
		}
		for (int i = 0; i < books.size(); i++)
		{
			Object itemFn = books.get(i).get("fn");
			if (itemFn != null && itemFn.toString().equalsIgnoreCase(fn))
			{
				return books.get(i);
			}
		}
		return null;
	}

	/**
	 * Handles message 34 from EpubDownloadListener, whose arg1 tells which stage the item in obj
	 * reached. Stages other than 1 to 3 leave the item untouched.
	 */
	private void downloadingEpub(final Message msg)
	{
		CnkiTreeMap<String,Object> curDownloading = (CnkiTreeMap<String,Object>) msg.obj;
		switch (msg.arg1) 
		{
			case 1: // download started
				{
					curDownloading.put("ProgressBar_show", true);
					curDownloading.put("EpubDownloadStatus", 1);
					curDownloading.put("downloadrunning", true);
					Object fn = curDownloading.get("fn");
					if(null != fn && !TextUtils.isEmpty(fn.toString()))
					{
						// Saving the item under its fn keeps a started download in the stored
						// list; the class message then recounts and reloads the view.
						msBooksManager.addBook(fn.toString(), curDownloading);
						msBooksManager.saveBookList();
						sendUpdateClassMessage();
					}
				}
				break;
				
			case 2: // download in progress
				{
					RefreshView();
				}
				break;
				
			case 3: // download complete
				{
					MyLog.v(TAG, "epub download complete");
					long endTime = System.currentTimeMillis();
					// Whole seconds since parserEpubInfo set startTime, used only for the log
					// line.
					long lostTime = (endTime - startTime)/1000;
					MyLog.v(TAG, "time lost = "+lostTime);
					
					curDownloading.put("ProgressBar_show", false);
					curDownloading.put("EpubDownloadStatus", 2);
					// The quoted book name with # and $ removed, followed by the download-success
					// text.
					String tips = String.format("'%s'%s", curDownloading.get("Name").toString().replace("#", "").replace("$", ""),((Activity) mContext).getResources().getString(R.string.text_download_success));
					Toast.makeText(mContext,tips,Toast.LENGTH_SHORT).show();
					createEpubThumbNail(curDownloading);
					
					// Cleared before opening, so a later completion does not open the book a
					// second time.
					if(mDownloadAndOpen)
					{
						mDownloadAndOpen = false;
						openEpub(curDownloading,READDOWNLOAD.READ);
					}
				}
				break;
		}
	}

	/**
	 * Appends to bookList every stored book that BooksManager.bookIs accepts for the current view
	 * and that belongs to classObject: every book for the all class, books with an empty Class for
	 * the unclassified class, and books whose Class uid matches for any other. The path map is
	 * rebuilt first as a side effect.
	 */
	private void getBooks(BookClassObject classObject, Vector<CnkiTreeMap<String, Object>> bookList)
	{
		CnkiTreeMap<String,CnkiTreeMap<String,Object>> mapUids = GetBooksManager().getBookData();
		// initMap clears and refills mapCajPathItem from the same data before the filter runs.
		initMap(mapUids);
		mapUids.lookup(new CnkiTreeMap.CallBack<String,CnkiTreeMap<String, Object>>() 
		{
				@Override
				public void set() {}
	
				@Override
				public boolean onCallBack(String key,CnkiTreeMap<String, Object> item, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
					
					if (com.drarorel.android.cnkimobile.library.re.BooksManager.bookIs(item,mCurViewId))
					{
						if (classObject.isAll()) 
						{
							bookList.add(item);
						} 
						else 
						{
							Object classobj = item.get("Class");
							String class_uid = null==classobj ? "" : classobj.toString();
							if (class_uid.isEmpty() && classObject.isUnclassified())
							{
								bookList.add(item);
							} 
							else if(!class_uid.isEmpty() && classObject.isClassByUid(class_uid))
							{
								bookList.add(item);
							}
						}
					}
					
					// This callback returns false for every entry; among the lookups in this class
					// only parserMissingBookInfo returns true, and only after its match.
					return false;
				}

				@Override
				public <T> T get()
				{
					return null;
				}
			});
	}

	/**
	 * Asks the server for file information with a FileInfo action header, decodes the reply using
	 * the encryption mode, key and block size from the Content-* response headers, and hands the
	 * resulting XML to parserEpubInfo. A network failure only shows a toast.
	 */
	private void getEpubInfo(final String baseUrl,final CnkiTreeMap<String, Object> curDownloading)
	{
		OkHttpClient client = MainActivity.getHttpClient();
		Request.Builder builder = new Request.Builder();
		builder.addHeader("User-Agent" ,"ReaderEx 2.2");
		builder.addHeader("REQUEST-ACTION","FileInfo");
		
		Request request = builder.url(baseUrl).build();
		Call call  = client.newCall(request);
		call.enqueue(new Callback() 
		{
			@Override
			public void onResponse(Call call, Response response)
					throws IOException 
			{
				// the body can be read only once
				byte[] fileInfo = response.body().bytes();
				LogSuperUtil.i(TAG,new String(fileInfo));
				
				byte[] decInfo = null;
				// The encryption mode and block size headers must hold integers; Integer.valueOf
				// throws on a missing or non-numeric value.
				int TAG_ENCRYPT = Integer.valueOf(response.header("Content-Encrypt"));
				String TAG_KEY  = response.header("Content-Key");
				int TAG_BLOCK = Integer.valueOf(response.header("Content-Encrypt-Block"));
				
				//decode
				decInfo = ReaderExLib.DecodeDocInfo(fileInfo, TAG_ENCRYPT, TAG_KEY, TAG_BLOCK);
				MyLog.v(TAG,"decode = "+new String(decInfo));
				InputStream is = new ByteArrayInputStream(decInfo);
				parserEpubInfo(is,curDownloading);
			}
			
			@Override
			public void onFailure(Call call, IOException e) 
			{
				// callbacks run off the main thread, so post the toast to it
				new Handler(Looper.getMainLooper()).post(new Runnable() 
				{
					@Override
					public void run()
					{
						Toast.makeText(CnkiApplication.getInstance(),R.string.failed_to_get_epub_info, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Renders a 75 by 97 dp cover into thumbnail.png in the book's MD5-named profile folder, and
	 * skips the rendering when that file already exists.
	 */
	private void createEpubThumbNail(final CnkiTreeMap<String, Object> item)
	{
		String prePath = MyCnkiAccount.getInstance().getUserBookProfileDir()+"/"+com.drarorel.android.cnkimobile.library.re.BooksManager.getMD5(item);
		File path = new File(prePath);   
		if (!path.exists())   
		{  
		    path.mkdirs();    
		}
		
		File thumbNail = new File(path,"thumbnail.png");
		if(!thumbNail.exists())
		{
			String bookPath = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
			CAJReaderManager.CreateEpubThumbnail(bookPath, ViewUtils.dip2px(mActivity, 75.0F), ViewUtils.dip2px(mActivity, 97.0F), thumbNail.getAbsolutePath());
		}
	}
    /**
     * Static join-point parts passed to Factory.makeJP in openSharedApp and openCajReaderActivity,
     * so StatisticsAop can record each call.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_4;

    /**
     * Same id rule as getNoteFile, fn first, then FileMD5, else null, but creates and returns the
     * profile folder itself rather than a note file.
     */
    public static String getNotePath(CnkiTreeMap<String, Object> map) {
        Object fn = map.get("fn");
        String str = null;
        if (fn != null)
            str = fn.toString();
        else {
            Object obj = map.get("FileMD5");
            if (obj == null) {
                return null;
            }
            str = obj.toString();
        }
        File dir = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), str);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Opens the detail page of a stored book. With a serialized android_bean it casts the bean to
     * the class that matches the upper-cased type and calls CheckLiteratureType.checkType; with no
     * bean, or one that cannot be read, it fetches the detail through gotoDetailByNet. No fn shows
     * a toast, no type returns silently, and an empty type shows the incompatible-type toast.
     */
    private void gotoDetail(CnkiTreeMap<String, Object> map) {
        if (map.get("fn") == null) {
            Toast.makeText(mActivity, "can't get file id", Toast.LENGTH_SHORT).show();
            return;
        }
        if (map.get("type") == null) {
            return;
        }

        String fileId = map.get("fn").toString();
        String type = map.get("type").toString().toUpperCase();
        String name = map.get("Name").toString();
        if (type.isEmpty()) {
            Toast.makeText(mActivity, R.string.incompatible_file_type, Toast.LENGTH_SHORT).show();
            return;
        }

        if (map.get("android_bean") != null) {
            ParentBean bean = null;
            try {
                bean = (ParentBean) CommonUtils.unSerialize(map.get("android_bean").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                boolean opened = false;
                try {
                    // Type codes pick the bean class; any code not listed is read as a
                    // SearchResultBean and converted with CommonUtils.changeBean.
                    if (type.equals("CJFD")) {
                        PagerDirector_lBean detailBean = (PagerDirector_lBean) bean;
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    } else if ((type.equals("CDFD")) || (type.equals("CMFD"))) {
                        BoShi_DetailBean detailBean = (BoShi_DetailBean) bean;
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    } else if (type.equals("CCND")) {
                        BaoZhi_DetailBean detailBean = (BaoZhi_DetailBean) bean;
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    } else if (type.equals("CPFD")) {
                        HuiYi_DetailBean detailBean = (HuiYi_DetailBean) bean;
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    } else if (type.equals("CYFD")) {
                        NianJian_DetailBean detailBean = (NianJian_DetailBean) bean;
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    } else {
                        PagerDirector_lBean detailBean = CommonUtils.changeBean((SearchResultBean) bean);
                        CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                    }
                    // Reached only when the cast and checkType both succeeded, which keeps the
                    // finally block from opening the page a second time.
                    opened = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // When the type-based cast fails, fall back to the bean's actual class
                    if (!opened) {
                        // Only these two runtime classes have a fallback; any other bean whose
                        // cast failed opens nothing.
                        if (bean.getClass().getSimpleName().equals("PagerDirector_lBean")) {
                            PagerDirector_lBean detailBean = (PagerDirector_lBean) bean;
                            CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                        } else if (bean.getClass().getSimpleName().equals("SearchResultBean")) {
                            PagerDirector_lBean detailBean = CommonUtils.changeBean((SearchResultBean) bean);
                            CheckLiteratureType.checkType(this.mActivity, detailBean.getId(), detailBean.getType());
                        }
                    }
                }
            } else {
                gotoDetailByNet(type, fileId, name);
            }
        } else {
            gotoDetailByNet(type, fileId, name);
        }
    }

    /**
     * Builds a short-lived BasePersonView to fetch the detail by type, id and name; mActivity must
     * be a BaseActivity for the cast, and a null fileId shows tip -10192 instead.
     */
    private void gotoDetailByNet(String type, String fileId, String name) {
        if (fileId == null) {
            TipManager.getInstance().show(this.mActivity, "-10192");
            return;
        }
        BasePersonView view = new BasePersonView((BaseActivity) this.mActivity, null);
        view.init();
        view.getDetailInfo(type, fileId, name);
    }

    /**
     * One-time setup that init runs first: resets sorting, binds msHandler and the sync utility to
     * this instance, reads display metrics, checks storage and loads the reader icons and font
     * name into static fields.
     */
    private void initDatas() {
        this.mInit = false;
        this.mWillOpenBooks.clear();
        // Sort key 0 is the read time and direction 1 negates the comparison, so the most recently
        // read book comes first.
        UserData.mSortBy = 0;
        UserData.mSortAs = 1;
        this.mClassTree = UserData.getBookClassRoot();
        this.mSyncUtility = MainActivity.GetSyncUtility();
        this.mSyncUtility.setFavorites(this);
        // From here on the static helpers such as RefreshView and OpenBookData reach this handler.
        msHandler = this.handler;
        GetCnkiArticlesDownloadManager().setContext(this.mContext);
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // Without mounted external storage, dialog 9 appears when the root directory is unset or
        // not writable; a writable root directory suppresses it.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            if (UserData.getRootDir() == null)
                showdialog(9);
            else if (!new File(UserData.getRootDir()).canWrite())
                showdialog(9);
        }
        Bookmark.icon = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.bookmark);
        AnnotationObject.icon = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.annotation);
        File file = new File(this.mContext.getApplicationContext().getDir("data", 0).getAbsolutePath() + "/Resource");
        String currentVersionName = UserData.mUpdateInfo.mCurrentVersionName;
        // The stored version is brought up to date only when the app's private Resource folder
        // exists and a previous version was recorded.
        if (file.exists()) {
            String pversion = UserData.mVersion;
            if ((pversion != null) && (!pversion.equals(currentVersionName))) {
                UserData.mVersion = currentVersionName;
            }
        }
        // The font name is looked up only while it is empty; a failed lookup stores an empty
        // string, so the next initDatas tries again.
        if (UserData.mZh_cn_font.isEmpty()) {
            UserData.mZh_cn_font = ReaderExLib.GetFontName("/system/fonts/DroidSansFallback.ttf");
            if (UserData.mZh_cn_font == null)
                UserData.mZh_cn_font = "";
        }
    }

    /**
     * Clears the path map and queues getMissingBookInfo with the current book data; returns early
     * when the store holds no data.
     */
    private void initMap() {
        MyLog.v(this.TAG, "initMap()");
        if (this.mapCajPathItem != null)
            this.mapCajPathItem.clear();
        CnkiTreeMap<String, CnkiTreeMap<String, Object>> data = GetBooksManager().getBookData();
        if (data == null)
            return;
        this.addJob("getMissingBookInfo", "getMissingBookInfo", new Object[]{data});
    }

    /**
     * A fetched download URL counts as fresh for one hour: now, shifted by the server clock
     * difference, minus the fetch time must be at most 3,600,000 ms. A URL stamped 59 minutes ago
     * is reused, while one stamped 61 minutes ago makes openbook fetch a new one.
     */
    private boolean isUrlValid(long time) {
        long now = System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date(now);
        Date date2 = new Date(time);
        MyLog.v(this.TAG, "now = " + format.format(date1) + "\t" + "date = " + format.format(date2));
        return now - time <= 3600000L;
    }

    /**
     * True when the upper-cased fn contains any of the six database codes; removeDuplicate then
     * keeps that id as old_fn.
     */
    private static boolean newFlashFn(String fn){
        fn = fn.toUpperCase();
        boolean bool = fn.contains("CJFD") || fn.contains("CAPJ")
                || fn.contains("CCND") || fn.contains("CMFD")
                || fn.contains("CPFD") || fn.contains("CYFD");
        return bool;
    }

    /**
     * Finishes a download whose handle is still tracked in mHandleMap: the handle is removed, the
     * item's status and thumbnail are updated, the list is saved and the view refreshed. Handles
     * that are not tracked are ignored.
     */
    private void onFileDownloadComplete(Object handle) {
        CnkiTreeMap<String, Object> item = this.mHandleMap.get(handle);
        if (item != null)
            MyLog.v(this.TAG, item.toString());
        if (item == null)
            return;
        this.mHandleMap.remove(handle);
        com.drarorel.android.cnkimobile.library.re.BooksManager booksManager = GetBooksManager();
        // CAJ handles: record status 2 and today's date, then decide whether the handle should be
        // closed.
        if (CAJObject.class.isInstance(handle)) {
            item.put("DownloadStatus", 2);
            item.put("DownloadDate", GeneralUtil.getTodayString());
            String str = (String) item.get("fn");
            String[] parts = null;
            if (str != null)
                parts = str.split(":");
            // An fn without a colon-separated second part combined with an empty type returns
            // here, before the thumbnail, flags and save below.
            if ((parts == null) || (parts.length < 2)) {

                Object type = item.get("type");
                if (type == null || type.toString().isEmpty()) {

                    return;
                }
                String[] ptypes = {type.toString(), parts[0]};

            }
            refreshDataItemImage(item);


            Object fn = item.get("fn");
            boolean close = false;

            // close is true only when the lower-cased fn is the newest requested book and its pair
            // still says the reader was not started; the handle is then closed and the item
            // flagged Thumbnail true.
            if (fn != null && !(mWillOpenBooks.isEmpty())) {
                if (mWillOpenBooks.getLast() != null && mWillOpenBooks.getLast().first
                        .equals(fn.toString().toLowerCase())
                        && !(mWillOpenBooks.getLast().second)) {
                    close = true;
                }
            }
            MyLog.v(TAG, "close = " + close);
            if (close) {
                close((CAJObject) handle);
                item.put("Thumbnail", true);
            } else {
                item.put("Thumbnail", false);
            }
            item.put("ProgressBar_show", false);
        } else {
            // Other handles: touch files record the CAJ download status and date, everything else
            // the EPUB status and date.
            refreshDataItemImage(item);
            if (com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(item)) {
                item.put("DownloadStatus", 2);
                item.put("DownloadDate", GeneralUtil.getTodayString());
            } else {
                item.put("EpubDownloadStatus", 2);
                item.put("EpubDownloadDate", GeneralUtil.getTodayString());
            }
        }
        booksManager.saveBookList();
        RefreshView();
    }

    /**
     * Called when the reader returns: forgets every pending open, hides the progress dialog and
     * removes from mWillOpenBooksList the first item whose Name equals the intent's Title extra,
     * returning it or null.
     */
    private CnkiTreeMap<String, Object> onReaderBack(Intent intent) {
        CnkiTreeMap<String, Object> result = null;
        this.mWillOpenBooks.clear();
        if (this.mProgressDialog.isShowing())
            this.mProgressDialog.dismiss();
        int i = 0;
        while (i < this.mWillOpenBooksList.size()) {
            CnkiTreeMap<String, Object> item = mWillOpenBooksList.get(i);
            Object fn = item.get("Name");
            if (fn != null) {
                if (fn.toString().equals(intent.getStringExtra("Title"))) {
                    result = item;
                    mWillOpenBooksList.remove(i);
                    break;
                }
            }
            i++;
        }
        return result;
    }

    /**
     * Starts the CAJ reader for an opened handle through message 2 with arg1 0, but only when the
     * item is the newest requested book whose reader has not been started. The check and the flag
     * change happen under the mWillOpenBooks lock, so a second success for the same book cannot
     * start a second reader. StatisticsAop records the call in finally, and rethrow$ passes on
     * anything thrown.
     */
    @Statistics(type = "0402")
    private void openCajReaderActivity(CAJObject cajObject, CnkiTreeMap<String, Object> item) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, cajObject, item);
            try {
                synchronized (mWillOpenBooks) {
                    Object fn = item.get("fn");
                    if (fn != null && !(mWillOpenBooks.isEmpty())) {
                        if (mWillOpenBooks.getLast() != null && mWillOpenBooks.getLast().first
                                .equals(fn.toString().toLowerCase())
                                && !(mWillOpenBooks.getLast().second)) {
                            // LinkedList.remove() drops the head of the list; the pair added at
                            // the tail carries true, marking the reader as started.
                            mWillOpenBooks.remove();
                            mWillOpenBooks.add(new Pair(fn.toString().toLowerCase(), true));
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            message.obj = new ReaderObj(cajObject, item);
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        }
                    }
                }
            } finally {
                StatisticsAop.aspectOf().onStatistics(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * READ marks an open in progress and opens the downloaded EPUB; DOWNLOAD starts fetching it
     * from the item's EPubUrl.
     */
    private void openEpub(CnkiTreeMap<String, Object> item, READDOWNLOAD readDownload) {
        switch (readDownload) {
            case READ:
                mOpeningBook = true;
                MyLog.v("epubtest", "openEpubActivity");
                openEpubActivity(item);
                break;
            case DOWNLOAD:
                MyLog.v("epubtest", "downloadepub");
                downloadEpub(item);
                break;
        }
    }

    /**
     * Puts the row's progress bar back and redraws; the handler calls it after a failed open or
     * download.
     */
    private void openFailed(CnkiTreeMap<String, Object> item) {
        item.put("ProgressBar_show", true);
        mBookListAdapter.notifyDataSetChanged();
    }

    @Statistics(type = "0407")
    private void openSharedApp(ComponentName componentName, String path) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, componentName, path);
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.setComponent(componentName);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
                this.mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StatisticsAop.aspectOf().onStatistics(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Handles one EPUB-existence reply (message 36): lowers mEpubResSize and, when the flag JSON
     * reports both result and exists, marks the id's entry in mEpubResult with Has_Epub. When no
     * replies remain it refreshes the view; a reply without flag or id returns after lowering the
     * counter.
     */
    @Deprecated
    private void parserEpubExistResult(Message message) {
        this.mEpubResSize = (-1 + this.mEpubResSize);
        String flag = message.getData().getString("flag");
        String id = message.getData().getString("id");
        if ((TextUtils.isEmpty(flag)) || (TextUtils.isEmpty(id)))
            return;
        boolean result = false;
        boolean exists = false;
        JSONTokener tokener = new JSONTokener(flag);
        try {
            Object value = tokener.nextValue();
            if ((value != null) && ((value instanceof JSONObject))) {
                JSONObject jsonObject = (JSONObject) value;
                result = jsonObject.getBoolean("result");
                exists = jsonObject.getBoolean("exists");
                MyLog.v(this.TAG, "id = " + id + "res = " + result + " exist = " + exists);
                if ((result) && (exists))
                    ((HashMap) this.mEpubResult.get(id)).put("Has_Epub", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.mEpubResSize < 1) {
            msBooksManager.getBookData().lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
                public boolean onCallBack(String key, CnkiTreeMap<String, Object> value, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                    return false;
                }

                public void set() {
                }

                public <T> T get() {
                    return null;
                }
            });
            RefreshView();
        }
    }

    /**
     * Reads length, filename and url from the decoded XML with a pull parser; event 2 is START_TAG
     * and the loop stops at 1, END_DOCUMENT. All three must be non-empty to go on; then the start
     * time is stamped and the size of any existing local EPUB is measured before downloadEpub is
     * called.
     */
    private void parserEpubInfo(InputStream stream, CnkiTreeMap<String, Object> item) {
        String fileName = "";
        String length = "";
        String url = "";
        XmlPullParser parser;
        int eventType;
        try {
            parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            eventType = parser.getEventType();

            while (eventType != 1) {
                String name = parser.getName();
                switch (eventType) {
                    case 0:
                        break;
                    case 2:
                        if ("length".equals(name)) {
                            length = parser.nextText();
                        } else if ("filename".equals(name)) {
                            fileName = parser.nextText();
                        } else if ("url".equals(name)) {
                            MyLog.v(this.TAG, "url in xml = " + url);
                            url = parser.nextText();
                            MyLog.v(this.TAG, "url in xml = " + url);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // If a parse error happens before all three tags were read, the empty check below
            // shows the same toast a second time.
            e.getStackTrace();
            ToastShow(R.string.failed_to_get_epub_info);
        }

        if (length.isEmpty() || fileName.isEmpty() || url.isEmpty()) {

            ToastShow(R.string.failed_to_get_epub_info);
        } else {

            startTime = System.currentTimeMillis();
            long localSize = 0L;
            String epubPath = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(item);
            if (!TextUtils.isEmpty(epubPath)) {
                File file = new File(epubPath);
                if (file.exists()) {
                    localSize = file.length();
                    MyLog.v(this.TAG, "local size = " + length);
                }
            }
            // This overload only records EPubPath on the item.
            downloadEpub(localSize, length, fileName, url, item);
        }
    }

    /**
     * Pairs an opened handle with its item so one message object can carry both to message 2, 3 or
     * 16.
     */
    private class ReaderObj {
        private CAJObject handle;
        private CnkiTreeMap<String, Object> item;

        public ReaderObj(CAJObject handle, CnkiTreeMap<String, Object> item) {
            this.handle = handle;
            this.item = item;
        }

        public CAJObject getHandle() {
            return this.handle;
        }

        public CnkiTreeMap<String, Object> getItem() {
            return this.item;
        }
    }

	/**
	 * Handles one detail reply (message 50) to refreshFavorite's requests. Each row's Id, stripped
	 * of # and $ and lower-cased, selects its pending map, and the Title, Creator, Source,
	 * DownloadedTimes and CitedTimes cells are stored in it under the item's own key names. Once
	 * as many replies have arrived as there are pending maps, every map is copied onto the
	 * matching row of the favorite adapter and the list redraws; three favorites give three
	 * requests, and the third reply triggers the copy.
	 */
	private void parserFavorite(Message msgin) {
		mMyfavoriteTempCount++;

		String strJSONValue = msgin.getData().getString("result");
		MyLog.v(TAG, "myfavorite = " + strJSONValue);

		JSONTokener jsonParser = new JSONTokener(strJSONValue);

		try {
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			// 如果此时的读取位置在"Rows"：[ 上，则nextValue()返回JSON Array
			Object jsonTokenValue = jsonParser.nextValue();
			if (jsonTokenValue != null
					&& JSONObject.class.isInstance(jsonTokenValue)) {
				JSONArray array = ((JSONObject) jsonTokenValue)
						.getJSONArray("Rows");
				for (int i = 0; i < array.length(); i++) {
					JSONObject nextValue = (JSONObject) array.get(i);
					JSONArray cells = nextValue.getJSONArray("Cells");

					String Type = nextValue.optString("Type");
					// An empty Type, an empty Id or an Id with no pending map ends processing of
					// all remaining rows of this reply, not just this row.
					if (Type.isEmpty())
						break;

					String Id = nextValue.optString("Id");
					if (Id.isEmpty())
						break;
					Id = Id.replace("#", "").replace("$", "");
					Id = Id.toLowerCase();

					Map<String, Object> mapTemp;
					synchronized (mMyFavoriteTemp) {
						mapTemp = (Map<String, Object>) mMyFavoriteTemp
								.get(Id);
					}
					if (mapTemp == null)
						break;

					for (int j = 0; j < cells.length(); j++) {
						JSONObject cell = (JSONObject) cells.get(j);

						String name = cell.optString("Name");
						String value = cell.optString("Value");

						// Cell values have # and $ removed before they are stored.
						value = value.replace("#", "");
						value = value.replace("$", "");

						// Title 文章标题
						// Creator 作者
						// Source 来源
						// DownloadedTimes 下载次数
						// CitedTimes 引用次数
						if (name.equals("Title")) {
							mapTemp.put("Name", value);

						}
						if (name.equals("Creator")) {
							mapTemp.put("Author", value);
						}
						if (name.equals("Source")) {
							mapTemp.put("source", value);
						}
						if (name.equals("DownloadedTimes")) {
							mapTemp.put("download_times", value);
						}
						if (name.equals("CitedTimes")) {
							mapTemp.put("quoted", value);
						}
					}
				}
			}
		} catch (Exception e) {

		}

		// 完成获取数据工作，刷新我的收藏
		synchronized (mMyFavoriteTemp) {
			// Parse failures above are swallowed, so even a bad reply counts toward this total and
			// cannot hold the favorite list back.
			if (mMyfavoriteTempCount >= mMyFavoriteTemp.size()) {
				Iterator<String> iterator = mMyFavoriteTemp.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					CnkiTreeMap<String, Object> curItem = getItemByFn(key,
							mMyFavoriteListAdapter.getData());
					Map<String, Object> mapTemp = (Map<String, Object>) mMyFavoriteTemp
							.get(key);

					if (mapTemp != null && curItem != null) {
						curItem.put("quoted", mapTemp.get("quoted"));
						curItem.put("Name", mapTemp.get("Name"));
						curItem.put("Author", mapTemp.get("Author"));
						curItem.put("source", mapTemp.get("source"));
						curItem.put("download_times",
								mapTemp.get("download_times"));
					}
				}
				mMyFavoriteListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads details for every favorite in list, which message 31 supplies as a copy of mCurBooks.
	 * The pending map and counter are reset here on the caller's thread; a worker thread then
	 * normalises each instance, derives type and id from fn, registers the map under id and sends
	 * one detail request per entry, each answered by message 50.
	 */
	private void refreshFavorite(final Vector<Map<String, Object>> list) {
		if (list == null)
			return;

		// The map and the counter are both reset on the calling thread.
		synchronized (mMyFavoriteTemp) {
			mMyFavoriteTemp.clear();
			mMyfavoriteTempCount = 0;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String[]> requests = new ArrayList<String[]>();
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> mapTemp = list.get(i);

					Object instance = mapTemp.get("instance");
					if (instance != null && !instance.toString().isEmpty()) {
						// An instance of the form TYPE:ID has its type part converted with
						// typeOdata2ToOdata1; an empty conversion leaves the instance unchanged.
						String[] temp = instance.toString().split(":");
						StringBuffer sb = new StringBuffer();
						if (temp.length > 1) {
							sb.append(ArticleHolder.typeOdata2ToOdata1(temp[0]));

							if (!sb.toString().isEmpty()) {
								sb.append(":");
								sb.append(temp[1]);
								mapTemp.put("instance", sb.toString());
							}
						}
					}

					Object fnTemp = mapTemp.get("fn");
					if (fnTemp == null)
						continue;

					String fn = fnTemp.toString();
					String type = null;
					String id = null;

					// An fn of the form TYPE_ID gives both parts; a bare fn takes its type from
					// the item's type key, converted with typeOdata1ToOdata2.
					String[] temp = fn.split("_");
					// Entries without an instance are skipped before registration, so they never
					// raise the number of replies parserFavorite waits for.
					if (instance == null)
						continue;

					if (temp.length < 2) {
						Object typeTemp = mapTemp.get("type");
						if (typeTemp == null)
							continue;

						type = typeTemp.toString();
						id = temp[0];
						type = ArticleHolder.typeOdata1ToOdata2(type);
					} else if (temp.length >= 2) {
						type = temp[0];
						id = temp[1];
					}

					// Every entry is registered before any request is sent, so the reply handled
					// by parserFavorite can find it by id.
					synchronized (mMyFavoriteTemp) {
						mMyFavoriteTemp.put(id, mapTemp);
					}
					requests.add(new String[]{type, id});
				}
				for (String[] request : requests) {
					try {
						MyLog.v(TAG, "type = " + request[0] + " id = " + request[1]);

						// Code 50 routes every reply through msHandler to parserFavorite.
						JournalData.getOtherDetailByName(msHandler, request[0], request[1],
								50);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Hands the item's fn to ArticleHolder so any other screen showing that article can refresh.
	 */
	private void refreshOtherUI(CnkiTreeMap<String, Object> item) {
		Object fn = item.get("fn");
		if (fn != null) {
			String strFn = fn.toString();
			ArticleHolder.getInstance().refreshUI(strFn);
		}
	}

	/**
	 * Reloads the list for the current view. Views 0, 1, 2 and 4 gather their books in a job and
	 * return them as message 38 or 39, while the favorites view (3) is filtered, shown and sent on
	 * as a copy through message 31 to fetch its details.
	 */
	private void refreshView() {
		switch (mCurViewId) {
		case 0:
			addJob("getAllClassify");
			break;
		case 1:
			addJob("getDownloadBook");
			break;
		case 2:
			addJob("getDownloadingBook");
			break;
		case 3: {
			mCurBooks.clear();

			// sortBooks only queues the sort; sortBooksImp posts message 6 to redraw after it has
			// run.
			getBooks(mClassTree.get(mCurClass), mCurBooks);

			sortBooks();
			mMyFavoriteListAdapter.notifyDataSetChanged();

			boolean bEmpty = false;
			if (mCurBooks.size() <= 0)
				bEmpty = true;
			nodata(bEmpty);

			if (msHandler != null) {
				Message msg = msHandler.obtainMessage();
				// Vector.clone makes a shallow copy, so the request thread holds its own list
				// while mCurBooks may be cleared and refilled.
				msg.obj = mCurBooks.clone();
				msg.what = 31;
				msHandler.sendMessage(msg);
			}
			break;
		}
		case 4:
			addJob("getScanDoc");
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the label of each menu pair in a single TextView row; the TextView is kept in the
	 * row's tag for reuse.
	 */
	private class PopupMenuAdapter extends BaseAdapter {
		private List<Pair<String, POPUPITEM>> mData;
		private LayoutInflater mInflater;

		public PopupMenuAdapter(Context context,
				List<Pair<String, POPUPITEM>> data) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private TextView textView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.general_popup_window_row, null);
				textView = (TextView) convertView
						.findViewById(R.id.general_popup_window_row_content);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}

			textView.setText(mData.get(position).first);
			return convertView;
		}
	}

	/**
	 * Normalises each article map so fn holds the bare id and type the converted type, then
	 * rebuilds the vector from a HashMap keyed by id; a later map with the same id replaces the
	 * earlier one, and the result follows the map's key order. For example fn CJFD_X1 is
	 * lower-cased to cjfd_x1 and becomes fn x1 with type typeOdata1ToOdata2 of cjfd. Maps without
	 * fn take their id from an instance of the form TYPE:ID.
	 */
	@Deprecated
	public static void removeDuplicate(
			Vector<Map<String, Object>> featuredArticleGroup,
			HashMap<String, Map<String, Object>> cache) {
		if (cache == null)
			cache = new HashMap<String, Map<String, Object>>();

		if (featuredArticleGroup == null || featuredArticleGroup.size() < 0)
			return;

		for (int i = 0; i < featuredArticleGroup.size(); i++) {
			Object temp = featuredArticleGroup.get(i).get("fn");
			if (temp == null || temp.toString().isEmpty()) {
				Object instance = featuredArticleGroup.get(i).get("instance");

				String temps = null;
				if (instance != null)
					temps = instance.toString();

				String[] split = temps.split(":");
				if (split.length > 1) {
					split[0] = ArticleHolder.typeOdata1ToOdata2(split[0].trim());

					featuredArticleGroup.get(i).put("fn", split[1]);
					featuredArticleGroup.get(i).put("type", split[0]);
					temp = split[1];

				} else {
					featuredArticleGroup.get(i).put("fn", temps);
				}

				cache.put(temp.toString(), featuredArticleGroup.get(i));
			} else {
				String fnTemp = temp.toString();
				fnTemp = fnTemp.toLowerCase();

				String[] split = fnTemp.split("_");
				if (split.length > 1) {
					split[0] = ArticleHolder.typeOdata1ToOdata2(split[0].trim());

					featuredArticleGroup.get(i).put("fn", split[1]);
					featuredArticleGroup.get(i).put("type", split[0]);
					temp = split[1];
				} else {
					featuredArticleGroup.get(i).put("fn", temp);
				}

				cache.put(temp.toString(), featuredArticleGroup.get(i));

				// fn中含"新"时记录到old_fn,否则old_fn为空时置为空串
				Object object = featuredArticleGroup.get(i).get("old_fn");
				if (newFlashFn(temp.toString())) {
					featuredArticleGroup.get(i).put("old_fn", temp);
				} else {
					if (object == null || object.toString().isEmpty())
						featuredArticleGroup.get(i).put("old_fn", "");
				}
			}

		}

		Iterator<String> iterator = cache.keySet().iterator();

		featuredArticleGroup.clear();

		while (iterator.hasNext()) {
			featuredArticleGroup
					.add(cache.get(iterator.next().toString()));
		}
	}

	/**
	 * Actions in the long-press menu; menuItemSelected switches on them.
	 */
	private enum POPUPITEM {
		CAJ, EPUB, DETAIL, DELETE;
	}

	/**
	 * Remembers which book position the menu was opened for, and dismisses the popup before
	 * running the chosen action.
	 */
	private class PopupOnItemClickListener implements AdapterView.OnItemClickListener {
		private int mPos = -1;
		private List<Pair<String, POPUPITEM>> mList;

		public PopupOnItemClickListener(int pos,
				List<Pair<String, POPUPITEM>> list) {
			mPos = pos;
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mBookListPopupMenu.dismiss();
			menuItemSelected(position, mPos, mList);
		}
	}

	/**
	 * Forgets the tracked handle whose item has the same fn, so openbook opens the finished file
	 * from its local path instead of reusing that handle.
	 */
	private void removeHandle(CnkiTreeMap<String, Object> item) {
		if (mHandleMap == null) {
			return;
		}
		CAJObject target = lookupFileFromDownloadList(item);
		if (target == null) {
			return;
		}

		mHandleMap.remove(target);
	}

	/**
	 * Posts a message with the given code and object to the instance handler; nothing is sent
	 * before the handler exists.
	 */
	private void sendMessage(int type, Object param) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	/**
	 * Unchecks every class, then checks id only when it lies between 1 and size minus 1; id 0, the
	 * first class, leaves no class checked.
	 */
	private void setBookClassChecked(int id) {
		// 清除所有的选中状态
		for (int i = 0; i < mClassTree.size(); i++) {
			BookClassObject obj = mClassTree.get(i);
			obj.checked = false;
		}

		if (id <= 0 || id >= mClassTree.size())
			return;

		mClassTree.get(id).checked = true;
	}
    /**
     * With no image path yet, queues sharePicImp, which falls back on the screenshot path that
     * saveImageToFile stored.
     */
    private void sharePic(ComponentName cn, String imgPath) {
        if(TextUtils.isEmpty(imgPath)){
            MyLog.v(TAG, "imgPath is Empty");
            addJob("sharePicImp", "sharePicImp", new Object[]{cn, imgPath});
            return;
        }

        openSharedApp(cn, imgPath);
    }


    /**
     * Builds the menu list inside the general popup frame and centres it on the anchor using the
     * configured width. lp.height is WRAP_CONTENT, which is -2, so y is shifted by (anchor height
     * + 2) / 2: an anchor at (100, 400) that is 300 by 80 with a 200-pixel menu gives x = 100 + 50
     * = 150 and y = 400 + 41 = 441.
     */
    private void showCustomPopupMenu(View anchor,
                                     List<Pair<String, POPUPITEM>> list, int position) {
        PopupWindow popup = new PopupWindow(mActivity);

        PopupMenuAdapter adapter = new PopupMenuAdapter(mActivity, list);

        View layout = LayoutInflater.from(mActivity).inflate(
                R.layout.general_popup_menu_view, null);

        LinearLayout listLayout = (LinearLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.general_popup_menu_listview, null);

        LinearLayout file_popup_menu_popuview_inview = (LinearLayout) layout
                .findViewById(R.id.popup_in_view);

        ListView listView = (ListView) listLayout.findViewById(R.id.listView1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupOnItemClickListener(position,
                list));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mActivity
                .getResources().getDimensionPixelSize(
                        R.dimen.org_account_popupwindow_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        file_popup_menu_popuview_inview.addView(listLayout, lp);

        popup.setContentView(layout);
        popup.setOutsideTouchable(true);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 菜单居中显示在锚点控件上
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - lp.width) / 2;
        int y = location[1] + (anchor.getHeight() - lp.height) / 2;
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        // Kept so PopupOnItemClickListener can dismiss the menu after a choice.
        mBookListPopupMenu = popup;
    }

	/**
	 * The favorites view (3) offers only detail and delete; every other view adds open original
	 * first, and open EPUB when the book has an EPUB copy.
	 */
	private void showPopupMenu(View anchor, int position) {

		List<Pair<String, POPUPITEM>> list = new ArrayList<Pair<String, POPUPITEM>>();

		if (mCurViewId != 3) {
			list.add(new Pair<String, POPUPITEM>(resources
					.getString(R.string.open_original), POPUPITEM.CAJ));

			if (com.drarorel.android.cnkimobile.library.re.BooksManager.haveEpub(mCurBooks.get(position))) {
				list.add(new Pair<String, POPUPITEM>(resources
						.getString(R.string.open_epub), POPUPITEM.EPUB));
			}
		}

		list.add(new Pair<String, POPUPITEM>(resources
				.getString(R.string.scan_detail), POPUPITEM.DETAIL));
		list.add(new Pair<String, POPUPITEM>(resources
				.getString(R.string.delete), POPUPITEM.DELETE));

		showCustomPopupMenu(anchor, list, position);
	}

	/**
	 * Shows the opening dialog, marks an open as pending and restarts the 60-second timeout. If
	 * the dialog is still up when message 32 arrives, it is dismissed, pending opens are cleared
	 * and the timeout toast appears.
	 */
	private void showProgressDialog() {
		mProgressDialog.setMessage(resources.getString(R.string.opening));
		mProgressDialog.show();
		mOpeningBook = true;
		handler.removeMessages(32);
		handler.sendEmptyMessageDelayed(32, 60000);
    }

	/**
	 * Maps the server's msgcode to a prompt: -1 shows tip -10041, while -2, -3, -4 and -6 show
	 * their own strings; any other code shows nothing.
	 */
	private void showErrorMsg(JournalInfoAuthorityBean obj) {
		try {
			switch (obj.msgcode) {
            case -1:
                TipManager.getInstance().show(mActivity, "-10041");
                break;
			case -2:
				showPrompt(R.string.text_fetch_download_url_error2);
				break;
			case -3:
				showPrompt(R.string.text_fetch_download_url_error3);
				break;
			case -4:
				showPrompt(R.string.text_fetch_download_url_error4);
				break;
			case -6:
				showPrompt(R.string.text_fetch_download_url_error6);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showPrompt(int txtId) {
		try {
			ToastShow(txtId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces any open share window with a new one centred over the activity's content view; the
	 * detail link is built from datatype and instanceID.
	 */
	private void showShareDialog(Activity activity, String shareTitle,
			String shareContent, String datatype, String instanceID) {
		try {
			if (mShareWindow != null && mShareWindow.isShowing() == true)
				mShareWindow.dismiss();

			String shareUrl = "http://m.literature.example/mobile//literature/detail?datatype="
					+ datatype + "&instanceID=" + instanceID;

			mShareWindow = new ShareWindow(activity.getApplicationContext(),
					new View.OnClickListener() {
						ShareTool sTool = new ShareTool(activity);

						public void onClick(View v) {

						}
					});
			ViewGroup vGroup = (ViewGroup) activity.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			mShareWindow.showAtLocation(vGroup.getChildAt(0), Gravity.CENTER,
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			LogSuperUtil.i(TAG, e.getMessage());
		}

	}

    /**
     * Shows a share card for mCurItem with its title, its author, an excerpt line of the user
     * name, the excerpt label and today's date on the server-adjusted clock, the snippet text and
     * an 80 dp QR code of the detail link. mShareImgPath is cleared first; a saveImageToFile job
     * then stores a screenshot of the card, named by instanceID, once it has been laid out.
     */
    private void showSharePicDialog(Activity activity, String shareTitle,
                                    String shareContent, String datatype, String instanceID) {
        try {
            if (mSharePicWindow != null && mSharePicWindow.isShowing() == true)
                mSharePicWindow.dismiss();

            String shareUrl = "http://m.literature.example/mobile//literature/detail?datatype="
                    + datatype + "&instanceID=" + instanceID;

            mShareImgPath = null;

            mSharePicWindow = new ShareWindow(activity.getApplicationContext(),
                    new View.OnClickListener() {
                        ShareTool sTool = new ShareTool(activity);

                        public void onClick(View v) {

                        }
                    });
            ViewGroup vGroup = (ViewGroup) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);

            View shareShowSnippetView = mSharePicWindow.getContentView().findViewById(R.id.share_show_snippet);
            shareShowSnippetView.setVisibility(View.VISIBLE);

            TextView table1titleTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_title);

            if(mCurItem != null){
                Object title = mCurItem.get("Name");
                if (title != null) {
                    table1titleTxt.setText(title.toString());
                }
            }

            TextView table1authorTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_author);

            if(mCurItem != null){
                Object book_author = mCurItem.get("Author");
                if (book_author != null) {
                    table1authorTxt.setText(book_author.toString());
                }
            }

            TextView excerptTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_excerpt);
            String dateStr = "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Long time = System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong();
            String dateTime = format.format(time);
            if(!android.text.TextUtils.isEmpty(dateTime)){
                // The date formatted as yyyy-MM-dd is shown with dots, as yyyy.MM.dd.
                dateStr = dateTime.replace("-", ".");
            }
            excerptTxt.setText(MyCnkiAccount.getInstance().getUserName() + "," + CnkiApplication.getInstance().getResources().getString(R.string.excerpt) + dateStr);

            TextView snippetTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_snippet);
            snippetTxt.setText(shareContent);

            int size = CommonUtils.dip2px(activity, 80);
            MyLog.v(TAG, "qr size = " + size);
            Bitmap qrBitmap = CommonUtils.generateQr(shareUrl, size, size, R.mipmap.gari);
            ImageView qrView = (ImageView) mSharePicWindow.getContentView().findViewById(R.id.share_qr);
            qrView.setImageBitmap(qrBitmap);

            mSharePicWindow.showAtLocation(vGroup.getChildAt(0), Gravity.CENTER,
                    0, 0);

            //分享摘抄时，需要先生成一张截图
            addJob("saveImageToFile", "saveImageToFile", new Object[]{instanceID, shareShowSnippetView});

        } catch (Exception e) {
            e.printStackTrace();
            LogSuperUtil.i(TAG, e.getMessage());
        }

    }

	/**
	 * Both dialogs have only an OK button, and its listener does nothing beyond closing the
	 * dialog.
	 */
	private void showdialog(int id) {
		switch (id) {
		case 8:
			CommonUtils.showAlterDialog(mContext, "", mContext.getResources()
					.getString(R.string.text_file_not_exist), "", mContext
					.getResources().getString(R.string.alert_dialog_ok),
					new CommonUtils.DialogListener() {
						@Override
						public void leftClick(View v) {

						}

						@Override
						public void rightClick(View v) {

						}
					});
			break;
		case 9:
			CommonUtils.showAlterDialog(mContext, "", mContext.getResources()
					.getString(R.string.text_no_sdcard), "", mContext
					.getResources().getString(R.string.alert_dialog_ok),
					new CommonUtils.DialogListener() {
						@Override
						public void leftClick(View v) {

						}

						@Override
						public void rightClick(View v) {

						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Values stored under open_state: onCajBeforeOpen sets OPENING, OnCajOpenSucess OPENED and
	 * onCajOpenFailed OPENG_FAILED.
	 */
	private enum OPENSTATE {
		OPENING, OPENG_FAILED, OPENED
	}

	/**
	 * Result holder that the counting callback fills in set() and computeBooksCountImp reads back
	 * as the lookup result.
	 */
	private static final class Count {
		public int allCount;
		public int classifyCount;
	}


	/**
	 * Shows the syncing wait dialog and starts a full sync that answers with message 15, which
	 * dismisses the dialog.
	 */
	@Statistics(type = "0406")
	private void synchronize() {
		MainActivity.ShowWaitDialogWithPrompt(R.string.text_syncing);
		MainActivity.GetSyncUtility().doAutoSyncAll(handler, 15);
	}

	/**
	 * Queues a recount and redraws the class list with the counts it has now.
	 */
	private void updateClasslist() {
		computeBooksCount();

		MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());//更新
		mClassAdapter.notifyDataSetChanged();

	}


	/**
	 * Every result goes to the reader manager first; request code 1 with result 1 or 2 and
	 * non-null data also settles the pending open through onReaderBack. curHandle is cleared in
	 * every case.
	 */
	public void OnAcitivtyResult(int requestCode, int resultCode, Intent data) {
		cajManager.onReaderActivityResult(resultCode, data);
		MyLog.v(TAG, "resultCode = " + Integer.valueOf(resultCode).toString());
		if (null != data && 1 == requestCode && 1 == resultCode) {
			onReaderBack(data);
		}
		if (null != data && 1 == requestCode && 2 == resultCode) {
			onReaderBack(data);
		}

		curHandle = null;
	}

	/**
	 * Job run after a CAJ file opens. The fn in extra finds the item, which is marked OPENED,
	 * bound to the handle in mHandleMap and given the handle's path, page count and, when missing
	 * or not positive, file size. All state is reached through getInstance(), the same singleton
	 * this method runs on.
	 */
	@Task(method = "OnCajOpenSucess")
	public void OnCajOpenSucess(CAJObject handle, String extra, FILELOCAL fileFrom,
			READDOWNLOAD readDownload) {
		MyLog.v(getInstance().TAG, handle.getFileName());
		if (getInstance().mHandleMap == null) {
			getInstance().mHandleMap = new ArrayMap<CAJObject, CnkiTreeMap<String, Object>>();
		}

		CnkiTreeMap<String, Object> dataItem = getInstance().getItemByFn(extra);
		if (dataItem == null) {
			return;
		}
		dataItem.put("open_state", OPENSTATE.OPENED);
		getInstance().mHandleMap.put(handle, dataItem);
		dataItem.put("Path", handle.getPathName());
		dataItem.put("PageCount", handle.GetPageCount());
		Object fileSizeObj = dataItem.get("FileSizeCount");
		// Accepts a stored Long or Integer; null or any other type reads as 0. A stored Integer 0
		// with a handle size of 2048 is replaced by 2048L.
		long fileSize = fileSizeObj == null ? 0 : fileSizeObj instanceof Long ? ((Long)fileSizeObj).longValue() : (fileSizeObj instanceof Integer ? ((Integer)fileSizeObj).longValue() : 0);
		
		if(fileSizeObj == null && handle.getFileSize() > 0){
			dataItem.put("FileSizeCount", (long)handle.getFileSize());
		}else if(fileSize <= 0 && handle.getFileSize() > 0){
			dataItem.put("FileSizeCount", (long)handle.getFileSize());
		}

		MyLog.v(getInstance().TAG, "handle.getFileSize() fileSize = " + handle.getFileSize());
		// An open from the server is still downloading; downloadrunning lets
		// continueUncompleteDownload resume it later.
		if (fileFrom == FILELOCAL.SERVER) {
			dataItem.put("downloadrunning", true);
		}
		// Only a read starts the reader; a download-only open just keeps the handle tracked.
		if(readDownload == READDOWNLOAD.READ)
			getInstance().openCajReaderActivity(handle, dataItem);

	}

	/**
	 * Queues the handling of a closed reader as a job, with the result intent as its argument.
	 */
	public void OnFinishRead(Intent data) {
		addJob("OnFinishReadImp", "OnFinishReadImp", new Object[]{data});
	}

	/**
	 * Copies what the reader returned onto the pending item found by onReaderBack: last page, page
	 * mode and note flag, and, when ReadDuration was sent, the summed reading time, fresh read and
	 * sync times, one more open and the ReadStatus_Android record. Notes deleted in the reader are
	 * queued for sync only when the item already belongs to a running sync. A SynchronizeBookItem
	 * event is posted last and the list re-sorted.
	 */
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
		// -1 means no duration came back; otherwise it is added to the stored total, so 120 stored
		// plus 30 read gives 150.
		if (readDuration != -1) {
			Object oldReadDuration = dataItem.get("ReadDuration");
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
				// The stored count is parsed from its string form, so any boxed integer works
				// here.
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
			if(obj == null){
				obj = new ReadStatus("android", 0, 0, strLastRead,
						BooksManager.getLastReadPage(dataItem),
						BooksManager.getPageCount(dataItem),
						BooksManager.getProgressPercent(dataItem),
						BooksManager.getEpubReadPercent(dataItem),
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

		// Checked before the event is posted, since the event carries the answer to its receiver.
		boolean isInSync = MainActivity.GetSyncUtility().isContain(dataItem);
		//判断是否在同步中
		if(willDeleteNotes != null && willDeleteNotes.size() > 0){
			if(isInSync)
				MainActivity.GetSyncUtility().addWillDeleteNotes((String) dataItem.get("fn"), willDeleteNotes);
		}

		MyLog.v(TAG, "reader close before syncronize");
		EventBus.getDefault().post(new SynchronizeBookItem(dataItem, isInSync));
		sortBooks();
	}

	/**
	 * Appends fn, lower-cased, paired with false for reader not started, unless an equal
	 * lower-cased fn is already pending.
	 */
	public void addWillOpenBook(String fn) {
		for (int i = 0; i < mWillOpenBooks.size(); i++) {
			if (mWillOpenBooks.get(i).first.equals(fn.toLowerCase())) {
				return;
			}
		}
		mWillOpenBooks.add(new Pair<String, Boolean>(fn.toLowerCase(), false));
	}

	/**
	 * Keeps one pending item per fn, compared without regard to case.
	 */
	public void addWillOpenBookItem(CnkiTreeMap<String, Object> dataItem) {
		for (int i = 0; i < mWillOpenBooksList.size(); i++) {
			Object olditem$fn = mWillOpenBooksList.get(i).get("fn");
			Object newitem$fn = dataItem.get("fn");
			if ((olditem$fn != null)
					&& (olditem$fn.toString().toLowerCase().equals(newitem$fn.toString().toLowerCase()))) {
				return;
			}
		}
		mWillOpenBooksList.add(dataItem);
	}

	/**
	 * Handles message 1, the answer to fetchDownloadUrl. passed false ends with the login-failed
	 * toast, while a missing passed key is ignored. With downurl, a CAJ request stores Url, sets
	 * DownloadStatus 1 and stamps caj_url_date before opening from the server, and an EPUB request
	 * stores EPubUrl and epub_url_date and starts the download. Without downurl, msgcode decides
	 * between one retry and an error toast.
	 */
	public void checkFetchDownloadUrlResult(SyncUtility.FetchDownloadUrl fetch) {
		LogSuperUtil.i("download", "fetch.isok = " + fetch.isok + "fetch.json = " + fetch.json);
		if (fetch.isok) {
			try {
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
					// Stamped on the server-adjusted clock, the same clock isUrlValid compares
					// against.
					fetch.dataItem.put("caj_url_date",
							System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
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
					// Retries only when all of these hold: msgcode is -1, -3, -5 or -6, a
					// userticket is present, pagecount and userbalance are null, and an
					// organisation account is in use. Code -3 with a ticket under an organisation
					// account retries; code -2 shows the toast with its message and code.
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
						mArticlesDownloadManager.fetchDownloadUrl(fetch.dataItem, fetch.iscaj, false, msHandler, 1, true);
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

	/**
	 * Queues a close job for every tracked handle that is still open and empties the path map;
	 * mHandleMap keeps its entries.
	 */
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
		addJob("closeHandle", "closeHandle", new Object[]{handle});
	}

	/**
	 * Closes the handle through the reader manager when one is set.
	 */
	@Task(method = "closeHandle")
	public void closeHandle(CAJObject handle) {
		CAJReaderManager manager = getCajManager();
		if (manager != null) {
			manager.close(handle);
		}
	}

	/**
	 * Recounts every class from the stored books. For each class one pass over the data counts the
	 * books whose Class text equals that class's uid and does not parse as 0; the pass for the
	 * first class also counts every book whose RecordType is not 2. The all class gets that total
	 * and the unclassified class the total minus the class counts: with 10 counted books, 3 in
	 * class 5 and 2 in class 7, all shows 10 and unclassified 5.
	 */
	@Task(method = "computeBooksCountImp")
	public synchronized void computeBooksCountImp() {
		// Read afresh on every run, so a class tree replaced in UserData is picked up.
		mClassTree = UserData.getBookClassRoot();
		if (mClassTree == null) {
			return;
		}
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
					// RecordType must be an Integer when present; a missing one counts as -1 and
					// is included in the total.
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
					// classValue stays -100 for a non-numeric uid, so only a uid that parses to 0
					// is left out of the class count.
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
			// The lookup result is read as the Count built in set(), which is how both counters
			// leave the callback.
			totalCount += count.allCount;
			classifiedTotal += count.classifyCount;
		}
		if (allClass != null) {
			allClass.bookCount = totalCount;
		}
		if (unclassifiedClass != null) {
			unclassifiedClass.bookCount = totalCount - classifiedTotal;
		}
		// The fragment's sidebar shows the total as a decimal string.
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
		// Scans every book of the first class for items whose downloadrunning is true and that are
		// not complete: ordinary files reopen from the server in DOWNLOAD mode, and touch files
		// resume through the download manager with code 13. An item without a downloadrunning
		// value throws on unboxing, and the catch skips it.
		Vector<CnkiTreeMap<String, Object>> books = new Vector<CnkiTreeMap<String, Object>>();
		BookClassObject cobject = mClassTree.get(0);
		getBooks(cobject, books);
		for (int i = 0; i < books.size(); i++) {
			try {
				CnkiTreeMap<String, Object> dataItem = books
						.get(i);
				// 检查下载状态进行处理
				Boolean downloadrunning = (Boolean) dataItem.get("downloadrunning");
				if (downloadrunning && !BooksManager.isDownloadComplete(dataItem)) {
					dataItem.put("downloadrunning", true);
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



	/**
	 * Makes sure the profile folder named filename exists and writes its thumbnail.png from the
	 * book at path, only when forced or when no thumbnail exists yet; a missing source file only
	 * logs.
	 */
	public void createFileThumbnail(final CnkiTreeMap<String, Object> dataItem, boolean force, String path, String filename) {
		File fileOld = new File(MyCnkiAccount.getInstance().getUserBookProfileDir() + "/" + filename);
		if (!fileOld.exists()) {
			fileOld.mkdirs();
		}
		File thumbnailfile;
		thumbnailfile = new File(fileOld, "thumbnail.png");

		File pact = new File(path);
		if (!pact.exists()) {
			MyLog.v(TAG, "file doesn't exist when createThubnail");
			return;
		}

		if (force || !thumbnailfile.exists()) {
			createFileThumbnail(dataItem, path, thumbnailfile.getAbsolutePath());
		}
	}

	/**
	 * Confirms and deletes every selected book, then resets the selection count to 0.
	 */
	public void deleteFileDialogShow() {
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

	/**
	 * Finds the first scan entry whose file URL equals fileUrl, cancels its file, image and info
	 * downloads and removes the entry; no match or an empty URL changes nothing.
	 */
	public void deleteScanUrls(String fileUrl){
		int index = -1;
		if(!TextUtils.isEmpty(fileUrl)) {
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
			// The entry is removed only after the loop, so the index read inside it stays valid.
			if (index > -1)
				getScanUrls().remove(getScanUrls().getScanUrl(index));
		}
	}
	
	/**
	 * Creates the listener once and returns the same object afterwards.
	 */
	public ForeignListener getForeignLisener() {
		if (mForeignLisener == null) {
			mForeignLisener = new ForeignListener();
		}
		return mForeignLisener;
	}

	/**
	 * Deletes every item in mCurBooks marked Selected: it closes the item's open handle, or
	 * otherwise cancels its EPUB and CAJ downloads by URL, removes it from the store, queues its
	 * server-side deletion and removes its note folder and book file. The list reload and the
	 * batched sync deletion run once after the loop.
	 */
	@Statistics(type = "0403")
	public void deleteSelectedFiles() {
		for (int i = 0; i < mCurBooks.size(); i++) {
			CnkiTreeMap<String, Object> item = mCurBooks.get(i);
			Boolean selected = (Boolean) item.get("Selected");
			if (selected != null && selected) {
				CAJObject object = lookupFileFromDownloadList(item);
				// Closing is queued as a job; the downloads are only cancelled when no open handle
				// exists.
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
				// old_fn takes priority over fn, and fileid is used only for items with neither,
				// as a local book.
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
				// The note folder's files are deleted one by one before the folder itself.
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
		// Runs once after every selected book has been queued.
		mSyncUtility.doDeleteBookInfo();
	}

	@Task(method = "getMissingBookInfo")
	public void getMissingBookInfo() {
		// Checks the whole store for books missing details.
		getMissingBookInfo(msBooksManager.getBookData());
	}

	/**
	 * Gathers the current class's books in the job and hands them to message 39, which swaps them
	 * into mCurBooks on the handler.
	 */
	@Task(method = "getScanDoc")
	public void getScanDoc() {
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		BookClassObject classObj = mClassTree.get(mCurClass);
		getBooks(classObj, booksVector);
		sendMessage(39, booksVector);
	}

	/**
	 * Gathers the current class's books in the job and hands them to message 38, which swaps them
	 * in and redraws the book list.
	 */
	@Task(method = "getAllClassify")
	public void getAllClassify() {
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		getBooks(mClassTree.get(mCurClass), booksVector);
		sendMessage(38, booksVector);
	}

	/**
	 * Downloaded view: resets sorting, gathers from the first class and tells the download adapter
	 * to show downloaded rows.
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

	/**
	 * Downloading view: same as getDownloadBook, but the adapter shows rows still downloading.
	 */
	@Task(method = "getDownloadingBook")
	public void getDownloadingBook() {
		UserData.mSortBy = 0;
		UserData.mSortAs = 1;
		Vector<CnkiTreeMap<String, Object>> booksVector = new Vector<CnkiTreeMap<String, Object>>();
		getBooks(mClassTree.get(0), booksVector);
		mDownloadListAdapter.downloadingView = true;
		sendMessage(39, booksVector);
	}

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
		// Url, Name and a stored path are all required; the file is saved in the path's folder
		// under Name, so a path /a/b/c.caj gives the folder /a/b.
		if (item == null) {
			return;
		}
		Object urlObj = item.get("Url");
		Object nameObj = item.get("Name");
		String path = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
		if (urlObj != null && !urlObj.toString().isEmpty() && nameObj != null && !nameObj.toString().isEmpty() && path != null && !path.toString() .isEmpty()) {
			String url = urlObj.toString();
			String sz = path.toString();
			int index = sz.lastIndexOf("/");
			sz = sz.substring(0, index);
			String filename = nameObj.toString();
			downloadScanFile(url, sz, filename, true, item, false);
		}
	}

	/**
	 * Starts an EPUB download of EPubUrl into the user's documents folder, reported through
	 * EpubDownloadListener; an item without a URL does nothing.
	 */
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
	 * Resets the item's EPUB or CAJ status to 0, registers the item in the path map so the
	 * listener can find it by the job's path, and starts the download with the matching listener.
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
	 * Favorites use their own adapter; every other view toggles editing on the book list adapter,
	 * and editmode only changes when the chosen adapter exists.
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

	/**
	 * Reuses one ArticleComments, created on the first call with the cloud address and sync token.
	 * An instance of the form TYPE:ID sets the article as ID and TYPE and the title from Name; an
	 * instance without a colon returns the object unchanged, and a null instance returns null.
	 */
	public ArticleComments getComments(final CnkiTreeMap<String, Object> item) {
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

	/**
	 * Switches to the all-documents view, swaps in the book adapter and reloads through message 4.
	 */
	public void gotoAllDoc() {
		mCurViewId = 0;
		mBookListView.setAdapter(mBookListAdapter);
		RefreshView();
	}

	public void gotoFavorite() {
		if (mActivity != null && !mActivity.isFinishing()) {
			Intent intent = new Intent(mActivity, Favorite.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Switches to the downloaded view with the download adapter and reloads.
	 */
	public void gotoLocal() {
		mCurViewId = 1;
		mBookListView.setAdapter(mDownloadListAdapter);
		RefreshView();
	}

	/**
	 * Switches to the scanned-documents view with the book adapter and reloads.
	 */
	public void gotoScanDoc() {
		mCurViewId = 4;
		mBookListView.setAdapter(mBookListAdapter);
		RefreshView();
	}

	/**
	 * Shows the empty-state image and hides the list when flag is true, and the reverse when
	 * false.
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
	 * CAJ forces the original file and EPUB prefers the EPUB copy; both show the opening dialog
	 * first. Always returns true.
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
	 * Moves each selected book to classObj by its own uid, clears its selection, marks it for sync
	 * and syncs its info at once; afterwards the count resets and the list reloads through message
	 * 12.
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
	 * Consumes the back press only while an open is pending: it cancels the open so message 2 will
	 * not start the reader, forgets the current open record and hides the dialog.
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

	/**
	 * Marks the item OPENING the first time; an item already OPENING shows the opening toast, and
	 * any other stored state is left as it is. BeforeOpen then counts the open.
	 */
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

	/**
	 * Stores the progress values from the open listener on the book found by its lower-cased fn,
	 * marks it downloading and redraws.
	 */
	@Task(method = "onCajDownload")
	public void onCajDownload(CAJObject object, String fileName, int fileSize, int curSize) {
		CnkiTreeMap<String, Object> item = getInstance().getItemByFn(fileName.toLowerCase());
		if (item == null) {
			return;
		}
		MyLog.v(getInstance().TAG, "onDownloadfileName = " + item.get("Name") + "\n + fileSzie = " + fileSize + "curSize = " + curSize);
		item.put("CurSize", curSize);
		item.put("FileSizeCount", fileSize);
		item.put("downloadrunning", true);
		item.put("DownloadStatus", 1);
		MyLog.v(getInstance().TAG, "put downloadstatus downloading");
		RefreshView();
	}

	/**
	 * Finds the tracked handle whose item has exactly the same fn, compared case-sensitively; null
	 * when untracked or when the item has no fn.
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
		// Items without a stored path are not registered, so the download listeners cannot find
		// them.
		Object mPathObject = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
		if (mPathObject != null && !TextUtils.isEmpty(mPathObject.toString()))
			mapCajPathItem.put(mPathObject.toString(), item);
	}

	public CAJReaderManager getCajManager() {
		MyLog.v(TAG,"cajManager = " + cajManager);
		return cajManager;
	}
	
	/**
	 * Order matters here: initDatas binds the handler and class tree the adapters use, and the
	 * count and path map are queued before any view is wired. mCurBooks is given to all three
	 * adapters, the book list starts on the book adapter, and the progress dialog is created
	 * non-cancelable.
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
		mProgressDialog.setCancelable(false);
		initCajReader();
	}


    /**
     * Forwards a finished CAJ download to onFileDownloadComplete, once the fn still maps to a
     * stored book.
     */
    @Task(method="onCajDownloadComplete")
    public void onCajDownloadComplete(CAJObject caj, String fn, FILELOCAL source,READDOWNLOAD openmode){
        CnkiTreeMap<String,Object> fileItem = getInstance().getItemByFn(fn);
        if(fileItem==null)
            return;
        MyLog.v(getInstance().TAG, "onDownloadCompletefileName = "+ fileItem.get("Name"));
        getInstance().onFileDownloadComplete(caj);
    }

    /**
     * Marks the item failed and refreshes the other UI, then reports through the handler: a failed
     * read sends message 3, which hides the dialog and shows a tip, and a failed download sends
     * message 16; both close the handle.
     */
    @Task(method="onCajOpenFailed")
    public void onCajOpenFailed(CAJObject caj, String fn, FILELOCAL source,READDOWNLOAD openmode){
        MyLog.v(getInstance().TAG, "openfailed");
        ArticleHolder.dimissProgressDialog(true);
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        if(fileItem==null)
            return;
        fileItem.put("open_state", OPENSTATE.OPENG_FAILED);
        getInstance().refreshOtherUI(fileItem);
        if(openmode==READDOWNLOAD.READ)
            getInstance().handler.sendMessage(getInstance().handler.obtainMessage(3, getInstance().new ReaderObj(caj,fileItem)));
        else if(openmode==READDOWNLOAD.DOWNLOAD)
            getInstance().handler.sendMessage(getInstance().handler.obtainMessage(16, getInstance().new ReaderObj(caj,fileItem)));
    }

    /**
     * The time and title headers sort the all-documents view (0) and flip direction on each tap;
     * in the download views they switch between downloaded (1) and downloading (2). The author
     * header always sorts by author, and the sync button starts a manual sync.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.library_sort_by_time) {
            subTopBarSwitchView(R.id.library_sort_by_time);
            if (mCurViewId == 0) {//如果当前视图为文件列表,则按时间排序
                UserData.mSortBy = 0;
                // mSortAs toggles between 1, newest or last first, and 0, the natural order.
                UserData.mSortAs = UserData.mSortAs == 1 ? 0 : 1;
                sortBooks();
            } else if(mCurViewId == 1 || mCurViewId == 2) {//如果当前视图为文件夹列表,则刷新视图
                mCurViewId = 1;
                RefreshView();
            }
        } else if (v.getId() == R.id.library_sort_by_title) {
            subTopBarSwitchView(R.id.library_sort_by_title);
            if (mCurViewId == 0) {//如果当前视图为文件列表,则按名称排序
                UserData.mSortBy = 1;
                UserData.mSortAs = UserData.mSortAs == 1 ? 0 : 1;
                sortBooks();
            } else if(mCurViewId == 1 || mCurViewId == 2) {
                mCurViewId = 2;
                RefreshView();
            }
        } else if (v.getId() == R.id.library_sort_by_author) {
            subTopBarSwitchView(R.id.library_sort_by_author);
            UserData.mSortBy = 2;
            UserData.mSortAs = UserData.mSortAs == 1 ? 0 : 1;
            sortBooks();
        } else if (v.getId() == R.id.library_synchronous) {
            synchronize();
        }
    }


    /**
     * Handles a journal authority result. A failed result shows its message and code. With a
     * download URL, the journal JSON must supply titlepy, dbcode, year and issue, and the book
     * stored under titlepy is added as a full-issue download, with a prompt saying whether it was
     * added; without one, showErrorMsg shows the msgcode prompt.
     */
    public void onEventMainThread(JournalInfoAuthorityBean ev){
        if(!ev.result)
        {
            String temp = ev.message + " " + ev.msgcode;
            if (TextUtils.isEmpty(temp))
            {
                showPrompt(R.string.failed_to_get_download_url);
            }
            else
            {
                showPrompt(temp);
            }
        }
        MyLog.v(TAG, "downurl = " + ev.downurl);
        if(!TextUtils.isEmpty(ev.downurl)){
            String journalInfo = ev.journalInfo;
            JSONTokener jsonparser = new JSONTokener(journalInfo);
            JSONObject person;
            String titlePy = null;
            String dbCode = null;
            String year = null;
            String issue = null;
            try {
                Object temp = jsonparser.nextValue();
                if (temp != null && temp instanceof JSONObject) {
                    person = (JSONObject) temp;
                    titlePy = person.optString("titlepy");
                    dbCode = person.optString("dbcode");
                    issue = person.optString("issue");
                    year = person.optString("year");
                }else
                    return;
            } catch (Exception e2)
            {
                e2.printStackTrace();
            }

            if (TextUtils.isEmpty(titlePy) ||TextUtils.isEmpty(dbCode) || TextUtils.isEmpty(year) || TextUtils.isEmpty(issue))
                return;

            // Expects the store to hold an item under titlePy; its size, name and author feed the
            // download entry, each empty when missing.
            CnkiTreeMap<String, Object> item = msBooksManager.lookupBookById(titlePy);
            Object size = item.get("FileSize");
            Object name = item.get("Name");
            Object author = item.get("Author");

            String s = (size != null) ? size.toString() : "";
            String n = (name != null) ? name.toString() : "";
            String a = (author != null) ? author.toString() : "";

            CnkiArticlesDownloadManager downloadManager = GetCnkiArticlesDownloadManager();
            int taskId = downloadManager.addJournalFulllPageToDownloadList(ev.downurl,
                    MainActivity.GetSyncUtility(), titlePy, n, a, s, GetBooksManager(),year,null,issue);
            if(taskId == -1){
                ArticleHolder.getInstance().showPrompt(R.string.failed_to_add_library);
            }else {
                ArticleHolder.getInstance().showPrompt(R.string.add_to_library);
            }
        }
        else if (ev.passed) {
            showErrorMsg(ev);
        } else {//后台返回错误
            showErrorMsg(ev);
        }
    }


    /**
     * Stores the download path on the item with the given id and marks it in progress.
     */
    @Task(method="onForeignonBeforeDownload")
    public void onForeignonBeforeDownload(String id, String path){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem == null) {
            return;
        }
        fileItem.put("Path", com.drarorel.android.cnkimobile.library.re.BooksManager.makeVariablePath(path));
        fileItem.put("DownloadStatus", 1);
        MyLog.v(TAG, " onBeforeDownload id = " + id);
    }

    /**
     * Stores the progress values on the item with the given id and redraws.
     */
    @Task(method = "onForeignonDownload")
    public void onForeignonDownload(String id, long curSize, long fileSize){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem != null) {
            fileItem.put("CurSize", curSize);
            fileItem.put("FileSize", fileSize);
            RefreshView();
            MyLog.v(TAG, " onDownload id = " + id);
        }
    }

    /**
     * Marks the item with the given id as downloaded.
     */
    @Task(method = "onForeignonDownloadComplete")
    public void onForeignonDownloadComplete(String id){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem != null) {
            fileItem.put("DownloadStatus", 2);
            MyLog.v(TAG, " onDownloadComplete id = " + id);
        }
    }

    /**
     * Stamps and counts the open of a touch file before it opens.
     */
    @Task(method = "onTouchFileBeforeOpen")
    public void onTouchFileBeforeOpen(String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        BeforeOpen(fileItem);
    }

    /**
     * Toast with the failure text, the handle's error code in brackets and the book name with #
     * and $ removed.
     */
    @Task(method = "onTouchFileOpenFailed")
    public void onTouchFileOpenFailed(CAJObject caj, String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance().getResources().getString(R.string.text_open_file_failed) + "(" + caj.getErrorCode() + ")" + fileItem.get("Name").toString().replace("#","").replace("$",""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends message 2 with arg1 0, so the CAJ reader starts without the newest-request check that
     * openCajReaderActivity applies.
     */
    @Task(method = "onTouchFileOpenSuccess")
    public void onTouchFileOpenSuccess(CAJObject caj, String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        getInstance().handler.sendMessage(getInstance().handler.obtainMessage(2, getInstance().new ReaderObj(caj, fileItem)));
    }

    /**
     * Opens the downloaded EPUB at the item's path. On success, under the mWillOpenBooks lock, it
     * starts the EPUB reader through message 2 with arg1 1, only when this book is the newest
     * pending one whose reader has not started. Failure hides the progress dialog and refreshes
     * other UI; an empty path does nothing.
     */
    @Statistics(type= "0402")
    public void openEpubActivity(final CnkiTreeMap<String, Object> item) {
        String path = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(item);
        if (!TextUtils.isEmpty(path)) {
            cajManager.open(path, new OpenListener() {
                @Override
                public void onDownload(CAJObject caj, int progess, int total) {
                }

                @Override
                public void onDownloadComplete(CAJObject caj) {

                }

                @Override
                public void onOpenFailed(CAJObject caj) {
                    ArticleHolder.dimissProgressDialog(true);
                    MyLog.v(TAG, "openfailed");
                    refreshOtherUI(item);
                }

                @Override
                public void onOpenSuccess(CAJObject caj) {
                    synchronized (mWillOpenBooks) {
                        MyLog.v(TAG, "onOpenSuccess");
                        Object obj = item.get("fn");
                        if (obj != null && !mWillOpenBooks.isEmpty() && mWillOpenBooks.getLast()  != null && mWillOpenBooks.getLast().first.equals(obj.toString().toLowerCase()) && !mWillOpenBooks.getLast().second) {
                            mWillOpenBooks.remove();
                            mWillOpenBooks.add(new Pair(obj.toString().toLowerCase(), true));
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = new ReaderObj(caj, item);
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onBeforeOpen(String arg0) {
                    BeforeOpen(item);
                    MyLog.v(TAG, "onBeforeOpen");
                }
            });
        }
    }

    /**
     * Opens a touch file only inside its validity: the hours since DownloadDate must be below
     * validity days times 24. With validity 7 the limit is 168 hours, so a file downloaded 200
     * hours ago shows tip -10078. cam, blocksize, FilePwd and fn are all required, else a prompt
     * toast appears; returns true only when the open was started.
     */
    protected boolean openTouchFile(CnkiTreeMap<String, Object> item) {
        String fn = (String) item.get("fn");
        Integer cam = (Integer) item.get("cam");
        Integer blocksize = (Integer) item.get("blocksize");
        String filePwd = (String) item.get("FilePwd");
        if (cam != null && blocksize != null && filePwd != null && !TextUtils.isEmpty(fn)) {
            Object downloadDate = item.get("DownloadDate");
            // Once the key fields exist, DownloadDate and validity are expected to be set too.
            String strDate = downloadDate.toString();
            long interval = GeneralUtil.TimeInterval(GeneralUtil.getTodayString(), strDate);
            int validity = (Integer) item.get("validity");
            long hours = interval / 3600000L;
            Log.d(TAG, "validity=" + validity + ", interval=" + hours);
            if(hours < validity * 24) {
                getCajManager().open(com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item), cam.intValue(), blocksize.intValue(), filePwd,
                        new TouchFileOpenListener(fn));
                return true;
            } else {
                TipManager.getInstance().show(mActivity, "-10078");
            }

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_open_caj_touch_file_prompt1), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /**
     * Opens fileItem from disk (LOCAL) or from its Url (SERVER) through the reader manager. It
     * records the pending open, shows the row progress bar and checks the file: no path toasts, a
     * missing file shows dialog 8, and a touch file either resumes its download or goes to
     * openTouchFile. mOpeningBook follows openmode, the fn and type are saved in
     * ArticleHolder.mCurrentOpenCaj before the open call, and exceptions are printed and
     * swallowed.
     */
    public  void openbook(final CnkiTreeMap<String, Object> fileItem, FILELOCAL source, READDOWNLOAD openmode) {
            try {
                // Nothing happens without an item or a reader manager.
                if (fileItem == null  || cajManager == null) {
                    return;
                }
                String path = null;
                Object obj = fileItem.get("fn");
                if (obj != null) {
                    addWillOpenBook(obj.toString());
                }
                addWillOpenBookItem(fileItem);
                fileItem.put("ProgressBar_show", true);
                MyLog.v(TAG, "PROGRESSBAR_SHOW");
                mBookListAdapter.notifyDataSetChanged();
                switch (source) {
                    case LOCAL:
                    {
                                mOpenMode = FILELOCAL.LOCAL;
                                path = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(fileItem);
                                if (path == null) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_not_found_file) + fileItem.get("Name").toString().replace("#", "").replace("$", ""), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    File file = new File(path);
                                    if (!file.exists()) {
                                        showdialog(8);
                                        return;
                                    }
                                }
                                if (com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(fileItem)) {
                                    if (!com.drarorel.android.cnkimobile.library.re.BooksManager.isDownloadComplete(fileItem)) {
                                        mArticlesDownloadManager.continueToDownloadList1(fileItem, msHandler, 13);
                                        Toast.makeText(mContext, mActivity.getResources().getString(R.string.text_open_caj_touch_file_prompt), Toast.LENGTH_SHORT).show();
                                        if (mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                        return;
                                    } else {
                                        openTouchFile(fileItem);
                                        return;
                                    }
                                }
                    }
                        break;
                    case SERVER:
                        // For SERVER, the item's Url is the path the reader manager opens.
                        path = (String) fileItem.get("Url");
                        mOpenMode = FILELOCAL.SERVER;
                        break;
                    default:
                        break;
                }
            if(openmode==READDOWNLOAD.READ)
                mOpeningBook = true;
            else
                mOpeningBook = false;
            MyLog.v(TAG, "mOpeningBook = "+mOpeningBook);
            final String fileId = (String) fileItem.get("fn");
            if(ArticleHolder.mCurrentOpenCaj == null)
                ArticleHolder.mCurrentOpenCaj = new CurrentOpenCaj();
            ArticleHolder.mCurrentOpenCaj.mFileid = fileId;
            ArticleHolder.mCurrentOpenCaj.mTypeid = (String) fileItem.get("type");
                // OpenCajListener carries fn, source and mode so each callback can find the item
                // again and choose between read and download handling.
                cajManager.open(path, new OpenCajListener(ArticleHolder.mCurrentOpenCaj.mFileid,  source, openmode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    /**
     * Parses a detail reply (message 33) with Gson and, for each row, copies Title, Creator,
     * Source and PhysicalTableName onto the stored book whose key equals the row Id without # and
     * $ and lower-cased. Has_Epub is true when FILETYPE contains EPUB; message 6 then redraws the
     * list.
     */
    @Task(method = "parserMissingBookInfo")
    public void parserMissingBookInfo(String resultInfo) {
        if(TextUtils.isEmpty(resultInfo)) {
            return;
        }
        JournalListBean resultData = GsonUtils.fromJson(resultInfo, JournalListBean.class);
        if (resultData == null) {
            return;
        }
        ArrayList<JournalListBean.JournalBean> rows = resultData.Rows;
        if(rows == null) {
            return;
        } else {
            for(int i = 0;i < rows.size();i++) {
                final String id = rows.get(i).Id;
                String type = rows.get(i).Type;
                ArrayList<JournalListBean.JournalInfo> cells = rows.get(i).Cells;
                final Map<String, String> map = new HashMap<>();
                for(int j = 0;j < cells.size();j++) {
                    map.put(cells.get(j).Name, cells.get(j).Value);
                }
                msBooksManager.getBookData().lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
                    @Override
                    public void set() {

                    }

                    @Override
                    public <T> T get() {
                        return null;
                    }

                    @Override
                    public boolean onCallBack(String s, CnkiTreeMap<String, Object> value, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                        if(TextUtils.isEmpty(id) || !s.equals(id.replace("#","").replace("$","").toLowerCase())) {
                            return false;
                        }
                        // A matching row must carry a Title; # and $ are stripped from it as from
                        // the id.
                        value.put("Name", map.get("Title").replace("#","").replace("$",""));
                        value.put("Author", map.get("Creator"));
                        value.put("source", map.get("Source"));
                        value.put("ptablename", map.get("PhysicalTableName"));
                        if (!TextUtils.isEmpty(map.get("FILETYPE")) && map.get("FILETYPE").contains("EPUB")) {
                            value.put("Has_Epub", true);
                        } else {
                            value.put("Has_Epub", false);
                        }
                        return true;
                    }
                });
            }
        }
        if (handler != null)
            handler.sendEmptyMessage(6);
    }

    /**
     * Makes a missing thumbnail on a new thread, then posts message 6 to redraw; the message is
     * skipped when getNotePath finds neither fn nor FileMD5.
     */
    public void refreshDataItemImage(final CnkiTreeMap<String, Object> dataItem) {
        // 在后台线程生成缩略图，完成后刷新书籍列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                createFileThumbnail(dataItem, false,
                        com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(dataItem),
                        com.drarorel.android.cnkimobile.library.re.BooksManager.getMD5(dataItem));
                if (getNotePath(dataItem) != null && handler != null) {
                    MyLog.v(TAG, "REFRESHLBOOKLIST");
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Serializable listener that forwards touch-file open events, by fn, to the same-named jobs;
     * download events are ignored.
     */
    private static class TouchFileOpenListener implements OpenListener, Serializable {

        private String mFileName;

        public TouchFileOpenListener(String fn) {
            mFileName = fn;
        }

        @Override
        public void onOpenFailed(CAJObject caj) {
            MyFavorites.getInstance().addJob("onTouchFileOpenFailed", "onTouchFileOpenFailed", new Object[]{caj, mFileName});
        }

        @Override
        public void onOpenSuccess(CAJObject caj) {
            MyFavorites.getInstance().addJob("onTouchFileOpenSuccess", "onTouchFileOpenSuccess", new Object[]{caj, mFileName});
        }

        @Override
        public void onDownload(CAJObject arg0, int arg1, int arg2) {

        }
        @Override
        public void onDownloadComplete(CAJObject caj) {

        }

        @Override
        public void onBeforeOpen(String fn) {
            MyFavorites.getInstance().addJob("onTouchFileBeforeOpen", "onTouchFileBeforeOpen", new Object[]{mFileName});
        }

    }

    /**
     * On the main thread or any thread with a looper, the handler binds to that looper. On a plain
     * thread Looper.loop() runs the new loop and does not return until the looper quits.
     */
    private MyFavorites() {
        // Off the main thread without a looper, the handler gets a looper of its own
        if (Looper.myLooper() != Looper.getMainLooper() && Looper.myLooper() == null) {
            MyLog.v(TAG, "Loop prepare");
            Looper.prepare();
            handler = new MyHandler();
            Looper.loop();
        } else {
            handler = new MyHandler();
        }
    }

    private void addJob(String method, String key) {
        CnkiTask.addJob(getInstance(), method, key);
    }

    private void addJob(String method, String key, Object[] args) {
        CnkiTask.addJob(getInstance(), method, key, args);
    }

    /**
     * Unregisters from FunctionManager and closes the shared store; the next getInstance call
     * registers again.
     */
    public void close() {
        FunctionManager.getInstance().unregister(this);
        GetBooksManager().close();
    }

    public static void RefreshView() {
        RefreshView(0L);
    }

    public void setOper(Object oper) {
        this.mOper = oper;
    }

    public void setContext(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    public void setRootView(View view) {
        this.mRootView = view;
    }

    /**
     * Selects every row when fewer than all are counted as selected, otherwise clears all: with 2
     * of 5 selected, all 5 become selected.
     */
    public void selectedAll() {
        if (selected_book_count < mCurBooks.size()) {
            selected_book_count = mCurBooks.size();
            for (int i = 0; i < mCurBooks.size(); i++) {
                mCurBooks.get(i).put("Selected", true);
            }
        } else {
            selected_book_count = 0;

            for (int i = 0; i < mCurBooks.size(); i++) {
                mCurBooks.get(i).put("Selected", false);
            }
        }

        if (mCurViewId == 3) {
            mMyFavoriteListAdapter.notifyDataSetChanged();
        } else {
            mBookListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Posts DELETE_FILES (11) with the given books.
     */
    public void sendDeleteFileMessage(Vector<CnkiTreeMap<String, Object>> v) {
        if (handler != null) {
            Message msg = handler.obtainMessage(11);
            msg.obj = v;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts message 37, which queues getMissingBookInfo as a job.
     */
    public void sendGetMissingBookInfo() {
        if (handler != null) {
            handler.sendEmptyMessage(37);
        }
    }

    /**
     * Requests details, answered with message 33, for every stored book missing any of Name,
     * Author, source, ptablename or EPubUrl, or lacking a true Has_Epub. The store key is sent as
     * the id and the book's type as the type; books without a type are skipped.
     */
    private void getMissingBookInfo(CnkiTreeMap<String, CnkiTreeMap<String, Object>> treeMap) {
        treeMap.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
            @Override
            public boolean onCallBack(String key, CnkiTreeMap<String, Object> value,
                                      Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                Object o = value.get("Name");
                Object o1 = value.get("Author");
                Object o2 = value.get("source");
                Object o3 = value.get("ptablename");
                Object o4 = value.get("EPubUrl");
                Object o5 = value.get("Has_Epub");
                if (o == null || o.toString().isEmpty() || o1 == null || o1.toString().isEmpty() || o2 == null
                        || o2.toString().isEmpty() || o3 == null || o3.toString().isEmpty() || o4 == null
                        || o4.toString().isEmpty() || o5 == null || !(boolean) o5) {
                    o = value.get("type");
                    if (o != null && !o.toString().isEmpty()) {
                        try {
                            JournalData.getOtherDetailByName(handler, o.toString(), key, 33);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }

            @Override
            public void set() {

            }

            @Override
            public <T> T get() {
                return null;
            }
        });
    }

    /**
     * Message 12 reloads the current view, recounts and redraws the class list.
     */
    public void sendUpdateBookListMessage() {
        MyLog.v(TAG, "sendUpdateBookListMessage");
        if (handler != null) {
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * Message 10 re-checks the class, recounts and reloads the view.
     */
    public void sendUpdateClassMessage() {
        MyLog.v(TAG, "sendUpdateClassMessage");
        if (handler != null) {
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Falls back on the screenshot saved by saveImageToFile when no path is given; with neither,
     * it only logs.
     */
    @Task(method = "sharePicImp")
    public void sharePicImp(ComponentName cn, String path) {
        if (TextUtils.isEmpty(path)) {
            path = mShareImgPath;
        }
        if (TextUtils.isEmpty(path)) {
            MyLog.v(TAG, "imgPath is Empty");
            return;
        }
        openSharedApp(cn, path);
    }

    /**
     * Waits for the next layout pass of a visible view, removes the listener so it fires once, and
     * saves a screenshot named by path; the saved location goes to mShareImgPath for sharePicImp.
     * An invisible view saves nothing.
     */
    @Task(method = "saveImageToFile")
    public void saveImageToFile(String path, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mShareImgPath = CommonUtils.saveImageToFile(path, CommonUtils.shotView(view));
                }
            });
        }
    }

    /**
     * Sorts mCurBooks in place with SortBooks in the job, printing any exception, then posts
     * message 6 to redraw.
     */
    @Task(method = "sortBooksImp")
    public void sortBooksImp() {
        try {
            Collections.sort(mCurBooks, new SortBooks());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * After confirmation marks the book at position Selected and runs deleteSelectedFiles, so any
     * other books still selected are deleted with it; the count is lowered by one for the removed
     * book.
     */
    public void deleteFileDialogShow(int position) {
        if (mActivity == null)
            return;
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        TipManager.getInstance().show(mActivity, "-10089", new IListener() {
            @Override
            public void onOk() {
                CnkiTreeMap<String, Object> map = mCurBooks.get(position);
                selected_book_count--;
                map.put("Selected", true);
                mBookListAdapter.notifyDataSetChanged();
                deleteSelectedFiles();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showPrompt(String tips) {
        try {
            ToastShow(tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ToastShow(final String tips) {
        // The Toast is posted to the main looper, so this works from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CnkiApplication.getInstance(), tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the item's EPubPath as fn plus .epub in the user's documents folder.
     */
    private void downloadEpub(long id, String url, String dir, String name, CnkiTreeMap<String, Object> map) {
        map.put("EPubPath", new File(MyCnkiAccount.getInstance().getUserDocumentsDir(), map.get("fn").toString() + ".epub").getAbsolutePath());
    }

    /**
     * Direct key lookup in the store, with fn lower-cased to match its keys; null when absent.
     */
    public CnkiTreeMap<String, Object> getItemByFn(String fn) {
        return msBooksManager.getBookData().get(fn.toLowerCase());
    }

    /**
     * Highlights the tapped sort header with the top-bar colour and its triangle, and greys the
     * other two.
     */
    public void subTopBarSwitchView(int vid) {
        if (vid == R.id.library_sort_by_time) {
            mSortByTimeTxt.setTextColor(mActivity.getResources().getColor(R.color.top_bar));
            mSortByTimeImg.setVisibility(View.VISIBLE);
            mSortByTitleTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByTitleImg.setVisibility(View.GONE);
            mSortByAuthorTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByAuthorImg.setVisibility(View.GONE);
        } else if (vid == R.id.library_sort_by_title) {
            mSortByTimeTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByTimeImg.setVisibility(View.GONE);
            mSortByTitleTxt.setTextColor(mActivity.getResources().getColor(R.color.top_bar));
            mSortByTitleImg.setVisibility(View.VISIBLE);
            mSortByAuthorTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByAuthorImg.setVisibility(View.GONE);
        } else if (vid == R.id.library_sort_by_author) {
            mSortByTimeTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByTimeImg.setVisibility(View.GONE);
            mSortByTitleTxt.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
            mSortByTitleImg.setVisibility(View.GONE);
            mSortByAuthorTxt.setTextColor(mActivity.getResources().getColor(R.color.top_bar));
            mSortByAuthorImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Queues sortBooksImp, so callers return before the list is sorted.
     */
    protected void sortBooks() {
        addJob("sortBooksImp");
    }

    /**
     * Posts updateClasslist to the UI thread when called from another thread while the activity is
     * alive; on the main thread it does nothing.
     */
    public void updataClassList() {
        if (Looper.myLooper() != Looper.getMainLooper() && mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateClasslist();
                }
            });
        }
    }

    /**
     * Renders a thumbnail of the book at scale 0.1 and the display density into thumbnailPath,
     * passing the item's cam, blocksize and password, or 0, 0 and null when missing.
     * OutOfMemoryError is logged, other exceptions printed, and the result is always false.
     */
    private boolean createFileThumbnail(CnkiTreeMap<String, Object> map, String sFilepath, String thumbnailPath) {
        int cam = 0;
        int blocksize = 0;
        String pwd = null;

        try {
            Object o = map.get("cam");
            cam = (o != null) ? (int) o : 0;
            o = map.get("blocksize");
            blocksize = (o != null) ? (int) o : 0;
            o = map.get("FilePwd");
            pwd = (o != null) ? o.toString() : null;

            CAJReaderManager localCAJReaderManager = getCajManager();
            localCAJReaderManager.CreateFileThumbnail(sFilepath, cam, blocksize, pwd, (float) 0.1, mdm.densityDpi, thumbnailPath);
        } catch (OutOfMemoryError localOutOfMemoryError) {
            Log.d(TAG, "OutOfMemoryError");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the path map from dataMap: each book with a non-empty stored path is registered
     * under that path.
     */
    @Task(method = "initMap")
    public void initMap(CnkiTreeMap<String, CnkiTreeMap<String, Object>> dataMap) {
        if (mapCajPathItem != null) {
            mapCajPathItem.clear();
        }
        dataMap.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
            @Override
            public boolean onCallBack(String key, CnkiTreeMap<String, Object> value,
                                      Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                Object obj = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(value);
                if ((null == obj) || (TextUtils.isEmpty(obj.toString()))) {
                    return false;
                }
                mapCajPathItem.put(obj.toString(), value);
                return false;
            }

            @Override
            public void set() {

            }

            @Override
            public <T> T get() {
                return null;
            }
        });
    }

    @Deprecated
    public static void removeDuplicate(Vector<Map<String, Object>> bookslist) {
        removeDuplicate(bookslist, null);
    }

    /**
     * Chooses how to open a book. With an EPUB copy and showoriginal false, a complete EPUB opens
     * at once; otherwise it is downloaded, with mDownloadAndOpen set so a read continues when it
     * ends, from an EPubUrl younger than an hour or a newly fetched one. Without that, a complete
     * CAJ reopens from disk, a tracked handle goes straight to the reader, a touch file opens or
     * resumes, a journal issue goes through the authority check, and any other item opens from a
     * fresh server URL.
     */
    public void openbook(CnkiTreeMap<String, Object> map, READDOWNLOAD mode, boolean showoriginal) {
        CAJObject handle;

        Object o = map.get("fn");
        if (o != null) {
            addWillOpenBook(o.toString());
        }
        addWillOpenBookItem(map);

        boolean isepubreadavalable = com.drarorel.android.cnkimobile.library.re.BooksManager.haveEpub(map);
        if (isepubreadavalable && showoriginal == false) {
            boolean iscomplete = com.drarorel.android.cnkimobile.library.re.BooksManager.isEpubDownloadComplete(map);
            if (iscomplete) {
                o = map.get("EPubPath");
                if (o != null && !o.toString().isEmpty()) {
                    openEpub(map, mode);
                }
            } else {
                MyLog.v(TAG, "epub on line");
                mDownloadAndOpen = mode == READDOWNLOAD.READ ? true : false;
                // Touch files download the EPUB straight from EPubUrl into the folder and name
                // taken from their EPUB path; they never fetch a new URL.
                if (com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(map)) {
                    o = map.get("EPubUrl");
                    String epuburl = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(map);

                    if (o != null && !o.toString().isEmpty()) {
                        if (TextUtils.isEmpty(epuburl)) {
                            return;
                        }
                        // An EPUB path /x/y/z.epub gives the folder /x/y and the file name z.epub.
                        String dir = epuburl.substring(0, epuburl.lastIndexOf("/"));
                        String fn = epuburl.substring(epuburl.lastIndexOf("/") + 1);
                        downloadScanFile(o.toString(), dir, fn, true, map, true);
                    }
                    return;
                }
                o = map.get("epub_url_date");
                Object epubUrl = map.get("EPubUrl");
                // epub_url_date must hold a Long for the cast.
                if (o != null && isUrlValid((long) o) && epubUrl != null && !TextUtils.isEmpty(epubUrl.toString())) {
                    openEpub(map, READDOWNLOAD.DOWNLOAD);
                } else {
                    MyLog.v("tiwce", "FETCH_DOWNLOAD_URL");
                    // false asks for the EPUB URL; the answer comes back as message 1 to
                    // checkFetchDownloadUrlResult.
                    mArticlesDownloadManager.fetchDownloadUrl(map, false, false, msHandler, 1, false);
                }
            }
        } else {
            boolean iscomplete = com.drarorel.android.cnkimobile.library.re.BooksManager.isDownloadComplete(map);
            if (iscomplete) {
                MyLog.v(TAG, "download complete isdownloadcomplete = " + iscomplete);
                // The thumbnail is refreshed and the handle dropped before reopening from the
                // local path.
                refreshDataItemImage(map);
                removeHandle(map);
                openbook(map, FILELOCAL.LOCAL, mode);
            } else {
                MyLog.v(TAG, "download not complete");

                handle = lookupFileFromDownloadList(map);
                if (handle != null) {
                    MyLog.v(TAG, "open with handle \t handle.isOpen = " + handle.isOpened());
                    openCajReaderActivity(handle, map);
                } else {
                    if (com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(map)) {
                        boolean touchDownloadComplete = com.drarorel.android.cnkimobile.library.re.BooksManager.isDownloadComplete(map);
                        if (touchDownloadComplete) {
                            openTouchFile(map);
                        } else {
                            mArticlesDownloadManager.continueToDownloadList1(map, msHandler, 13);
                            Toast.makeText(mContext, mActivity.getResources().getString(R.string.text_open_caj_touch_file_prompt), Toast.LENGTH_SHORT).show();
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                        return;
                    }
                    if (!iscomplete) {
                        Log.d(TAG, "continueToDownloadList");
                        o = map.get("type");
                        if (o != null) {
                            // Journal issues need an open_state already set: none does nothing,
                            // OPENING shows a toast, and any other state checks authority through
                            // the service, which needs fn, year, issue and dbcode.
                            if (o.toString().equalsIgnoreCase("JOURNALINFO")) {
                                o = map.get("open_state");

                                if (o != null) {
                                    if (OPENSTATE.OPENING == (OPENSTATE) o) {
                                        Toast.makeText(CnkiApplication.getInstance(), R.string.opening, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (MainActivity.getInstance() == null || MainActivity.getInstance() != null && MainActivity.getInstance().getService() == null) {
                                            return;
                                        }

                                        GariService gs = MainActivity.getInstance().getService();

                                        Object ofn = map.get("fn");
                                        Object oyear = map.get("journalinfo_year");
                                        Object oissue = map.get("journalinfo_issue");
                                        Object odbcode = map.get("journalinfo_dbcode");
                                        if (ofn == null || oyear == null || oissue == null || odbcode == null || ofn.toString().isEmpty()
                                                || oyear.toString().isEmpty() || oissue.toString().isEmpty() || odbcode.toString().isEmpty()) {
                                            return;
                                        }
                                        gs.getJournalIfo().checkAuthority(ofn.toString(), oyear.toString(), oissue.toString(), ofn.toString(), false);
                                    }
                                }
                            } else {
                                Object scajtime = map.get("caj_url_date");
                                Object surl = map.get("Url");
                                // Reuses a CAJ URL fetched less than an hour ago; otherwise asks
                                // for a new one, true meaning CAJ, and opens through
                                // checkFetchDownloadUrlResult.
                                if (scajtime != null && isUrlValid((long) scajtime) && surl != null && !TextUtils.isEmpty(surl.toString())) {
                                    openbook(map, FILELOCAL.SERVER, READDOWNLOAD.READ);
                                } else {
                                    mArticlesDownloadManager.fetchDownloadUrl(map, true, true, msHandler, 1, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * A long press on a row opens the action menu for that position and consumes the event.
	 */
	private class BookListOnItemLongClickListener implements
			AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			showPopupMenu(arg1, position);
			return true;
		}
	};
	
	/**
	 * Comparator driven by UserData: mSortBy 0 sorts by read time, 1 by title and 2 by author, and
	 * any other value compares every pair as equal. mSortAs 1 negates each result.
	 */
	public class SortBooks implements Comparator<CnkiTreeMap<String, Object>> {
		/**
		 * Empty names come first, then names starting with a non-Hanzi character ordered by
		 * String.compareTo, then Hanzi names ordered by pinyin; a null name on either side
		 * compares equal. Pinyin is computed once per item and cached as Name_PinYin.
		 */
		public int compareByTitle(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String va = (String) a.get("Name");
			String vb = (String) b.get("Name");
			if (va == null || vb == null)
				return 0;
			
			if(va.length()==0){
				if(vb.length()==0) return 0;
				else return -1;
			}else if(vb.length()==0){
				return 1;
			}
			
			if(!HanziToPinyin.isHanzi(va.charAt(0))){
				if(!HanziToPinyin.isHanzi(vb.charAt(0)))
					return va.compareTo(vb);
				else
					return -1;
			}else if(!HanziToPinyin.isHanzi(vb.charAt(0))){
				return 1;
			}
			
			String pinyina = (String)a.get("Name_PinYin");
			if(pinyina == null){
				pinyina = PinYin.getPinYin(va);
				a.put("Name_PinYin", pinyina);
			}
			
			String pinyinb = (String)b.get("Name_PinYin");
			if(pinyinb == null){
				pinyinb = PinYin.getPinYin(vb);
				b.put("Name_PinYin", pinyinb);
			}
			
			return pinyina.compareTo(pinyinb);
		}

		/**
		 * A null author sorts before any author; two authors compare by String.compareTo.
		 */
		public int compareByAuthor(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String va = (String) a.get("Author");
			String vb = (String) b.get("Author");
			if (va == null) {
				if (vb == null)
					return 0;
				else
					return -1;
			} else if (vb == null) {
				return 1;
			}

			return va.compareTo(vb);
		}

		/**
		 * Missing times come first, then N/A, then unparsable text, then parsed dates in time
		 * order; with mSortAs 1 this reverses, so the newest read comes first and unread books
		 * last.
		 */
		public int compareByDate(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String da = (String) a.get("Latest Read Time");
			String db = (String) b.get("Latest Read Time");
			if (da == null) {
				if (db == null)
					return 0;
				else
					return -1;
			} else if (db == null) {
				return 1;
			}
			
			if(da.compareTo("N/A")==0){
				if(db.compareTo("N/A")==0) return 0;
				else return -1;
			}else if(db.compareTo("N/A")==0){
				return 1;
			}

			Date dda = GeneralUtil.FormatParse(da);
			Date ddb = GeneralUtil.FormatParse(db);
			if (dda == null && ddb == null)
				return 0;
			else if (dda == null)
				return -1;
			else if (ddb == null)
				return 1;
			else{
				return dda.compareTo(ddb);
			}
		}

		@Override
		public int compare(CnkiTreeMap<String, Object> arg0,
				CnkiTreeMap<String, Object> arg1) {
			int sign = 0;
			if (UserData.mSortBy == 1)
				sign = compareByTitle(arg0, arg1);
			else if (UserData.mSortBy == 2)
				sign = compareByAuthor(arg0, arg1);
			else if (UserData.mSortBy == 0)
				sign = compareByDate(arg0, arg1);

			// compareByDate returning 1 for a newer a becomes -1, so that book sorts first.
			return UserData.mSortAs == 1 ? -sign : sign;
		}
	};
	
	/**
	 * Records that the progress dialog was dismissed with back.
	 */
	private class MyOnBackPressedListener implements ProgressDialogPressBack.OnBackPressedListener {
		@Override
		public void onBackPressedListener() {
			bCloseProgress = true;
		}
	};
	
	/**
	 * Listener for downloads started by downloadScanFile; every callback finds its item by the
	 * job's path name in mapCajPathItem and ignores jobs it cannot match.
	 */
	private class QrDownloadListener implements
	DownloadUtility.DownloadListener {
		@Override
		public void onBeforeDownload(DownloadUtility.DownloadJob job) {
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", true);
					item.put("DownloadStatus", 1);
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

				}
			}
		}

		@Override
		public void onBeginDownload(DownloadUtility.DownloadJob job) {
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", true);
					item.put("DownloadStatus", 1);
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

					// Saving on the first data chunk puts a half-finished download into the stored
					// list.
					msBooksManager.addBook(fn.toString(), item);
					msBooksManager.saveBookList();
					sendUpdateClassMessage();
				}
			}
		}

		@Override
		public void onDownload(DownloadUtility.DownloadJob job, long fileSize, long cursize) {
			MyLog.v(TAG, "fileSize = " + fileSize
					+ "\tcursize = " + cursize);
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("CurSize", cursize);
					item.put("FileSizeCount", fileSize);
					item.put("DownloadStatus", 1);
				}
			}
			// Message 42 only redraws the download adapter; it is sent even when the job matched
			// no item.
			if(handler!=null)
				handler.sendEmptyMessage(42);
		}

		@Override
		public void onDownloadComplete(DownloadUtility.DownloadJob job) {
			// The scan entry is dropped on completion and on failure, before the item lookup.
			deleteScanUrls(job.getUrl());
			MyLog.v(TAG, "onDownloadComplete mapCajPathItem = " + mapCajPathItem);

			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{

					item.put("ProgressBar_show", false);
					item.put("DownloadStatus", 2);
					MyLog.v(TAG,"put complete");
					if(com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(item))
						item.put("DownloadDate",GeneralUtil.getTodayString());

					try
					{
						// The success toast goes through message 41 so it is shown on the
						// handler's thread.
						if(handler!=null)
						{
							Message message = handler.obtainMessage();
							message.what = 41;
							message.obj = String.format(
									"'%s'%s",
									item.get("Name").toString().replace("#", "").replace("$", ""),
									CnkiApplication.getInstance().getResources().getString(R.string.text_download_success));
							handler.sendMessage(message);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					if(mDownloadAndOpen)
					{
						mDownloadAndOpen = false;
					}
					RefreshView();
				}
			}
		}

		@Override
		public void onDownloadFailed(DownloadUtility.DownloadJob job) {
			if(job==null) return;
			deleteScanUrls(job.getUrl());

			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					if(handler!=null)
					{
						Message message = handler.obtainMessage();
						message.what = 41;
						message.obj = String.format(
								"'%s'%s",
								item.get("Name").toString(),
								CnkiApplication.getInstance().getResources().getString(R.string.text_download_failed));
						handler.sendMessage(message);
					}
					RefreshView();
				}
			}

		}

		@Override
		public void onDownloadStop(DownloadUtility.DownloadJob job) {
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", false);
					// downloadrunning stays true after a stop, so continueUncompleteDownload picks
					// the book up again.
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

					msBooksManager.addBook(fn.toString(), item);
					msBooksManager.saveBookList();
					sendUpdateClassMessage();
				}
			}
		}
	}


	/**
	 * Reports EPUB download stages to message 34 with arg1 1 begun, 2 progress, 3 complete and 4
	 * stopped. Books are found with lookupBookByValue: by URL on begin, complete and stop, and by
	 * path name on progress.
	 */
	private class EpubDownloadListener implements DownloadUtility.DownloadListener {

		@Override
		public void onBeforeDownload(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onBeforeDownload epub " + job.getPathName());
			MyLog.v(TAG, "job.getPathName() = " + job.getPathName());
		}

		@Override
		public void onBeginDownload(DownloadUtility.DownloadJob job) {
			// 提示用户开始下载了！
			CnkiTreeMap<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 1;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onDownload(DownloadUtility.DownloadJob job, long fileSize, long cursize) {
			MyLog.v(TAG, "fileSize = " + fileSize
					+ "\tcursize = " + cursize);
			MyLog.v(TAG, "path = " + job.getPathName());
			CnkiTreeMap<String,Object> info = msBooksManager.lookupBookByValue(job.getPathName());
			if(info!=null)
			{
				info.put("DownloadingEpub", true);
				info.put("EpubCurSize", cursize);
				// The first reported total is kept; later sizes do not replace it.
				if(info.get("EpubFileSize")==null) info.put("EpubFileSize", fileSize);

				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 2;
				msg.obj = info;
				handler.sendMessage(msg);

				MyLog.v(TAG, "refresh");
				RefreshView();
			}
		}

		@Override
		public void onDownloadComplete(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onDownloadComplete epub "
					+ job.getPathName());
			MyLog.v(TAG, "job.getPathName() = " + job.getPathName());
			// The finished job is removed from DownloadUtility before the book is updated.
			getDownloadUtility().remove(job.getUrl());

			CnkiTreeMap<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				info.put("EPubPath", job.getPathName());


				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 3;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onDownloadFailed(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onDownloadFailed = ");

		}

		@Override
		public void onDownloadStop(DownloadUtility.DownloadJob job) {
			CnkiTreeMap<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				info.put("ProgressBar_show", false);
				info.put("DownloadingEpub", false);

				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 4;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Serializable open listener bound to one fn, source and mode; each callback queues the
	 * matching job with those values, so the handling runs on the singleton.
	 */
	private static class OpenCajListener implements OpenListener, Serializable
	{
		private String mFn;
		private FILELOCAL mFileLoc;
		private READDOWNLOAD mFrd;

		public OpenCajListener(String fn, FILELOCAL fileloc, READDOWNLOAD frd)
		{
			mFn = fn;
			mFileLoc = fileloc;
			mFrd = frd;
		}
		@Override
		public void onBeforeOpen(String path) {
			// Passes path and fn in the order onCajBeforeOpen(path, fileName) expects.
			MyFavorites.getInstance().addJob("onCajBeforeOpen", "onCajBeforeOpen", new Object[]{path,mFn});
		}

		@Override
		public void onDownload(CAJObject cajObject, int loadedLen, int maxLen) {
			MyFavorites.getInstance().addJob("onCajDownload", "onCajDownload", new Object[]{cajObject,mFn,loadedLen,maxLen});
		}

		@Override
		public void onDownloadComplete(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onCajDownloadComplete", "onCajDownloadComplete", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

		@Override
		public void onOpenFailed(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onCajOpenFailed", "onCajOpenFailed", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

		@Override
		public void onOpenSuccess(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("OnCajOpenSucess", "OnCajOpenSucess", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

	}
	
	private void initCajReader()
	{
	}
	
	private void epubExist() {

	}


	public void addDownloadList(JSONObject jobj)
	{

	}

	// Rethrows any throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is erased, so the cast does nothing at run time and thrown propagates as itself,
		// checked or not.
		throw (T)thrown;
	}

    /**
     * Selecting a class checks it, refills mCurBooks from that class on the UI thread, switches to
     * view 0 and tells the fragment the class name; the list is not re-sorted here.
     */
    private class MyClassListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            setBookClassChecked(position);
            MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
            mClassAdapter.notifyDataSetChanged();
            mCurBooks.clear();
            mCurClass = position;
            View tv = view.findViewById(R.id.library_classlist_name);
            tv.requestFocus();
            getBooks(mClassTree.get(position), mCurBooks);
            mBookListAdapter.notifyDataSetChanged();
            nodata(mCurBooks.size() > 0 ? false : true);
            mCurViewId = 0;
            if(null != mOper){
            	((LibraryFragment) mOper).switchView(LibraryFragment.SWITCHVIEW.ALL);
            	((LibraryFragment) mOper).AfterSlidMenuListItemClick(mClassTree.get(position).getName());
            }
        }
    }

    /**
     * In edit mode a tap toggles Selected and adjusts the count; otherwise favorites open their
     * detail page and other views open the book for reading, preferring EPUB.
     */
    private class MyBookListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	if(position > mCurBooks.size())
        		return ;
            CnkiTreeMap<String, Object> item = mCurBooks.get(position);
            MyLog.v(TAG, "book list id = " + id + "\tName = " + item.get("Name"));
            if (editmode) {
                Boolean sel = (Boolean) item.get("Selected");
                if (sel == null || !sel) {
                    selected_book_count++;
                    item.put("Selected", true);
                } else {
                	selected_book_count--;
                    item.put("Selected", false);
                }
            }

            // view 3 is the favorites list
            if (mCurViewId == 3) {
                if (editmode){
                    mMyFavoriteListAdapter.notifyDataSetChanged();
                } else {
                	gotoDetail(item);
                }
                return;
            }
            if(editmode){
            	mBookListAdapter.notifyDataSetChanged();
            }else{
            	showProgressDialog();
                openbook(item, READDOWNLOAD.READ, false);
            }
        }
    }

    /**
     * Runs on the looper of the thread that built the singleton and receives the results of
     * background work as numbered messages. Its case labels are the constants declared at the top,
     * such as 6 REFRESHLBOOKLIST, 2 START_READER_ACTIVITY and 34 DOWNLOAD_EPUB_FILE.
     */
    private class MyHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    nodata(mCurBooks.size() > 0 ? false : true);
                    mBookListAdapter.notifyDataSetChanged();
                    break;
                case 50:
                    parserFavorite(msg);
                    break;
                case 36:
                    parserEpubExistResult(msg);
                    break;
                case 35:
                    epubExist();
                    break;
                // Starts the reader for a ReaderObj and is skipped entirely once the open was
                // cancelled. arg1 0 starts the CAJ reader at the last page and page mode, both 1
                // when unset; arg1 1 starts the EPUB reader when the handle holds an EPUB book.
                case 2:
                    MyLog.v(TAG, "START_READER_ACTIVITY mOpeningBook = " + mOpeningBook);
                    ArticleHolder.dimissProgressDialog(true);
                    if (!mOpeningBook) {
                        return;
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    ReaderObj obj = (ReaderObj) msg.obj;
                    curHandle = obj.getHandle();
                    mCurOpenedHandle = curHandle;
                    String handleinfo = "handle msg open book and hendler = "+curHandle.getFileHandle();
                    MyLog.v(TAG, handleinfo);
                    CnkiTreeMap<String, Object> item = obj.getItem();
                    mCurItem = item;
                    ShareObject sharefile = new ShareObject();
                    sharefile.setShareFile(item);
                    int startPage = 1;
                    Object object = item.get("LastReadPage");
                    if (object != null) {
                        startPage = (Integer) object;
                    }
                    int pageMode = 1;
                    object = item.get("LastPageMode");
                    if (object != null) {
                    	pageMode = (Integer)object;
                    }
                    String bookName = "";
                    object = item.get("Name");
                    if (object != null) {
                        bookName = object.toString();
                    }
                    String type = "";
                    object = item.get("type");
                    if (object != null) {
                        type = object.toString();
                    }
                    String filename = "";
                    object = item.get("fn");
                    if (object != null) {
                        filename = object.toString();
                    }
                    // Items that IsICNKIArticle accepts reuse the shared comments object; others
                    // get a new one keyed by fn and type.
                    ArticleComments acp = null;
                    if (IsICNKIArticle(mCurItem)) {
                        acp = getComments(mCurItem);
                    } else {
                        acp = new ArticleComments();
                        acp.initial(ServerAddr.URL_USER_TOKEN_CLOUD, MainActivity.GetSyncUtility().getToken());
                        acp.setArticleInfo(filename, type);
                        acp.setTitle(bookName);
                    }
                    refreshOtherUI(mCurItem);
                    MyLog.v(TAG, "before startReaderActivity");
                    LogSuperUtil.v(TAG, "handle.isOpend = " + curHandle.isOpened());
                    if (msg.arg1 == 0) {
                        cajManager.startReaderActivity1(mActivity,
                                curHandle,
                                filename,
                                true,
                                getNoteFile(item, false).getAbsolutePath(),
                                Books.getBreakFilePath(item),
                                startPage,
                                pageMode,
                                UserData.mBlockIntoStandby,
                                acp,
                                sharefile,
                                0,
                                1);
                    } else {
                    	if(curHandle.isEpub()){
                    		String noterFileName = curHandle.getFileName() + ".bookmark";

                            try {
                                if (mContext == null) {
                                    return;
                                }

                                // The EPUB reader needs the handle's book as a Long; anything else
                                // returns without starting it.
                                if(!(curHandle.getBook() instanceof Long))
                                    return;
                                cajManager.startEpubReaderActivity1(mActivity,
                                		curHandle,
                                        filename,
                                        true,
                                        getNoteFile(item, true).getAbsolutePath(),
                                        startPage,
                                        UserData.mBlockIntoStandby,
                                        acp,
                                        sharefile,
                                        1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                TipManager.getInstance().show(mContext, "-10092");
                            }
                    	}
                    }
                    break;
                case 15:
                    MainActivity.DismissWaitDialog();
                    break;
                // Class data changed: re-checks the current class, recounts and reloads the view.
                case 10:
                    setBookClassChecked(mCurClass);
                    computeBooksCount();
                    setBookClassChecked(mCurClass);
                    MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
                    mClassAdapter.notifyDataSetChanged();
                    refreshView();
                    break;
                case 12:
                    MyLog.v(TAG, "UPDATE_BOOK_LIST");
                    refreshView();
                    computeBooksCount();
                    MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
                    mClassAdapter.notifyDataSetChanged();
                    break;
                // Failed download: shows the row progress bar, closes the handle and shows tip
                // -10026.
                case 16:
                    ReaderObj obj1 = (ReaderObj) msg.obj;
                    openFailed(obj1.getItem());
                    close(obj1.getHandle());
                    TipManager.getInstance().show(mContext, "-10026");
                    break;
                // INIT_VIEW resets to the first class of the all-documents view before reloading.
                case 5:
                    mCurViewId = 0;
                    mCurClass = 0;
                    updataClassList();
                    setBookClassChecked(mCurClass);
                    MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
                    mClassAdapter.notifyDataSetChanged();
                    refreshView();
                    nodata(mCurBooks.size() > 0 ? false : true);
                    mBookListAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    refreshView();
                    break;
                case 34:
                    downloadingEpub(msg);
                    break;
                // Open request from OpenBookData, handled on this thread.
                case 29:
                    mOpeningBook = true;
                    openbook((CnkiTreeMap<String, Object>) msg.obj, READDOWNLOAD.READ, false);
                    break;
                case 30:
                    computeBooksCount();
                    break;
                case 31:
                    refreshFavorite((Vector<Map<String, Object>>) msg.obj);
                    break;
                // Timeout from showProgressDialog; acts only while the dialog is still showing.
                case 32:
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mWillOpenBooks.clear();
                            Toast.makeText(CnkiApplication.getInstance(), R.string.open_timeout, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Answer to fetchDownloadUrl, carried as a FetchDownloadUrl result.
                case 1:
                    SyncUtility.FetchDownloadUrl result = (SyncUtility.FetchDownloadUrl) msg.obj;
                    checkFetchDownloadUrlResult(result);
                    break;
                // Toast text prepared by the download listeners.
                case 41:
                    Object message = msg.obj;
                    if (message != null) {
                        String str = message.toString();
                        Toast.makeText(CnkiApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3: {
                    ReaderObj failedObj = (ReaderObj) msg.obj;
                    openFailed(failedObj.getItem());
                    close(failedObj.getHandle());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    TipManager.getInstance().show(mContext, "-10092");
                    break;
                }
                case 37:
                    addJob("getMissingBookInfo", "getMissingBookInfo");
                    break;
                // The raw result text goes to parserMissingBookInfo as a job, off this thread.
                case 33:
                    addJob("parserMissingBookInfo", "parserMissingBookInfo",
                            new Object[]{msg.getData().getString("result")});
                    break;
                // Replaces the list with the gathered books; it is sorted here only before
                // initDatas has run, and later only through sortBooks.
                case 38:
                    try {
                        mCurBooks.clear();
                        mCurBooks.addAll((Vector<CnkiTreeMap<String, Object>>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.v(TAG, "exception " + e.getMessage());
                        MyLog.v(TAG, "currentThread = " + Thread.currentThread().getName());
                    }
                    if (mInit) {
                        sortBooks();
                    }
                    nodata(mCurBooks.size() > 0 ? false : true);
                    mBookListAdapter.notifyDataSetChanged();
                    break;
                // Replaces the list for the download views and redraws the download adapter.
                case 39:
                    mCurBooks.clear();
                    mCurBooks.addAll((Vector<CnkiTreeMap<String, Object>>) msg.obj);
                    mDownloadListAdapter.notifyDataSetChanged();
                    break;
                case 40:
                    MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
                    mClassAdapter.notifyDataSetChanged();
                    break;
                case 42:
                    mDownloadListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }

    }

	/** Throws what the woven statistics wrapper caught: unchecked as it is, a checked one wrapped. */
	private static RuntimeException rethrow$(Throwable thrown) {
		if (thrown instanceof RuntimeException)
			throw (RuntimeException) thrown;
		if (thrown instanceof Error)
			throw (Error) thrown;
		throw new RuntimeException(thrown);
	}
}
