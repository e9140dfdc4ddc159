/*
 * Holds an in-memory catalogue of books, each a CnkiTreeMap of attribute name to value stored in
 * mAllBooks under its lower-cased id, and loads and saves that catalogue as plist-style XML in the
 * local and user profile directories. Static helpers read and write single attributes with fixed
 * fallbacks and derive facts such as download completeness, read percent and offered formats. The
 * constructor registers the instance with FunctionManager and installs named functions; these and
 * other entry points queue CnkiTask jobs whose @Task methods do the work. The missing-info fetch
 * and its parser share mSum and mMissionInfoIndex, and initial must run before any method that
 * uses mAccount.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.SyncBook;
import com.drarorel.android.server.SyncUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class BooksManager {

	/**
	 * Prefix for the FUN_ names below, joined with no separator, so each function name is this
	 * class's canonical name followed directly by the suffix string.
	 */
	private static final String THIS = BooksManager.class.getCanonicalName();
	/**
	 * Name under which the constructor installs a function that runs getMissingBookInfo; the two
	 * names after it are handled the same way, except FUN_MISSING_BOOK_INFO_SINGLE, which this
	 * class only looks up.
	 */
	public static final String FUN_MISSING_BOOK_INFO = THIS + "fun_missing_book_info";
	/**
	 * When nothing is registered under this name, getMissingBookInfoImp logs and skips every book,
	 * so no request is made and mSum stays zero.
	 */
	public static final String FUN_MISSING_BOOK_INFO_SINGLE = THIS + "fun_missing_book_info_single";
	public static final String FUN_PARSER_MISSING_BOOK_INFO = THIS + "fun_parser_missing_book_info";
	public static final String FUN_COMPUTE_BOOK_COUNT = THIS + "fun_compute_book_count";
	/**
	 * Looked up and run with no arguments at the end of moveSelectedBooksImp, after every selected
	 * book has been moved and before the recount is queued.
	 */
	public static final String FUN_MOVE_TO_GROUP_FINISHED = THIS + "fun_finish_move";

	private static final String TAG = "BooksManager";

	/**
	 * Stored under CURRENT_DOWNLOAD; saveBookList writes it with the tag curdownloadtype and
	 * readBookList restores it with valueOf, so renaming a constant breaks reading lists saved
	 * earlier.
	 */
	public enum CURDOWNLOADTYPE {
		CAJ,
		EPUB,
		NULL,
	}

	/**
	 * Attribute keys of a book map. saveBookList writes these strings as key elements and
	 * readBookList puts them back verbatim, so changing one leaves earlier saved values under the
	 * old key.
	 */
	public static final String PTABLENAME = "ptablename";
	public static final String CAJ_URL_DATE = "caj_url_date";
	public static final String EPUB_URL_DATE = "epub_url_date";
	public static final String CURRENT_DOWNLOAD = "current_download";
	public static final String SUPPORT_ONLINE = "SupportOnline";
	public static final String SYNCTIME = "SyncTime";
	public static final String BOOK_INFO_UPDATE = "BookInfoUpdate";
	public static final String NOAUTHOR = "no_author";
	public static final String NOSOURCE = "no_source";
	public static final String NONAME = "no_title";
	/**
	 * Written by resetAddTime and resetLastReadTime when the time string is empty, together with
	 * DEFAULT_TIME_L as the numeric form.
	 */
	public static final String DEFAULT_TIME = "N/A";
	/**
	 * Same -1 that getLongValue returns for a missing value; isNullLongAddTime and
	 * isNullLongLatestReadTime treat it as no time.
	 */
	public static final long DEFAULT_TIME_L = -1;
	public static final String DOWNLOADRUNNING = "downloadrunning";
	public static final String DOWNLOADINGEPUB = "DownloadingEpub";
	public static final String FILE_PWD = "FilePwd";
	public static final String CRC = "crc";
	public static final String CAM = "cam";
	public static final String INSTANCE = "instance";
	public static final String FILE_VALIDITY = "validity";
	public static final String BLOCK_SIZE = "blocksize";
	public static final String ANDROID_BEAN = "android_bean";
	public static final String LATEST_READ_TIME_ANDROID = "Latest Read Time(Android)";

	// 下载状态 fns
	public static final int NOT_DOWNLOAD = 0;
	/**
	 * Values of DOWNLOAD_STATUS and EPUB_DOWNLOAD_STATUS; only DOWNLOAD_COMPLETE and
	 * DOWNLOAD_FAILED are compared by name here, and any other value counts as not complete.
	 */
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_COMPLETE = 2;
	public static final int DOWNLOAD_OTHER = 3;
	public static final int DOWNLOAD_FAILED = 4;

	public static final String PATH = "Path";
	
	/**
	 * Stored under LOCAL_TYPE and restored by valueOf from the localtype tag; getLocalType returns
	 * NONE for a book with no value, and getTypeDownloadStatusById picks the offered formats from
	 * it.
	 */
	public enum LOCALTYPE{
		COMMON,
		FULLPRINT,
		FOREIGN,
		OFFPRINT,
		SCAN,
		DIVIDUAL,
		NONE,
	}
	public static final String LOCAL_TYPE="local_type";

	public static final String QUOTED = "quoted";
	public static final String EPUB_PATH = "EPubPath";
	public static final String READ_DURATION = "ReadDuration";
	public static final String DOWNLOAD_ID = "DownloadId";
	public static final String EPUB_CURRENT_CHARACTOR = "EpubCurChar";
	public static final String EPUB_CURRENT_PARAGRAPH = "EpubCurPara";
	public static final String CUR_SIZE = "CurSize";
	public static final String EPUB_PARAGRAPH_COUNT = "EpubParaCount";
	public static final String FILE_SIZE_COUNT = "FileSizeCount";
	public static final String CAN_SYNC = "CanSync";
	public static final String FILE_ID = "fileid";
	public static final String EPUB_URL = "EPubUrl";
	public static final String DOWNLOAD_STATUS = "DownloadStatus";
	public static final String EPUB_DOWNLOAD_STATUS = "EpubDownloadStatus";
	public static final String SYNC_STATUS = "sync_status";
	public static final String FILE_NAME = "FileName";
	public static final String FILE_SIZE = "FileSize";
	public static final String FILE_MD5 = "FileMD5";
	public static final String FILE_SIGN = "fn";
	public static final String OLDFILE_SIGN = "old_fn";
	public static final String DOWNLOAD_DATE = "DownloadDate";
	public static final String EPUB_FILE_SIZE = "EpubFileSize";
	public static final String EPUB_DOWNLOAD_DATE = "EpubDownloadDate";
	public static final String LAST_PAGE_MODE = "LastPageMode";
	public static final String TYPE = "type";
	public static final String TYPE_NAME = "type_name";
	public static final String NAME = "Name";
	public static final String NAME_PINYIN = "Name_PinYin";
	public static final String AUTHOR = "Author";
	public static final String NOTE_UPDATE = "NoteUpdate";
	public static final String READ_STATUS_UPDATE = "ReadStatusUpdate";
	public static final String HAS_HTML = "Has_Html";
	public static final String CLASS = "Class";
	public static final String ADDTIME = "AddTime";
	public static final String CNKI_URL = "Url";
	public static final String SELECTED = "Selected";
	public static final String IS_USER_FILE = "IsUserFile";
	public static final String THUMBNAIL = "Thumbnail";
	public static final String EPUB_FILE_NAME = "epub_file_name";
	public static final String READ_PERCENT = "read_percent";
	public static final String EPUB_READ_PERCENT = "epub_read_percent";
	public static final String LATEST_READ_TIME = "Latest Read Time";
	public static final String LONG_LATEST_READ_TIME = "Long_Latest_Read_Time";

	// store page count
	public static final String PAGECOUNT = "PageCount";

	// html url
	public static final String HTML_URL = "html_url";

	// last read page
	public static final String LAST_READ_PAGE = "LastReadPage";

	// open_success
	public static final String HAS_OPENED = "has_opend";
	
	//ProgressBar
	public static final String PROGRESSBAR_SHOW = "ProgressBar_show";

	// open_state
	public static final String OPEN_STATE = "open_state";

	// open times
	public static final String OPEN_TIMES = "fileOpenTimes";

	// have_epub
	public static final String HAS_EPUB = "Has_Epub";
	public static final String DOWNLOADTIMES = "download_times";

	public static final String EPUB_CUR_SIZE = "EpubCurSize";

	public static final String OFFPRINT_PATH = "offprint_path";

	// get last mission info date
	public static final String LAST_GET_MISSION_DATE = "last_get_missing_date";
	public static final String SOURCE = "source";
	/**
	 * Number of single-info requests issued by the last getMissingBookInfoImp round; while it is
	 * above zero no new round starts, and parserMissingBookInfo sets it back to zero once that
	 * many results have arrived.
	 */
	private volatile int mSum = 0;
	/**
	 * Counts parserMissingBookInfo calls since the last reset, including calls with an empty or
	 * unparsable result, so it can still reach mSum.
	 */
	private volatile int mMissionInfoIndex = 0;
	private static final int INTERPOLATION = 25;// refresh the book list every this many parsed results
	/**
	 * Running count during the lookup in getMissingBookInfoImp; it is copied to mSum only after
	 * the lookup ends.
	 */
	private int mSumTmp = 0;

	public static final String PROGRESS_PAGE = "progress_page";
	public static final String OFFPRINT = "offprint";
	public static final String JOURNALINFO_DBCODE = "journalinfo_dbcode";
	public static final String JOURNALINFO_YEAR = "journalinfo_year";
	public static final String JOURNALINFO_ISSUE = "journalinfo_issue";

	public static final String FAVORITY_TIME = "FavorityTime";

	/**
	 * Whole string must be exactly thirteen digits, because matches is used: 1234567890123
	 * matches, while the twelve-digit 123456789012 or any text with separators does not and is
	 * converted.
	 */
	public static final String TIME_REGULAR = "[\\d]{13}";//时间戳格式长度

	/**
	 * Static table from type code to localized type name, read by setTypeName; each constructor
	 * clears and refills it, so before the first instance exists setTypeName finds nothing and
	 * sets no name.
	 */
	private static Map<String, String> mOdata2 = new HashMap<>();

	/**
	 * 记录类型：0-本地记录； 1-下载记录 2-订阅记录
	 */

	public static final String RECORD_TYPE = "RecordType";
	public static final String LONGADDTIME = "LongAddTime";
	
	/**
	 * Values of RECORD_TYPE; isLocal treats a book with no RECORD_TYPE as FILE_LOCAL, while
	 * isDownload and isFavorites treat it as neither.
	 */
	public static final int FILE_LOCAL = 0;
	public static final int FILE_DOWNLOAD = 1;
	public static final int FILE_FAVORITY = 2;
	
	/**
	 * Catalogue keyed by lower-cased id; addBook, remove and lookupBookById all lower-case the id,
	 * but haveEpub(String), haveHtml(String) and getTypeDownloadStatusById use the id as given.
	 */
	private CnkiTreeMap<String, CnkiTreeMap<String, Object> > mAllBooks = new CnkiTreeMap<String, CnkiTreeMap<String, Object> >();
	/**
	 * Set only by initial; readUserBookList, saveUserBookList and getBookProfile(String)
	 * dereference it, so they need initial to have run first.
	 */
	private MyCnkiAccount mAccount;

	/**
	 * Registers with FunctionManager and refills the type-name table, then installs each of three
	 * functions only when no function exists under its name yet, so a later instance leaves the
	 * earlier instance's functions in place and those keep calling the earlier instance.
	 */
	public BooksManager() {
		FunctionManager.getInstance().register(this);
		mOdata2.clear();
		Resources resrc = CnkiApplication.getInstance().getResources();
		//类型代码对应的类型名称
		mOdata2.put("CJFD", resrc.getString(R.string.journal));
		mOdata2.put("CMFD", resrc.getString(R.string.text_master));
		mOdata2.put("CDFD", resrc.getString(R.string.text_doctor));
		mOdata2.put("CCND", resrc.getString(R.string.text_pager));
		mOdata2.put("CPFD", resrc.getString(R.string.text_meeting));
		mOdata2.put("CYFD", resrc.getString(R.string.text_yearbook));
		mOdata2.put("CAPJ", resrc.getString(R.string.journal));
		mOdata2.put("BASICEDU", resrc.getString(R.string.basic_edu));
		mOdata2.put("CHKD", resrc.getString(R.string.chkd));
		mOdata2.put("SCPD", resrc.getString(R.string.patent));
		mOdata2.put("ACHIEVEMENT", resrc.getString(R.string.achievement));
		mOdata2.put("CRFD", resrc.getString(R.string.refer_book));
		
		//解析missing book info
		if (FunctionManager.getInstance().getFunctionEx(FUN_PARSER_MISSING_BOOK_INFO) == null)
			FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, FUN_PARSER_MISSING_BOOK_INFO) {
				
				// Queues parserMissingBookInfo with the string form of the first argument; with no
				// arguments nothing is queued, and in both cases the result is null.
				@SuppressWarnings("unchecked")
				@Override
				public <Result> Result runFunction(Object... params) {
					if (params != null && params.length >= 1)
						CnkiTask.addJob(BooksManager.this, "parserMissingBookInfo", "parserMissingBookInfo", new Object[] {params[0].toString()});
					return null;
				}
				
			});
		//请求missing book info
		if (FunctionManager.getInstance().getFunctionEx(FUN_MISSING_BOOK_INFO) == null)
			FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, FUN_MISSING_BOOK_INFO) {
				
				// getMissingBookInfo only queues a job, so this returns before any book has been
				// examined.
				@SuppressWarnings("unchecked")
				@Override
				public <Result> Result runFunction(Object... params) {
					getMissingBookInfo();
					return null;
				}
				
			});
		//计算分类数量
		if (FunctionManager.getInstance().getFunctionEx(FUN_COMPUTE_BOOK_COUNT) == null)
			FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, FUN_COMPUTE_BOOK_COUNT) {

				// Queues computeBookCountImp through computeBookCount; the class root is updated
				// later on the task thread, not before this returns.
				@SuppressWarnings("unchecked")
				@Override
				public <Result> Result runFunction(Object... params) {
					computeBookCount();
					return null;
				}
				
			});
	}

	/**
	 * Lets the utility fill bookInfo, then reports success only when FILE_ID, FILE_SIZE and NAME
	 * are all present afterwards; a present but empty value still counts.
	 */
	public static boolean DownloadLocalFile(Map<String, Object> bookInfo, SyncUtility utility) {
		utility.getLocalFile(bookInfo);
		if (bookInfo.get(FILE_ID) == null)
			return false;
		if (bookInfo.get(FILE_SIZE) == null)
			return false;
		return bookInfo.get(NAME) != null;
	}

	/**
	 * Filters a book by list kind: 0 and 3 accept every book; 1 accepts a book whose EPUB_URL is
	 * non-empty and EPUB copy is complete on disk, or whose EPUB_URL is empty and main copy is
	 * complete on disk; 2 accepts a book whose CURRENT_DOWNLOAD format has a status other than
	 * DOWNLOAD_COMPLETE; 4 accepts RECORD_TYPE 4. A kind-1 book that fails its test falls through
	 * to the later checks and returns false, as does any other kind.
	 */
	public static boolean bookIs(CnkiTreeMap<String, Object> bookInfo, int kind) {
		Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
		if (kind == 0)
			return true;
		if (kind == 1) {
			Object epubUrl = bookInfo.get(EPUB_URL);
			if (epubUrl != null && !epubUrl.toString().isEmpty()) {
				Integer epubDownloadStatus = (Integer) bookInfo.get(EPUB_DOWNLOAD_STATUS);
				if (epubDownloadStatus != null && epubDownloadStatus == DOWNLOAD_COMPLETE)
					return isEpubDownloadComplete(bookInfo);
			} else {
				Integer downloadStatus = (Integer) bookInfo.get(DOWNLOAD_STATUS);
				if (downloadStatus != null && downloadStatus == DOWNLOAD_COMPLETE)
					return isDownloadComplete1(bookInfo);
			}
		}
		if (kind == 2) {
			getId(bookInfo);
			// With no CURRENT_DOWNLOAD, or a status that is missing or complete, kind 2 falls
			// through to the checks below and ends false; NULL also ends false through the default
			// branch.
			CURDOWNLOADTYPE currentDownload = getCurrentDownload(bookInfo);
			if (currentDownload != null) {
				switch (currentDownload) {
				case EPUB: {
					Integer epubDownloadStatus = (Integer) bookInfo.get(EPUB_DOWNLOAD_STATUS);
					if (epubDownloadStatus != null && epubDownloadStatus != DOWNLOAD_COMPLETE)
						return true;
					break;
				}
				case CAJ: {
					Integer downloadStatus = (Integer) bookInfo.get(DOWNLOAD_STATUS);
					if (downloadStatus != null && downloadStatus != DOWNLOAD_COMPLETE)
						return true;
					break;
				}
				default:
					break;
				}
			}
		}
		if (kind == 3)
			return true;
		return kind == 4 && recordType != null && recordType == 4;
	}

	/**
	 * Queues the count instead of running it, so BookClassRoot still holds the old counts right
	 * after this returns.
	 */
	public void computeBookCount() {
		CnkiTask.addJob(this, "computeBookCountImp", "computeBookCountImp");
	}

	/**
	 * Sorts every book into two groupings: one of eleven default buckets chosen by TYPE, and, when
	 * CLASS is non-empty, a self-defined bucket keyed by that CLASS value; both maps and the total
	 * then go to the class root. synchronized keeps two queued runs from filling the root at once.
	 */
	@SuppressWarnings("unchecked")
	@Task(method = "computeBookCountImp")
	public synchronized void computeBookCountImp() {
		MyLog.v(TAG, "computeBookCountImp run");
		CnkiTreeMap<String, CnkiTreeMap<String, Object>> books = getBookData();
		// Total taken before the lookup and stored as bookCount, so it counts every book whether
		// or not it landed in a self-defined class.
		int size = books.size();
		Resources resrc = CnkiApplication.getInstance().getResources();
		//默认分类：分类名 -> 书籍
		final ArrayMap tempDefaultMap = new ArrayMap<>();
		//自定义分类：分类 -> 书籍
		final ArrayMap tempSelfDefineMap = new ArrayMap<>();
		// Every default bucket is created up front so each later get followed by a cast never
		// returns null, and a class with no books still reaches the root with size zero.
		tempDefaultMap.put(resrc.getString(R.string.journal), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.text_master), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.text_doctor), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.text_pager), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.text_meeting), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.text_yearbook), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.standard), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.achievement), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.patent), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.refer_book), new CnkiTreeMap<>());
		tempDefaultMap.put(resrc.getString(R.string.others), new CnkiTreeMap<>());

		books.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			@Override
			public boolean onCallBack(String s, CnkiTreeMap<String, Object> bookInfo, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
				MyLog.v(TAG, "computeBookCountImp s = " + s + ",title = " + BooksManager.getTitle(bookInfo) + ",DOWNLOAD_STATUS = " + bookInfo.get(DOWNLOAD_STATUS));
				// A null or empty type sends the book to the others bucket at once; the
				// self-defined grouping below still applies to it.
				String type = BooksManager.getType(bookInfo);
				Resources rs = CnkiApplication.getInstance().getResources();
				if (TextUtils.isEmpty(type))
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.others))).put(s, bookInfo);

				String itemClass = BooksManager.getItemClass(bookInfo);
				if (!TextUtils.isEmpty(itemClass)) {
					// First book of a class creates its bucket; for example two books whose CLASS
					// is 5 end up together in one map of size two under key 5.
					CnkiTreeMap classBooks = (CnkiTreeMap) tempSelfDefineMap.get(itemClass);
					MyLog.v("move", "type = " + type + ",sClass = " + itemClass + ",title = " + BooksManager.getTitle(bookInfo));
					if (classBooks == null) {
						CnkiTreeMap newClassBooks = new CnkiTreeMap<>();
						newClassBooks.put(s, bookInfo);
						tempSelfDefineMap.put(itemClass, newClassBooks);
					} else {
						((CnkiTreeMap) tempSelfDefineMap.get(itemClass)).put(s, bookInfo);
					}
				}

				// Stops handling an empty type here, since the book is already in others and
				// toUpperCase would fail on a null type.
				if (TextUtils.isEmpty(type))
					return false;

				// Matching ignores case through toUpperCase, so cjfd goes to the journal bucket
				// like CJFD and CAPJ; codes not listed, such as BASICEDU or CHKD, go to others
				// even though the type-name table knows them.
				switch (type.toUpperCase()) {
				case "CAPJ":
				case "CJFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.journal))).put(s, bookInfo);
					break;
				case "CMFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.text_master))).put(s, bookInfo);
					break;
				case "CDFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.text_doctor))).put(s, bookInfo);
					break;
				case "CCND":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.text_pager))).put(s, bookInfo);
					break;
				case "CPFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.text_meeting))).put(s, bookInfo);
					break;
				case "CYFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.text_yearbook))).put(s, bookInfo);
					break;
				case "SCSD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.standard))).put(s, bookInfo);
					break;
				case "ACHIEVEMENT":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.achievement))).put(s, bookInfo);
					break;
				case "SCPD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.patent))).put(s, bookInfo);
					break;
				case "CRFD":
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.refer_book))).put(s, bookInfo);
					break;
				default:
					((CnkiTreeMap) tempDefaultMap.get(rs.getString(R.string.others))).put(s, bookInfo);
					break;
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

		// Default buckets are handed over first, then the self-defined ones, and bookCount last;
		// the two logging loops only report the default bucket sizes.
		BookClassObject objroot = UserData.getBookClassRoot();
		objroot.addDefaultClassChild(tempDefaultMap);
		for (String key : (Set<String>) tempDefaultMap.keySet()) {
			MyLog.v("move", "key = " + key + ",size = " + ((CnkiTreeMap) tempDefaultMap.get(key)).size());
		}
		objroot.addSelfDefineClassChild(tempSelfDefineMap);
		for (String key : (Set<String>) tempDefaultMap.keySet()) {
			MyLog.v("move", "key = " + key + ",size = " + ((CnkiTreeMap) tempDefaultMap.get(key)).size());
		}
		objroot.bookCount = size;
	}
	
	/**
	 * Vector.indexOf compares with equals, so this returns the argument itself, not the element
	 * found, when an equal map is present, and null otherwise.
	 */
	private Map<String, Object> findData(Map<String, Object> data, Vector<Map<String, Object>> arry)
	{
		int index = arry.indexOf(data);
		if (index >= 0)
			return data;
		else
			return null;
		
	}
	
	/**
	 * Linear scan returning the first map whose value under key, as a string, equals val ignoring
	 * case; maps without the key are skipped, and an empty vector gives null.
	 */
	public static Map<String, Object> findData(String key, String val, Vector<Map<String, Object>> arry)
	{
		for (int i = 0; i < arry.size(); i ++)
		{
			Map<String, Object> item = arry.get(i);
			Object value = item.get(key);
			if (value != null && value.toString().compareToIgnoreCase(val) == 0)
			{
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Compares each element's NAME ignoring case and returns the first match; every element must
	 * hold a NAME, because its value is turned into a string with no null check.
	 */
	public static Map<String, Object> findData(String value, Vector<Map<String, Object>> arry)
	{
		for (int i = 0; i < arry.size(); i ++)
		{
			Map<String, Object> item = arry.get(i);
			if (item.get(NAME).toString().compareToIgnoreCase(value) == 0)
			{
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Reads the children of the first array element; each dict child becomes one book whose key
	 * elements are paired with the element right after them, with the value typed by that
	 * element's tag.
	 */
	public void readBookList(File file)
	{
		MyLog.v("BooksManager", "readBookList");
		 if (file.exists()){
			 try {
				 DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document doc = builder.parse(file);
				Element plist = doc.getDocumentElement();
				NodeList plist_childs = plist.getElementsByTagName("array").item(0).getChildNodes();
				for (int i = 0; i< plist_childs.getLength(); i ++){
					Node item = plist_childs.item(i);
					if (item.getNodeName().equals("dict")){
						NodeList childs = item.getChildNodes();
						CnkiTreeMap<String, Object> attrs = new CnkiTreeMap<String, Object>();
						// Steps by two on the assumption that key and value elements sit side by
						// side with no text nodes between; saveBookList writes its elements back
						// to back, which gives exactly that layout.
						for (int j = 0; j <  childs.getLength(); j += 2){
							Node sub = childs.item(j);
							if (sub.getNodeName().equals("key")){
								Node value = childs.item(j + 1);
								String key = sub.getTextContent();
								String value_string = value.getTextContent();
								String value_type = value.getNodeName();
								// Value tags other than these seven are skipped, so that key is
								// missing after loading.
								if (value_type.equals("string")){
									attrs.put(key, value_string);
								}else if (value_type.equals("integer")){
									attrs.put(key, Integer.parseInt(value_string));
								}else if (value_type.equals("long")){
									attrs.put(key, Long.parseLong(value_string));
								}
								else if (value_type.equals("boolean")){
									attrs.put(key, Boolean.valueOf(value_string));
								}
								else if (value_type.equals("readstatus")){
									attrs.put(key, ReadStatus.fromString(value_string));
								}
								else if (value_type.equals("localtype")){
									attrs.put(key, LOCALTYPE.valueOf(value_string));
								}
								else if (value_type.equals("curdownloadtype")){
									attrs.put(key, CURDOWNLOADTYPE.valueOf(value_string));
								}
									
							}
						}
						// A dict without a fn string is dropped; otherwise the lower-cased fn goes
						// to addBook, which may still split it at an underscore into type and id.
						String id = (String) attrs.get(FILE_SIGN);
						if (!TextUtils.isEmpty(id)) {
							addBook(id.toLowerCase(), attrs);
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			 
		 }else {
			 MyLog.d("BooksManager", file.getAbsolutePath() + "not exists");
			
		}
		
	}

	/**
	 * length returns zero for a missing file as well as an empty one, so when books.plist is
	 * missing or empty and a backup exists the backup becomes the main list; saveLocalBookList
	 * moves the main list to the backup before writing, so this recovers from a write that left
	 * nothing.
	 */
	public void readLocalBookList()
	{
		String localProfileDir = UserData.getProfileDir();
		File localPlist = new File(localProfileDir, "books.plist");
		File localBackupPlist = new File(localProfileDir, "books.bak.plist");
		if (localPlist.length() == 0 && localBackupPlist.exists())
			localBackupPlist.renameTo(localPlist);
		if (localPlist.exists())
			readBookList(localPlist);
	}

	/**
	 * Skips work when no account is logged in or when the user directory is the local profile
	 * directory, since initial reads the local list right after and would otherwise load the same
	 * file twice.
	 */
	public void readUserBookList() {
		if (!mAccount.isLoginOrAutoLogin())
			return;
		String userProfileDir = mAccount.getUserProfileDir();
		if (userProfileDir == null) {
			MyLog.d("BooksManager", "no user login (readUserBookList)");
			return;
		}
		if (UserData.getProfileDir().equals(userProfileDir))
			return;
		
		File dir = new File(userProfileDir);
		File userPlist = new File(dir, "books.plist");
		File userBackupPlist = new File(dir, "books.bak.plist");
		if (userPlist.length() == 0 && userBackupPlist.exists())
			userBackupPlist.renameTo(userPlist);
		if (userPlist.exists())
			readBookList(userPlist);
	}
	
	/**
	 * Clears the catalogue, then reads the user list and the local list in that order, so a local
	 * entry replaces a user entry with the same id.
	 */
	public void initial(MyCnkiAccount account)
	{
		mAccount = account;
		
		mAllBooks.clear();
		readUserBookList();
		readLocalBookList();
	}

	/**
	 * CnkiTask target queued by saveBookList; only the local list is written, the user list is
	 * saved by saveUserBookList alone.
	 */
	@Task(method = "saveBookLisImp")
	public void saveBookLisImp()
	{
		Log.i("Tag", "saveLocalBookList");
		saveLocalBookList();
	}

	/**
	 * Returns as soon as the job is queued; the file is written later on the task thread.
	 */
	public void saveBookList()
	{
		Log.i("Tag", "saveBookList");
		CnkiTask.addJob(this, "saveBookLisImp", "saveBookLisImp");
		MyLog.v("BooksManager", "saveBookList");
	}
	/**
	 * Deletes the old backup, moves the current list to the backup name, then writes a new list
	 * with every book accepted; if the write fails the backup remains for readLocalBookList to
	 * restore.
	 */
	public boolean saveLocalBookList()
	{
		String localProfileDir = UserData.getProfileDir();
		File localPlist = new File(localProfileDir, "books.plist");
		File localBackupPlist = new File(localProfileDir, "books.bak.plist");
		if (localBackupPlist.exists())
			localBackupPlist.delete();
		// renameTo's result is ignored, so when the list does not exist yet the new file is simply
		// written with no backup.
		localPlist.renameTo(localBackupPlist);
		return saveBookList(localPlist, new BookSaver() {
			
			@Override
			public boolean canSave(CnkiTreeMap<String, Object> bookInfo) {
				return true;
			}
		});
	}
	
	/**
	 * Same backup-then-write sequence in the user directory, keeping only books whose IS_USER_FILE
	 * is true; returns false without touching files when the account has no profile directory.
	 */
	public boolean saveUserBookList()
	{
		String userProfileDir = mAccount.getUserProfileDir();
		if (userProfileDir == null) {
			MyLog.d("BooksManager", "no user login");
			return false;
		}
		
		File userPlist = new File(userProfileDir, "books.plist");
		File userBackupPlist = new File(userProfileDir, "books.bak.plist");
		if (userBackupPlist.exists())
			userBackupPlist.delete();
		userPlist.renameTo(userBackupPlist);
		return saveBookList(userPlist, new BookSaver() {
			
			@Override
			public boolean canSave(CnkiTreeMap<String, Object> bookInfo) {
				return isUser(bookInfo);
			}
		});
	}
	
	/**
	 * A book with no RECORD_TYPE counts as local; for example a map holding only NAME gives true.
	 */
	public static boolean isLocal(Map<String, Object> bookInfo)
	{
		Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
		if (recordType == null)
			return true;
		else
			return (recordType == FILE_LOCAL);
	}
	
	/**
	 * Unlike isLocal, a missing RECORD_TYPE gives false here.
	 */
	public static boolean isDownload(Map<String, Object> bookInfo)
	{
		Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
		if (recordType == null)
			return false;
		else
			return (recordType == FILE_DOWNLOAD);
	}
	
	public static boolean isFavorites(CnkiTreeMap<String, Object> bookInfo)
	{
		Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
		if (recordType == null)
			return false;
		else
			return (recordType == FILE_FAVORITY);
	}
	
	public static String getTitle(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, NAME);
	}
	
	public static String getAuthor(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, AUTHOR);
	}
	
	public static String getItemClass(CnkiTreeMap<String, Object> bookInfo) {
		return getStringValue(bookInfo, CLASS);
	}
	
	public static String getAddtime(CnkiTreeMap<String, Object> bookInfo) {
		return getStringValue(bookInfo, ADDTIME);
	}
	
	/**
	 * getLongValue gives -1 when LONGADDTIME is missing or not a Long, so a value stored as an
	 * Integer also reads as -1.
	 */
	public static long getLongAddTime(CnkiTreeMap<String, Object> bookInfo) {
		return getLongValue(bookInfo, LONGADDTIME);
	}
	
	public static String getCajUrl(CnkiTreeMap<String, Object> bookInfo) {
		return getStringValue(bookInfo, CNKI_URL);
	}
	
	public static Long getCajUrlDate(CnkiTreeMap<String, Object> bookInfo) {
		return getLongValue(bookInfo, CAJ_URL_DATE);
	}
	
	public static Long getEpubUrlDate(CnkiTreeMap<String, Object> bookInfo) {
		return getLongValue(bookInfo, EPUB_URL_DATE);
	}
	
	public static String getEpubUrl(CnkiTreeMap<String, Object> bookInfo) {
		return getStringValue(bookInfo, EPUB_URL);
	}
	
	/**
	 * A missing IS_USER_FILE counts as false; canSync falls back to this when CAN_SYNC is missing.
	 */
	public static boolean isUser(CnkiTreeMap<String, Object> bookInfo) {
		Boolean res = (Boolean) bookInfo.get(IS_USER_FILE);
		MyLog.v("BooksManager", "isUser " + res);
		if (res == null)
			return false;
		else
			return res;
	}
	
	public static String getFileName(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, FILE_NAME);
	}

	/**
	 * An empty name is ignored, so this can set or replace FILE_NAME but never clear it.
	 */
	public static void setFileName(CnkiTreeMap<String, Object> bookInfo, String fileName) {
		if (bookInfo == null)
			return;
		if (TextUtils.isEmpty(fileName))
			return;
		bookInfo.put(FILE_NAME, fileName);
	}
	
	public static long getFileSize(CnkiTreeMap<String, Object> bookInfo)
	{
		return getLongValue(bookInfo, FILE_SIZE);
	}
	
	/**
	 * Overload for plain maps: reads FILE_SIZE as an Integer and returns 0 when missing, while the
	 * CnkiTreeMap overload reads a Long and returns -1; setFileSize stores a Long.
	 */
	public static int getFileSize(Map<String, Object> bookInfo)
	{
		Integer fileSize = (Integer) bookInfo.get(FILE_SIZE);
		if (fileSize == null)
			return 0;
		else
			return fileSize;
	}

	/**
	 * Accepts an Integer or a Long, narrowing a Long with intValue; a missing value or any other
	 * type, such as a size string with a unit letter, gives 0.
	 */
	public static int getFileSizeforDownload(CnkiTreeMap<String, Object> bookInfo) {
		Object fileSizeCountObj = bookInfo.get(FILE_SIZE_COUNT);
		if (fileSizeCountObj == null)
			return 0;
		if (fileSizeCountObj instanceof Integer)
			return (Integer) fileSizeCountObj;
		if (fileSizeCountObj instanceof Long)
			return ((Long) fileSizeCountObj).intValue();
		return 0;
	}

	public static long getFileCurSize(CnkiTreeMap<String, Object> bookInfo) {
		return getLongValue(bookInfo, CUR_SIZE);
	}
	
	public static boolean isDownloadingRun(CnkiTreeMap<String, Object> bookInfo)
	{
		return getBooleanValue(bookInfo, DOWNLOADRUNNING);
	}
	
	/**
	 * Tells a book that never had the running flag apart from one whose flag is false, which
	 * isDownloadingRun reports the same way.
	 */
	public static boolean hasDownloadRunKey(CnkiTreeMap<String, Object> bookInfo)
	{
		if(bookInfo.containsKey(DOWNLOADRUNNING))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isDownloadingEpubRun(CnkiTreeMap<String, Object> bookInfo)
	{
		return getBooleanValue(bookInfo, DOWNLOADINGEPUB);
	}
	
	public static boolean hasDownloadEpubRunKey(CnkiTreeMap<String, Object> bookInfo)
	{
		if(bookInfo.containsKey(DOWNLOADINGEPUB))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Only a download record, or a local record holding all three fields isCajTouch checks, can
	 * count as downloading; then the EPUB status is checked when haveEpub is true and the main
	 * status otherwise.
	 */
	public static boolean isDownloading(CnkiTreeMap<String, Object> bookInfo)
	{
		Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
		if (recordType == null)
			return false;
		// For example RECORD_TYPE 1, no EPUB_URL or HAS_EPUB and DOWNLOAD_STATUS 1 gives true; the
		// same book with no DOWNLOAD_STATUS gives false.
		if(recordType == FILE_DOWNLOAD || (recordType == FILE_LOCAL && isCajTouch(bookInfo)))
		{
			if(haveEpub(bookInfo))
			{
				Integer epubDownloadStatus = (Integer) bookInfo.get(EPUB_DOWNLOAD_STATUS);
				if(epubDownloadStatus!=null && epubDownloadStatus != DOWNLOAD_COMPLETE)
				{
					return true;
				}
			}
			else
			{
				Integer downloadStatus = (Integer) bookInfo.get(DOWNLOAD_STATUS);
				if(downloadStatus!=null && downloadStatus != DOWNLOAD_COMPLETE)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Swaps the root directory for the $(ROOTDIR) marker that getPath and getEpubPath expand
	 * again; replace changes every occurrence, so with root /a the path /a/b.caj becomes
	 * $(ROOTDIR)/b.caj.
	 */
	public static String makeVariablePath(String path)
	{
		if (path.startsWith(UserData.getRootDir()))
			return path.replace(UserData.getRootDir(), "$(ROOTDIR)");
		else
			return path;
	}
	
	/**
	 * PATH must be a String when present; a path starting with the marker gets the current root
	 * directory in its place, and any other path is returned unchanged.
	 */
	public static String getPath(CnkiTreeMap<String, Object> bookInfo)
	{
		Object pathObj = null;
		pathObj = bookInfo.get(PATH);
		if (pathObj == null)
			return null;
		String path = (String) pathObj;
		if (path.startsWith("$(ROOTDIR)"))
			return path.replace("$(ROOTDIR)", UserData.getRootDir());
		else
			return path;
	}
	
	public static String getEpubPath(CnkiTreeMap<String, Object> bookInfo)
	{
		Object pathObj = bookInfo.get(EPUB_PATH);
		if (pathObj == null)
			return null;
		else{
			String path = (String) pathObj;
			if (path.startsWith("$(ROOTDIR)"))
				return path.replace("$(ROOTDIR)", UserData.getRootDir());
			else
				return path;
		}
	}

	public static void setEpubPath(CnkiTreeMap<String, Object> bookInfo, String path) {
		if (bookInfo == null)
			return;
		bookInfo.put(EPUB_PATH, path);
	}
	
	public static String getType(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, TYPE);
	}
	
	public static String getTypeName(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, TYPE_NAME);
	}
	
	/**
	 * The fn value wins over FileMD5 even when both are present; null only when neither exists.
	 */
	public static String getMD5(CnkiTreeMap<String, Object> bookInfo)
	{
		Object sign = bookInfo.get(FILE_SIGN);
		if (sign != null)
			return sign.toString();
		else {
			Object md5 = bookInfo.get(FILE_MD5);
			if (md5 == null)
				return null;
			else
				return md5.toString();
		}
	}
	
	/**
	 * True when the book's fn string starts with offprint; a missing fn, or one stored as a
	 * non-String, gives false.
	 */
	public static boolean isOffPrint(CnkiTreeMap<String, Object> bookInfo){
		if(bookInfo == null)
			return false;
		String id = getId(bookInfo);
		if(TextUtils.isEmpty(id))
			return false;
		if(id.startsWith(BooksManager.OFFPRINT)){
			return true;
		}else
			return false;
	}
	
	/**
	 * True only when DOWNLOAD_STATUS is absent; a status of NOT_DOWNLOAD still gives false.
	 */
	public static boolean isNullDownloadComplete(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		Object nullDownload = bookInfo.get(DOWNLOAD_STATUS);
		MyLog.v("BooksManager", "epub download complete = " + nullDownload);
		if(null == nullDownload) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Complete means DOWNLOAD_STATUS equals DOWNLOAD_COMPLETE and the file exists on disk; an
	 * offprint is checked at OFFPRINT_PATH, any other book at its expanded PATH.
	 */
	public static boolean isDownloadComplete1(CnkiTreeMap<String, Object> bookInfo) {
		if (bookInfo == null) {
			return false;
		}
		
		Object downloadStatus = bookInfo.get(DOWNLOAD_STATUS);
		MyLog.v(TAG, "title = " + BooksManager.getTitle(bookInfo) + ",isDownloadComplete1 complete DOWNLOAD_STATUS = " + downloadStatus);
		
		if(downloadStatus == null){
			return false;
		}

		if((Integer)downloadStatus == BooksManager.DOWNLOAD_COMPLETE)
		{
			MyLog.v(TAG, "isDownloadComplete1 complete");
			String path = null;
			// Which path is checked follows the fn prefix tested by isOffPrint, not LOCAL_TYPE.
			if(BooksManager.isOffPrint(bookInfo)){
				path = BooksManager.getOffPrintPath(bookInfo);
			}else{
				path = BooksManager.getPath(bookInfo);
			}
			if(TextUtils.isEmpty(path))
				return false;
			File book = new File(path);
			if (book.exists()){
				MyLog.v(TAG, "isDownloadComplete1 file existe");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds one condition to isDownloadComplete1: the book must have a fn value.
	 */
	public static boolean isDownloadComplete(CnkiTreeMap<String, Object> bookInfo)
	{
		if (bookInfo == null)
			return false;
		if (bookInfo.get(FILE_SIGN) == null)
			return false;
		
		return isDownloadComplete1(bookInfo);
	}
	
	/**
	 * Resolves the id through the catalogue returned by Books.GetBooksManager, lower-cased, rather
	 * than through this instance.
	 */
	public static boolean isDownloadComplete(String id)
	{
		if (TextUtils.isEmpty(id))
			return false;
		return isDownloadComplete(getItemById(id.toLowerCase()));
	}
	
	public static String getId(CnkiTreeMap<String, Object> bookInfo)
	{
		return getStringValue(bookInfo, FILE_SIGN);
	}

	/**
	 * Takes the part after the first underscore, lower-cased: ABC_Def1 gives def1. An underscore
	 * at index 0 keeps the whole id, and a_ keeps a_ because split drops the trailing empty part
	 * and leaves one element.
	 */
	public static String getId(String id) {
		if (TextUtils.isEmpty(id))
			return id;
		if (id.indexOf("_") > 0) {
			String[] ids = id.split("_");
			if (ids.length > 1)
				return ids[1].toLowerCase();
			return id.toLowerCase();
		}
		return id.toLowerCase();
	}

	/**
	 * True only when cam and blocksize are present and FilePwd is present too; the casts require
	 * those values to be an Integer, an Integer and a String.
	 */
	public static boolean isCajTouch(final CnkiTreeMap<String, Object> bookInfo){
		Integer cam = (Integer) bookInfo.get(CAM);
		Integer block_size = (Integer) bookInfo.get(BLOCK_SIZE);
		String pwd = (String) bookInfo.get(FILE_PWD);
		if(cam != null && block_size != null && pwd != null){
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 when DOWNLOAD_STATUS is missing or not an Integer, so -1 means no status rather
	 * than a status code.
	 */
	public static int getDownloadStatus(CnkiTreeMap<String, Object> bookInfo)
	{
		return getIntValue(bookInfo, DOWNLOAD_STATUS);
	}

	public static CURDOWNLOADTYPE getCurrentDownload(CnkiTreeMap<String, Object> bookInfo) {
		if (bookInfo == null)
			return null;
		return (CURDOWNLOADTYPE) bookInfo.get(CURRENT_DOWNLOAD);
	}

	/**
	 * A null type is ignored, so this cannot clear CURRENT_DOWNLOAD.
	 */
	public static void setCurrentDownload(CnkiTreeMap<String, Object> bookInfo, CURDOWNLOADTYPE type) {
		if (bookInfo == null)
			return;
		if (type == null)
			return;
		bookInfo.put(CURRENT_DOWNLOAD, type);
	}
	
	/**
	 * Same test as isDownloadComplete1 for the EPUB copy: EPUB_DOWNLOAD_STATUS must be
	 * DOWNLOAD_COMPLETE and the expanded EPUB path must exist on disk.
	 */
	public static boolean isEpubDownloadComplete(CnkiTreeMap<String, Object> bookInfo)
	{
		if (bookInfo == null)
			return false;
		Object downloadStatus = bookInfo.get(EPUB_DOWNLOAD_STATUS);
		MyLog.v(TAG, "epub download complete = " + downloadStatus);
		if(downloadStatus == null)
			return false;
		
		if((Integer)downloadStatus == BooksManager.DOWNLOAD_COMPLETE)
		{
			String epubPath = getEpubPath(bookInfo);
			if(TextUtils.isEmpty(epubPath))
				return false;
			File book = new File(epubPath);
			if (book.exists())
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean isEpubDownloadComplete(String id)
	{
		if (TextUtils.isEmpty(id))
			return false;
		return isEpubDownloadComplete(getItemById(id.toLowerCase()));
	}

	public static boolean isNullEpubDownloadStatus(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		Object nullEpubDownload = bookInfo.get(EPUB_DOWNLOAD_STATUS);
		MyLog.v(TAG, "epub download complete = " + nullEpubDownload);
		if(null == nullEpubDownload) {
			return true;
		}
		
		return false;
	}

	public static int getLastPageMode(CnkiTreeMap<String, Object> bookInfo)
	{
		return getIntValue(bookInfo, LAST_PAGE_MODE);
	}
	
	public static int getEpubCurrentCharactor(CnkiTreeMap<String, Object> bookInfo)
	{
		return getIntValue(bookInfo, EPUB_CURRENT_CHARACTOR);
	}

	public static void setEpubCurrentCharactor(CnkiTreeMap<String, Object> bookInfo, int charactor) {
		if (bookInfo == null)
			return;
		bookInfo.put(EPUB_CURRENT_CHARACTOR, charactor);
	}
	
	public static int getEpubCurrentParagraph(CnkiTreeMap<String, Object> bookInfo)
	{
		return getIntValue(bookInfo, EPUB_CURRENT_PARAGRAPH);
	}

	public static void setEpubCurrentParagraph(CnkiTreeMap<String, Object> bookInfo, int paragraph) {
		if (bookInfo == null)
			return;
		bookInfo.put(EPUB_CURRENT_PARAGRAPH, paragraph);
	}
	
	public static int getEpubParapgraphCount(CnkiTreeMap<String, Object> bookInfo)
	{
		return getIntValue(bookInfo, EPUB_PARAGRAPH_COUNT);
	}

	public static void setEpubParapgraphCount(CnkiTreeMap<String, Object> bookInfo, int count) {
		if (bookInfo == null)
			return;
		bookInfo.put(EPUB_PARAGRAPH_COUNT, count);
	}
	
	/**
	 * True when EPUB_URL is non-empty and not the literal text null, or when HAS_EPUB is true; for
	 * example EPUB_URL null text with HAS_EPUB false gives false.
	 */
	public static boolean haveEpub(CnkiTreeMap<String, Object> bookInfo)
	{
		boolean have_epub = false;
		Object epub_url = bookInfo.get(EPUB_URL);
		if(epub_url != null && !epub_url.toString().equals("null"))
		{
			String epub_urls = epub_url.toString();
			if(!epub_urls.isEmpty())
				have_epub =  true;
		}
		
		Object object = bookInfo.get(HAS_EPUB);
		if(object != null)
			have_epub |= (Boolean)object;
		
		return have_epub;
	}

	/**
	 * The id is used as given, so it must already be lower-case to match keys stored by addBook.
	 */
	public static boolean haveEpub(String id) {
		if (TextUtils.isEmpty(id))
			return false;
		CnkiTreeMap<String, CnkiTreeMap<String, Object>> appBooks = Books.GetBooksManager().getBookData();
		if (appBooks == null)
			return false;
		CnkiTreeMap<String, Object> book = appBooks.get(id);
		if (book == null)
			return false;
		return haveEpub(book);
	}
	
	/**
	 * A missing CAN_SYNC falls back to isUser, so a user file with no flag still counts as
	 * syncable.
	 */
	public static boolean canSync(CnkiTreeMap<String, Object> bookInfo)
	{
		Boolean can_sync = (Boolean) bookInfo.get(CAN_SYNC);
		MyLog.v(TAG, "id = " + getId(bookInfo) + ",title = " + getTitle(bookInfo) + ",canSync = " + can_sync + ",DOWNLOAD_STATUS = " + bookInfo.get("DownloadStatus") + ",size = " + bookInfo.size());

		if (can_sync == null)
			return isUser(bookInfo);
		return can_sync;
	}

	public static void setEpubUrl(CnkiTreeMap<String, Object> book, String url) {
		if (book == null)
			return;
		if (TextUtils.isEmpty(url))
			return;
		book.put(EPUB_URL, url);
	}

	public static void setCajUrl(CnkiTreeMap<String, Object> book, String url) {
		if (book == null)
			return;
		if (TextUtils.isEmpty(url))
			return;
		book.put(CNKI_URL, url);
	}

	/**
	 * Stores the current time in milliseconds plus the offset returned by getDiffLong, as a Long.
	 */
	public static void setCajUrlDate(CnkiTreeMap<String, Object> book) {
		if (book == null)
			return;
		book.put(CAJ_URL_DATE, System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
	}
	
	public static void setEpubUrlDate(CnkiTreeMap<String, Object> book) {
		if (book == null)
			return;
		book.put(EPUB_URL_DATE, System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
	}
	
	public static void setCanSync(CnkiTreeMap<String, Object> bookInfo, boolean value) {
		if (bookInfo == null)
			return;
		
		MyLog.v("html", "set can sync " + getTitle(bookInfo) + ",sync = " + value);
		bookInfo.put(CAN_SYNC, value);
	}
	
	public static void setFileSize(CnkiTreeMap<String, Object> bookInfo, long FileSize) {
		if (bookInfo == null)
			return;
		
		bookInfo.put(FILE_SIZE, FileSize);
	}
	
	public static void setCurSize(CnkiTreeMap<String, Object> bookInfo, long CurSize) {
		if (bookInfo == null)
			return;
		bookInfo.put(CUR_SIZE, CurSize);
	}
	
	public static void setDownloadStatus(CnkiTreeMap<String, Object> bookInfo, int downloadStatus) {
		if (bookInfo == null)
			return;
		bookInfo.put(DOWNLOAD_STATUS, downloadStatus);
	}
	
	public static int getReadPercent(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, READ_PERCENT);
	}

	public static int getProgressPercent(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, READ_PERCENT);
	}
	
	/**
	 * Strips K, M and B in either case from FILE_SIZE_COUNT, parses the rest and divides CUR_SIZE
	 * by it; for example 200K with CUR_SIZE 50 gives 25. Unit letters are dropped without scaling,
	 * so 2M counts as 2.
	 */
	public static int getDownloadPercent(CnkiTreeMap<String, Object> book)
	{
		Object fileSizeCountObj = book.get(FILE_SIZE_COUNT);
		if (fileSizeCountObj == null)
			return 0;
		String fileSizeCount = fileSizeCountObj.toString();
		// A count that still does not parse, such as 1.5M, leaves sizeCount null and yields 0.
		fileSizeCount = fileSizeCount.toUpperCase().replace("K","").replace("M","").replace("B","");
		Integer sizeCount = null;
		try {
			sizeCount = Integer.parseInt(fileSizeCount);
		} catch (Exception e) {
		}
		if(sizeCount == null)
			return 0;
		float ret = 1;
		int percent_ret;
		Object curSizeObj = book.get(CUR_SIZE);
		if (curSizeObj == null)
			return 0;
		// With a count of 0 the float division gives infinity, which casts to the largest int and
		// is capped to 100.
		if(curSizeObj instanceof Integer){
			ret = (float)(Integer)curSizeObj / (float)sizeCount;
		}
		if (curSizeObj instanceof Long) {
			ret = (float) (Long) curSizeObj / (float) sizeCount;
		}
		percent_ret = (int)(ret * 100);
		return percent_ret > 100 ? 100 : percent_ret;
	}
	
	/**
	 * Sizes may be Integer or Long; a missing or zero EPUB_FILE_SIZE gives 0, otherwise for
	 * example 300 of 1200 gives 25, capped at 100.
	 */
	public static int getEpubDownloadPercent(CnkiTreeMap<String, Object> book){
		Object epubFileSizeObj = book.get(EPUB_FILE_SIZE);
		if (epubFileSizeObj == null){
			return 0;
		}
		long epubFileSize = 0;
		if(epubFileSizeObj instanceof Long)
		{
			epubFileSize=(Long)epubFileSizeObj;
		}
		else if(epubFileSizeObj instanceof Integer)
		{
			epubFileSize = (long) (Integer)epubFileSizeObj;
		}
		if (epubFileSize == 0)
		{
			return 0;
		}

		Object curSizeObj = book.get(EPUB_CUR_SIZE);
		if (curSizeObj == null)
			return 0;
		
		long curSize = 0;
		if(curSizeObj instanceof Long)
		{
			curSize = (Long)curSizeObj;
		}
		else if(curSizeObj instanceof Integer)
		{
			curSize = (long)(Integer)curSizeObj;
		}
		
		int percent_ret = (int)(((float)curSize / (float)epubFileSize) * 100);
		return percent_ret > 100 ? 100 : percent_ret;
	}
	
	/**
	 * Normalizes a loaded record: fills the type name if absent, cleans author and title, derives
	 * the read percent, may set LOCAL_TYPE, and converts add and last-read times to thirteen-digit
	 * strings.
	 */
	public static void preTreat(CnkiTreeMap<String, Object> bookInfo) {
		
		if (TextUtils.isEmpty(BooksManager.getTypeName(bookInfo))) {
			BooksManager.setTypeName(bookInfo);
		}
		
		// Passing an empty string makes setAuthor and setTitle clean the value already stored
		// instead of replacing it; setAuthor also writes an empty author when none exists.
		BooksManager.setAuthor(bookInfo, "");
		BooksManager.setTitle(bookInfo, "");
		BooksManager.setReadPercent(bookInfo);
		BooksManager.reSetLocalType(bookInfo);
		BooksManager.resetAddTime(bookInfo);
		BooksManager.resetLastReadTime(bookInfo);
	}
	
	/**
	 * Derives READ_PERCENT from LastReadPage over PageCount and writes nothing when the page count
	 * is missing, not an Integer, or zero.
	 */
	public static void setReadPercent(CnkiTreeMap<String, Object> book) {
		int pageCount = 0;
		int page = 0;
		if (book.containsKey(PAGECOUNT)) {
			Object pageCountObj = book.get(PAGECOUNT);
			MyLog.v("read_status", "pageCountObj = " + pageCountObj);

			if (pageCountObj instanceof Integer) {
				pageCount = (Integer) book.get(PAGECOUNT);
			}

		}
		if (book.containsKey(LAST_READ_PAGE)) {
			page = (Integer) book.get(LAST_READ_PAGE);
		}
		if (pageCount > 0) {
			// Rounded and clamped: page 3 of 400 is 0.75 and rounds to 1, page 0 is raised to 1,
			// and page 399 of 400 rounds to 100 but drops to 99 because the last page was not
			// reached.
			int percent = Math.round(page / (float) pageCount * 100);
			if (percent < 1)
				percent = 1;
			if(percent == 100 && page < pageCount){
				percent = 99;
			}
			book.put(READ_PERCENT, percent);
		}
	}
	
	public static int getEpubReadPercent(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, EPUB_READ_PERCENT);
	}
	
	public static String getLastestRead(CnkiTreeMap<String, Object> book)
	{
		return getStringValue(book, LATEST_READ_TIME);
	}
	
	public static long getLongLatestReadTime(CnkiTreeMap<String, Object> book) {
		return getLongValue(book, LONG_LATEST_READ_TIME);
	}
	
	/**
	 * A null book counts as failed; otherwise only a DOWNLOAD_STATUS equal to DOWNLOAD_FAILED
	 * does.
	 */
	public static boolean isDownloadFailed(CnkiTreeMap<String, Object> bookInfo) {
		if (bookInfo == null)
			return true;
		return getIntValue(bookInfo, DOWNLOAD_STATUS) == DOWNLOAD_FAILED;
	}
	
	public static boolean getNoteUpdate(CnkiTreeMap<String, Object> bookInfo) {
		return getBooleanValue(bookInfo, NOTE_UPDATE);
	}
	
	/**
	 * Builds a new BookClassRoot from the classes under UserData's root, skipping classes with an
	 * empty uid and some numeric-uid classes, and for every kept class removes its name from the
	 * default children and adds its uid to the self-defined children with a null value when
	 * absent.
	 */
	private static BookClassRoot getVersion2Class(boolean con) {
		BookClassObject objroot = UserData.getBookClassRoot();
		
		BookClassRoot root = new BookClassRoot();
		for (int i = 0; i < objroot.size(); i++) {
			BookClassObject obj = objroot.get(i);
			
			String uid = obj.getClassOwnUid();
			if(TextUtils.isEmpty(uid))
				continue;
			
			//剔除lv1文件夹
			boolean has_all = "-1".equals(uid) && con;
			
			MyLog.v("saveclass", "uid = " + uid + ",name = " + objroot.get(i).getName());
			// A numeric uid is kept only when isValidClassifyFromIos accepts the class, or when
			// con is true and the uid is -1.
			if (!isValidClassifyFromIos(objroot.get(i)) && CommonUtils.isNumeric(uid) && !has_all)
				continue;
		
			BookClassObject childClass = objroot.get(i);
			root.addChild(childClass);

			if (objroot.getDefaultClassChilds() == null) {
				continue;
			}
			// Removing the kept class's name from the default children keeps a default class and a
			// kept class of the same name from both reaching the new root.
			objroot.getDefaultClassChilds().remove(objroot.get(i).getName());

			if (objroot.getSelfDefineClassChilds() == null)
				continue;

			// An existing entry is left as it is; only a missing uid gets a null placeholder.
			if (!objroot.getSelfDefineClassChilds().containsKey(objroot.get(i).getClassOwnUid()))
				objroot.getSelfDefineClassChilds().put(objroot.get(i).getClassOwnUid(), null);
		}
		
		root.addDefaultClassChild(objroot.getDefaultClassChilds());
		root.addSelfDefineClassChild(objroot.getSelfDefineClassChilds());
		root.bookCount = objroot.bookCount;
		
		return root;
	}
	
	public static BookClassRoot getVersion2ClassWithAll() {
		return getVersion2Class(true);
	}
	
	public static BookClassRoot getVersion2ClassWithOutAll() {
		return getVersion2Class(false);
	}
	
	/**
	 * Accepts a class only when its uid is numeric and below 10 and its name is none of the eight
	 * built-in localized class names; for example uid 3 named Reading passes, while uid 12 or a
	 * class named as the journal string does not.
	 */
	private static boolean isValidClassifyFromIos(BookClassObject object) {
		if (object == null)
			return false;
		
		Resources rs = CnkiApplication.getInstance().getResources();
		List<String> valids = Arrays.asList(new String[]{
			rs.getString(R.string.text_all_class),
			rs.getString(R.string.text_unclassified),
			rs.getString(R.string.journal),
			rs.getString(R.string.text_master),
			rs.getString(R.string.text_doctor),
			rs.getString(R.string.text_meeting),
			rs.getString(R.string.text_pager),
			rs.getString(R.string.others)
		});
		
		String uid = object.getClassOwnUid();
		String name = object.getName();
		
		return CommonUtils.isNumeric(uid) && Long.parseLong(uid) < 10 && !valids.contains(name);
	}
	
	/**
	 * A missing book or LOCAL_TYPE gives NONE, never null; a present value must be a LOCALTYPE.
	 */
	public static LOCALTYPE getLocalType(
			CnkiTreeMap<String, Object> bookInfo) {
		if(bookInfo == null){
			return LOCALTYPE.NONE;
		}
		Object localType = bookInfo.get(LOCAL_TYPE);
		if(localType == null){
			return LOCALTYPE.NONE;
		}else{
			return (LOCALTYPE) localType;
		}
	}
	
	public static boolean getBooleanValue(CnkiTreeMap<String, Object> book, String key)
	{
		if (book == null)
			return false;
		
		Object valObj = book.get(key);
		if (valObj == null)
			return false;
		if (valObj instanceof Boolean)
			return (Boolean) valObj;
		else
			return false;
	}
	
	/**
	 * Returns -1 for a null book, a missing key or a value that is not an Integer, so a Long
	 * stored under an int key also reads as -1.
	 */
	public static int getIntValue(CnkiTreeMap<String, Object> book, String key)
	{
		if (book == null)
			return -1;
		
		Object valObj = book.get(key);
		if (valObj == null)
			return -1;
		if (valObj instanceof Integer)
			return (Integer) valObj;
		else
			return -1;
	}

	/**
	 * Mirror of getIntValue for Long: a value of 5 stored as an Integer reads as -1. readBookList
	 * keeps the type through the integer and long tags written by saveBookList.
	 */
	public static long getLongValue(CnkiTreeMap<String, Object> book, String key) {
		if (book == null)
			return -1;
		
		Object valObj = book.get(key);
		if (valObj == null)
			return -1;
		if (valObj instanceof Long)
			return (Long) valObj;
		else
			return -1;
	}
	
	public static int getProgressPage(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, PROGRESS_PAGE);
	}

	public static int getPageCount(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, PAGECOUNT);
	}

	public static int getLastReadPage(CnkiTreeMap<String, Object> book)
	{
		return getIntValue(book, LAST_READ_PAGE);
	}
	
	/**
	 * Returns null when the value is not a String, so a title stored as the Integer 7 reads as
	 * null rather than 7.
	 */
	private static String getStringValue(CnkiTreeMap<String, Object> book, String key)
	{
		if (book == null)
			return null;
		
		Object valObj = book.get(key);
		if (valObj == null)
			return null;
		if (valObj instanceof String)
			return valObj.toString();
		else
			return null;
	}
	
	public static boolean isSelected(CnkiTreeMap<String, Object> book)
	{
		return getBooleanValue(book, SELECTED);
	}
	
	/**
	 * Removes every # and $ from the title; for example A#B$ becomes AB. An empty title instead
	 * cleans the stored NAME and leaves a missing NAME missing.
	 */
	public static void setTitle(CnkiTreeMap<String, Object> book, String title)
	{
		if (book == null)
			return;
		if (TextUtils.isEmpty(title)) {
			String oldTitle = getStringValue(book, NAME);
			if(TextUtils.isEmpty(oldTitle))
				return;
			else{
				//此处作字符规整化，有时数据库输出的title带“#”“$”等特殊符号
				oldTitle = oldTitle.replace("#", "");
				oldTitle = oldTitle.replace("$", "");
				book.put(NAME, oldTitle);
			}
		}else {
			//此处作字符规整化，有时数据库输出的title带“#”“$”等特殊符号
			title = title.replace("#", "");
			title = title.replace("$", "");
			book.put(NAME, title);
			}
	}
	
	public static void setLastReadPage(CnkiTreeMap<String, Object> book, int page)
	{
		if (book == null)
			return;
		book.put(LAST_READ_PAGE, page);
	}
	
	public static void setReadPercent(CnkiTreeMap<String, Object> book, int percent)
	{
		if (book == null)
			return;
		book.put(READ_PERCENT, percent);
	}
	
	public static void setLastPageMode(CnkiTreeMap<String, Object> book, int mode)
	{
		if (book == null)
			return;
		book.put(LAST_PAGE_MODE, mode);
	}
	
	public static void setLastestRead(CnkiTreeMap<String, Object> book, String time)
	{
		if (book == null)
			return;
		CommonUtils.getTimeStamp(time);
		book.put(LATEST_READ_TIME, time);
	}
	
	public static void setLongLatestReadTime(CnkiTreeMap<String, Object> book, long time) {
		if (book == null)
			return;
		book.put(LONG_LATEST_READ_TIME, time);
	}
	
	public static void setSelected(CnkiTreeMap<String, Object> bookInfo, boolean isSelected)
	{
		if (bookInfo == null)
			return;
		bookInfo.put(SELECTED, isSelected);
	}
	
	public static void setItemClass(CnkiTreeMap<String, Object> bookInfo, String value) {
		if (bookInfo != null)
			bookInfo.put(CLASS, value);
	}
	
	public static void setAddTime(CnkiTreeMap<String, Object> bookInfo, String value) {
		if (bookInfo == null)
			return;
		
		bookInfo.put(ADDTIME, value);
	}
	
	public static void setLongAddTime(CnkiTreeMap<String, Object> bookInfo, long addTime) {
		if (bookInfo == null)
			return;
		bookInfo.put(LONGADDTIME, addTime);
	}
	
	public static void setLocalType(
			CnkiTreeMap<String, Object> bookInfo, LOCALTYPE localType) {
		if(bookInfo == null)
			return;
		bookInfo.put(LOCAL_TYPE, localType);
	}
	
	public static String getEpubFileName(CnkiTreeMap<String, Object> book)
	{
		return getStringValue(book, EPUB_FILE_NAME);
	}
	
	public static void setEpubFileName(CnkiTreeMap<String, Object> book, String fileName)
	{
		if (book == null)
			return;
		if (TextUtils.isEmpty(fileName))
			return;
		book.put(EPUB_FILE_NAME, fileName);
	}
	
	/**
	 * Names a directory under the user book profile directory after fn or, failing that, FileMD5,
	 * and creates it on every call; null when the book has neither.
	 */
	public static String getNotePath(CnkiTreeMap<String, Object> bookInfo)
	{
		Object sign = bookInfo.get(FILE_SIGN);
		String signString = null;
		if (sign != null)
			signString = sign.toString();
		else {
			Object md5 = bookInfo.get(FILE_MD5);
			if (md5 == null)
				return null;
			signString = md5.toString();
		}
		File p = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), signString);
		p.mkdirs();
		return p.getAbsolutePath();
	}
	
	public static boolean hasOpenSuccessed(CnkiTreeMap<String, Object> book)
	{
		if(book == null)
			return false;
		else
			return BooksManager.getBooleanValue(book, HAS_OPENED);
	}
	
	public static void setHasOpenSuccessed(CnkiTreeMap<String, Object> book, boolean has_open)
	{
		if(book == null)
			return;
		else
			book.put(HAS_OPENED, has_open);
	}
	
	public static void setLastGetMissionDate(CnkiTreeMap<String, Object> bookInfo, long lastMission) {
		if (bookInfo == null)
			return;
		
		bookInfo.put(LAST_GET_MISSION_DATE, lastMission);
	}
	
	public static long getLastGetMisingDate(CnkiTreeMap<String, Object> book) {
		return getLongValue(book, LAST_GET_MISSION_DATE);
	}

	/**
	 * Queues the round instead of running it; FUN_MISSING_BOOK_INFO calls this.
	 */
	private void getMissingBookInfo() {
		CnkiTask.addJob(this, "getMissingBookInfoImp", "getMissingBookInfoImp");
	}

	/**
	 * Asks the single-book function for metadata of each book that lacks a title and author, or
	 * whose last fetch is missing or older than three days, and stores the request count in mSum
	 * for parserMissingBookInfo.
	 */
	@Task(method = "getMissingBookInfoImp")
	public void getMissingBookInfoImp() {
		MyLog.v("BooksManager", "getMissingBookInfoImp + mAllBooks.size = " + mAllBooks.size());
		// A round whose results have not all arrived blocks a new one; parserMissingBookInfo sets
		// mSum back to zero when they have.
		if (mSum > 0)
			return;

		mSumTmp = 0;

		mAllBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			@Override
			public boolean onCallBack(String s, CnkiTreeMap<String, Object> stringCnkiTreeMapEntry, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
				String title = BooksManager.getTitle(stringCnkiTreeMapEntry);
				String author = BooksManager.getAuthor(stringCnkiTreeMapEntry);
				Object source = stringCnkiTreeMapEntry.get(SOURCE);
				stringCnkiTreeMapEntry.get(PTABLENAME);
				boolean isHasEpub = BooksManager.haveEpub(stringCnkiTreeMapEntry);

				// A book is skipped when it has a title or an author, or passes isCajTouch, and
				// was fetched within three days; a book with neither title nor author that fails
				// isCajTouch is always requested, whatever its fetch time.
				if ((BooksManager.isCajTouch(stringCnkiTreeMapEntry) || !(TextUtils.isEmpty(title) && TextUtils.isEmpty(author)))
						&& !isInValidLastGetMissingDate(getLastGetMisingDate(stringCnkiTreeMapEntry)))
					return false;

				MyLog.v("missing", "name = " + title + ",author =" + author + ",lastMissingDate = " + getLastGetMisingDate(stringCnkiTreeMapEntry));

				if (!TextUtils.isEmpty(title)
						&& !TextUtils.isEmpty(author)
						&& source != null
						&& !source.toString().isEmpty()
						&& !isHasEpub
						&& !BooksManager.haveHtml(stringCnkiTreeMapEntry)
						&& !isInValidLastGetMissingDate(getLastGetMisingDate(stringCnkiTreeMapEntry))) {

					MyLog.v(TAG, "else reset info" + stringCnkiTreeMapEntry.get(BooksManager.NAME));

					return false;
				}
				// The type code and the catalogue key are the two arguments for the request; a
				// book without TYPE is skipped.
				Object idObj = stringCnkiTreeMapEntry.get(BooksManager.TYPE);

				FunctionEx fun = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_MISSING_BOOK_INFO_SINGLE);
				if (fun == null || idObj == null) {
					MyLog.v(TAG, "fun = " + fun + ",type = " + idObj);
					return false;
				}

				MyLog.v(TAG, "get single book info," + idObj.toString() + "," + s + "," + stringCnkiTreeMapEntry.get(BooksManager.NAME) + ",DOWNLOAD_STATUS = " + stringCnkiTreeMapEntry.get(DOWNLOAD_STATUS));
				// mSumTmp counts only books for which a request was made, so mSum matches the
				// results expected back.
				fun.runFunction(idObj.toString(), s);

				mSumTmp ++;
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

		MyLog.v("missing", "mSum = " + mSum);
		// When no book qualifies mSum becomes 0, so the next round is not blocked.
		mSum = mSumTmp;
		mSumTmp = 0;
	}

	/**
	 * Handles one request result: counts the call, parses the rows, copies title, creator, source,
	 * table name, fetch time and formats onto the book whose key matches each row's Id, then
	 * triggers a list refresh and resets the counters when due.
	 */
	@Task(method = "parserMissingBookInfo")
	public synchronized void parserMissingBookInfo(String s) {
		MyLog.v("missing", "result = " + s);
		// Counted before the empty and parse checks, so a failed result still advances the index
		// toward mSum.
		mMissionInfoIndex ++;

		if(TextUtils.isEmpty(s))
			return;
		JournalListBean info = GsonUtils.fromJson(s, JournalListBean.class);
		if(info == null)
			return;
		ArrayList<JournalListBean.JournalBean> rows = info.Rows;
		if(rows == null)
			return;

		for (int i = 0; i < rows.size(); i++) {
			final String id = rows.get(i).Id;
			String type = rows.get(i).Type;
			final ArrayList<JournalListBean.JournalInfo> cells = rows.get(i).Cells;
			final Map<String, Object> data = new HashMap<String, Object>();
			// Flattens the row's cells into a name-to-value map, so later cells with the same Name
			// overwrite earlier ones.
			for (int j = 0; j < cells.size(); j++) {
				data.put(cells.get(j).Name, cells.get(j).Value);
			}

			getBookData().lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
				@Override
				public boolean onCallBack(String o, CnkiTreeMap<String, Object> oCnkiTreeMapEntry, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> entryIterator) {
					// Scans the whole catalogue for each row, matching the key against the row Id
					// with # and $ removed and lower-cased.
					if (TextUtils.isEmpty(id) || !o.equals(id.replace("#", "").replace("$", "").toLowerCase()))
						return false;

					// The fetch time is stored too, so getMissingBookInfoImp skips this book for
					// three days unless it still lacks a title and author.
					oCnkiTreeMapEntry.put(NAME, ((String) data.get("Title")).replace("#", "").replace("$", ""));
					oCnkiTreeMapEntry.put(AUTHOR, data.get("Creator"));
					oCnkiTreeMapEntry.put(SOURCE, data.get("Source"));
					oCnkiTreeMapEntry.put(PTABLENAME, data.get("PhysicalTableName"));
					BooksManager.setLastGetMissionDate(oCnkiTreeMapEntry, CommonUtils.getCurrentTime());
					MyLog.v("missing", "set last missing time name = " + BooksManager.getTitle(oCnkiTreeMapEntry));

					// Format flags change only when FILETYPE is non-empty; for example CAJ;EPUB
					// sets HAS_EPUB true and HAS_HTML false, since it holds EPUB but not XML.
					if(!TextUtils.isEmpty((String) data.get("FILETYPE"))){
						if(((String) data.get("FILETYPE")).toUpperCase().contains("EPUB")){
							oCnkiTreeMapEntry.put(HAS_EPUB, true);
						}else{
							oCnkiTreeMapEntry.put(HAS_EPUB, false);
						}
						if(((String) data.get("FILETYPE")).toUpperCase().contains("XML")){
							BooksManager.setHaveHtml(oCnkiTreeMapEntry, true);
						}else{
							BooksManager.setHaveHtml(oCnkiTreeMapEntry, false);
						}
					}

					return true;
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

		//每解析25条数据通知bookcase刷新数据
		if((mMissionInfoIndex % INTERPOLATION) == 0 || (mSum != 0 && mMissionInfoIndex >= mSum)){
			// With mSum 30 the refresh runs after the 25th and the 30th results; with mSum 0 it
			// runs only on multiples of 25.
			FunctionEx fun = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
			if(fun != null){
				fun.runFunction();
				MyLog.v("missing", "run refresh,mMissionInfoIndex = " + mMissionInfoIndex + ",mSum = " + mSum);

			}
		}
		// Reset lets the next getMissingBookInfoImp round start; while mSum is 0 this never fires
		// and the index keeps counting.
		if (mSum != 0 && mMissionInfoIndex >= mSum) {
			mMissionInfoIndex = 0;
			mSum = 0;
			MyLog.v("missing", "missing infos have gotten ,rest sum and mission index");
		}
	}

	/**
	 * Filter handed to saveBookList; a book is written only when canSave returns true.
	 */
	public interface BookSaver {
		boolean canSave(CnkiTreeMap<String, Object> oCnkiTreeMapEntry);
	}

	/**
	 * Returns the live catalogue, not a copy, so changes made through it show up in every later
	 * lookup and save.
	 */
	public CnkiTreeMap<String, CnkiTreeMap<String, Object> > getBookData() {
		return mAllBooks;
	}

	public void close() {
			FunctionManager.getInstance().unregister(this);
	}

	/**
	 * An empty id falls back to the book's fn; a book with neither is not added.
	 */
	public void addBook(String id, CnkiTreeMap<String, Object> bookInfo) {
		MyLog.v(TAG, "addBook");
		if (TextUtils.isEmpty(id)) {
			id = getId(bookInfo);
			if (TextUtils.isEmpty(id)) {
				MyLog.v(TAG, "id is empty return");
				return;
			}
		}

		// old_fn keeps the id exactly as received, before the type prefix is split off and before
		// lower-casing.
		bookInfo.put(OLDFILE_SIGN, id);
		// A type_id id is split: CJFD_ABC123 stores the result of typeOdata1ToOdata2 for CJFD as
		// TYPE, and the catalogue key and fn become abc123.
		if (id.indexOf("_") > 0) {
			String[] ids = id.split("_");
			if (ids.length > 1) {
				id = ids[1];
				bookInfo.put(TYPE, ArticleHolder.typeOdata1ToOdata2(ids[0]));
			}
		}
		bookInfo.put(FILE_SIGN, id.toLowerCase());

		//避免fn为空的情况
		if (TextUtils.isEmpty(id)) {
			// An id like a__b splits into a, an empty part and b, so the id becomes empty; fn has
			// already been set to the empty string but the book is not added.
			MyLog.v(TAG, "id is empty return");
			return;
		}

		mAllBooks.put(id.toLowerCase(), bookInfo);
	}

	/**
	 * Does nothing when the book has no fn or an empty one; the key is fn lower-cased, matching
	 * addBook.
	 */
	public void remove(CnkiTreeMap<String, Object> bookInfo) {
		Object id_obj = bookInfo.get(FILE_SIGN);
		if (id_obj == null)
			return;
		else
			if (TextUtils.isEmpty(id_obj.toString()))
				return;
		mAllBooks.remove(id_obj.toString().toLowerCase());
	}
	
	public void remove(String ItemKey) {
		mAllBooks.remove(ItemKey.toLowerCase());
	}

	/**
	 * Deletes local records, those with no RECORD_TYPE or FILE_LOCAL, whose PATH is missing or
	 * points to no file; removal goes through the lookup's iterator so the catalogue is not
	 * changed behind it.
	 */
	public boolean removeNotExistRecordFromLocal() {
		return (Boolean) mAllBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			boolean res = false;

			@Override
			public boolean onCallBack(String s, CnkiTreeMap<String, Object> bookInfo, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> booksIterator) {
				// res records whether any record was removed, and get exposes it as a Boolean.
				String path = BooksManager.getPath(bookInfo);
				Integer recordType = (Integer) bookInfo.get(RECORD_TYPE);
				//只处理本地记录：文件不存在则删除
				if (recordType == null || recordType == FILE_LOCAL) {
					if (path != null) {
						if (!new File(path).exists()) {
							booksIterator.remove();
							res = true;
						}
					} else {
						booksIterator.remove();
						res = true;
					}
				}
				return false;
			}

			@Override
			public void set() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> T get() {
				return (T) Boolean.valueOf(res);
			}
		});
	}
	
	/**
	 * Writes a plist root holding one array with one dict per accepted book; a failure on one book
	 * is printed and the rest are still written, while a failure outside the loop returns false.
	 */
	public boolean saveBookList(File file, BookSaver saver) {
		MyLog.v(TAG, "saveBookList");
		FileOutputStream fileout = null;
		try {
			fileout = new FileOutputStream(file);
			final XmlSerializer serializer = android.util.Xml.newSerializer();
			serializer.setOutput(new OutputStreamWriter(fileout));

		    serializer.startDocument("UTF-8", true);
		    
		    // The root and array element names are the ones readBookList looks for, so a rename
		    // here must also be made there.
		    serializer.startTag("", "plist");
		    serializer.startTag("", "array");
		    
		    mAllBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
		    	
				@Override
				public boolean onCallBack(String s,
						CnkiTreeMap<String, Object> stringObjectCnkiTreeMapEntry,
						Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
					MyLog.v(TAG, "title = " + BooksManager.getTitle(stringObjectCnkiTreeMapEntry) + ",cansave = " + saver.canSave(stringObjectCnkiTreeMapEntry) + ",status = " + stringObjectCnkiTreeMapEntry.get(DOWNLOAD_STATUS));
						if (saver.canSave(stringObjectCnkiTreeMapEntry)) {
							try {
								serializer.startTag("", "dict");
								stringObjectCnkiTreeMapEntry.get("Name");
								// Attribute order in the file follows the book's own lookup order;
								// readBookList does not depend on it.
								stringObjectCnkiTreeMapEntry.lookup(new  CnkiTreeMap.CallBack<String, Object>() {

									@Override
									public boolean onCallBack(String s,
											Object object, Iterator<Map.Entry<String, Object>> i1) {
										// Null values are skipped, so such a key is simply absent
										// after the list is read back.
										if (object != null) {
											try {
												serializer.startTag("", "key");
												serializer.text(s);
												serializer.endTag("", "key");
												// The tag is the value's class name in lower case,
												// so Integer, Long, String, Boolean, ReadStatus,
												// LOCALTYPE and CURDOWNLOADTYPE become integer, long,
												// string, boolean, readstatus, localtype and
												// curdownloadtype. Those are the tags readBookList
												// parses back; values of any other class are written
												// here but skipped when reading.
												String value_type = object.getClass().getSimpleName().toLowerCase();
												serializer.startTag("", value_type);
												serializer.text(object.toString());
												serializer.endTag("", value_type);
											} catch (Exception e) {
												e.printStackTrace();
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
								
								// A failure inside the attribute loop is caught within it, so the
								// dict is still closed and the document stays well formed for
								// later books.
								serializer.endTag("", "dict");
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ConcurrentModificationException e){
								e.printStackTrace();	
							} catch (Exception e) {
								e.printStackTrace();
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
		    
		    serializer.endTag("", "array");
		    serializer.endTag("", "plist");
		    serializer.endDocument();
			// Reached only when every element and endDocument succeeded; the stream is then closed
			// in finally.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; a failed write has already truncated the file,
			// which readLocalBookList treats as empty and replaces from the backup.
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The cast is unchecked, so a value of another type fails only where the caller uses the
	 * result as T.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getPropertyByKey(String key, Map<String,Object> book) {
		if (book == null)
			return null;
		return (T) book.get(key);
	}

	/**
	 * Lower-cases the id to match addBook's keys; the id must not be null.
	 */
	public CnkiTreeMap<String, Object> lookupBookById(String id) {
		return mAllBooks.get(id.toLowerCase());
	}

	/**
	 * Same lookup as lookupBookById, but an empty or null instance returns null instead of
	 * failing.
	 */
	public CnkiTreeMap<String, Object> lookupBookByInstance(String instance) {
		if (TextUtils.isEmpty(instance))
			return null;
		return mAllBooks.get(instance.toLowerCase());
	}

	/**
	 * Returns the first book, in lookup order, that has an attribute named key, whatever its
	 * value; null when none has it.
	 */
	@SuppressWarnings("unchecked")
	public CnkiTreeMap<String, Object> lookupBookByKey(final String key) {
		return (CnkiTreeMap<String, Object>) mAllBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			private CnkiTreeMap<String, Object> res = null;

			@Override
			public boolean onCallBack(String _key, CnkiTreeMap<String, Object> s, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> booksIterator) {
				if (s.containsKey(key)) {
					res = s;
					return true;
				}
				return false;
			}

			@Override
			public void set() {

			}

			@Override
			public <T> T get() {
				return (T) res;
			}
		});
	}

	/**
	 * Matches any attribute value, so a path can match a book through EPUB_PATH or another field;
	 * the path lookups below check which field matched.
	 */
	@SuppressWarnings("unchecked")
	public CnkiTreeMap<String, Object> lookupBookByValue(final String value) {
		return (CnkiTreeMap<String, Object>) mAllBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			private CnkiTreeMap<String, Object> res = null;

			@Override
			public boolean onCallBack(String _key, CnkiTreeMap<String, Object> s, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> booksIterator) {
				if (s.containsValue(value)) {
					res = s;
					return true;
				}
				return false;
			}

			@Override
			public void set() {

			}

			@Override
			public <T> T get() {
				return (T) res;
			}
		});
	}

	public CnkiTreeMap<String, Object> lookupBookForPathName(String pathName) {
		// Returns a book only when it holds pathName, as given or relative to the root directory,
		// as an attribute value and its resolved PATH equals pathName, ignoring case.
		CnkiTreeMap<String, Object> item = lookupBookByValue(makeVariablePath(pathName));
		// The marker form is tried first because stored paths under the root directory hold
		// $(ROOTDIR) instead of the root.
		if (item == null)
			item = lookupBookByValue(pathName);

		// Only the first matching book is checked; if its PATH differs from pathName, for example
		// because the value matched its EPUB path, null is returned without looking at other
		// books.
		if (item != null) {
			String path = getPath(item);
			if (path != null) {
				if (path.compareToIgnoreCase(pathName) == 0)
					return item;
				else
					return null;
			}
		}

		return null;
	}

	/**
	 * Same two-step search as lookupBookForPathName, but the matched book's expanded EPUB path
	 * must equal pathName ignoring case.
	 */
	public CnkiTreeMap<String, Object> lookupBookForEpubPathName(String pathName)
	{
		CnkiTreeMap<String, Object> item = lookupBookByValue(makeVariablePath(pathName));
		if (item == null)
			item = lookupBookByValue(pathName);

		if (item != null)
		{
			String path = getEpubPath(item);
			if (path != null){
				if (path.compareToIgnoreCase(pathName) == 0)
					return item;
				else
					return null;
			}
		}

		return null;
	}

	public static void setDownloadingRun(CnkiTreeMap<String, Object> bookInfo, boolean value) {
		if (bookInfo == null)
			return;
		bookInfo.put(DOWNLOADRUNNING, value);
	}

	public static void setDownloadingEpubRun(CnkiTreeMap<String, Object> bookInfo, boolean value) {
		if (bookInfo == null)
			return;
		bookInfo.put(DOWNLOADINGEPUB, value);
	}

	/**
	 * The TYPE code is looked up with its case as stored, so cjfd finds no name while CJFD does;
	 * no change is made when either is missing.
	 */
	public static void setTypeName(CnkiTreeMap<String, Object> bookInfo) {
		if (bookInfo == null)
			return;
		String odata1 = getType(bookInfo);
		if (TextUtils.isEmpty(odata1))
			return;
		// An empty type-name string from the resources also leaves TYPE_NAME unset.
		String rs = mOdata2.get(odata1);
		if (TextUtils.isEmpty(rs))
			return;
		else
			bookInfo.put(TYPE_NAME, rs);
	}

	public static void setType(CnkiTreeMap<String, Object> bookInfo, String type) {
		if (bookInfo == null)
			return;
		else {
			if (!TextUtils.isEmpty(type))
				bookInfo.put(TYPE, type);
		}
	}

	/**
	 * Strips # and $ from the given author, or from the stored one when the given is empty; when
	 * both are empty AUTHOR becomes the empty string, so it is always present afterwards.
	 */
	public static void setAuthor(CnkiTreeMap<String, Object> bookInfo, String author){
		if(bookInfo == null)
			return;
		if(!TextUtils.isEmpty(author)){
			author = author.replace("#", "");
			author = author.replace("$", "");
			bookInfo.put(AUTHOR, author);
		}else{
			author = getStringValue(bookInfo, AUTHOR);
			if(!TextUtils.isEmpty(author)){
				author = author.replace("#", "");
				author = author.replace("$", "");
				bookInfo.put(AUTHOR, author);
			}else{
				bookInfo.put(AUTHOR,"");
			}
		}
	}
	
	/**
	 * Creates the directory named id under the user's book profile directory when missing and
	 * returns its absolute path; mAccount must be set.
	 */
	public String getBookProfile(String id) {
		File p = new File(mAccount.getUserBookProfileDir(), id);
		if (!p.exists())
			p.mkdirs();
		return p.getAbsolutePath();
	}
	
	/**
	 * Cuts the id at its first dot and lower-cases only then: AbC.caj gives abc but AbC stays AbC.
	 * Falls back to FileMD5 and returns null when neither exists.
	 */
	public static String getBookProfile(CnkiTreeMap<String, Object> bookInfo) {
		Object sign = bookInfo.get(FILE_SIGN);
		String signString = null;
		if (sign != null){
			signString = sign.toString();
			int i = signString.indexOf(".");
			if(i != -1){
				signString = signString.substring(0, i).toLowerCase();
			}
		}
		else {
			Object md5 = bookInfo.get(FILE_MD5);
			if (md5 == null)
				return null;
			signString = md5.toString();
			int i = signString.indexOf(".");
			if(i != -1){
				signString = signString.substring(0, i).toLowerCase();
			}
		}
		File p = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), signString);
		if (!p.exists())
			p.mkdirs();
		return p.getAbsolutePath();
	}
	
	public static boolean haveHtml(CnkiTreeMap<String, Object> book_info)
	{
		if(book_info == null)
			return false;
		else
			return BooksManager.getBooleanValue(book_info, HAS_HTML);
	}

	/**
	 * The id is used as given, without lower-casing.
	 */
	public static boolean haveHtml(String id) {
		if (TextUtils.isEmpty(id))
			return false;
		CnkiTreeMap<String, CnkiTreeMap<String, Object>> appBooks = Books.GetBooksManager().getBookData();
		if (appBooks == null)
			return false;
		CnkiTreeMap<String, Object> book = appBooks.get(id);
		if (book == null)
			return false;
		return haveHtml(book);
	}

	/**
	 * Lists the formats offered for a book as pairs of a string resource id and whether that
	 * format is complete on disk; null for an empty id or unknown book.
	 */
	public static ArrayList<Pair<Integer,Boolean>> getTypeDownloadStatusById(String Id) {
		if(TextUtils.isEmpty(Id))
			return null;
		CnkiTreeMap<String, Object> book = Books.GetBooksManager().getBookData().get(Id);
		if (book == null)
			return null;
		ArrayList<Pair<Integer,Boolean>> types = new ArrayList<>();
		// getLocalType returns NONE for a book without LOCAL_TYPE, and NONE reaches the default
		// branch of the switch, which adds nothing.
		LOCALTYPE type = BooksManager.getLocalType(book);
		boolean hasEpub = BooksManager.haveEpub(book);
		if(type == null){
			MyLog.v("share","localtype == null");
			if (BooksManager.canSync(book)) {
				boolean downloadComplete = isDownloadComplete(book);
				MyLog.v("share","isDownloadComplete = " + downloadComplete);
				types.add(new Pair<Integer, Boolean>(R.string.caj, downloadComplete));
				if (hasEpub) {
					types.add(new Pair<Integer, Boolean>(R.string.epub, isEpubDownloadComplete(book)));
				}
				types.add(new Pair<Integer, Boolean>(R.string.html, true));
			} else {
				String path = BooksManager.getPath(book);
				if(!TextUtils.isEmpty(path)){
					int points_index = path.lastIndexOf(".");
					if(-1 == points_index || points_index + 1 >= path.length()){
						//do nothing
					}else{
						String suffix = path.substring(points_index + 1);
						switch (suffix){
							case "pdf":
								types.add(new Pair<Integer, Boolean>(R.string.pdf, isDownloadComplete(book)));
								break;
							case "caj":
								types.add(new Pair<Integer, Boolean>(R.string.caj, isDownloadComplete(book)));
								break;
							case "epub":
								types.add(new Pair<Integer, Boolean>(R.string.epub, isEpubDownloadComplete(book)));
								break;
							default:
								break;
						}
					}
				}

				types.add(new Pair<Integer, Boolean>(R.string.caj, isDownloadComplete(book)));
				if (hasEpub) {
					types.add(new Pair<Integer, Boolean>(R.string.epub, isEpubDownloadComplete(book)));
				}
			}
			return types;
		}else{
			MyLog.v("share","localtype = null");
			// COMMON offers CAJ, EPUB when haveEpub is true, and HTML when haveHtml is true, with
			// HTML always marked complete.
			switch (type) {
			case COMMON: {
				boolean downloadComplete = isDownloadComplete(book);
				MyLog.v("share","isDownloadComplete = " + downloadComplete);
				types.add(new Pair<Integer, Boolean>(R.string.caj, downloadComplete));
				if (hasEpub) {
					types.add(new Pair<Integer, Boolean>(R.string.epub, isEpubDownloadComplete(book)));
				}
				if (BooksManager.haveHtml(book)) {
					types.add(new Pair<Integer, Boolean>(R.string.html, true));
				}
				break;
			}
			case SCAN:
				types.add(new Pair<Integer, Boolean>(R.string.caj, isDownloadComplete(book)));
				if (hasEpub) {
					types.add(new Pair<Integer, Boolean>(R.string.epub, isEpubDownloadComplete(book)));
				}
				break;
			case OFFPRINT:
				types.add(new Pair<Integer, Boolean>(R.string.pdf, isDownloadComplete(book)));
				break;
			// Both entries take their flag from the same isDownloadComplete call, so they are
			// either both complete or both not.
			case FULLPRINT:
				types.add(new Pair<Integer, Boolean>(R.string.caj, isDownloadComplete(book)));
				types.add(new Pair<Integer, Boolean>(R.string.pdf, isDownloadComplete(book)));
				break;
			case FOREIGN:
				types.add(new Pair<Integer, Boolean>(R.string.pdf, isDownloadComplete(book)));
				break;
			default:
				break;
			}
		}

		return types;
	}
	
	/**
	 * A negative time, such as the -1 of a book never fetched, counts as stale; otherwise the last
	 * fetch is stale once more than three days of milliseconds have passed.
	 */
	private boolean isInValidLastGetMissingDate(long time) {
		long interval = CommonUtils.getCurrentTime() - time;
		if (time < 0) {
			return	true;
		} 
		else {
			// Three days is 259,200,000 ms; a fetch 4 days ago is stale, one 2 days ago is not.
			return interval > 3 * 24 * 60 * 60 * 1000;
		}
	}
	
	public static void setNoteUpdate(CnkiTreeMap<String, Object> item, boolean noteUpdate) {
		if(item == null)
			return;
		item.put(NOTE_UPDATE, noteUpdate);
	}
	
	public static void setEpubReadPercent(CnkiTreeMap<String, Object> item, int percent) {
		if(item == null)
			return;
		item.put(EPUB_READ_PERCENT, percent);
	}
	
	public static void setProgressPage(CnkiTreeMap<String, Object> item, int page) {
		if(item == null)
			return;
		item.put(PROGRESS_PAGE, page);
	}
	
	public static void setPageCount(CnkiTreeMap<String, Object> item, int pageCount) {
		if(item == null)
			return;
		item.put(PAGECOUNT, pageCount);
	}
	
	public static void setHaveHtml(CnkiTreeMap<String, Object> item, boolean haveHtml) {
		if(item == null)
			return;
		item.put(HAS_HTML, haveHtml);
	}
	
	public static void setHaveEpub(CnkiTreeMap<String, Object> item, boolean haveEpub) {
		if(item == null)
			return;
		item.put(HAS_EPUB, haveEpub);
	}

	/**
	 * Overwrites LONGADDTIME with whatever CommonUtils.getLongTimeStamp returns for the stored
	 * AddTime string, even when that string is missing.
	 */
	public static void resetLongAddTime(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		final String addTime = getAddtime(bookInfo);
		setLongAddTime(bookInfo, CommonUtils.getLongTimeStamp(addTime));
	}
	
	public static void resetLongLatestReadTime(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		final String latestReadTime = getLastestRead(bookInfo);
		setLongLatestReadTime(bookInfo, CommonUtils.getLongTimeStamp(latestReadTime));
	}
	
	/**
	 * Cuts at the last dot only: a.b.pdf gives a.b, a name with no dot is returned whole, and
	 * .hidden gives the empty string.
	 */
	public static String removeFileExt(@NonNull final String input) {
		MyLog.d(TAG, input);
		final int lastPeriod = input.lastIndexOf('.');
		return lastPeriod != -1 ? input.substring(0, lastPeriod) : input;
	}

	/**
	 * An empty AddTime becomes N/A with LONGADDTIME -1; a thirteen-digit value is left as is,
	 * including whatever LONGADDTIME already holds; any other value is converted by
	 * CommonUtils.getTimeStamp and stored in both forms.
	 */
	private static void resetAddTime(CnkiTreeMap<String, Object> bookInfo) {
		final String time = getAddtime(bookInfo);
		if (TextUtils.isEmpty(time)) {
			setAddTime(bookInfo, DEFAULT_TIME);
			setLongAddTime(bookInfo, DEFAULT_TIME_L);
			return;
		}
		// Returning early keeps an already converted time from being passed through getTimeStamp
		// again.
		if (time.matches(TIME_REGULAR))
			return;

		final String timestamp = CommonUtils.getTimeStamp(time);
		setAddTime(bookInfo, timestamp);

		// If the converted string is not a valid long, AddTime keeps the converted text and
		// LONGADDTIME keeps its old value.
		try {
			setLongAddTime(bookInfo, Long.valueOf(timestamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rules as resetAddTime applied to the last-read time; an empty time becomes N/A and -1.
	 */
	private static void resetLastReadTime(CnkiTreeMap<String, Object> bookInfo) {
		final String time = getLastestRead(bookInfo);
		if (TextUtils.isEmpty(time)) {
			setLastestRead(bookInfo, DEFAULT_TIME);
			setLongLatestReadTime(bookInfo, DEFAULT_TIME_L);
			return;
		}
		if (time.matches(TIME_REGULAR))
			return;

		final String timestamp = CommonUtils.getTimeStamp(time);
		setLastestRead(bookInfo, timestamp);

		try {
			setLongLatestReadTime(bookInfo, Long.valueOf(timestamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing, not a Long, or -1 all count as no add time, so a time stored as an Integer is also
	 * treated as missing.
	 */
	public static boolean isNullLongAddTime(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		Object longAddTime = bookInfo.get(LONGADDTIME);
		if(null == longAddTime) {
			return true;
		}
		if(!(longAddTime instanceof Long) || -1 == ((Long)longAddTime).longValue()) {
			return true;
		}
		return false;
	}

	public static boolean isNullLongLatestReadTime(@NonNull final CnkiTreeMap<String, Object> bookInfo) {
		Object longLatestRead = bookInfo.get(LONG_LATEST_READ_TIME);
		if(null == longLatestRead) {
			return true;
		}
		if(!(longLatestRead instanceof Long) || -1 == ((Long)longLatestRead).longValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Sets LOCAL_TYPE to COMMON when RECORD_TYPE is missing, even replacing an existing type, or
	 * when RECORD_TYPE is not 4, no LOCAL_TYPE is set and canSync is true. For example RECORD_TYPE
	 * 1 with CAN_SYNC true and no type becomes COMMON, while RECORD_TYPE 4 is never changed.
	 */
	private static void reSetLocalType(final CnkiTreeMap<String, Object> bookInfo) {
		if (bookInfo == null)
			return;
		Object localTypeObj = bookInfo.get(LOCAL_TYPE);
		MyLog.v("swipe_more","localType = " + localTypeObj + ",id = " + BooksManager.getId(bookInfo) + ",title = " + BooksManager.getTitle(bookInfo) + ",cansync = " + BooksManager.canSync(bookInfo));
		Integer recordTypeObj = (Integer) bookInfo.get(RECORD_TYPE);
		//本地书的默认类型、云书的类型里默认的同步书籍
		if (recordTypeObj == null || (recordTypeObj != 4) && (localTypeObj == null) && BooksManager.canSync(bookInfo)) {
			MyLog.v("swipe_more","localType = " + localTypeObj + ",id = " + BooksManager.getId(bookInfo) + ",title = " + BooksManager.getTitle(bookInfo));
			setLocalType(bookInfo, BooksManager.LOCALTYPE.COMMON);
		}
	}

	public static String getOffPrintPath(CnkiTreeMap<String, Object> book_info) {
		return BooksManager.getStringValue(book_info, OFFPRINT_PATH);
	}

	public static void setOffprintPath(CnkiTreeMap<String, Object> bookInfo, String offprintPath) {
		if(null == bookInfo)
			return;
		bookInfo.put(OFFPRINT_PATH, offprintPath);
	}

	/**
	 * Lower-cases the id and reads the catalogue held by Books.GetBooksManager, so it works from
	 * static code without this instance.
	 */
	public static CnkiTreeMap<String, Object> getItemById(String instanceId) {
		if (TextUtils.isEmpty(instanceId))
			return null;
		CnkiTreeMap<String, CnkiTreeMap<String, Object> > appBooks = Books.GetBooksManager().getBookData();
		if (appBooks == null)
			return null;
		else
			return appBooks.get(instanceId.toLowerCase());
	}

	/**
	 * Returns false without changes when a book is already stored under the article's instance id,
	 * lower-cased; otherwise builds a favourite record that is syncable, belongs to the user and
	 * has download status 0, and adds it.
	 */
	public boolean addFavorites(ArticleHolder article) {
		CnkiTreeMap<String, Object> book = lookupBookByInstance(article.getInstanceIdEx());
		if(book == null)
		{
			CnkiTreeMap<String, Object> bookInfo = new CnkiTreeMap<String, Object>();
			setLastestRead(bookInfo, CommonUtils.getTodayMillisecondString());
			bookInfo.put(IS_USER_FILE, true);

			bookInfo.put(NAME, article.getTitle());
			String creator = article.getCreator();
			if (creator != null)
				bookInfo.put(AUTHOR, creator);
			bookInfo.put(CAN_SYNC, true);
			bookInfo.put(DOWNLOAD_STATUS, 0);
			bookInfo.put(RECORD_TYPE, FILE_FAVORITY);
			bookInfo.put(FAVORITY_TIME, GeneralUtil.getTodayString());
			bookInfo.put(FILE_SIGN, article.getInstanceIdEx().replace(':', '_'));
			bookInfo.put(INSTANCE, article.getInstanceIdEx());
			bookInfo.put(BooksManager.DOWNLOADTIMES, article.getDownloadedtime());
			bookInfo.put(BooksManager.QUOTED, article.getCitedTime());
			// addBook keys the record by getInstanceId, not by getInstanceIdEx, and sets fn from
			// the id it derives.
			addBook(article.getInstanceId(), bookInfo);
			return true;
		}
		return false;
	}

	/**
	 * Queues the move; the move, its notification and the recount all happen later on the task
	 * thread.
	 */
	public void moveSelectedBooks(String uId) {
		CnkiTask.addJob(this, "moveSelectedBooksImp", "moveSelectedBooksImp", new Object[] {uId});
	}

	/**
	 * For every selected book: clears the selection, sets CLASS to uId, stamps SyncTime, marks it
	 * syncable and updated, and hands it to SyncBook; afterwards it notifies listeners and queues
	 * a recount.
	 */
	@Task(method = "moveSelectedBooksImp")
	public void moveSelectedBooksImp(final String uId) {
		getBookData().lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
			@Override
			public boolean onCallBack(
					String s,
					CnkiTreeMap<String, Object> stringCnkiTreeMapEntry,
					Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
				MyLog.v("move", "computeBookCountImp s = " + s + ",title = " + BooksManager.getTitle(stringCnkiTreeMapEntry) + ",DOWNLOAD_STATUS = " + stringCnkiTreeMapEntry.get(DOWNLOAD_STATUS));

				//只处理选中的书籍
				if (!BooksManager.isSelected(stringCnkiTreeMapEntry))
					return false;

				MyLog.v("move", "name = " + BooksManager.getTitle(stringCnkiTreeMapEntry) + ",uid = " + uId);

				//设置为非选中状态
				BooksManager.setSelected(stringCnkiTreeMapEntry, false);
				//设置类别信息
				BooksManager.setItemClass(stringCnkiTreeMapEntry, uId);
				//设置同步时间
				stringCnkiTreeMapEntry.put(BooksManager.SYNCTIME, CommonUtils.getTodayString());
				//标记需要同步
				stringCnkiTreeMapEntry.put(BooksManager.CAN_SYNC, true);
				// CAN_SYNC and BOOK_INFO_UPDATE are set before syncSingleBook is called, so the
				// sync sees the book already marked.
				stringCnkiTreeMapEntry.put(BooksManager.BOOK_INFO_UPDATE, true);

				//添加同步任务
				SyncBook.getInstance().syncSingleBook(stringCnkiTreeMapEntry);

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

		// The finish function runs with no arguments and only when something is registered under
		// FUN_MOVE_TO_GROUP_FINISHED.
		FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_MOVE_TO_GROUP_FINISHED);
		MyLog.v("move", "fun notify move done fun = " + fun);
		if (fun != null)
			fun.runFunction();
		// The recount is queued after the CLASS values are set, so the new class sizes include the
		// moved books.
		computeBookCount();
	}
}
