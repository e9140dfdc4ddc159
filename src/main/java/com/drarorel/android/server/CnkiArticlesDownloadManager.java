/*
 * Registers articles, offprints, journal full-prints and scanned files as records in the shared
 * book list and starts their download or online reading. Each add method looks up a record in
 * Books.GetBooksManager(). Where that method checks for one, it stops early if the requested file
 * is already complete. Otherwise it fills or updates a CnkiTreeMap record, adds new ones to a
 * manager, and runs functions fetched from FunctionManager to refresh the list, show a prompt,
 * recount and download. Static helpers pull instance ids out of URLs and paths, and
 * fetchDownloadUrl builds the JSON request that asks for a download address. The remaining methods
 * delegate to a CajObjectDownloadHandlers table of active downloads.
 */
package com.drarorel.android.server;

import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.CajObjectDownloadHandlers;
import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;
import com.drarorel.android.cnkimobile.library.oper.FileInfo;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.LibraryModel;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.fragment.HomeFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DownloadUtility;
import com.drarorel.android.cnkimoble.util.FileInformation;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.UserLocationHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CnkiArticlesDownloadManager {
	/**
	 * Private openType codes for addToDownloadList. 0 takes the CAJ branch, which records no URL
	 * and starts nothing, and 1 takes the EPUB branch. Together with the public OPEN_FILE (2) they
	 * decide which download function runs.
	 */
	private final static int DOWNLOAD_FILE = 0;
	private final static int OPEN_ONLINE_FILE = 1;

	private Vector<Map<String, Object>> mItems;
	/**
	 * Table of active downloads, keyed by either a CAJObject or a book map; get, put, lookup,
	 * remove, size and refreshAll all delegate to it.
	 */
	private CajObjectDownloadHandlers mDownloadHandlers = new CajObjectDownloadHandlers();
	private Context mContext;

	/**
	 * Filled by addDownloadList from the URL query and reset to null at the start of each call; as
	 * instance fields they keep the last call's values until the next one.
	 */
	private String title, creator, type, size;
	// 返回值定义
	public final static int DOWNLOAD_FALED = -1;// 下载失败
	public final static int DOWNLOAD_SUCESS = 0;// 下载成功
	public final static int DOWNLOAD_REPEAT = 1;// 下载重复

	// Handler消息类型定义
	public final static int DOWNLOAD_ARTICLE = 0;// 下载Article
	public final static int START_DOWNLOADING = 1;// 开始下载
	/**
	 * Also the default openType: addToDownloadList maps -1 to this value (2), which takes the CAJ
	 * branch.
	 */
	public final static int OPEN_FILE = 2;
	public final static int WAIT_DIALOG_ID = 3;
	public final static int DIMISS_WAIT_DIALOG_ID = 4;
	public final static int TOAST = 5;
	public final static int OPENBOOK_MSG = 6;

	/**
	 * Reads four bytes from b starting at off as a little-endian int, with b[off] as the lowest
	 * byte and b[off+3] as the highest. For bytes 0x01 0x02 0x00 0x00 the result is 0x0201, which
	 * is 513. b must hold at least off+4 bytes or indexing throws.
	 */
	public static int byte2int(byte[] b, int off) {
		int value = 0;
		value |= ((b[off + 3] & 0xFF) < 0 ? (b[off + 3] & 0x1FF)
				: (b[off + 3] & 0xFF)) << 24;
		value |= ((b[off + 2] & 0xFF) < 0 ? (b[off + 2] & 0x1FF)
				: (b[off + 2] & 0xFF)) << 16;
		value |= ((b[off + 1] & 0xFF) < 0 ? (b[off + 1] & 0x1FF)
				: (b[off + 1] & 0xFF)) << 8;
		value |= ((b[off + 0] & 0xFF) < 0 ? (b[off + 0] & 0x1FF)
				: (b[off + 0] & 0xFF));
		return value;
	}

	/**
	 * Returns the value of the key field of a cajviewer: URL; for example 'cajviewer:key=ab,x=1'
	 * gives 'ab'. Any other URL, or one without 'key=', gives null.
	 */
	public static String getInstanceByCAJViewer(String url) {
		if (url.startsWith("cajviewer:")) {
			return getString(url, "key");
		}

		return null;
	}

	/**
	 * Builds 'parent:name' from the last two path segments, so 'docs/abcd/x1' gives 'abcd:x1'.
	 * Paths with two or fewer segments, such as 'abcd/x1', give null.
	 */
	public static String getInstanceByPath(String fn) {
		String cs[] = fn.split("/");
		if (cs == null || cs.length <= 2)
			return null;

		return String.format("%s:%s", cs[cs.length - 2], cs[cs.length - 1]);
	}

	/**
	 * Extracts an instance id from the query of a URL; a URL that java.net.URI cannot parse is
	 * logged and gives null.
	 */
	public static String getInstanceByUrl(String url) {
		try {
			URI ui = new URI(url);
			String protocl = ui.getScheme();
			// Only the http and cnki schemes qualify; https or a missing scheme gives null.
			if (protocl == null || !(protocl.equals("http") || protocl.equals("cnki"))) {
				return null;
			}

			UrlQuerySanitizer sa = new UrlQuerySanitizer(url);
			String instance = sa.getValue("instanceid");
			// Falls back to the id parameter when instanceid is absent.
			if (instance == null) {
				instance = sa.getValue("id");
			}
			if (instance == null) {
				return null;
			}

			instance = Uri.decode(instance);
			// Only values shaped like 'prefix:id' count as instances; anything else falls through
			// to null.
			if (instance.contains(":")) {
				return instance;
			}
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	public static String getPathByHandle(CAJObject object) {
		// Asks the reader library for document info about the object's open file handle and
		// decodes the returned bytes as UTF-8; the result is null when the library returns
		// nothing.
		byte[] data = ReaderExLib.GetDocInfoEx(object.getFileHandle(), 13);
		if (data == null)
			return null;
		String path = null;
		try {
			path = new String(data, 0, data.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Returns the text after the first 'name=' up to the next comma, or up to the end of url; with
	 * 'a=1,b=2', name b gives '2' and name a gives '1'. The match is a plain substring search, so
	 * 'xa=1' also matches name a. Returns null when the pair is not found.
	 */
	public static String getString(String url, String name) {
		name += "=";
		int index = url.indexOf(name);
		if (index == -1) {
			return null;
		}
		index += name.length();
		int i2 = url.indexOf(',', index);
		if (i2 == -1) {
			return url.substring(index);
		} else {
			return url.substring(index, i2);
		}
	}

	/**
	 * Copies the server data's title and its single-creator form into Items as Name and Author.
	 */
	public static void writeArticleData(Map<String, Object> Items,
			CnkiServerData data) {
		Items.put("Name", data.getTitle());
		Items.put("Author", data.getCreatorToOne());
		return;
	}

	/** 从在线文件夹下载 */
	public int addDownloadList(String url, String fn, @NonNull BooksManager bm,
			boolean isOnline) {
		// Adds or refreshes the record for instance fn, using the title, size, creator and dbcode
		// from url's query. It then runs the online-read or CAJ download function, syncs the
		// record, saves through saveBookLisImp and saveBookList, queues beforeQuit and recounts.
		// Returns DOWNLOAD_FALED for a null fn, DOWNLOAD_REPEAT when the existing record is
		// complete, and DOWNLOAD_SUCESS otherwise.
		Log.i("Tag", "adddownloadlist");
		CnkiTreeMap<String, Object> bookmap;
		BooksManager bmg;

		if (fn == null) {
			Log.e("Tag", "fn is null");
			return DOWNLOAD_FALED;
		}
		// Lowercased so that the lookup and the stored fn, instance and FileMD5 keys all use one
		// case.
		fn = fn.toLowerCase();

		title = creator = type = size = null;
		try {
			title = Uri.parse(url).getQueryParameter("title");
			// URLDecoder.decode throws on a null value, so a missing title or creator jumps to the
			// catch and leaves the later fields null. The catch lets the method go on with
			// whatever was parsed.
			title= URLDecoder.decode(title, "Utf-8");
			
			size = Uri.parse(url).getQueryParameter("filesize");
			if (size != null) {
				size = URLDecoder.decode(size, "Utf-8");
			}
			
			creator = Uri.parse(url).getQueryParameter("creator");
			creator = URLDecoder.decode(creator, "Utf-8");
			String parseType = Uri.parse(url).getQueryParameter("dbcode");
			parseType = URLDecoder.decode(parseType, "Utf-8");
			if (!TextUtils.isEmpty(parseType)) {
				// Keeps the first four characters of dbcode, so 'ABCDEFG' gives 'ABCD'; a shorter
				// code throws and ends parsing through the catch.
				type = parseType.substring(0, 4);
				Log.i("Tag", "type" + type);
			}
			MyLog.v("add_time", "title = " + title + "  size = " + size
					+ "  creator = " + creator + "  type = " + type + "  fn =" + fn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		bmg = Books.GetBooksManager();
		// The lookup uses the global manager, while new records are added through bm below.
		bookmap = bmg.lookupBookByInstance(fn);
		if (bookmap != null) {
			// A complete download is not repeated. An incomplete one is reset to download status 1
			// and given the new URL and a fresh timestamp.
			if (BooksManager.isDownloadComplete(bookmap)) {
				return DOWNLOAD_REPEAT;
			} else {
				bookmap.put("DownloadStatus", 1);
				bookmap.put("RecordType", 1); // 收藏
				bookmap.put("IsUserFile", true); // 我的文献?
				BooksManager.setLocalType(bookmap, BooksManager.LOCALTYPE.COMMON);
				bookmap.put("Url", url);
				// The timestamp is device time shifted by the application's getDiffLong() offset,
				// as for every *_url_date field in this class.
				bookmap.put("caj_url_date", (System.currentTimeMillis() + CnkiApplication
						.getApp().getDiffLong()));
			}
		} else {
			bookmap = new CnkiTreeMap<String, Object>();
			bookmap.put("type", type);
			bookmap.put("IsUserFile", true); // 我的文献?
			bookmap.put("DownloadStatus", 1);
			bookmap.put("RecordType", 1); // 收藏
			BooksManager.setLastestRead(bookmap, "N/A");
			bookmap.put("CanSync", true);
			bookmap.put("fn", fn);
			// fn, instance and FileMD5 all hold the lowercased instance string.
			bookmap.put("instance", fn);
			bookmap.put("FileMD5", fn);
			BooksManager.setLocalType(bookmap, BooksManager.LOCALTYPE.COMMON);
			BooksManager.setAddTime(bookmap, CommonUtils.getTodayMillisecondString());

			if (title != null && !TextUtils.isEmpty(title)) {
				// '#' and '$' are stripped from the display name, while FileName keeps the raw
				// title.
				bookmap.put("Name", title.replaceAll("#", "").replace("$", ""));
			}
			bookmap.put("FileName", title);
			bookmap.put("Url", url); // 下载地址
			bookmap.put("caj_url_date", (System.currentTimeMillis() + CnkiApplication
					.getApp().getDiffLong()));
			
			 if (size != null) {
				bookmap.put("FileSize", size); // 文件大小
			 }
			bookmap.put("Author", creator);
			MyLog.v("group", creator);
			bm.addBook(fn, bookmap);
			MyLog.v("add_time",BooksManager.getTitle(bookmap)+",add time = "+ BooksManager.getAddtime(bookmap));
			FunctionEx fe = FunctionManager.getInstance().getFunctionEx(
					Books.FUN_REFRESHBOOKLISTDATA);
			if (fe != null) {
				fe.runFunction();
			}

			fe = FunctionManager.getInstance().getFunctionEx(
					LibraryModel.SHOW_PROMPT);
			if (fe != null) {
				// The prompt is shown only when the record yields a non-empty id.
				String desc = BooksManager.getId(bookmap);
				if (!TextUtils.isEmpty(desc)) {
					fe.runFunction(CnkiApplication.getInstance().getResources()
							.getString(com.drarorel.android.cnkimobile.R.string.enqueue_downloading),
							desc.toLowerCase());
				}
			}
			// 统计下载数
			fe = FunctionManager.getInstance().getFunctionEx(
					BooksManager.FUN_COMPUTE_BOOK_COUNT);
			if (fe != null) {
				fe.runFunction();
			}
		}
		// 执行下载操作
		FunctionEx fd = null;
		// isOnline chooses between reading online and downloading the CAJ file. If that function
		// is not registered, nothing starts, but the record is still synced and saved.
		if (isOnline) {
			fd = FunctionManager.getInstance().getFunctionEx(
					Books.FUN_READ_CAJ_ONLINE);
		} else {
			fd = FunctionManager.getInstance().getFunctionEx(
					Books.FUN_DOWNLOAD_CAJ);
		}
		if (fd != null) {
			MyLog.v("openbook", "download caj function");
			fd.runFunction(bookmap);
		}

		// Sync and both saves run for new and existing records alike, after the download has been
		// triggered.
		SyncBook.getInstance().syncSingleBook(bookmap);

		Books.GetBooksManager().saveBookLisImp();
		Books.GetBooksManager().saveBookList();

		// Queues a beforeQuit job on this object through CnkiTask.
		CnkiTask.addJob(this, "beforeQuit", "beforeQuit"); // 添加一个关闭程序时执行的任务
		FunctionEx fe = FunctionManager.getInstance().getFunctionEx(
				BooksManager.FUN_COMPUTE_BOOK_COUNT);
		if (fe != null) {
			fe.runFunction();
		}

		return DOWNLOAD_SUCESS;
	}

	/**
	 * Records an article from a FileInfo and flags whether it has EPUB or XML content, without
	 * starting any download. Returns DOWNLOAD_FALED for a null info or an empty id, and
	 * DOWNLOAD_SUCESS otherwise.
	 */
	public int addHtmlToDownloadList(@NonNull FileInfo info, BooksManager bm) {
		CnkiTreeMap<String, Object> bookmap;
		BooksManager bmg;

		if (info == null) {
			return DOWNLOAD_FALED;
		}
		int retValue = DOWNLOAD_SUCESS;
		String fn = info.getId();
		if (TextUtils.isEmpty(fn)) {
			return DOWNLOAD_FALED;
		}
		bmg = Books.GetBooksManager();

		fn = fn.toLowerCase();
		// Looked up by id, not by instance, using the lowercased id.
		bookmap = bmg.lookupBookById(fn);

		if (bookmap != null) {
			BooksManager.setTitle(bookmap, info.getTitle());
			BooksManager.setAuthor(bookmap, info.getCreator());
			BooksManager.setType(bookmap, info.getType());
			BooksManager.setCanSync(bookmap, true);
		} else {
			bookmap = new CnkiTreeMap<String, Object>();
			BooksManager.setTitle(bookmap, info.getTitle());
			BooksManager.setAuthor(bookmap, info.getCreator());
			BooksManager.setType(bookmap, info.getType());

			// CanSync ends as true for new records, because it is set again below.
			BooksManager.setCanSync(bookmap, false);
			bookmap.put("IsUserFile", true);
			bookmap.put("DownloadStatus", 1);
			bookmap.put("RecordType", 1); // 收藏
			BooksManager.setLastestRead(bookmap, "N/A");
			// These keys take info.getId() as given, while the lookup above used its lowercased
			// form.
			bookmap.put("fn", info.getId());
			bookmap.put("instance", info.getId());
			bookmap.put("FileMD5", info.getId());

			BooksManager.setCanSync(bookmap, true);
			BooksManager.setAddTime(bookmap, CommonUtils.getTodayMillisecondString());

			bm.addBook(info.getId(), bookmap);
		}

		String fileType = info.getFileType();
		if (!TextUtils.isEmpty(fileType)) {
			// Matching is case-insensitive and by substring, so a type such as 'EPUB,XML' sets
			// both flags.
			if (fileType.toUpperCase().contains("EPUB")) {
				BooksManager.setHaveEpub(bookmap, true);
			}
			if (fileType.toUpperCase().contains("XML")) {
				BooksManager.setHaveHtml(bookmap, true);
			}
		}
		FunctionEx fe = FunctionManager.getInstance().getFunctionEx(
				Books.FUN_REFRESHBOOKLISTDATA);
		if (fe != null) {
			fe.runFunction();
		}

		return retValue;
	}

	/**
	 * Adds a journal full-print page keyed by fn, keeping year, dbcode and issue on new records,
	 * then runs the CAJ download function. Returns DOWNLOAD_FALED for an empty fn and
	 * DOWNLOAD_REPEAT for a complete record that is not a favorite.
	 */
	public int addJournalFulllPageToDownloadList(String itemUrl,
			SyncUtility mSyncUtility, String fn, String title, String creator,
			String size, BooksManager bm, String dbcode, String year,
			String issue) {
		CnkiTreeMap<String, Object> bookmap;
		BooksManager bmg;

		if (TextUtils.isEmpty(fn)) {
			Log.e("download", "fn is null");
			return DOWNLOAD_FALED;
		}
		bmg = Books.GetBooksManager();
		// fn is used exactly as passed, without lowercasing.
		bookmap = bmg.lookupBookById(fn);
		if (bookmap != null) {
			// A record saved only as a favorite is turned into a full-print download. A complete
			// record returns DOWNLOAD_REPEAT, and any other existing record goes straight to the
			// download step unchanged.
			if (BooksManager.isFavorites(bookmap)) {
				bookmap.put("DownloadStatus", 1);
				bookmap.put("RecordType", 1); // 收藏
				bookmap.put("Url", itemUrl); // 下载地址
				bookmap.put("IsUserFile", true); // 我的文献?

				BooksManager.setLocalType(bookmap,
						BooksManager.LOCALTYPE.FULLPRINT);
			} else if (BooksManager.isDownloadComplete(bookmap)) {
				return DOWNLOAD_REPEAT;
			}
		} else {
			bookmap = new CnkiTreeMap<String, Object>();
			bookmap.put("type", "JournalInfo");
			BooksManager.setLocalType(bookmap,
					BooksManager.LOCALTYPE.FULLPRINT);

			bookmap.put("journalinfo_year", year);
			bookmap.put("journalinfo_dbcode", dbcode);
			bookmap.put("journalinfo_issue", issue);

			bookmap.put("IsUserFile", true); // 我的文献?
			bookmap.put("DownloadStatus", 1);
			// Record type 4 and CanSync false set these records apart from the type 1 records made
			// by addDownloadList and addToDownloadList.
			bookmap.put("RecordType", 4);
			BooksManager.setLastestRead(bookmap, "N/A");
			bookmap.put("CanSync", false);
			bookmap.put("fn", fn);
			bookmap.put("instance", fn);
			bookmap.put("Url", itemUrl); // 下载地址
			// Here FileMD5 is computed from fn instead of being copied from it.
			bookmap.put("FileMD5", FileInformation.getFileMd5(fn));
			// title must be non-null here, since replaceAll is called on it.
			title = title.replaceAll("#", "").replace("$", "");
			bookmap.put("Name", title);
			bookmap.put("FileName", fn);
			bookmap.put("FileSize", size);
			bookmap.put("Author", creator);
			BooksManager.setAddTime(bookmap, CommonUtils.getTodayMillisecondString());
			bm.addBook(fn, bookmap);

			FunctionEx fe = FunctionManager.getInstance().getFunctionEx(
					Books.FUN_REFRESHBOOKLISTDATA);
			if (fe != null) {
				fe.runFunction();
			}

			fe = FunctionManager.getInstance().getFunctionEx(
					LibraryModel.SHOW_PROMPT);
			if (fe != null) {
				String desc = BooksManager.getId(bookmap);
				fe.runFunction(CnkiApplication.getInstance().getResources()
						.getString(com.drarorel.android.cnkimobile.R.string.enqueue_downloading),
						desc.toLowerCase());
			}
			// 统计下载数
			fe = FunctionManager.getInstance().getFunctionEx(
					BooksManager.FUN_COMPUTE_BOOK_COUNT);
			if (fe != null) {
				fe.runFunction();
			}
		}
		// 执行下载操作
		FunctionEx fd = null;
		// Always uses the CAJ download function; this method has no online-reading path, sync or
		// save.
		fd = FunctionManager.getInstance()
				.getFunctionEx(Books.FUN_DOWNLOAD_CAJ);
		if (fd != null) {
			fd.runFunction(bookmap);
		}

		return DOWNLOAD_SUCESS;
	}

	/**
	 * Registers an offprint PDF and writes its content from is into the user's documents
	 * directory. It returns nothing and does not check for a completed copy.
	 */
	public void addOffPrintToDownloadList(ArticleHolder data, BooksManager bm,
			InputStream is) {
		CnkiTreeMap<String, Object> bookmap = null;
		BooksManager bmg = Books.GetBooksManager();
		String fn = data.getFileId();
		bookmap = bmg.lookupBookById(fn);
		// The PDF is named by the file id plus '.pdf'; for example, 'x1' becomes 'x1.pdf'.
		File path = new File(MyCnkiAccount.getInstance().getUserDocumentsDir(),
				fn + ".pdf");
		String pathString = path.getAbsolutePath();
		FunctionEx fe;
		if (bookmap == null) {
			bookmap = new CnkiTreeMap<String, Object>();
			BooksManager.setTitle(bookmap, data.getTitle());
			BooksManager.setAuthor(bookmap, data.getCreator());
			BooksManager.setType(bookmap, data.getType());
			BooksManager.setCanSync(bookmap, false);
			bookmap.put("IsUserFile", true);
			bookmap.put("DownloadStatus", 1);
			bookmap.put("RecordType", 1); // 收藏
			BooksManager.setLastestRead(bookmap, "N/A");
			// fn, instance and FileMD5 come from the instance id, while the record is looked up
			// and added under the file id.
			bookmap.put("fn", data.getInstanceId());
			bookmap.put("instance", data.getInstanceId());
			bookmap.put("FileMD5", data.getInstanceId());

			BooksManager.setLocalType(bookmap, BooksManager.LOCALTYPE.OFFPRINT);
			BooksManager.setOffprintPath(bookmap, pathString);
			BooksManager.setAddTime(bookmap, CommonUtils.getTodayMillisecondString());

			bm.addBook(data.getFileId(), bookmap);
			// 新建下载
			fe = FunctionManager.getInstance().getFunctionEx(
					LibraryModel.SHOW_PROMPT);
			if (fe != null) {
				String desc = BooksManager.getId(bookmap);
				fe.runFunction(CnkiApplication.getInstance().getResources()
						.getString(com.drarorel.android.cnkimobile.R.string.enqueue_downloading),
						desc.toLowerCase());
			}

			fe = FunctionManager.getInstance().getFunctionEx(
					BooksManager.FUN_COMPUTE_BOOK_COUNT);
			if (fe != null) {
				fe.runFunction();
			}
		} else {
			// An existing record is switched to OFFPRINT and its metadata refreshed; no prompt or
			// recount happens for it.
			BooksManager.setLocalType(bookmap, BooksManager.LOCALTYPE.OFFPRINT);
			BooksManager.setTitle(bookmap, data.getTitle());
			BooksManager.setAuthor(bookmap, data.getCreator());
			BooksManager.setType(bookmap, data.getType());
			BooksManager.setCanSync(bookmap, false);
		}
		// The list is saved before the stream is written, so the record is stored first.
		Books.GetBooksManager().saveBookList();
		// 下载
		data.saveOffPrintToFile(bookmap, is);
		fe = FunctionManager.getInstance().getFunctionEx(
				Books.FUN_REFRESHBOOKLISTDATA);
		if (fe != null) {
			MyLog.v("offprint", "FUN_REFRESHBOOKLISTDATA");
			fe.runFunction();
		}

	}

	/**
	 * Adds or refreshes the record for info's id, starts a download chosen by openType and
	 * isOnline, then syncs the record. Returns DOWNLOAD_FALED for a null id, DOWNLOAD_REPEAT for a
	 * complete record, and DOWNLOAD_SUCESS otherwise.
	 */
	public int addToDownloadList(String url, int openType, @NonNull FileInfo info,
			@NonNull BooksManager bm, boolean isOnline) {
		CnkiTreeMap<String, Object> bookmap;
		BooksManager bmg;

		// -1 means the caller gave no open type; it becomes OPEN_FILE (2).
		if (-1 == openType) {
			openType = CnkiArticlesDownloadManager.OPEN_FILE;
		}
		String fn = info.getId();

		if (fn == null) {
			Log.e("download", "fn is null");
			return DOWNLOAD_FALED;
		}
		bmg = Books.GetBooksManager();
		fn = fn.toLowerCase();
		// Looked up by instance, using the lowercased id.
		bookmap = bmg.lookupBookByInstance(fn);

		if (bookmap != null) {
			if (BooksManager.isDownloadComplete(bookmap)) {
				return DOWNLOAD_REPEAT;
			} else {
				bookmap.put("DownloadStatus", 1);
				bookmap.put("RecordType", 1); // 收藏
				bookmap.put("IsUserFile", true); // 我的文献?
				bookmap.put("source", info.getSource());

				String fileType = info.getFileType();
				if (!TextUtils.isEmpty(fileType)) {
					if (fileType.toUpperCase().contains("EPUB")) {
						BooksManager.setHaveEpub(bookmap, true);
					}
					if (fileType.toUpperCase().contains("XML")) {
						BooksManager.setHaveHtml(bookmap, true);
					}
				}

				BooksManager.setLocalType(bookmap,
						BooksManager.LOCALTYPE.COMMON);
				// For an existing incomplete record, openType decides which URL is refreshed. 1
				// stores the EPUB URL and marks its download, 2 stores the CAJ URL, and 0 or any
				// other value stores nothing.
				switch (openType) {
				case DOWNLOAD_FILE:// caj
					break;
				case OPEN_ONLINE_FILE:// epub
					bookmap.put("EPubUrl", url);
					bookmap.put("EpubDownloadStatus", 1);
					bookmap.put("epub_url_date",
							(System.currentTimeMillis() + CnkiApplication
									.getApp().getDiffLong()));
					BooksManager.setHaveEpub(bookmap, true);
					break;
				case OPEN_FILE:
					bookmap.put("Url", url);
					bookmap.put("caj_url_date",
							(System.currentTimeMillis() + CnkiApplication
									.getApp().getDiffLong()));
					break;
				default:
					break;
				}
			}
		} else {
			bookmap = new CnkiTreeMap<String, Object>();
			bookmap.put("type", info.getType());
			bookmap.put("IsUserFile", true); // 我的文献?
			bookmap.put("DownloadStatus", 1);
			bookmap.put("RecordType", 1); // 收藏
			BooksManager.setLastestRead(bookmap, "N/A");
			bookmap.put("CanSync", true);
			bookmap.put("fn", info.getId());
			bookmap.put("instance", info.getId());
			bookmap.put("FileMD5", info.getId());
			BooksManager.setLocalType(bookmap, BooksManager.LOCALTYPE.COMMON);
			BooksManager.setAddTime(bookmap, CommonUtils.getTodayMillisecondString());

			if (!TextUtils.isEmpty(info.getTitle())) {
				String title = info.getTitle();
				title = title.replaceAll("#", "").replace("$", "");
				bookmap.put("Name", title);
			}
			bookmap.put("FileName", info.getFileName());
			if (openType == OPEN_ONLINE_FILE) {
				bookmap.put("EPubUrl", url); // 下载地址
				bookmap.put("EpubDownloadStatus", 1);
				// The EPUB path is the documents directory plus fn and '.epub', where fn here is
				// info.getId() as given.
				bookmap.put("EPubPath",
						new File(MyCnkiAccount.getInstance()
								.getUserDocumentsDir(), bookmap.get("fn")
								.toString() + ".epub").getAbsolutePath());
				bookmap.put("epub_url_date",
						(System.currentTimeMillis() + CnkiApplication.getApp()
								.getDiffLong()));
				MyLog.v("epub_down", "putdownloading");
			} else if (openType == OPEN_FILE) {
				bookmap.put("Url", url); // 下载地址
				bookmap.put("caj_url_date",
						(System.currentTimeMillis() + CnkiApplication.getApp()
								.getDiffLong()));
			}

			if (info.getSize() != null) {
				bookmap.put("FileSize", info.getSize()); // 文件大小
			}
			bookmap.put("Author", info.getCreator());
			bm.addBook(info.getId(), bookmap);

			MyLog.v("add_time", BooksManager.getTitle(bookmap)
					+ ",add time = " + BooksManager.getAddtime(bookmap));
			FunctionEx fe = FunctionManager.getInstance().getFunctionEx(
					Books.FUN_REFRESHBOOKLISTDATA);
			if (fe != null) {
				fe.runFunction();
			}

			fe = FunctionManager.getInstance().getFunctionEx(
					LibraryModel.SHOW_PROMPT);
			if (fe != null) {
				String desc = BooksManager.getId(bookmap);
				if (!TextUtils.isEmpty(desc)) {
					fe.runFunction(
							CnkiApplication
									.getInstance()
									.getResources()
									.getString(
											com.drarorel.android.cnkimobile.R.string.enqueue_downloading),
							desc.toLowerCase());
				}
			}
			// 统计下载数
			fe = FunctionManager.getInstance().getFunctionEx(
					BooksManager.FUN_COMPUTE_BOOK_COUNT);
			if (fe != null) {
				fe.runFunction();
			}
		}
		// 执行下载操作
		FunctionEx fd = null;
		// Mirrors the branches above. 0 and unknown values start nothing, 1 runs the EPUB read or
		// download function, and 2 runs the CAJ one, each picked by isOnline.
		switch (openType) {
		case DOWNLOAD_FILE: // caj
			break;
		case OPEN_ONLINE_FILE:// epub
			if (isOnline) {
				fd = FunctionManager.getInstance().getFunctionEx(
						Books.FUN_READ_EPUB_ONLINE);
			} else {
				fd = FunctionManager.getInstance().getFunctionEx(
						Books.FUN_DOWNLOAD_EPUB);
			}
			if (fd != null) {
				MyLog.v("openbook", "download epub function");
				fd.runFunction(bookmap);
			}

			break;
		case OPEN_FILE:
			if (isOnline) {
				fd = FunctionManager.getInstance().getFunctionEx(
						Books.FUN_READ_CAJ_ONLINE);
			} else {
				fd = FunctionManager.getInstance().getFunctionEx(
						Books.FUN_DOWNLOAD_CAJ);
			}
			if (fd != null) {
				MyLog.v("openbook", "download caj function");
				fd.runFunction(bookmap);
			}
			break;
		default:
			break;
		}

		// Synced for every result that is not a repeat; the list is not saved in this method.
		SyncBook.getInstance().syncSingleBook(bookmap);

		return DOWNLOAD_SUCESS;
	}

	/**
	 * 扫描上下载文件添加到下载列表
	 * 
	 * @param qrDown
	 *            扫描得到的下载信息
	 * @param isEpub
	 *            下载的是否为epub文件
	 */
	public CnkiTreeMap<String, Object> addToDownloadList2(
			HomeFragment.JournalQrDown qrDown, boolean isEpub) {
		// Returns the record for the scanned file, or null when a file name would fall outside the
		// documents directory. New records hold both the CAJ and EPUB URLs, paths and names, plus
		// the scan's cam, block size, password and validity values.
		BooksManager bookManager = Books.GetBooksManager();
		CnkiTreeMap<String, Object> map = bookManager
				.lookupBookByInstance(qrDown.filename);
		String downloadPath = null;
		FunctionEx fe;
		if (map == null) {
			File docsDir = new File(MainActivity.getMyCnkiAccount()
					.getUserDocumentsDir(), "");
			// Both file names must resolve inside the documents directory, or no record is made;
			// for example, a name like '../x' fails.
			if (!isInsideDir(docsDir, new File(docsDir, qrDown.filename))
					|| !isInsideDir(docsDir, new File(docsDir, qrDown.filename_epub))) {
				return null;
			}
			map = new CnkiTreeMap<String, Object>();
			File cajPath = new File(MainActivity.getMyCnkiAccount()
					.getUserDocumentsDir(), qrDown.filename);
			cajPath = new File(cajPath.getAbsolutePath());
			downloadPath = cajPath.getAbsolutePath();
			map.put("Name", qrDown.title);

			BooksManager.setLocalType(map, BooksManager.LOCALTYPE.SCAN);
			// Paths are stored through makeVariablePath rather than as absolute strings.
			map.put("Path", BooksManager.makeVariablePath(downloadPath));

			BooksManager.setLastestRead(map, "N/A");
			map.put("fn", qrDown.filename);
			BooksManager.setFileName(map, qrDown.filename);
			BooksManager.setEpubFileName(map, qrDown.filename_epub);

			map.put("FileMD5", qrDown.filename);
			map.put("Url", qrDown.url);
			map.put("EPubUrl", qrDown.url_epub);
			map.put("cam", qrDown.cam);
			map.put("blocksize", qrDown.block);
			map.put("FilePwd", qrDown.password);
			map.put("validity", qrDown.validity);
			map.put("RecordType", 4);
			// Marked as a user file only when an account is logged in or auto-login applies.
			map.put("IsUserFile", MainActivity.getMyCnkiAccount().isLoginOrAutoLogin());
			map.put("CanSync", false);

			downloadPath = new File(MainActivity.getMyCnkiAccount()
					.getUserDocumentsDir(), qrDown.filename_epub)
					.getAbsolutePath();
			map.put("EPubPath", BooksManager.makeVariablePath(downloadPath));
			BooksManager.setAddTime(map, CommonUtils.getTodayMillisecondString());
			// downloadPath ends as the EPUB or the CAJ path, according to isEpub.
			downloadPath = (isEpub) ? downloadPath : cajPath.getAbsolutePath();

			// 新建下载
			fe = FunctionManager.getInstance().getFunctionEx(
					LibraryModel.SHOW_PROMPT);
			if (fe != null) {
				String desc = BooksManager.getId(map);
				fe.runFunction(CnkiApplication.getInstance().getResources()
						.getString(com.drarorel.android.cnkimobile.R.string.enqueue_downloading),
						desc.toLowerCase());
			}

			fe = FunctionManager.getInstance().getFunctionEx(
					BooksManager.FUN_COMPUTE_BOOK_COUNT);
			if (fe != null) {
				fe.runFunction();
			}
		} else {
			BooksManager.setLocalType(map, BooksManager.LOCALTYPE.SCAN);
			// If the requested format of an existing record is already complete, the record is
			// returned at once with no download. Otherwise the stored path is reused, and for EPUB
			// the URL is replaced.
			if (isEpub) {
				if (BooksManager.isEpubDownloadComplete(map)) {
					return map;
				}
				downloadPath = BooksManager.getEpubPath(map);
				map.put("EPubUrl", qrDown.url_epub);
			} else {
				if (BooksManager.isDownloadComplete(map)) {
					return map;
				}
				downloadPath = BooksManager.getPath(map);
			}
		}

		// 执行下载操作
		MyLog.v("CnkiArticlesDownloadManager", "path = " + downloadPath);
		fe = FunctionManager.getInstance().getFunctionEx(
				Books.FUN_DOWNLOAND_SCAN);
		if (fe != null) {
			String url = qrDown.url;
			String fn = qrDown.filename;
			if (isEpub) {
				url = qrDown.url_epub;
				fn = qrDown.filename_epub;
			}
			// The URL and file name follow isEpub; the true argument and the map are passed
			// through to the scan download function.
			fe.runFunction(url, downloadPath, fn, true, map, isEpub);
		}

		// The record is added again even if it already existed, and then the list is refreshed and
		// saved.
		bookManager.addBook(qrDown.filename, map);
		fe = FunctionManager.getInstance().getFunctionEx(
				Books.FUN_REFRESHBOOKLISTDATA);
		if (fe != null) {
			fe.runFunction();
		}

		bookManager.saveBookList();

		return map;
	}

	/**
	 * True only when file's canonical path lies under dir's canonical path. '..' segments and
	 * links are resolved first, so '/docs/../x' is outside '/docs'. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			// Appending the separator stops a sibling such as '/docs2/a' from passing as inside
			// '/docs'.
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	public void clearDownloadList() {
		mDownloadHandlers.clear();
	}

	public int continueToDownloadList(Map<String, Object> mCache, BooksManager bm,
			boolean isOnline) {
		return 0;
	}

	/**
	 * Resumes a CAJ download for map through a new DownloadUtility that reports to handler with
	 * mItemId, then saves the list; always returns DOWNLOAD_SUCESS.
	 */
	public int continueToDownloadList1(CnkiTreeMap<String, Object> map,
			Handler handler, int mItemId) {
		int retValue = DOWNLOAD_SUCESS;

		// A map already in the active table is not started again, and success is returned.
		if (mDownloadHandlers.get(map) != null) {
			return retValue;
		}

		String url = (String) map.get("Url");
		String path_down = BooksManager.getPath(map);
		boolean isCaj = true;

		DownloadUtility utility = new DownloadUtility(handler, mItemId);
		// The expected length comes from the stored file size and is given to the utility before
		// the transfer starts; the transfer always runs as CAJ.
		int totalSize = BooksManager.getFileSizeforDownload(map);
		utility.setContentLength(totalSize);
		utility.downloadToFile(url, null, path_down, isCaj, map);

		Books.GetBooksManager().saveBookList();
		return retValue;
	}

	/**
	 * Builds the JSON request for a file's download address from the record's fn and type, the
	 * sync token, the format and the organization-account settings. It hands the request to
	 * SyncUtility.doFetchDownloadUrl, which reports to handler. Returns without a request when fn
	 * is empty.
	 */
	public void fetchDownloadUrl(CnkiTreeMap<String, Object> map, boolean isCaj,
			boolean download, Handler handler, int mItemId, boolean IsCurPos) {

		JSONObject obj = new JSONObject();
		SyncUtility sync = MainActivity.GetSyncUtility();
		try {
			Object dbCode = map.get("type");
			String fn = (String) map.get("fn");
			if (TextUtils.isEmpty(fn))
				return;
			// An fn like 'abcd:x1' gives fileid and filename 'x1' and a typeid converted from
			// 'abcd'. An fn without ':' uses the whole string with the stored type, and no ids are
			// sent when that type is empty.
			String[] ids = fn.split(":");
			obj.put("usertoken", sync.getToken());
			if (ids.length > 1) {
				obj.put("fileid", ids[1]);
				obj.put("filename", ids[1]);
				obj.put("typeid",
						ArticleHolder.typeOdata1ToOdata2(ids[0]));

			} else if (ids.length > 0) {
				if(dbCode!=null && !dbCode.toString().isEmpty()){
					obj.put("fileid", ids[0]);
					obj.put("filename", ids[0]);
					obj.put("typeid",dbCode.toString());
				}
			} else {
				// Reached only when the ':' split yields no parts; the same rules then apply to a
				// split on '_'.
				String oword = (String) map.get("fn");
				if (TextUtils.isEmpty(oword))
					return;
				ids = oword.split("_");

				if (ids.length > 1) {
					obj.put("fileid", ids[1]);
					obj.put("filename", ids[1]);
					obj.put("typeid",
							ArticleHolder.typeOdata1ToOdata2(ids[0]));

				} else if (ids.length > 0) {
					if(dbCode!=null && !dbCode.toString().isEmpty()){
						obj.put("fileid", ids[0]);
						obj.put("filename", ids[0]);
						obj.put("typeid",dbCode.toString());
					}
				}
			}
			obj.put("filetype", (isCaj) ? "caj" : "epub");
			// The org account is used only when UserData says so and IsCurPos is false.
			obj.put("isband", (UserData.mIsUseOrgAccount && (!IsCurPos)) ? "1"
					: "0");
			if (UserData.mIsUseOrgAccount && (!IsCurPos)) {
				// Mode 2 sends longitude and latitude in the orgname and orgpwd fields, and mode 3
				// sends the current org account names and passwords. Other modes add neither key.
				switch (UserData.RELEVANCE_MODE) {
				case 2: // 定位
					String log = UserLocationHelper.getLongitude();
					String lat = UserLocationHelper.getLatitude();
					obj.put("orgname", log);
					obj.put("orgpwd", lat);
					break;
				case 3: // 机构账号
					if (UserData.mOrgAccountList.size() > 0) {
						StringBuilder usernameSb = new StringBuilder();
						StringBuilder pwdSb = new StringBuilder();
						UserData.getCurrentOrgAccountNames(usernameSb, pwdSb);
						obj.put("orgname", usernameSb.toString());
						obj.put("orgpwd", pwdSb.toString());
					} else {
						obj.put("orgname", "");
						obj.put("orgpwd", "");
					}
					break;
				}
			} else {
				obj.put("orgname", "");
				obj.put("orgpwd", "");
			}

			// The request object carries the map, the open flag (foropen) and the format to
			// doFetchDownloadUrl, together with the JSON text, the handler and the item id.
			SyncUtility.FetchDownloadUrl download_url = new SyncUtility.FetchDownloadUrl(
					map);
			download_url.foropen = download;// open
			download_url.iscaj = isCaj;
			sync.doFetchDownloadUrl(obj.toString(), handler, mItemId,
					download_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, Object> get(Object caj) {
		return mDownloadHandlers.get(caj);
	}

	public CajObjectDownloadHandlers getCCajObjectDownloadHandlers() {
		return mDownloadHandlers;
	}

	/**
	 * Reverse lookup: finds the CAJObject registered for an integer handle.
	 */
	public CAJObject getDownloadForHandle(int handler) {
		return mDownloadHandlers.getKey(handler);
	}

	public Object lookupFileFromDownloadList(CnkiTreeMap<String, Object> info) {
		return mDownloadHandlers.get(info);
	}

	public Map<String, Object> lookupMapFromDownloadList(CAJObject caj) {
		return mDownloadHandlers.get(caj);
	}

	public Map<String, Object> put(Object caj, Map<String, Object> map) {
		return mDownloadHandlers.put(caj, map);
	}

	/** 对正在下载的书籍进行刷新 */
	public void refreshAll() {
		mDownloadHandlers.refreshAllDownload();
	}

	public void removeFromDownloadList(Object obj) {
		mDownloadHandlers.remove(obj);
	}

	public void removeNoClose(Object caj) {
		mDownloadHandlers.removeNoClose(caj);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setItems(Vector<Map<String, Object>> msg) {
		mItems = msg;
	}

	/**
	 * Number of entries in the active-download table.
	 */
	public int size() {
		return mDownloadHandlers.size();
	}
}
