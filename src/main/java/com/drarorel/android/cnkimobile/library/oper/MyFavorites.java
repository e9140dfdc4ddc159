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

public class MyFavorites implements View.OnClickListener
{
	/**
	 * Each callback is forwarded as a job, its arguments packed in parameter order.
	 */
	public class ForeignListener implements ForeignDownload.OnForeignDownloadListener
	{
		@Override
		public void onBeforeDownload(String syncUrl, String path)
		{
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

	public enum FILELOCAL {
		SERVER, LOCAL,NULL
	}

	public enum READDOWNLOAD {
		READ, DOWNLOAD
	}

	private ScanUrls mScanUrls;
	private boolean openOrDownload;
	private FILELOCAL mOpenMode;
	Resources resources;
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
	private CommentsFragment mCommentsFragment;
	private CAJReaderManager cajManager;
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

	private ShareWindow                        mShareWindow        ;
	private String                             mShareImgPath       ;
	private ShareWindow                        mSharePicWindow;
	public                                     boolean editmode;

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

	public static final int SCANDOC = 4;
	public static final int DOWNLOAD = 1;
	public static final int DOWNLOADING = 2;
	public static final int FAVORITE = 3;
	public static final int ALLCLASSIFY = 0;
	private static CnkiArticlesDownloadManager mArticlesDownloadManager = null;
    private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager = null;
	public static DisplayMetrics mdm = new DisplayMetrics();
	public static Handler msHandler = null;

	private MyHandler handler;

	public static boolean bCloseProgress = false;
	public static boolean mOpeningBook = false;

	/**
	 * Runs once, when MyFavorites is first loaded, and changes a property seen by the whole
	 * process.
	 */
	static
	{
		// Make Arrays/Collections sorting use the legacy merge sort implementation.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}

	protected String TAG = "MyFavorites";
	private long startTime = 0L;

	private boolean mTitleEpub = true;

	private int mCurClass = 0;
	private boolean mInit = true;
	private int mCurViewId = 0;
	boolean mDownloadAndOpen = false;

	private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<Pair<String, Boolean>>();
	private Vector<CnkiTreeMap<String,Object>> mWillOpenBooksList = new Vector<CnkiTreeMap<String,Object>>();

	private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>>();

	private Map<String, Object> mMyFavoriteTemp = new HashMap<String, Object>();
	private Map<String, Object> mEpubResult = new HashMap<String, Object>();

	private int mEpubResSize = 0;
	private int mMyfavoriteTempCount = 0;

	private CAJObject mCurOpenedHandle = null;
	private CAJObject mCurHandleForDialog = null;
	
	private Object mOper;

	private final String ROWS;
	private final String CELLS;
	private final String TYPE;
	private final String ID;
	private final String FLAG;

	private CnkiTreeMap<String, Object> mCurItem;
	private int selected_book_count;
	private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem;
	private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap;
	ArticleComments mComments;
	MyFavoriteListAdapter.OnMyFavoriteDeleteListener onMyFavoriteDeleteListener;
	BookListAdapter.OnSwipeMenuClickListener onSwipeMenuClickListener;

    private static final class Inner
    {
        private static final MyFavorites instance = new MyFavorites();
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and once. Every call, not just the first,
     * passes it to FunctionManager.register.
     */
    public static final MyFavorites getInstance()
    {
    	FunctionManager.getInstance().register(Inner.instance);
        return Inner.instance;
    }

    private void addJob(String name)
    {
    	CnkiTask.addJob(getInstance(), name, name);
    }

	/**
	 * When msHandler is null the request is dropped, not queued for later.
	 */
	public static void InitView()
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessage(INIT_VIEW);
		}
	}
	
	/**
	 * Same rule as InitView: nothing is sent while msHandler is null.
	 */
	public static void RefreshView(long delay)
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessageDelayed(MyFavorites.REFRESHVIEW,delay);
		}
	}

	/**
	 * Same rule as InitView: nothing is sent while msHandler is null.
	 */
	public static void ComputeBooksCount()
	{
		if (msHandler != null)
		{
			msHandler.sendEmptyMessage(COMPUTEBOOKSCOUNT);
		}
	}

	/**
	 * Prepares a Looper so a Toast can be built on a thread without one. Looper.loop() does not
	 * return until that looper quits, so the caller stays in this method.
	 */
	private void ToastShow(final int msgid)
	{
		Looper.prepare();
		Toast.makeText(CnkiApplication.getInstance(),msgid,Toast.LENGTH_SHORT).show();
		Looper.loop();
	}

	/**
	 * True only when the "instance" value's text contains a colon; a missing value gives false.
	 * item must not be null.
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
	 * The map itself travels in msg.obj, so changes made before the message is handled are seen by
	 * the handler. Nothing is sent while msHandler is null.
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
	 * Created and initialised with the current account on the first call; later calls return that
	 * same object.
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
	 * Created on the first call; later calls return that same object.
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
	 * A missing counter starts at 1; otherwise the stored value must be an Integer or the cast
	 * fails. The ReadStatus is built from the item's fields only when none is stored yet; both
	 * paths then add one open to it.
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
			item.put("fileOpenTimes", (Integer)openTimes+1);
		}

		Object readList = item.get("ReadStatus_Android");
		if (readList == null) 
		{
			Object timeobj = item.get("Latest Read Time");

			String time = null == timeobj ? "N/A" : timeobj.toString(); 

			ReadStatus rs = new ReadStatus("android", 0, 0, 
							time,
                            com.drarorel.android.cnkimobile.library.re.BooksManager.getLastReadPage(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getPageCount(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getProgressPercent(item),
					        com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubDownloadPercent(item),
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
	 * The read time is stamped before AddOpenTimes so that a ReadStatus built there for the first
	 * time records today's time rather than the older value or "N/A".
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
	 * The profile directory is keyed by "fn" when present, else by "FileMD5"; with neither, null
	 * is returned. The directory is created even when no note exists.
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
        // When the note is absent but its backup exists, the backup is renamed into place. The
        // returned File may still not exist, so callers must check.
        if(!f.exists()) 
        {
        	File b = new File(f.getParentFile(), 
        			epub ? "note_epub.bak.xml" : "note.bak.xml");
			if(b.exists()) 
			{
				b.renameTo(f);
				b.delete();
			}
        }
        return f;
	}

	private void computeBooksCount()
	{
		addJob("computeBooksCountImp", "computeBooksCountImp");
	}

	/**
	 * Resets every class count to zero so a later recount starts from nothing.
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
	 * A null list means the current books. "fn" is compared ignoring case, the first match wins,
	 * and null is returned when none matches.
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

	private void downloadingEpub(final Message msg)
	{
		CnkiTreeMap<String,Object> curDownloading = (CnkiTreeMap<String,Object>) msg.obj;
		switch (msg.arg1) 
		{
			// Only a non-empty "fn" lets the book be added, saved and the class list refreshed.
			// arg1 values other than 1 to 3 are ignored.
			case 1: // download started
				{
					curDownloading.put("ProgressBar_show", true);
					curDownloading.put("EpubDownloadStatus", 1);
					curDownloading.put("downloadrunning", true);
					Object fn = curDownloading.get("fn");
					if(null != fn && !TextUtils.isEmpty(fn.toString()))
					{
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
				
			// lostTime is whole seconds since startTime; 12500 ms gives 12 by integer division.
			case 3: // download complete
				{
					MyLog.v(TAG, "epub download complete");
					long endTime = System.currentTimeMillis();
					long lostTime = (endTime - startTime)/1000;
					MyLog.v(TAG, "time lost = "+lostTime);
					
					curDownloading.put("ProgressBar_show", false);
					curDownloading.put("EpubDownloadStatus", 2);
					// '#' and '$' are stripped from the name before it is shown. The cast requires
					// mContext to be an Activity.
					String tips = String.format("'%s'%s", curDownloading.get("Name").toString().replace("#", "").replace("$", ""),((Activity) mContext).getResources().getString(R.string.text_download_success));
					Toast.makeText(mContext,tips,Toast.LENGTH_SHORT).show();
					createEpubThumbNail(curDownloading);
					
					// The flag is cleared before opening, so one download-and-open request opens
					// the book once.
					if(mDownloadAndOpen)
					{
						mDownloadAndOpen = false;
						openEpub(curDownloading,READDOWNLOAD.READ);
					}
				}
				break;
		}
	}

	private void getBooks(BookClassObject classObject, Vector<CnkiTreeMap<String, Object>> bookList)
	{
		CnkiTreeMap<String,CnkiTreeMap<String,Object>> mapUids = GetBooksManager().getBookData();
		initMap(mapUids);
		mapUids.lookup(new CnkiTreeMap.CallBack<String,CnkiTreeMap<String, Object>>() 
		{
				@Override
				public void set() {}
	
				@Override
				public boolean onCallBack(String key,CnkiTreeMap<String, Object> item, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
					
					// Only books of the current view are kept. The "all" class takes every book;
					// an empty "Class" value matches only the unclassified class, any other value
					// only the class with that uid.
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
					
					return false;
				}

				@Override
				public <T> T get()
				{
					return null;
				}
			});
	}

	private void getEpubInfo(final String baseUrl,final CnkiTreeMap<String, Object> curDownloading)
	{
		OkHttpClient client = MainActivity.getHttpClient();
		Request.Builder builder = new Request.Builder();
		builder.a("User-Agent" ,"ReaderEx 2.2");
		builder.a("REQUEST-ACTION","FileInfo");
		
		Request request = builder.b(baseUrl).a();
		Call call  = client.newCall(request);
		// enqueue returns at once; onResponse runs on an OkHttp worker thread, so the decoding and
		// parserEpubInfo run off the main thread.
		call.enqueue(new Callback() 
		{
			@Override
			public void onResponse(Call call, Response response)
					throws IOException 
			{
				// the body can be read only once
				byte[] fileInfo = response.a().bytes();
				LogSuperUtil.i(TAG,new String(fileInfo));
				
				byte[] decInfo = null;
				// Integer.valueOf throws NumberFormatException when given null or non-numeric
				// text, which ends this callback before decoding.
				int TAG_ENCRYPT = Integer.valueOf(response.a("Content-Encrypt"));
				String TAG_KEY  = response.a("Content-Key");
				int TAG_BLOCK = Integer.valueOf(response.a("Content-Encrypt-Block"));
				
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

	private void createEpubThumbNail(final CnkiTreeMap<String, Object> item)
	{
		String prePath = MyCnkiAccount.getInstance().getUserBookProfileDir()+"/"+com.drarorel.android.cnkimobile.library.re.BooksManager.getMD5(item);
		File path = new File(prePath);   
		if (!path.exists())   
		{  
		    path.mkdirs();    
		}
		
		// A thumbnail is drawn only when the file is absent; an existing one is never regenerated.
		// Width and height are 75 and 97 dp converted for the activity's screen.
		File thumbNail = new File(path,"thumbnail.png");
		if(!thumbNail.exists())
		{
			String bookPath = com.drarorel.android.cnkimobile.library.re.BooksManager.getPath(item);
			CAJReaderManager.CreateEpubThumbnail(bookPath, ViewUtils.dip2px(mActivity, 75.0F), ViewUtils.dip2px(mActivity, 97.0F), thumbNail.getAbsolutePath());
		}
	}
}
