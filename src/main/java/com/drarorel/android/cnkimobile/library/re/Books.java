/*
 * Runs the bookshelf side of the reader app. It keeps book records, each a CnkiTreeMap held in a
 * shared BooksManager, in step with CAJ and EPUB downloads, file opens, deletions and finished
 * reading sessions. Other screens reach it only through named functions that addFunction registers
 * with FunctionManager. It calls back into them through names they register, such as
 * REFRESHBOOKLISTUI and FUN_ON_DOWNLOAD_COMPLETE. Download and open callbacks look up the record,
 * update keys such as DownloadStatus, CurSize and Path, then call runRefreshFun to rerun the UI
 * functions listed in mFunRefreshList. Much of the work is queued through CnkiTask as jobs named
 * after @Task methods. The static listener classes reach the live instance through mBooks, which
 * destroy clears, so their later callbacks are dropped.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.interfaces.IHandleCache;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.oper.ForeignDownload;
import com.drarorel.android.cnkimobile.library.oper.reader.ShareObject;
import com.drarorel.android.cnkimobile.library.re.ObjectEventBus.DownloadProgress;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.scan.ScanUrls;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.BaseHelper;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncBook;
import com.drarorel.android.server.SyncUtility;
import com.drarorel.android.server.comments.ArticleComments;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * @Description 图书操作和处理
 */
public final class Books {
    /**
     * View-type codes handed to BooksManager.bookIs as the filter in getBooks. ALLCLASSIFY is also
     * the starting value of mCurrentClassify and the index given to mClassTree.get when the whole
     * shelf is wanted, as in getDownloadingBookImp.
     */
    public static final int ALLCLASSIFY = 0;
    public static final int DOWNLOAD = 1;
    public static final int DOWNLOADING = 2;
    public static final int FAVORITE = 3;
    public static final int SCANDOC = 4;
    /**
     * Last instance whose constructor finished. addJobs reads it when a static listener callback
     * fires and drops the callback when it is null. destroy sets it to null.
     */
    private static Books mBooks;
    /**
     * Shared manager, built lazily by GetBooksManager and initialised with the current account.
     * destroy sets it to null, so the next GetBooksManager call builds and initialises a fresh
     * one.
     */
    private static BooksManager msBooksManager;
    /**
     * Each function key below is made by adding a suffix to the fully qualified class name.
     * FUN_ON_DELETE_SUCCESS is the bare class name, and FUN_FETCH_DOWNLOAD_URL has no prefix at
     * all. Code elsewhere must use these constants rather than retype the strings, or the
     * FunctionManager lookup will miss.
     */
    private static final String THIS = Books.class.getName();
    private String TAG = Books.class.getSimpleName();
    private CAJReaderManager mCajManager;
    private Activity mContext;
    private DisplayMetrics mDm = new DisplayMetrics();
    /**
     * Keys that addFunction registers are entry points other screens call into. Keys that are only
     * looked up here are callbacks another component must register for that step to run. Examples
     * are REFRESHBOOKLISTUI, FUN_INITCAJMANAGER, FUN_BOOKCONTEXT, FUN_SYNCUTILITY,
     * FUN_REQUEST_CODE, FUN_DISMISS_PROGRESS, FUN_ON_DOWNLOAD_COMPLETE and FUN_SORT_WITH_NO_PARAM.
     * When one is missing, getFunctionEx returns null and that step is skipped.
     */
    public static final String BOOKLIST = THIS + "bookList";
    public static final String REFRESHBOOKLISTUI = THIS + "refresh_bookList_ui";
    public static final String FUN_REFRESHBOOKLIST_ONLY = THIS + "refresh_bookList_only";
    public static final String FUN_PROFILE_PATH = THIS + "books_profile_path";
    public static final String FUN_INITCAJMANAGER = THIS + "init_cajmanager";
    public static final String FUN_CREATECOVER = THIS + "create_cover";
    public static final String FUN_BOOKCONTEXT = THIS + "book_context";
    public static final String FUN_SETCLASSIFY = THIS + "set_classify";
    public static final String FUN_REFRESHBOOKLISTDATA = THIS + "refresh_bookList_data";
    public static final String FUN_SYNCUTILITY = THIS + "syncutility";
    public static final String FUN_DOWNLOADING_BOOK = THIS + "downloading_book";
    public static final String FUN_DOWNLOADING_BOOK_COMPLETE = THIS + "downloading_book_complete";

    public static final String FUN_SORT_BOOK = THIS + "sort_book";
    public static final String FUN_SORT_BOOK_WITH_RESULT = THIS + "sort_with_result";
    public static final String FUN_REQUEST_CODE = THIS + "request_code";
    public static final String FUN_FETCH_HTML_URL = THIS + "fetch_html_url";
    public static final String FUN_FETCH_EPUB_DOWNLOAD_URL_RES_READ = THIS + "fetch_epub_download_rul_res_read";
    public static final String FUN_FETCH_EPUB_DOWNLOAD_URL_RES_DOWNLOAD = THIS + "fetch_epub_download_rul_res_download";
    public static final String FUN_FETCH_CAJ_DOWNLOAD_URL_RES_READ = THIS + "fetch_caj_download_rul_res_read";
    public static final String FUN_FETCH_CAJ_DOWNLOAD_URL_RES_DOWNLOAD = THIS + "fetch_caj_download_rul_res_download";
    public final static int FETCH_DOWNLOAD_URL = 1;
    /**
     * getCajDownloadUrl and getEpubDownloadUrl look this function up. They pass it the name of one
     * of the FUN_FETCH_*_RES_* functions registered below, a boolean that is true for CAJ, and the
     * record. That lets the handler run the named function with the record once it has a fresh
     * URL.
     */
    public final static String FUN_FETCH_DOWNLOAD_URL = "fetch_download_rul";
    public static final String FUN_DELETE_SINGLE_BOOK = THIS + "books_delete_singlebook";
    public static final String FUN_DELETE_MULTI_BOOKS = THIS + "books_delete_multi_books";
    public static final String FUN_START_DOWNLOAD = THIS + "books_start_download";
    public static final String FUN_STOP_DOWNLOAD = THIS + "books_stop_download";
    public static final String FUN_STOP_ALL_DOWNLOAD = THIS + "books_stop_all_download";
    public static final String FUN_GET_FOREIGN_DOWNLOAD_LISTENER = THIS + "book_foreign_download_listener";
    public static final String FUN_DOWNLOAND_SCAN = THIS + "books_download_scan_doc";
    public static final String FUN_GET_SCAN_URL = THIS + "books_get_scan_url";
    public static final String FUN_DOWNLOAD_CAJ = THIS + "books_download_caj";
    public static final String FUN_DOWNLOAD_CAJ_WITHOUT_URL = THIS + "books_download_caj_without_url";
    public static final String FUN_READ_CAJ_ONLINE = THIS + "books_read_caj_online";
    public static final String FUN_READ_EPUB_ONLINE = THIS + "books_read_epub_online";
    public static final String FUN_DOWNLOAD_EPUB = THIS + "books_download_epub";
    public static final String FUN_DOWNLOAD_EPUB_WITHOUT_URL = THIS + "books_download_epub_without_url";
    public static final String FUN_READ_BOOK_WITH_ID = THIS + "books_read_book_with_id";
    public static final String FUN_PROGRESS = THIS + "books_progress_oper";
    public static final String FUN_TRY_TO_OPEN_CAJ = THIS + "books_try_to_open_caj";
    public static final String FUN_TRY_TO_OPEN_EPUB = THIS + "books_try_to_open_epub";
    public static final String FUN_DISMISS_PROGRESS = THIS + "books_dismiss_progress";
    public static final String FUN_SHOW_SHARESDK_DIALOG = THIS + "share_sdk_show_dialog";
    public static final String FUN_SHOW_SHARE_PIC_DIALOG = THIS + "share_pic_show_dialog";
    public static final String FUN_ON_FINISH_READ = THIS + "on_finish_read";
    public static final String FUN_ON_DELETE_SUCCESS = "" + THIS;
    public static final String FUN_ON_DOWNLOAD_COMPLETE = THIS + "ondownload_complete";
    public static final String FUN_SORT_WITH_NO_PARAM = THIS + "sort_with_no_param";
    public static final String FUN_OFFPRINT_DWON_FAILED = THIS + "offprint_download_failed";

    private FunctionManager mFunctionManager;
    /**
     * Cover size in density-independent units. These are turned into pixels with ViewUtils.dip2px
     * against mContext before createEpubThumbNail is called.
     */
    private int mCoverWidth = 75;
    private int mCoverHeight = 97;
    /**
     * Names of the functions runRefreshFun reruns, edited through FUN_REFRESHBOOKLIST_ONLY. The
     * add and remove methods and runRefreshFun are all synchronized on this instance, so an edit
     * never overlaps an iteration. Adding the same name twice makes it run twice per refresh.
     * Removing it once drops only the first copy.
     */
    private List<String> mFunRefreshList = new ArrayList<>();

    /**
     * Note snapshot per book id, taken by tryToOpenCaj just before a CAJ open and compared by
     * OnFinishReadImp after reading. A value can be null when the note file existed but could not
     * be parsed, and then the comparison is skipped.
     */
    private ArrayMap<String, List<NoteObject>> mBookNoteList = new ArrayMap<>();

    private SyncUtility mSyncUtility;
    private BookClassRoot mClassTree;
    /**
     * Index into mClassTree for the class the shelf currently shows. FUN_SETCLASSIFY writes it and
     * the queued list jobs read it. It is volatile so a job reads the latest value written by the
     * caller.
     */
    private volatile int mCurrentClassify = ALLCLASSIFY;
    /**
     * Maps CAJObject handles to their book records. OnCajOpenSucess and onCajDownload fill it,
     * lookupFileFromDownloadList reads it, and onFileDownloadComplete and destroy empty it. A
     * record found here already has an open handle, so readCajOnline and readCajLocal reuse it
     * instead of opening the file again.
     */
    private IHandleCache mHandleCache;
    private SyncBook mSyncBook;
    /**
     * Created on the first FUN_GET_FOREIGN_DOWNLOAD_LISTENER call and handed out on every later
     * call, so each Books instance has at most one.
     */
    private ForeignListener mForeignLisener;
    private ScanUrls mScanUrls;
    private DownloadUtility mDownloadUtility;
    /**
     * Request code passed to every reader activity start. It comes from FUN_REQUEST_CODE and stays
     * 0 when that function is not registered.
     */
    private int PAGERENDER_REQUEST_CODE;

    /**
     * Rebuilt for the record on each OnFinishReadImp run. It carries the progress values from the
     * returned Intent into that record.
     */
    private SetReadPercent mSetReadPercent;

    /**
     * Registers with FunctionManager before init adds the functions. mBooks is assigned only after
     * init returns, so static-listener callbacks that arrive before then are dropped by addJobs. A
     * second Books replaces mBooks, while the first stays registered until its own destroy.
     */
    public Books() {
        mFunctionManager = FunctionManager.getInstance();
        mFunctionManager.register(this);
        init();
        mBooks = this;
    }

    /**
     * getClassify must run before getBookList, which does nothing while mClassTree is null or
     * empty. mCajManager, mContext, mSyncUtility and the request code come from functions another
     * component registers. A missing one leaves its field at the default. The open, download and
     * toast paths use mCajManager and mContext without a null check, so those functions must be
     * registered before a Books is built.
     */
    private void init() {
        mHandleCache = new DownloadHelper();
        mSyncBook = SyncBook.getInstance();
        addFunction();
        getClassify();
        getBookList();
        FunctionEx cajManagerFun = mFunctionManager.getFunctionEx(FUN_INITCAJMANAGER);
        if (cajManagerFun != null) {
            mCajManager = (CAJReaderManager) cajManagerFun.runFunction();
        }
        FunctionEx contextFun = mFunctionManager.getFunctionEx(FUN_BOOKCONTEXT);
        if (contextFun != null) {
            mContext = (Activity) contextFun.runFunction();
        }
        FunctionEx syncUtilityFun = mFunctionManager.getFunctionEx(FUN_SYNCUTILITY);
        if (syncUtilityFun != null) {
            mSyncUtility = (SyncUtility) syncUtilityFun.runFunction();
        }
        FunctionEx requestCodeFun = mFunctionManager.getFunctionEx(FUN_REQUEST_CODE);
        if (requestCodeFun != null) {
            PAGERENDER_REQUEST_CODE = (Integer) requestCodeFun.runFunction();
        }
    }

    public class ForeignListener implements ForeignDownload.OnForeignDownloadListener {

        @Override
        public void onBeforeDownload(String id, String filePath) {

            addJob("onForeignonBeforeDownload", "onForeignonBeforeDownload", new Object[]{id, filePath});
        }

        @Override
        public void onDownload(String id, long curSize, long size) {
            addJob("onForeignonDownload", "onForeignonDownload", new Object[]{id, curSize, size});
        }

        @Override
        public void onDownloadComplete(String id) {
            addJob("onForeignonDownloadComplete", "onForeignonDownloadComplete", new Object[]{id});

        }
    }

    /**
     * Records start at a foreign download. The id is lowercased before the lookup, so records for
     * foreign downloads must be stored under lowercase keys. An unknown or empty id is ignored.
     * The path goes through BooksManager.makeVariablePath before it is stored. DownloadStatus 1 is
     * the value this file uses while bytes arrive. The refresh is not forced, so it can be skipped
     * inside the 500 ms window.
     */
    @Task(method = "onForeignonBeforeDownload")
    public void onForeignonBeforeDownload(String id, String filePath) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id.toLowerCase());
        if (item == null) {
            return;
        }
        item.put("Path", BooksManager.makeVariablePath(filePath));
        item.put("DownloadStatus", 1);
        runRefreshFun();
        MyLog.v("foreign", " onBeforeDownload id = " + id);
    }

    /**
     * Progress for a foreign download. Unlike the CAJ paths, which use FileSizeCount, the total
     * size goes under FileSize. The refresh is throttled, so quick ticks update the record but
     * only some of them reach the UI.
     */
    @Task(method = "onForeignonDownload")
    public void onForeignonDownload(String id, long curSize, long size) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id.toLowerCase());
        if (item == null) {
            return;
        }
        item.put("CurSize", curSize);
        item.put("FileSize", size);
        runRefreshFun();
        MyLog.v("foreign", " onDownload id = " + id);
    }

    /**
     * Marks the record complete with DownloadStatus 2. FUN_ON_DOWNLOAD_COMPLETE gets the id
     * exactly as passed in, not lowercased. The refresh here is also not forced, so a refresh run
     * less than 500 ms earlier can hide the final state until the next forced refresh.
     */
    @Task(method = "onForeignonDownloadComplete")
    public void onForeignonDownloadComplete(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id.toLowerCase());
        if (item == null) {
            return;
        }
        item.put("DownloadStatus", 2);
        runRefreshFun();
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_ON_DOWNLOAD_COMPLETE);
        if (fun != null) {
            fun.runFunction(id);
        }
        MyLog.v("foreign", " onDownloadComplete id = " + id);
    }

    /**
     * Counts one more open on the record. fileOpenTimes starts at 1 when absent; for example, 3
     * becomes 4. The stored value is cast straight to int, so it must be an Integer here. The
     * Android ReadStatus is built lazily from the record's current progress fields, with "N/A"
     * standing in for a missing latest-read time. Its own open count is then raised by 1.
     */
    private void AddOpenTimes(final CnkiTreeMap<String, Object> item) {
        Object isOpenTimes = item.get("fileOpenTimes");
        if (isOpenTimes == null) {
            item.put("fileOpenTimes", 1);
        } else {
            int times = (int) isOpenTimes;
            times++;
            item.put("fileOpenTimes", times);
        }

        Object openDetails = item.get("ReadStatus_Android");
        if (openDetails == null) {
            String latestRead = BooksManager.getLastestRead(item);
            if (TextUtils.isEmpty(latestRead)) {
                latestRead = "N/A";
            }
            openDetails = new ReadStatus("android", 0, 0, latestRead, BooksManager.getLastReadPage(item), BooksManager.getPageCount(item), BooksManager.getProgressPercent(item),
                    BooksManager.getEpubReadPercent(item), BooksManager.getProgressPage(item),
                    BooksManager.getEpubParapgraphCount(item), BooksManager.getEpubCurrentParagraph(item), BooksManager.getEpubCurrentCharactor(item));
            item.put("ReadStatus_Android", openDetails);
        }
        ((ReadStatus) openDetails).addOpenTimes(1);
    }

    /**
     * Runs before every open. The latest-read time is set before AddOpenTimes, so a ReadStatus
     * created there gets the new time rather than "N/A". SyncTime and the ReadStatusUpdate flag
     * are set along with it.
     */
    private void BeforeOpen(final CnkiTreeMap<String, Object> item) {
        BooksManager.setLastestRead(item, CommonUtils.getTodayMillisecondString());
        item.put("SyncTime", CommonUtils.getTodayString());
        item.put("ReadStatusUpdate", true);
        AddOpenTimes(item);
    }

    /**
     * Lazy and not synchronized. The manager is initialised with the account current at the time
     * of the first call after start-up or after destroy.
     */
    public static BooksManager GetBooksManager() {
        if (msBooksManager == null) {
            msBooksManager = new BooksManager();
            msBooksManager.initial(MyCnkiAccount.getInstance());
        }
        return msBooksManager;
    }

    /**
     * type is 1 for CAJ and 2 for EPUB, the same values OnFinishReadImp checks. The Intent is the
     * reader's result data, passed on unchanged to the queued job.
     */
    private void OnFinishRead(Intent data, int type) {
        addJob("OnFinishReadImp", "OnFinishReadImp", new Object[]{data, type});
    }

    /**
     * The "Title" extra is used as the key into the book data without lowercasing, so it must
     * match the stored key exactly. A missing extra or unknown key ends the job before anything
     * changes.
     */
    @Task(method = "OnFinishReadImp")
    public void OnFinishReadImp(Intent data, int type) {
        String bookFn = data.getStringExtra("Title");
        MyLog.v("read_back", "id = " + bookFn);
        if (TextUtils.isEmpty(bookFn)) {
            return;
        }
        CnkiTreeMap<String, Object> books = GetBooksManager().getBookData().get(bookFn);
        if (books == null) {
            return;
        }
        // Any type other than 1 or 2 records no progress, but the note, duration and sync steps
        // below still run.
        mSetReadPercent = new SetReadPercent(books);
        int lastReadPage = 0;
        // 获取阅读进度（2：EPUB，1：CAJ）
        if (type == 2) {
            int epubParagraphCount = data.getIntExtra("EpubParaCount", 0);
            int epubCurrentParagraph = data.getIntExtra("EpubCurPara", 0);
            int epubCurrentCharactor = data.getIntExtra("EpubCurChar", 0);
            MyLog.v("read_progress", "epubParagraphCount = " + epubParagraphCount + ",epubCurrentParagrahp = " + epubCurrentParagraph);
            mSetReadPercent.setEpubReadPercent(epubCurrentCharactor, epubCurrentParagraph, epubParagraphCount);
        } else if (type == 1) {
            // Missing extras default to 0. openCajReaderActivity later raises a page or mode below
            // 1 to 1, so a 0 stored here reopens the book at page 1 in mode 1.
            lastReadPage = data.getIntExtra("LastReadPage", 0);
            int CurrentVisibleMode = data.getIntExtra("LastPageMode", 0);
            MyLog.v("read_progress", "lastReadPage = " + lastReadPage);
            BooksManager.setLastPageMode(books, CurrentVisibleMode);
            mSetReadPercent.setCajReadPercent(lastReadPage);
        }

        /*** 阅读笔记实现**/
        // 读取本地笔记，内存中有而本地没有的笔记视为已删除
        List<NoteObject> LocalNoteList = getLocalNoteList(books);
        // mBookNoteList is filled by tryToOpenCaj at open time, so noteList holds the notes as
        // they were before reading. Each one whose id is no longer in the file is queued for
        // remote deletion under the book's "fn". The list is then cleared, so a second finish for
        // the same open queues nothing again. This step is skipped when the note file could not be
        // read, or for a book not opened through tryToOpenCaj.
        List<NoteObject> noteList = mBookNoteList.get(BooksManager.getId(books));
        // 删除的笔记列表
        List<String> deleteList = new ArrayList<>();
        boolean isNoteUpdate = false;
        if (LocalNoteList != null && noteList != null) {
            // Example: the snapshot holds ids a, b and c and the file now holds a and c, so
            // deleteList becomes [b]. addWillDeleteNotes is called even when deleteList is empty.
            // The match is on getId with equals, so a note whose id is null would throw here.
            for (NoteObject noteObject : noteList) {
                boolean found = false;
                for (NoteObject obj : LocalNoteList) {
                    if (obj.getId().equals(noteObject.getId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    MyLog.v("note", "delete note id = " + noteObject.getId());
                    deleteList.add(noteObject.getId());
                }
            }
            SyncBook.getInstance().addWillDeleteNotes((String) books.get("fn"), deleteList);
            noteList.clear();
        }
        // The reader's NoteUpdate flag is stored on the record. When it is true, the record is
        // also queued with addNoteItem before the single-book sync at the end.
        isNoteUpdate = data.getBooleanExtra("NoteUpdate", false);
        ArrayList<String> deleteNoteList = data.getStringArrayListExtra("DeletedNotes");
        BooksManager.setNoteUpdate(books, isNoteUpdate);
        // -1 means the extra was absent; a reported 0 still counts as a session and updates the
        // times and flags. Example: a stored 120 plus a reported 30 gives 150. The stored value is
        // cast to int, so it must be an Integer.
        int readDuration = data.getIntExtra("ReadDuration", -1);
        if (readDuration != -1) {
            Object isReadDuration = books.get("ReadDuration");
            int ReadDuration = 0;
            if (isReadDuration != null) {
                ReadDuration = (int) isReadDuration;
            }
            ReadDuration += readDuration;
            books.put("ReadDuration", ReadDuration);
            books.put("BookInfoUpdate", true);
            BooksManager.setLastestRead(books, CommonUtils.getTodayMillisecondString());
            BooksManager.resetLongLatestReadTime(books);
            books.put("SyncTime", CommonUtils.getTodayString());
            books.put("ReadStatusUpdate", true);

            /**阅读状态开始**/
            Object isOpenTimes = books.get("fileOpenTimes");
            if (isOpenTimes == null) {
                books.put("fileOpenTimes", 1);
            } else {
                int times = Integer.valueOf(isOpenTimes.toString());
                times++;
                books.put("fileOpenTimes", times);
            }

            Object openDetails = books.get("ReadStatus_Android");
            String latestRead = BooksManager.getLastestRead(books);
            if (TextUtils.isEmpty(latestRead)) {
                latestRead = "N/A";
            }
            // The ReadStatus is made only when absent. Its fields are then copied from the record
            // after SetReadPercent has updated the progress, so the stored status holds this
            // session's page, percentages and the added duration.
            if (openDetails == null) {
                openDetails = new ReadStatus("android", 0, 0, latestRead, BooksManager.getLastReadPage(books), BooksManager.getPageCount(books), BooksManager.getProgressPercent(books),
                        BooksManager.getEpubReadPercent(books), BooksManager.getProgressPage(books),
                        BooksManager.getEpubParapgraphCount(books), BooksManager.getEpubCurrentParagraph(books), BooksManager.getEpubCurrentCharactor(books));
                books.put("ReadStatus_Android", openDetails);
            }
            ((ReadStatus) openDetails).addReadDuration(readDuration);
            ((ReadStatus) openDetails).setLatestRead(latestRead);
            ((ReadStatus) openDetails).setPageCount(BooksManager.getPageCount(books));
            ((ReadStatus) openDetails).setLastPage(BooksManager.getLastReadPage(books));
            ((ReadStatus) openDetails).setProgressPer(BooksManager.getProgressPercent(books));
            ((ReadStatus) openDetails).setEpubProgressPer(BooksManager.getEpubReadPercent(books));
            ((ReadStatus) openDetails).setProgressPage(BooksManager.getProgressPage(books));
            MyLog.v("read_status", ((ReadStatus) openDetails).toString());
            /**阅读状态结束**/
        }
        if (isNoteUpdate) {
            SyncBook.getInstance().addNoteItem(books);
        }
        // Runs whether or not a duration was reported, so progress and note changes from every
        // finish are handed to SyncBook.
        SyncBook.getInstance().syncSingleBook(books);

        /**发送排序消息**/
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_SORT_WITH_NO_PARAM);
        if (fun != null) {
            fun.runFunction();
        }

    }

    /**
     * 添加需要在刷新时调用的函数
     */
    private synchronized void addFunToList(String fn) {
        mFunRefreshList.add(fn);
    }

    private synchronized void removeFunFromList(String fn) {
        mFunRefreshList.remove(fn);
    }

    /**
     * Registers every entry point this class offers. Each anonymous FunctionEx is created with
     * this as its owner. Handlers check the count and type of params and return null on short or
     * wrongly typed input. All but FUN_PROFILE_PATH, FUN_SORT_BOOK_WITH_RESULT,
     * FUN_GET_FOREIGN_DOWNLOAD_LISTENER and FUN_GET_SCAN_URL always return null.
     */
    private void addFunction() {
        // An optional MyCnkiAccount first argument re-initialises the shared manager for that
        // account. The class tree is then reloaded, BooksManager's book-count function runs if
        // registered, and a list rebuild is queued. getClassify comes first so the rebuild uses
        // the new tree.
        mFunctionManager.addFunctionEx(new FunctionEx(this, BOOKLIST) {

            @SuppressWarnings("unchecked")
            @Override
            public <Result> Result runFunction(Object... params) {
                if (params != null && params.length > 0) {
                    if (params[0] instanceof MyCnkiAccount) {
                        GetBooksManager().initial((MyCnkiAccount) params[0]);
                    }
                }
                getClassify();
                FunctionEx refreshFun = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
                if (refreshFun != null) {
                    refreshFun.runFunction();
                }
                getBookList();
                return null;
            }

        });

        // Returns the record's profile folder path. GetBooksManager is called only so the static
        // manager exists before the static getBookProfile runs. Anything other than a CnkiTreeMap
        // gives null.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_PROFILE_PATH) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params != null && params.length > 0) {
                    if (params[0] instanceof CnkiTreeMap) {
                        @SuppressWarnings("unchecked")
                        CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                        GetBooksManager();
                        return (Result) BooksManager.getBookProfile(item);
                    }
                }
                return null;
            }

        });

        // params[0] is cast without a type check, so it must be a book record. The thumbnail is
        // built only when it does not exist yet, because force is false.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_CREATECOVER) {

            @SuppressWarnings("unchecked")
            @Override
            public <Result> Result runFunction(Object... params) {
                if (params != null && params.length > 0) {
                    CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                    String path = BooksManager.getPath(item);
                    String fn = BooksManager.getMD5(item);
                    createFileThumbnail(item, false, path, fn);
                }
                return null;
            }

        });

        // params[0] is unboxed to int, so it must be an Integer index into mClassTree. The new
        // index takes effect before the list rebuild is queued.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_SETCLASSIFY) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params != null && params.length > 0) {
                    mCurrentClassify = (int) params[0];
                    getBookList();
                }
                return null;
            }

        });

        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_REFRESHBOOKLISTDATA) {

            @Override
            public <Result> Result runFunction(Object... params) {
                MyLog.v("offprint", "run FUN_REFRESHBOOKLISTDATA");
                getBookList();
                return null;
            }

        });

        // Sorts the caller's vector in place with SortBooks, then hands the current class index
        // and the vector to REFRESHBOOKLISTUI. A sort exception is printed and the list is still
        // shown in whatever order it is left. Nothing happens when REFRESHBOOKLISTUI is missing or
        // the vector is null.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_SORT_BOOK) {

            @SuppressWarnings("unchecked")
            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                final Vector<CnkiTreeMap<String, Object>> books = (Vector<CnkiTreeMap<String, Object>>) params[0];

                FunctionEx refreshfun = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
                if (refreshfun != null && books != null) {
                    try {
                        Collections.sort(books, new SortBooks());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshfun.runFunction(mCurrentClassify, books);
                    MyLog.v("sort", "sort book");
                }
                return null;
            }

        });

        // Returns the same vector after sorting it in place, but only while REFRESHBOOKLISTUI is
        // registered. Otherwise it returns null and leaves the vector untouched. Unlike
        // FUN_SORT_BOOK, there is no try block around the sort.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_SORT_BOOK_WITH_RESULT) {

            @SuppressWarnings("unchecked")
            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                final Vector<CnkiTreeMap<String, Object>> books = (Vector<CnkiTreeMap<String, Object>>) params[0];

                FunctionEx refreshfun = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
                if (refreshfun != null) {
                    Collections.sort(books, new SortBooks());
                    return (Result) books;
                }
                return null;
            }

        });

        // Only queues the job. The list arrives later through FUN_DOWNLOADING_BOOK_COMPLETE, not
        // as this function's return value.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOADING_BOOK) {
            @Override
            public <Result> Result runFunction(Object... params) {

                getDownloadingBook();
                return null;
            }
        });


        // Result handler for a fetched EPUB URL when the user wants to read. It downloads with
        // open set to true, so EpubDownloadListener opens the book once the file is complete.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_FETCH_EPUB_DOWNLOAD_URL_RES_READ) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                downloadEpub(item, true);
                return null;
            }
        });

        // Result handler for a fetched EPUB URL when the user only wants the file. It downloads
        // with open set to false.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_FETCH_EPUB_DOWNLOAD_URL_RES_DOWNLOAD) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                downloadEpub(item, false);
                return null;
            }
        });

        // Result handler for a fetched CAJ URL when the user wants to read. readCajOnline reuses a
        // cached handle or opens the URL with the open flag set.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_FETCH_CAJ_DOWNLOAD_URL_RES_READ) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "open caj");
                readCajOnline(item);
                return null;
            }
        });

        // Result handler for a fetched CAJ URL when the user only wants the file. downloadCaj
        // opens the URL with the open flag cleared, so no reader starts.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_FETCH_CAJ_DOWNLOAD_URL_RES_DOWNLOAD) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "open caj");
                downloadCaj(item);
                return null;
            }
        });

        // params are the function name and a Boolean: true adds the name to the refresh list,
        // false removes one copy of it. Any other types leave the list unchanged.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_REFRESHBOOKLIST_ONLY) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 2) {
                    return null;
                }

                if (!(params[0] instanceof String)) {
                    return null;
                }

                if (!(params[1] instanceof Boolean)) {
                    return null;
                }
                boolean flag = (boolean) params[1];
                if (flag) {
                    addFunToList(params[0].toString());
                } else {
                    removeFunFromList(params[0].toString());
                }
                return null;
            }

        });


        // Takes the book id as a String and queues the delete. The lookup inside lowercases it.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DELETE_SINGLE_BOOK) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof String)) {
                    return null;
                }
                String fn = params[0].toString();
                delete(fn);
                return null;
            }
        });

        // Resumes or starts the download for one record. startDownload picks CAJ or EPUB from the
        // record's current-download type for touch files.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_START_DOWNLOAD) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];

                startDownload(item);
                return null;
            }
        });

        // Stops the download for one record. startDownload picks up a stopped download again
        // later.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_STOP_DOWNLOAD) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];

                stopDownload(item);
                return null;
            }
        });

        // Returns this instance's ForeignListener, creating it on the first call.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_GET_FOREIGN_DOWNLOAD_LISTENER) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (mForeignLisener == null) {
                    mForeignLisener = new ForeignListener();
                }
                return (Result) mForeignLisener;
            }
        });

        // Expects exactly this order: URL, full local file path, file name, force flag, record,
        // EPUB flag. Null entries fall back to null or false. The record must still be a
        // CnkiTreeMap, because downloadScanFile casts it and writes a status into it.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOAND_SCAN) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 6) {
                    return null;
                }
                String url = null;


                if (params[0] != null) {
                    url = params[0].toString();
                }
                String localPath = null;


                if (params[1] != null) {
                    localPath = params[1].toString();
                }
                String fileName = null;

                if (params[2] != null) {
                    fileName = params[2].toString();
                }
                boolean force = false;
                if (params[3] != null) {
                    force = (Boolean) params[3];
                }
                Object fileData = null;

                if (params[4] != null) {
                    fileData = params[4];
                }
                boolean epub = false;
                if (params[5] != null) {
                    epub = (boolean) params[5];
                }
                downloadScanFile(url, localPath, fileName, force, fileData, epub);
                return null;
            }
        });

        // Returns the lazily created ScanUrls, so callers and deleteScanUrls share one list.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_GET_SCAN_URL) {

            @Override
            public <Result> Result runFunction(Object... params) {
                return (Result) getScanUrls();
            }
        });

        // Takes a Vector of records. deleteImp2 empties that vector, so the caller's copy is empty
        // afterwards.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DELETE_MULTI_BOOKS) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof Vector<?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                Vector<CnkiTreeMap<String, Object>> books = (Vector<CnkiTreeMap<String, Object>>) params[0];

                delete(books);
                return null;
            }

        });

        // Takes a Vector of records and stops each in turn.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_STOP_ALL_DOWNLOAD) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof Vector<?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                Vector<CnkiTreeMap<String, Object>> books = (Vector<CnkiTreeMap<String, Object>>) params[0];

                stopAllDownload(books);

                return null;
            }

        });

        // Downloads from the URL already stored on the record, with no freshness check.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOAD_CAJ) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download caj function");
                downloadCaj(item);
                return null;
            }

        });

        // Checks the stored CAJ URL's age through tryToDownloadCaj and fetches a new URL when it
        // is missing or older than an hour.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOAD_CAJ_WITHOUT_URL) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download caj function");
                tryToDownloadCaj(item);
                return null;
            }

        });

        // Downloads the EPUB with the open flag set. There is no URL freshness check on this path.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_READ_EPUB_ONLINE) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "read epub function");
                readEpubOnLine(item);
                return null;
            }

        });

        // Downloads the EPUB from the stored URL without opening it afterwards.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOAD_EPUB) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download epub function");
                downloadEpub(item, false);
                return null;
            }

        });

        // Checks the stored EPUB URL's age through tryToDownloadEpub before downloading.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_DOWNLOAD_EPUB_WITHOUT_URL) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download epub function");
                tryToDownloadEpub(item);
                return null;
            }
        });

        // Opens the CAJ from the cached handle or from the stored URL, with the reader started on
        // success.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_READ_CAJ_ONLINE) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "read epub function");
                readCajOnline(item);
                return null;
            }

        });

        // The id is used as the exact key into the book data. An empty string returns before any
        // lookup.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_READ_BOOK_WITH_ID) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof String)) {
                    return null;
                }
                String fn = params[0].toString();
                if (TextUtils.isEmpty(fn)) {
                    return null;
                }
                read(fn);
                return null;
            }

        });

        // Bad input still dismisses the progress bar, so a caller that showed one before calling
        // gets it closed.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_TRY_TO_OPEN_CAJ) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    dismissProgressBar();
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    dismissProgressBar();
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download caj function");
                tryToOpenCaj(item);
                return null;
            }
        });

        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_TRY_TO_OPEN_EPUB) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 1) {
                    return null;
                }

                if (!(params[0] instanceof CnkiTreeMap<?, ?>)) {
                    dismissProgressBar();
                    return null;
                }
                @SuppressWarnings("unchecked")
                CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) params[0];
                MyLog.v("openbook", "download caj function");
                tryToOpenEpub(item);
                return null;
            }
        });

        // Expects the reader's result Intent and an Integer type, 1 for CAJ or 2 for EPUB. The
        // work is queued as OnFinishReadImp.
        mFunctionManager.addFunctionEx(new FunctionEx(this, FUN_ON_FINISH_READ) {

            @Override
            public <Result> Result runFunction(Object... params) {
                if (params == null || params.length < 2) {
                    return null;
                }

                if (!(params[0] instanceof Intent)) {
                    return null;
                }
                if (!(params[1] instanceof Integer)) {
                    return null;
                }
                OnFinishRead((Intent) params[0], (Integer) params[1]);
                return null;
            }
        });
    }

    private void addJob(final String name, final String functionName) {
        CnkiTask.addJob(this, name, functionName);
    }

    private void addJob(final String name, final String functionName, final Object[] objs) {
        CnkiTask.addJob(this, name, functionName, objs);
    }

    /**
     * Static form used by the static listener classes. It reads mBooks once into a local, so a
     * destroy running between the null check and the call cannot swap the target.
     */
    private static void addJobs(final String name, final String functionName, final Object[] objs) {
        Books books = mBooks;
        if (books == null) {    // 可能已经被销毁
            return;
        }
        CnkiTask.addJob(books, name, functionName, objs);
    }

    /**
     * Holds only the book id and the open flag, never the record or the Books instance. Each
     * callback reaches the current instance through mBooks at the time it fires. mOpen set to true
     * makes OnCajOpenSucess start the reader, and false leaves it as a download. onDownload packs
     * filesize before downsize, which matches onCajDownload's parameter order.
     */
    private static class OpenCajListener implements OpenListener, Serializable {
        private String mId;
        private boolean mOpen;

        public OpenCajListener(String id, boolean open) {
            this.mId = id;
            this.mOpen = open;
        }

        @Override
        public void onBeforeOpen(String fileMD5) {
            Log.i("cajdownload", "onCajBeforeOpen");

            Books.addJobs("onCajBeforeOpen", "onCajBeforeOpen", new Object[]{fileMD5, mId, mOpen});
        }

        @Override
        public void onOpenSuccess(CAJObject handle) {
            Log.i("cajdownload", "OnCajOpenSucess");
            Books.addJobs("OnCajOpenSucess", "OnCajOpenSucess", new Object[]{handle, mId, mOpen});
        }

        @Override
        public void onOpenFailed(CAJObject handle) {
            Log.i("cajdownload", "onCajOpenFailed");
            Books.addJobs("onCajOpenFailed", "onCajOpenFailed", new Object[]{handle, mId, mOpen});
        }

        @Override
        public void onDownload(CAJObject handle, int filesize, int downsize) {
            Log.i("cajdownload", "onCajDownload    " + downsize);
            Books.addJobs("onCajDownload", "onCajDownload", new Object[]{handle, mId, filesize, downsize});
        }

        @Override
        public void onDownloadComplete(CAJObject handle) {
            Log.i("cajdownload", "onCajDownloadComplete");
            Books.addJobs("onCajDownloadComplete", "onCajDownloadComplete", new Object[]{handle, mId});
        }
    }

    /**
     * fileMD5 is not used. The open statistics are recorded only when the listener was created for
     * reading, so a download-only open does not count as an open.
     */
    @Task(method = "onCajBeforeOpen")
    public void onCajBeforeOpen(String fileMD5, String id, boolean open) {
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id);
        if (item == null) {
            return;
        }
        if (open) {
            BeforeOpen(item);
        }
    }

    /**
     * The progress dialog is closed before the lookup, so it closes even when the record is gone.
     * The handle is cached against the record, and the path and page count come from the handle.
     * FileSizeCount is set from the handle only when it is absent or not positive, and an Integer
     * or Long is accepted. Example: a stored Integer 0 with a handle size of 2048 becomes 2048L,
     * while a stored 5000L is kept.
     */
    @Task(method = "OnCajOpenSucess")
    public void OnCajOpenSucess(CAJObject handle, String id, boolean open) {
        MyLog.v("openbook", "OnCajOpenSucess");
        ArticleHolder.dimissProgressDialog(true);
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id);
        if (item == null) {
            return;
        }
        mHandleCache.add(handle, item);
        item.put("Path", handle.getPathName());
        item.put("PageCount", handle.GetPageCount());
        BooksManager.setHasOpenSuccessed(item, true);
        Object fileSize = item.get("FileSizeCount");
        long fileSizeValue = 0;
        if (fileSize == null && handle.getFileSize() > 0) {
            item.put("FileSizeCount", (long) handle.getFileSize());
        } else {
            if (fileSize instanceof Long) {
                fileSizeValue = (Long) fileSize;
            }
            if (fileSize instanceof Integer) {
                fileSizeValue = (Integer) fileSize;
            }
            if (fileSizeValue <= 0 && handle.getFileSize() > 0) {
                item.put("FileSizeCount", (long) handle.getFileSize());
            }
        }
        MyLog.v(TAG, "handle.getFileSize() fileSize = " + handle.getFileSize());
        // Marks the record as having a live handle. onFileDownloadComplete sets it back to false.
        item.put("downloadrunning", true);
        if (open) {
            openCajReaderActivity(handle, item);
        }

    }

    /**
     * The close is queued as its own job. Both progress indicators are dismissed before the
     * lookup, so they close even for an unknown id. The record is then marked as not opened and
     * its row is redrawn.
     */
    @Task(method = "onCajOpenFailed")
    public void onCajOpenFailed(CAJObject handle, String id, boolean open) {
        MyLog.v("openbook", "openfailed");
        close(handle);

        ArticleHolder.dimissProgressDialog(true);
        dismissProgressBar();
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id);
        if (item == null) {
            return;
        }
        BooksManager.setHasOpenSuccessed(item, false);
        refreshOtherUI(item);
    }

    /**
     * Touch files are opened from local storage, so success goes straight to the reader with no
     * handle caching or size bookkeeping.
     */
    @Task(method = "onTouchFileOpenSuccess")
    public void onTouchFileOpenSuccess(CAJObject handle, CnkiTreeMap<String, Object> book) {
        MyLog.v("touch", "open success handle = " + handle + ",title = " + BooksManager.getTitle(book));
        openCajReaderActivity(handle, book);
    }

    /**
     * The toast shows the handle's error code and the record's Name with # and $ removed. Name
     * must be present, or toString throws.
     */
    @Task(method = "onTouchFileOpenFailed")
    public void onTouchFileOpenFailed(CAJObject handle, CnkiTreeMap<String, Object> book) {
        MyLog.v("touch", "open failed handle = " + handle + ",title = " + BooksManager.getTitle(book));
        Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance().getResources().getString(R.string.text_open_file_failed)
                + "(" + handle.getErrorCode() + ")" + book.get("Name").toString().replace("#", "").replace("$", ""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Touch-file opens count toward the same open statistics as other opens.
     */
    @Task(method = "onTouchFileBeforeOpen")
    public void onTouchFileBeforeOpen(final CnkiTreeMap<String, Object> book) {
        BeforeOpen(book);
        MyLog.v("touch", "before open touch = " + ",title = " + BooksManager.getTitle(book));
    }

    /**
     * Opens a protected local file only while it is still valid. cam, blocksize, FilePwd and fn
     * must all be present, and then the file at BooksManager.getPath is opened, not fn. The gap
     * between DownloadDate and today is turned into whole hours with truncation and compared with
     * validity days times 24. Example: validity 7 allows up to 167 whole hours. At 100 hours it
     * opens. At 168 or more, TipManager shows a tip and false is returned.
     */
    private boolean openTouchFile(CnkiTreeMap<String, Object> book) {

        String path = (String) book.get("fn");
        Integer cam = (Integer) book.get("cam");
        Integer blocksize = (Integer) book.get("blocksize");
        String filePwd = (String) book.get("FilePwd");


        if (cam == null
                || blocksize == null
                || filePwd == null
                || TextUtils.isEmpty(path)) {

            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_open_caj_touch_file_prompt1),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // DownloadDate and validity are read without null checks, so every record that reaches
        // this point must carry both. validity must be an Integer for the cast.
        String downloadDate = book.get("DownloadDate").toString();

        long interval = GeneralUtil.TimeInterval(GeneralUtil.getTodayString(), downloadDate);

        int validity = (int) book.get("validity");

        Log.d(TAG, "validity=" + validity + ", interval=" + interval / 1000 / 60 / 60);

        if (interval / 1000 / 60 / 60 < validity * 24) {

            mCajManager.open(BooksManager.getPath(book), cam, blocksize, filePwd,
                    new TouchFileOpenListener(book));
            return true;
        } else {

            TipManager.getInstance().show(mContext, "-10078");
            return false;
        }


    }

    /**
     * Unlike OpenCajListener, it keeps the record itself, so the same map object is updated even
     * if the book data is reloaded meanwhile. The download callbacks are empty, since this
     * listener is used only for local files.
     */
    private static class TouchFileOpenListener implements OpenListener, Serializable {
        private CnkiTreeMap<String, Object> mDataItem;

        public TouchFileOpenListener(CnkiTreeMap<String, Object> dataItem) {
            this.mDataItem = dataItem;
        }

        @Override
        public void onBeforeOpen(String fileMD5) {
            Books.addJobs("onTouchFileBeforeOpen", "onTouchFileBeforeOpen", new Object[]{mDataItem});
        }

        @Override
        public void onOpenSuccess(CAJObject handle) {
            Books.addJobs("onTouchFileOpenSuccess", "onTouchFileOpenSuccess", new Object[]{handle, mDataItem});
        }

        @Override
        public void onOpenFailed(CAJObject handle) {
            Books.addJobs("onTouchFileOpenFailed", "onTouchFileOpenFailed", new Object[]{handle, mDataItem});
        }

        @Override
        public void onDownload(CAJObject handle, int filesize, int downsize) {

        }

        @Override
        public void onDownloadComplete(CAJObject handle) {

        }
    }

    /**
     * Inner class, so it uses this Books instance's mContext, download utility and refresh list.
     * Every record write is guarded by a null check on mDataItem. mOpen decides whether the book
     * opens when the download completes.
     */
    private class EpubDownloadListener implements DownloadUtility.DownloadListener {
        private CnkiTreeMap<String, Object> mDataItem;
        private boolean mOpen = false;

        /**
         * 构造函数
         */
        public EpubDownloadListener(CnkiTreeMap<String, Object> dataItem, boolean open) {
            this.mOpen = open;
            this.mDataItem = dataItem;
        }

        @Override
        public void onBeforeDownload(DownloadUtility.DownloadJob job) {
            MyLog.v("openbook", "onBeforeDownload epub " + job.getPathName());
            MyLog.v("openbook", "job.getPathName() = " + job.getPathName());
        }

        /**
         * Marks EPUB as the current download, sets the run flag and stores the job path. The
         * record is then added under its id and the list is saved. An empty id skips the add and
         * save, but the flags set above remain.
         */
        @Override
        public void onBeginDownload(final DownloadUtility.DownloadJob job) {
            MyLog.v("openbook", "onBeginDownload");
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", true);
                mDataItem.put("EpubDownloadStatus", 1);
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.EPUB);
                BooksManager.setDownloadingEpubRun(mDataItem, true);
                String fn = BooksManager.getId(mDataItem);
                BooksManager.setEpubPath(mDataItem, job.getPathName());
                if (TextUtils.isEmpty(fn)) {
                    return;
                }
                msBooksManager.addBook(fn, mDataItem);
                msBooksManager.saveBookList();
            }

        }

        /**
         * EpubFileSize is stored only on the first tick, while EpubCurSize follows every tick.
         * Each tick also posts a DownloadProgress event with done set to false. The UI refresh is
         * throttled.
         */
        @Override
        public void onDownload(DownloadUtility.DownloadJob job, long filesize, long downloadsize) {
            if (mDataItem != null) {
                mDataItem.put("EpubCurSize", downloadsize);
                if (mDataItem.get("EpubFileSize") == null) {
                    mDataItem.put("EpubFileSize", filesize);
                }
                BooksManager.setEpubPath(mDataItem, job.getPathName());
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.EPUB);

                if (!BooksManager.hasDownloadEpubRunKey(mDataItem)) {
                    BooksManager.setDownloadingEpubRun(mDataItem, true);
                }
                BooksManager.setDownloadingEpubRun(mDataItem, true);
                runRefreshFun();

                EventBus.getDefault().post(new DownloadProgress(DownloadProgress.FILETYPE.EPUB,
                        BooksManager.getId(mDataItem), downloadsize, filesize, false));
            }
        }

        /**
         * The finished job is removed from the utility by URL first. The record is then marked
         * complete and the current type is cleared before the toast. The final refresh is forced,
         * so it is not lost inside the 500 ms window. The book opens only when requested. The
         * closing event carries -1 for both sizes, with done set to true.
         */
        @Override
        public void onDownloadComplete(DownloadUtility.DownloadJob job) {
            MyLog.v("openbook", "onDownloadComplete epub " + job.getPathName());
            MyLog.v(TAG, "job.getPathName() = " + job.getPathName());
            getDownloadUtility().remove(job.getUrl());
            if (mDataItem != null) {
                BooksManager.setEpubPath(mDataItem, job.getPathName());
                MyLog.v(TAG, "epub download complete");
                mDataItem.put("ProgressBar_show", false);
                mDataItem.put("EpubDownloadStatus", 2);
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.NULL);
                String name = BooksManager.getTitle(mDataItem);
                String nameTmp = "";
                if (!TextUtils.isEmpty(name)) {
                    nameTmp = name.replace("#", "").replace("$", "");
                }
                final String nameTmpE = nameTmp;
                // A Toast needs a Looper on the thread that shows it, so it is shown on the UI
                // thread.
                BaseHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, String.format("'%s'%s", nameTmpE, CnkiApplication.getInstance().getResources().getString(R.string.text_download_success)), Toast.LENGTH_SHORT).show();
                    }
                });
                // The cover size is turned from dp into pixels here, which needs mContext to be
                // set.
                createEpubThumbNail(mDataItem, ViewUtils.dip2px(mContext, mCoverWidth),
                        ViewUtils.dip2px(mContext, mCoverHeight));
                runRefreshFun(true);
                if (mOpen) {
                    openEpub(mDataItem);
                }
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_ON_DOWNLOAD_COMPLETE);
                if (fun != null) {
                    fun.runFunction(BooksManager.getId(mDataItem));

                }
                EventBus.getDefault().post(new DownloadProgress(DownloadProgress.FILETYPE.EPUB,
                        BooksManager.getId(mDataItem), -1L, -1L, true));
            }
        }

        /**
         * Only the progress bar and the run flag are reset. EpubDownloadStatus keeps its last
         * value, and the record is not saved.
         */
        @Override
        public void onDownloadFailed(DownloadUtility.DownloadJob job) {
            MyLog.v("openbook", "onDownloadFailed = ");
            dismissProgressBar();
            if (mDataItem != null) {
                BooksManager.setDownloadingEpubRun(mDataItem, false);
            }
        }

        /**
         * Hides the progress bar and clears both the DownloadingEpub key and the EPUB run flag.
         * The partial path and sizes stay on the record.
         */
        @Override
        public void onDownloadStop(DownloadUtility.DownloadJob job) {
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", false);
                mDataItem.put("DownloadingEpub", false);
                BooksManager.setDownloadingEpubRun(mDataItem, false);
            }
        }
    }

    /**
     * CAJ counterpart of EpubDownloadListener, used for direct-URL downloads started by
     * downloadScanFile. Records are added to the manager under their "fn" value rather than
     * BooksManager.getId.
     */
    private class QrDownloadListener implements DownloadUtility.DownloadListener {
        private CnkiTreeMap<String, Object> mDataItem;
        private boolean mOpen;

        /**
         * 构造函数
         */
        public QrDownloadListener(CnkiTreeMap<String, Object> dataItem, boolean open) {
            this.mDataItem = dataItem;
            this.mOpen = open;
        }

        /**
         * Shows the progress bar and marks the record as downloading, with downloadrunning set,
         * before the first bytes arrive.
         */
        @Override
        public void onBeforeDownload(DownloadUtility.DownloadJob job) {
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", true);
                mDataItem.put("DownloadStatus", 1);
                mDataItem.put("downloadrunning", true);
                Object fn = mDataItem.get("fn");
                if (fn == null) {
                    return;
                }
                if (TextUtils.isEmpty(fn.toString())) {
                }

            }
        }

        /**
         * Sets the CAJ run flag and current type, then adds the record under "fn" and saves the
         * list. A missing or empty fn skips the add and save, but the flags set above remain.
         */
        @Override
        public void onBeginDownload(DownloadUtility.DownloadJob job) {
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", true);
                mDataItem.put("DownloadStatus", 1);
                BooksManager.setDownloadingRun(mDataItem, true);
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.CAJ);
                Object fn = mDataItem.get("fn");
                if (fn == null) {
                    return;
                }
                if (TextUtils.isEmpty(fn.toString())) {
                    return;
                }
                msBooksManager.addBook(fn.toString(), mDataItem);
                msBooksManager.saveBookList();
            }
        }

        /**
         * FileSizeCount is overwritten on every tick, unlike the EPUB listener, which keeps the
         * first total. The refresh runs even when mDataItem is null.
         */
        @Override
        public void onDownload(DownloadUtility.DownloadJob job, long filesize, long downloadsize) {
            if (mDataItem != null) {
                mDataItem.put("CurSize", downloadsize);
                mDataItem.put("FileSizeCount", filesize);
                mDataItem.put("DownloadStatus", 1);
                if (!BooksManager.hasDownloadRunKey(mDataItem)) {
                    BooksManager.setDownloadingRun(mDataItem, true);
                }
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.CAJ);
            }
            runRefreshFun();
        }

        /**
         * The matching ScanUrls entry is removed first. For touch files, DownloadDate is reset to
         * today, and openTouchFile counts the validity period from that date. The book opens
         * through read when requested. The final refresh is forced.
         */
        @Override
        public void onDownloadComplete(DownloadUtility.DownloadJob job) {
            deleteScanUrls(job.getUrl());
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", false);
                mDataItem.put("DownloadStatus", 2);
                BooksManager.setCurrentDownload(mDataItem, BooksManager.CURDOWNLOADTYPE.NULL);
                MyLog.v(TAG, "put complete");
                if (BooksManager.isCajTouch(mDataItem)) {
                    mDataItem.put("DownloadDate", GeneralUtil.getTodayString());
                }
                //弹出下载完成提示
                try {
                    BaseHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, String.format("'%s'%s", mDataItem.get("Name")
                                    .toString().replace("#", "").replace("$", ""), CnkiApplication.getInstance().getResources()
                                    .getString(R.string.text_download_success)), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (mOpen) {
                    read(BooksManager.getId(mDataItem));
                }
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_ON_DOWNLOAD_COMPLETE);
                if (fun != null) {
                    fun.runFunction(BooksManager.getId(mDataItem));
                }
                runRefreshFun(true);
            }
        }

        /**
         * The progress bar is dismissed before the null check on job. The scan entry for the URL
         * is removed. DownloadStatus is left unchanged. Unlike the success toast, this toast shows
         * Name with # and $ kept.
         */
        @Override
        public void onDownloadFailed(DownloadUtility.DownloadJob job) {
            dismissProgressBar();
            if (job == null) {
                return;
            }
            deleteScanUrls(job.getUrl());
            if (mDataItem != null) {
                BaseHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, String.format("'%s'%s", mDataItem.get("Name")
                                .toString(), CnkiApplication.getInstance().getResources()
                                .getString(R.string.text_download_failed)), Toast.LENGTH_SHORT).show();
                    }
                });
                runRefreshFun();
            }
        }

        /**
         * Hides the progress bar and re-adds the record under "fn", then saves the list, so its
         * partial sizes and status are kept.
         */
        @Override
        public void onDownloadStop(DownloadUtility.DownloadJob job) {
            if (mDataItem != null) {
                mDataItem.put("ProgressBar_show", false);

                Object fn = mDataItem.get("fn");
                if (fn == null) {
                    return;
                }
                if (TextUtils.isEmpty(fn.toString())) {
                    return;
                }
                msBooksManager.addBook(fn.toString(), mDataItem);
                msBooksManager.saveBookList();
            }
        }

    }

    /**
     * Does nothing when no CAJReaderManager was supplied at construction.
     */
    @Task(method = "closeHandle")
    public void closeHandle(CAJObject po) {
        if (mCajManager != null) {
            mCajManager.close(po);
            return;
        }
    }

    /**
     * Queues the close as a closeHandle job, for callers that must not close the handle directly.
     */
    private void close(final CAJObject po) {
        addJob("closeHandle", "closeHandle", new Object[]{po});
    }

    /**
     * Makes sure the per-book folder, named by the record's MD5, exists under the user's book
     * profile directory.
     */
    private void createEpubThumbNail(CnkiTreeMap<String, Object> item, int width, int height) {
        File profile = new File(MyCnkiAccount.getInstance().getUserBookProfileDir() + "/" + BooksManager.getMD5(item));
        if (!profile.exists()) {
            profile.mkdirs();
        }
        new File(profile, "thumbnail.png");
    }

    /**
     * path is the book file. Nothing is made when the profile path is empty or the source file is
     * missing, and the profile folder is created first if needed. With force set, an existing
     * thumbnail.png is rebuilt. Without it, only a missing one is made.
     */
    public void createFileThumbnail(final CnkiTreeMap<String, Object> item, boolean force,
                                    final String path, String
                                            fn) {
        String profilePath = BooksManager.getBookProfile(item);
        if (TextUtils.isEmpty(profilePath)) {
            return;
        }
        File profile = new File(profilePath);
        MyLog.v("openbook", "path = " + path);
        MyLog.v("openbook", "profilePath = " + profile.getAbsolutePath());
        if (!profile.exists()) {
            profile.mkdirs();
        }
        File thumbNail = new File(profile, "thumbnail.png");
        if (!new File(path).exists()) {
            MyLog.v(TAG, "file doesn't exist when createThubnail");
            return;
        }
        if (force) {
            createFileThumbnail(item, path, thumbNail.getAbsolutePath());
            return;
        }
        if (!thumbNail.exists()) {
            createFileThumbnail(item, path, thumbNail.getAbsolutePath());
        }
    }

    /**
     * cam and blocksize default to 0 and the password to null when the record lacks them.
     * CreateFileThumbnail gets a fixed scale and the device density. OutOfMemoryError is caught
     * along with other exceptions, so a failed cover never ends the caller. The caller ignores the
     * returned value.
     */
    private boolean createFileThumbnail(CnkiTreeMap<String, Object> item, String file, String
            outfile) {
        try {
            int cam = 0, blocksize = 0;
            String pwd = null;
            Object isCam = item.get("cam");
            Object isblocksize = item.get("blocksize");
            Object isPwd = item.get("FilePwd");
            if (isCam != null) {
                cam = (int) isCam;
            }
            if (isblocksize != null) {
                blocksize = (int) isblocksize;
            }
            if (isPwd != null) {
                pwd = isPwd.toString();
            }
            CAJReaderManager.CreateFileThumbnail(file, cam, blocksize, pwd, (float) 0.1, CnkiApplication.getInstance().getResources().getDisplayMetrics().densityDpi, outfile);
        } catch (OutOfMemoryError e1) {
            Log.d(TAG, "OutOfMemoryError");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Queues the delete. The work is done by deleteFileWithIdImp.
     */
    public void delete(String fn) {
        addJob("deleteFileWithIdImp", "deleteFileWithIdImp", new Object[]{fn});
    }

    /**
     * The remote delete is marked and started with fn as given, before the empty check. The local
     * lookup lowercases it, and deleteFile ignores a missing record. After that come the
     * delete-success callback, a save of the list and a queued list rebuild.
     */
    @Task(method = "deleteFileWithIdImp")
    public void deleteFileWithIdImp(String fn) {
        mSyncBook.willDeleteBookInfo(fn);
        mSyncBook.deleteBooksRemote();
        MyLog.v("openbook", "delete " + fn);
        if (TextUtils.isEmpty(fn)) {
            return;
        }
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(fn.toLowerCase());
        deleteFile(item);
        FunctionEx func = FunctionManager.getInstance().getFunctionEx(FUN_ON_DELETE_SUCCESS);
        if (func != null) {
            func.runFunction();
        }
        GetBooksManager().saveBookList();
        getBookList();

    }

    /**
     * An open CAJ handle is closed directly rather than queued. Without one, any URL downloads for
     * the EPubUrl and Url keys are stopped. For syncable records, the remote key is old_fn
     * lowercased, else fn trimmed, else fileid as a local delete. Note files one level deep are
     * removed with their folder. The CAJ or offprint file and the EPUB file are removed only if
     * writable.
     */
    private void deleteFile(CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return;
        }
        CAJObject po = this.lookupFileFromDownloadList(item);
        if (po != null && po.isOpened()) {
            MyLog.v(TAG, "closehandle");
            closeHandle(po);
        } else {
            Object strurl = item.get("EPubUrl");
            Object struri = item.get("Url");
            if (strurl != null && !strurl.toString().isEmpty()) {
                String url = strurl.toString();
                getDownloadUtility().stop(url);
            }
            if (struri != null && !struri.toString().isEmpty()) {
                getDownloadUtility().stop(struri.toString());
            }
        }


        msBooksManager.remove(item);
        String oldfn = (String) item.get("old_fn");
        String fn = (String) item.get("fn");
        MyLog.v("clear_download", "in delete fn = " + fn);
        if (BooksManager.canSync(item)) {
            if (oldfn != null && !oldfn.isEmpty()) {
                mSyncBook.willDeleteBookInfo(oldfn.toLowerCase());
            } else if (fn != null) {
                mSyncBook.willDeleteBookInfo(fn.trim());
            } else {
                Object id = item.get("fileid");
                if (id != null) {
                    mSyncBook.willDeleteLocalBook(id.toString());
                }
            }
            SyncBook.getInstance().deleteBooksRemote();
        }
        File file = SyncUtility.getNoteFile(item, false);
        if (file != null && file.canWrite()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File note : files) {
                    note.delete();
                }
            }
            file.delete();
        }
        String cajPath;
        if (BooksManager.isOffPrint(item)) {
            cajPath = BooksManager.getOffPrintPath(item);
        } else {
            cajPath = BooksManager.getPath(item);
        }
        MyLog.v("openbook", "delete cajPath = " + cajPath);
        if (!TextUtils.isEmpty(cajPath)) {
            File caj = new File(cajPath);
            if (caj.canWrite()) {
                caj.delete();
            }
        }
        String epubPath = BooksManager.getEpubPath(item);
        MyLog.v("openbook", "delete epubPath = " + epubPath);
        if (!TextUtils.isEmpty(epubPath)) {
            File epub = new File(epubPath);
            if (epub.canWrite()) {
                epub.delete();
            }
        }

    }

    /**
     * Searches for the first entry whose file URL matches, skipping empty ones. Its file, image
     * and info URLs are removed from the download utility. The entry itself is removed after the
     * loop, so indexes stay stable while iterating. An empty URL or no match changes nothing.
     */
    private void deleteScanUrls(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < getScanUrls().getSize(); i++) {
            String scanUrl = getScanUrls().getScanUrl(i).getScanFileUrl();
            MyLog.v(TAG, "deleteScanUrl fileUrl = " + scanUrl);
            if (scanUrl.isEmpty() || !scanUrl.equals(fileUrl)) {
                continue;
            } else {
                getDownloadUtility().remove(fileUrl);
                getDownloadUtility().remove(getScanUrls().getScanUrl(i).getScanImgUrl());
                getDownloadUtility().remove(getScanUrls().getScanUrl(i).getScanInfoUrl());
                pos = i;
                break;
            }
        }
        if (pos > -1) {
            getScanUrls().remove(getScanUrls().getScanUrl(pos));
        }
    }

    /**
     * Lazy, so the list is built only when first used.
     */
    private ScanUrls getScanUrls() {
        if (mScanUrls == null) {
            mScanUrls = new ScanUrls();
        }
        return mScanUrls;
    }

    /**
     * Deletes the records marked Selected in the current class. Only syncable ones are marked for
     * remote deletion and taken out of the book data here; deleteFile removes the rest through the
     * manager. The shelf gets the remaining sorted list and the delete-success callback before any
     * files go, so the UI updates first. mClassTree must be loaded.
     */
    @Task(method = "deleteImp")
    public void deleteImp() {
        MyLog.v(TAG, "deleteImp");
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(mClassTree.get(mCurrentClassify), books, ALLCLASSIFY);
        Vector<CnkiTreeMap<String, Object>> tobeDeleteVector = new Vector<>();
        Iterator<CnkiTreeMap<String, Object>> iterator = books.iterator();
        while (iterator.hasNext()) {
            CnkiTreeMap<String, Object> book = iterator.next();
            if (book != null) {
                Boolean select = (Boolean) book.get("Selected");
                if (select != null && select == true) {
                    tobeDeleteVector.add(book);
                    if (BooksManager.canSync(book)) {
                        mSyncBook.willDeleteBookInfo(BooksManager.getId(book));
                        GetBooksManager().getBookData().remove(BooksManager.getId(book));
                    }
                    iterator.remove();

                }
            }
            MyLog.v(TAG, "remove");
        }
        MyLog.v(TAG, "end while GetBooksManager().getBookData().size = " + GetBooksManager().getBookData().size());
        MyLog.v(TAG, "end sync delete");
        FunctionEx refreshFunEx = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
        if (refreshFunEx != null) {
            MyLog.v(TAG, "fun refreshui");
            Collections.sort(books, new SortBooks());
            refreshFunEx.runFunction(mCurrentClassify, books);
        }
        FunctionEx func = FunctionManager.getInstance().getFunctionEx(FUN_ON_DELETE_SUCCESS);
        if (func != null) {
            func.runFunction();
        }
        iterator = tobeDeleteVector.iterator();
        while (iterator.hasNext()) {
            CnkiTreeMap<String, Object> book = iterator.next();
            deleteFile(book);
            iterator.remove();
        }
    }

    /**
     * Queues deleteImp, which acts on the current class's Selected records.
     */
    public void delete() {
        addJob("deleteImp", "deleteImp");
    }

    /**
     * Deletes every non-null record in the vector, whatever its Selected value, and empties the
     * caller's vector as it goes. All entries are marked for remote deletion, with one
     * deleteBooksRemote batch before any local file is removed. Then come the delete-success
     * callback, a save and a list rebuild.
     */
    @Task(method = "deleteImp2")
    public void deleteImp2(Vector<CnkiTreeMap<String, Object>> books) {

        MyLog.v("clear_download", "books.size = " + books.size());
        Vector<CnkiTreeMap<String, Object>> tobeDeleteVector = new Vector<>();

        for (Iterator<CnkiTreeMap<String, Object>> iterator = books.iterator(); iterator.hasNext(); ) {

            CnkiTreeMap<String, Object> book = iterator.next();
            if (book != null) {
                tobeDeleteVector.add(book);
                mSyncBook.willDeleteBookInfo(BooksManager.getId(book));
                GetBooksManager().getBookData().remove(BooksManager.getId(book));
                iterator.remove();
            }

        }
        SyncBook.getInstance().deleteBooksRemote();
        MyLog.v(TAG, "end sync delete");
        for (Iterator<CnkiTreeMap<String, Object>> iterator = tobeDeleteVector.iterator(); iterator.hasNext(); ) {
            CnkiTreeMap<String, Object> book = iterator.next();
            deleteFile(book);
            iterator.remove();
        }
        FunctionEx func = FunctionManager.getInstance().getFunctionEx(FUN_ON_DELETE_SUCCESS);
        if (func != null) {
            func.runFunction();
        }
        GetBooksManager().saveBookList();
        getBookList();
    }

    /**
     * 删除指定的书目
     */
    public void delete(Vector<CnkiTreeMap<String, Object>> books) {
        addJob("deleteImp2", "deleteImp2", new Object[]{books});
    }

    /**
     * After this, callbacks from static listeners are dropped and the next GetBooksManager call
     * builds a new manager. mContext is cleared, but mCajManager and the download utility stay on
     * this instance.
     */
    public void destroy() {
        FunctionManager.getInstance().unregister(this);
        GetBooksManager().close();
        mHandleCache.clear();
        msBooksManager = null;
        mBooks = null;
        mContext = null;
    }

    /**
     * Saves into the user's documents folder. Without an EPUB URL nothing starts. open is passed
     * to the listener, so true opens the book after the download completes.
     */
    public void downloadEpub(CnkiTreeMap<String, Object> item, boolean open) {
        if (item == null) {
            return;
        }
        MyLog.v("openbook", "downloadEpub");
        String epubUrl = BooksManager.getEpubUrl(item);
        if (TextUtils.isEmpty(epubUrl)) {
            return;
        }
        String path = new File(MyCnkiAccount.getInstance().getUserDocumentsDir()
        ).getAbsolutePath();
        DownloadUtility utility = getDownloadUtility();
        MyLog.v("openbook", "path = " + path);
        utility.downloadEpub(epubUrl.toString(), path, true, new EpubDownloadListener(item,
                open));
    }

    /**
     * Returns profile/<id>/break.xml as an absolute path and creates the folder as a side effect.
     * It gives null for a null record or an empty id.
     */
    public static String getBreakFilePath(CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return null;
        }
        String id = BooksManager.getId(item);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        File profile = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), id);
        profile.mkdirs();
        File breakFile = new File(profile, "break.xml");
        return breakFile.getAbsolutePath();
    }

    /**
     * Opens the URL through CAJReaderManager with a listener whose open flag is false. The file is
     * fetched and progress arrives through onCajDownload, but no reader starts. A missing URL or
     * id does nothing.
     */
    private void downloadCaj(CnkiTreeMap<String, Object> item) {
        String url = BooksManager.getCajUrl(item);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String id = BooksManager.getId(item);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mCajManager.open(url, new OpenCajListener(id, false));
    }

    /**
     * Needs a URL, a file name and a local path; any empty one returns without downloading. force
     * is passed as true.
     */
    public void downloadQrCaj(final CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return;
        }
        String url = BooksManager.getCajUrl(item);
        String fn = BooksManager.getFileName(item);
        String localPath = BooksManager.getPath(item);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(fn)) {
            return;
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        MyLog.v("openbook", "id = " + fn + "localPath = " + localPath);
        downloadScanFile(url, localPath, fn, true, item, false);

    }

    /**
     * EPUB form of downloadQrCaj, reading the EPUB URL, file name and path instead.
     */
    public void downloadQrEpub(final CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return;
        }
        String url = BooksManager.getEpubUrl(item);
        String fn = BooksManager.getEpubFileName(item);
        String localPath = BooksManager.getEpubPath(item);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(fn)) {
            return;
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        downloadScanFile(url, localPath, fn, true, item, true);

    }

    /**
     * localPath is a full file path, and the folder is everything before its last '/'. For
     * example, "/sdcard/docs/a.caj" gives "/sdcard/docs". localPath must contain '/', or substring
     * throws. The status key is reset to 0 before the job starts. Both listeners get open set to
     * false, so these downloads never open the book themselves.
     */
    public void downloadScanFile(String url, String localPath, String
                                          fn, boolean force, Object fileData, boolean epub) {

        int index = localPath.lastIndexOf("/");
        String path = localPath.substring(0, index);
        MyLog.v("openbook", "fileName = " + fn + "path = " + path);
        CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) fileData;
        DownloadUtility down = getDownloadUtility();
        if (epub) {
            item.put("EpubDownloadStatus", 0);
            down.downloadToFile(url, path, fn, force, new EpubDownloadListener(item,
                    false));
        } else {
            item.put("DownloadStatus", 0);
            down.downloadToFile(url, path, fn,
                    force, new QrDownloadListener(item, false));
        }
    }

    /**
     * Lazy, so every caller in this instance shares one DownloadUtility and its jobs keyed by URL.
     */
    public DownloadUtility getDownloadUtility() {
        if (mDownloadUtility == null) {
            mDownloadUtility = new DownloadUtility();
        }
        return mDownloadUtility;
    }

    /**
     * Collects the current class's records, sorts them, and hands the class index and list to
     * REFRESHBOOKLISTUI. When that function is missing, the records are still pre-treated but
     * nothing is shown.
     */
    @Task(method = "getBookListImp")
    public void getBookListImp() {
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(mClassTree.get(mCurrentClassify), books, ALLCLASSIFY);
        MyLog.v("offprint", "tempBooks.size = " + books.size());
        FunctionEx refreshFun = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
        if (refreshFun != null) {
            Collections.sort(books, new SortBooks());

            refreshFun.runFunction(mCurrentClassify, books);
        }
    }

    /**
     * Queues a rebuild only when a class tree with at least one class is loaded.
     */
    public void getBookList() {
        MyLog.v("offprint", "mClassTree = " + mClassTree + ",size = " + (mClassTree == null ? 0 : mClassTree.size()));
        if (mClassTree != null && mClassTree.size() >= 1) {
            MyLog.v("offprint", "add job getBookListImp");
            addJob("getBookListImp", "getBookListImp");
        }
    }

    /**
     * Walks only the records in the map given, filtered by view type. Every record is passed
     * through BooksManager.preTreat before the filter, including those the filter rejects.
     */
    private void getBooks(CnkiTreeMap<String, CnkiTreeMap<String, Object>> classBooks,
                          final Vector<CnkiTreeMap<String, Object>> books, final int viewType) {
        if (classBooks == null) {
            return;
        }
        classBooks.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

            @Override
            public boolean onCallBack(String key, CnkiTreeMap<String, Object> value, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                BooksManager.preTreat(value);
                if (BooksManager.bookIs(value, viewType)) {
                    books.add(value);
                }
                return false;
            }

            @Override
            public <T> T get() {
                return null;
            }

            @Override
            public void set() {

            }

        });
    }

    /**
     * Always walks the whole book data, then filters by view type and class. An all-books class
     * takes everything. A record with no Class value goes only into the unclassified class.
     * Otherwise the class uid must match. Example: Class "u1" is taken only when
     * cl.isClassByUid("u1") is true.
     */
    private void getBooks(final BookClassObject cl, final Vector<CnkiTreeMap<String, Object>> books, final int viewType) {
        GetBooksManager().getBookData().lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

            @Override
            public boolean onCallBack(String key, CnkiTreeMap<String, Object> value, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                BooksManager.preTreat(value);
                if (BooksManager.bookIs(value, viewType)) {

                    if (cl.isAll()) {
                        books.add(value);
                    } else {
                        Object item = value.get("Class");
                        final String itemx;
                        if (item == null) {
                            itemx = "";
                        } else {
                            itemx = item.toString();
                        }
                        //未分类过滤
                        if (TextUtils.isEmpty(itemx) && cl.isUnclassified()) {
                            books.add(value);
                        } else if (!TextUtils.isEmpty(itemx) && cl.isClassByUid(itemx)) {
                            books.add(value);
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
     * Reads the class tree from UserData. getBookList and the list jobs read it, and they need it
     * loaded first.
     */
    public void getClassify() {
        mClassTree = UserData.getBookClassRoot();
    }

    /**
     * Looks across all classes with the DOWNLOADING filter. The result goes to
     * FUN_DOWNLOADING_BOOK_COMPLETE rather than the shelf UI.
     */
    @Task(method = "getDownloadingBookImp")
    public void getDownloadingBookImp() {
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(mClassTree.get(ALLCLASSIFY), books, DOWNLOADING);
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_DOWNLOADING_BOOK_COMPLETE);
        if (fun != null) {
            fun.runFunction(books);
        }

    }

    private void getDownloadingBook() {
        addJob("getDownloadingBookImp", "getDownloadingBookImp");
    }

    /**
     * Filters the given map with the DOWNLOAD view type. The shelf still receives mCurrentClassify
     * as the class index.
     */
    @Task(method = "getLocalBookImp1")
    public void getLocalBookImp1(CnkiTreeMap<String, CnkiTreeMap<String, Object>> allClassBooks) {
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(allClassBooks, books, Books.DOWNLOAD);
        FunctionEx funEx = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
        if (funEx != null) {
            Collections.sort(books, new SortBooks());

            funEx.runFunction(mCurrentClassify, books);
        }
    }

    /**
     * Same as getLocalBookImp1, but it uses the all-books class from mClassTree.
     */
    @Task(method = "getLocalBookImp")
    public void getLocalBookImp() {
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(mClassTree.get(ALLCLASSIFY), books, DOWNLOAD);
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
        if (fun != null) {
            Collections.sort(books, new SortBooks());

            fun.runFunction(mCurrentClassify, books);
        }
    }

    public void getLocalBook() {
        addJob("getLocalBookImp", "getLocalBookImp");
    }

    public void getLocalBook(CnkiTreeMap<String, CnkiTreeMap<String, Object>> allClassBooks) {
        addJob("getLocalBookImp1", "getLocalBookImp1", new Object[]{allClassBooks});
    }

    /**
     * Returns the cached handle for the record, or whatever mHandleCache returns when none is
     * cached.
     */
    public CAJObject lookupFileFromDownloadList(CnkiTreeMap<String, Object> item) {
        return mHandleCache.getHandle(item);
    }

    private void removeHandle(CnkiTreeMap<String, Object> item) {
        CAJObject handle = lookupFileFromDownloadList(item);
        if (handle != null) {
            mHandleCache.remove(handle);
        }
    }

    /**
     * A non-touch book restarts through downloadCaj and sets its run flag. A touch file resumes
     * whichever type was current, EPUB or CAJ. With no current type nothing starts, but the
     * refresh is still forced, so the UI shows the record's current state.
     */
    private void startDownload(CnkiTreeMap<String, Object> item) {
        LogSuperUtil.v("stopdownload", "run startDownload");
        if (!BooksManager.isCajTouch(item)) {
            LogSuperUtil.v("stopdownload", "is not caj touch");
            downloadCaj(item);
            LogSuperUtil.v("stopdownload", "set downloading run");
            BooksManager.setDownloadingRun(item, true);
        } else {
            BooksManager.CURDOWNLOADTYPE currentDownload = BooksManager.getCurrentDownload(item);
            switch (currentDownload) {
                case EPUB:
                    LogSuperUtil.v("stopdownload", "downloadepub");
                    downloadQrEpub(item);
                    BooksManager.setDownloadingEpubRun(item, true);
                    break;
                case CAJ:
                    LogSuperUtil.v("stopdownload", "run download qr caj");
                    downloadQrCaj(item);
                    BooksManager.setDownloadingRun(item, true);
                    break;
                default:
                    break;
            }
        }
        runRefreshFun(true);
        LogSuperUtil.v("stopdownload", "start after refresh");
    }

    /**
     * Stops each record in turn. Each stop forces its own refresh, so n books give n refreshes.
     */
    private void stopAllDownload(Vector<CnkiTreeMap<String, Object>> books) {
        if (books == null) {
            return;
        }
        for (CnkiTreeMap<String, Object> book : books) {
            stopDownload(book);
        }
    }

    /**
     * A non-touch book is stopped only when it has an open handle. The run flag is cleared and the
     * close is queued. A touch file is stopped by URL for its current type. A null current type
     * returns before the refresh.
     */
    private void stopDownload(CnkiTreeMap<String, Object> item) {
        LogSuperUtil.v("stopdownload", "run stopDownload");
        if (!BooksManager.isCajTouch(item)) {
            CAJObject po = lookupFileFromDownloadList(item);
            if (po != null && po.isOpened()) {
                LogSuperUtil.v("stopdownload", "close handle");
                BooksManager.setDownloadingRun(item, false);
                close(po);
            }
        } else {
            BooksManager.CURDOWNLOADTYPE currentDownload = BooksManager.getCurrentDownload(item);
            if (currentDownload == null) {
                LogSuperUtil.v("stopdownload", "curdownloadtype = null");
                return;
            }
            switch (currentDownload) {
                case EPUB: {
                    String epubUrl = BooksManager.getEpubUrl(item);
                    if (!TextUtils.isEmpty(epubUrl)) {
                        getDownloadUtility().stop(epubUrl);
                    }
                    BooksManager.setDownloadingEpubRun(item, false);
                    break;
                }
                case CAJ: {
                    String cajUrl = BooksManager.getCajUrl(item);
                    LogSuperUtil.v("stopdownload", "cajUrl = " + cajUrl);
                    if (!TextUtils.isEmpty(cajUrl)) {
                        getDownloadUtility().stop(cajUrl);
                    }
                    BooksManager.setDownloadingRun(item, false);
                    LogSuperUtil.v("stopdownload", "set false");
                    break;
                }
                default:
                    break;
            }
        }
        LogSuperUtil.v("stopdownload", "stop before refresh");
        runRefreshFun(true);
        LogSuperUtil.v("stopdownload", "stop after refresh");
    }

    /**
     * Opens the EPUB file through CAJReaderManager. The anonymous listener holds this instance and
     * the record. Success starts the reader activity on the UI thread, and failure redraws the
     * record's row. An empty path does nothing and leaves any progress dialog showing.
     */
    @Statistics(type = "0402")
    public void openEpub(final CnkiTreeMap<String, Object> item) {
        String filePath = BooksManager.getEpubPath(item);
        if (!TextUtils.isEmpty(filePath)) {
            mCajManager.open(filePath, new OpenListener() {
                @Override
                public void onBeforeOpen(String id) {
                    BeforeOpen(item);
                    MyLog.v("openbook", "onBeforeOpen");
                }

                @Override
                public void onOpenSuccess(final CAJObject po) {
                    MyLog.v("openbook", "open success");
                    ArticleHolder.dimissProgressDialog(true);

                    BaseHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openEpubActivity(po, item);
                        }
                    });
                }

                @Override
                public void onOpenFailed(CAJObject po) {
                    ArticleHolder.dimissProgressDialog(true);
                    MyLog.v("openbook", "openfailed");
                    refreshOtherUI(item);
                }

                @Override
                public void onDownload(CAJObject po, int filesize, int downsize) {

                }

                @Override
                public void onDownloadComplete(CAJObject po) {

                }
            });
        }
    }

    /**
     * Clamps the start page and mode to at least 1 and caps the page at the handle's page count.
     * Example: a stored 0 opens page 1. A stored 250 in a 200-page file opens page 200.
     * mSyncUtility must be set for the comments token. The CAJ note file and break file paths are
     * passed to the reader.
     */
    @Statistics(type = "0402")
    private void openCajReaderActivity(final CAJObject po, final CnkiTreeMap<String, Object> item) {
        MyLog.v("openbook", "handle msg open book and hendler = " + po.getFileHandle());
        dismissProgressBar();
        ShareObject shareObject = new ShareObject();
        shareObject.setShareFile(item);
        int lastReadPage = BooksManager.getLastReadPage(item);
        int lastPageMode = BooksManager.getLastPageMode(item);

        if (lastReadPage < 1) {
            lastReadPage = 1;
        }
        if (lastPageMode < 1) {
            lastPageMode = 1;
        }
        final String title = BooksManager.getTitle(item);
        final String type = BooksManager.getType(item);
        final String id = BooksManager.getId(item);
        ArticleComments articleComments = new ArticleComments();
        articleComments.initial(ServerAddr.URL_USER_TOKEN_CLOUD, mSyncUtility.getToken());
        articleComments.setArticleInfo(id, type);
        articleComments.setTitle(title);

        MyLog.v("openbook", "before refreshui");
        refreshOtherUI(item);
        MyLog.v("read_progress", "lastReadPage = " + lastReadPage + ",pageCount = " + BooksManager.getPageCount(item));
        int readPage = lastReadPage;
        if (lastReadPage > po.GetPageCount()) {
            readPage = po.GetPageCount();
        }
        mCajManager.startReaderActivity1(mContext, po, id, true, getNoteFile(item, false).getAbsolutePath(),
                getBreakFilePath(item), readPage, lastPageMode, UserData.mBlockIntoStandby,
                articleComments, shareObject, 0, PAGERENDER_REQUEST_CODE);
    }

    /**
     * The paragraph is clamped to at least 0. The reader starts only when the handle is an EPUB,
     * mContext is set and the handle's book is a Long; otherwise the method just returns.
     * Exceptions from the start are caught and ignored.
     */
    @Statistics(type = "0402")
    private void openEpubActivity(final CAJObject po, final CnkiTreeMap<String, Object> item) {
        MyLog.v("openbook", "handle msg open book and hendler = " + po.getFileHandle());
        dismissProgressBar();
        ShareObject shareObject = new ShareObject();
        shareObject.setShareFile(item);
        Object lastReadPage_os = item.get("LastReadPage");
        Object lastReadMode_os = item.get("LastPageMode");
        int lastReadPage, lastReadMode;
        if (lastReadPage_os != null) {
            lastReadPage = (int) lastReadPage_os;
        }
        if (lastReadMode_os != null) {
            lastReadMode = (int) lastReadMode_os;
        }
        final String title = BooksManager.getTitle(item);
        final String type = BooksManager.getType(item);
        final String id = BooksManager.getId(item);
        int lastReadParagrah = BooksManager.getEpubCurrentParagraph(item);
        if (lastReadParagrah < 0) {
            lastReadParagrah = 0;
        }
        ArticleComments articleComments = new ArticleComments();
        articleComments.initial(ServerAddr.URL_USER_TOKEN_CLOUD, mSyncUtility.getToken());
        articleComments.setArticleInfo(id, type);
        articleComments.setTitle(title);
        MyLog.v("openbook", "before refreshui");
        refreshOtherUI(item);
        MyLog.v("read_progress", "lastReadParagraph = " + lastReadParagrah);
        if (!po.isEpub()) {
            return;
        }
        String dat = po.getFileName() + ".bookmark";
        try {
            if (mContext != null && po.getBook() instanceof Long) {
                mCajManager.startEpubReaderActivity1(mContext, po, id, true, getNoteFile(item, true).getAbsolutePath(), lastReadParagrah,
                        UserData.mBlockIntoStandby, articleComments, shareObject, PAGERENDER_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-adds the handle to the cache on every tick, so onFileDownloadComplete can later find the
     * record from the handle alone. Sizes, status and current type are updated. The refresh is
     * throttled, while a progress event is posted on every tick.
     */
    @Task(method = "onCajDownload")
    public void onCajDownload(CAJObject po, String id, int filesize, int downsize) {
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id);
        if (item == null) {
            return;
        }
        MyLog.v("cajdownload", "id = " + id + "," + downsize + "/" + filesize
                + ",title = " + BooksManager.getTitle(item));

        mHandleCache.add(po, item);
        item.put("CurSize", downsize);
        item.put("FileSizeCount", filesize);
        if (!BooksManager.hasDownloadRunKey(item)) {
            BooksManager.setDownloadingRun(item, true);
        }
        item.put("DownloadStatus", 1);
        BooksManager.setCurrentDownload(item, BooksManager.CURDOWNLOADTYPE.CAJ);
        runRefreshFun();
        DownloadProgress.FILETYPE type = DownloadProgress.FILETYPE.CAJ;

        EventBus.getDefault().post(new DownloadProgress(type,
                id, downsize, filesize, false));
    }

    /**
     * Clears the current type before the shared completion step, then runs the completion
     * callback. A final event with -1 sizes and done set to true follows.
     */
    @Task(method = "onCajDownloadComplete")
    public void onCajDownloadComplete(CAJObject po, String id) {
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(id);
        if (item == null) {
            return;
        }

        MyLog.v("cajdownload", "id = " + id + ",title = " + BooksManager.getTitle(item));
        BooksManager.setCurrentDownload(item, BooksManager.CURDOWNLOADTYPE.NULL);
        onFileDownloadComplete(po);

        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(FUN_ON_DOWNLOAD_COMPLETE);
        if (functionEx != null) {
            functionEx.runFunction(id);
        }

        DownloadProgress.FILETYPE type = DownloadProgress.FILETYPE.CAJ;
        EventBus.getDefault().post(new DownloadProgress(type,
                id, -1L, -1L, true));
    }


    /**
     * Finds the record from the handle, not the id. A non-null handle passes isInstance, so the
     * first branch runs: it marks the record complete, stamps DownloadDate, builds the cover
     * through FUN_CREATECOVER and hides the progress bar. The list is saved and a forced refresh
     * follows. The handle leaves the cache whether or not a record was found.
     */
    private void onFileDownloadComplete(final CAJObject po) {
        final CnkiTreeMap<String, Object> item = (CnkiTreeMap<String, Object>) mHandleCache.get(po);
        if (item != null) {
            item.put("downloadrunning", false);

            BooksManager bookShelf = GetBooksManager();
            if (CAJObject.class.isInstance(po)) {
                item.put("DownloadStatus", 2);
                item.put("DownloadDate", GeneralUtil.getTodayString());
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_CREATECOVER);
                if (fun != null) {
                    fun.runFunction(item);
                }
                item.get("fn");
                MyLog.v(TAG, "close = " + false);
                item.put("Thumbnail", false);
                item.put("ProgressBar_show", false);
            } else {
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_CREATECOVER);
                if (fun != null) {
                    fun.runFunction(item);
                }
                if (BooksManager.isCajTouch(item)) {
                    item.put("DownloadStatus", 2);
                    item.put("DownloadDate", GeneralUtil.getTodayString());
                } else {
                    item.put("EpubDownloadStatus", 2);
                    item.put("EpubDownloadDate", GeneralUtil.getTodayString());
                }
            }
            bookShelf.saveBookList();

            runRefreshFun(true);
        }

        mHandleCache.remove(po);
    }

    /**
     * The non-forced form, used for progress ticks so that bursts stay within the 500 ms throttle.
     */
    private void runRefreshFun() {
        runRefreshFun(false);
    }

    /**
     * Time of the last refresh that ran, in milliseconds. It starts at 0, so the first call always
     * runs.
     */
    private long lastRefresh = 0;

    // 非强制刷新时，500毫秒内只刷新一次
    private synchronized void runRefreshFun(boolean required) {

        // Example: a refresh runs at 1000. A non-forced call at 1300 returns, and one at 1600
        // runs. A forced call always runs and restarts the window.
        long now = System.currentTimeMillis();
        if (now - lastRefresh < 500 && required == false) {
            return;
        }

        lastRefresh = now;

        for (int i = 0; i < mFunRefreshList.size(); i++) {
            MyLog.v("read_back", "mFunRefreshList = " + mFunRefreshList.get(i));
            FunctionEx fun1 = FunctionManager.getInstance().getFunctionEx(
                    mFunRefreshList.get(i));
            if (fun1 != null) {
                fun1.runFunction();
            }
        }
    }

    /**
     * Redraws the record's row through ArticleHolder using its "fn" value. Records without fn are
     * skipped.
     */
    private void refreshOtherUI(final CnkiTreeMap<String, Object> item) {
        Object po = item.get("fn");
        if (po != null) {
            String fn = po.toString();
            MyLog.v("openbook", "before refreshui");
            ArticleHolder.getInstance().refreshUI(fn);
        }
    }

    /**
     * Sets Selected on every record in the current class, then sorts and redraws, logging how long
     * the sort took. deleteImp later reads these flags.
     */
    @Task(method = "selectAllImp")
    public void selectAllImp(boolean multiple) {

        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        getBooks(mClassTree.get(mCurrentClassify), books, ALLCLASSIFY);
        for (CnkiTreeMap<String, Object> book : books) {
            if (book != null) {
                book.put("Selected", multiple);
            }
        }


        FunctionEx funEx = FunctionManager.getInstance().getFunctionEx(REFRESHBOOKLISTUI);
        if (funEx != null) {
            long startTime = System.nanoTime();
            Collections.sort(books, new SortBooks());

            MyLog.v("lostsort", "sort lost = " + (System.nanoTime() - startTime));
            funEx.runFunction(mCurrentClassify, books);
        }
    }

    /**
     * Queues the selection change as a selectAllImp job.
     */
    public void selectAll(final boolean multiple) {

        this.addJob("selectAllImp", "selectAllImp", new Object[]{multiple});
    }

    private static class MyHandler extends WeakHandler<Books> {

        public MyHandler(Books owner) {
            super(owner);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Always reads the CAJ note file, never the EPUB one.
     */
    private List<NoteObject> getLocalNoteList(CnkiTreeMap<String, Object> item) {
        List<NoteObject> notes = new ArrayList<>();
        // A missing note file gives an empty list; an unreadable one gives null.
        File noteFile = getNoteFile(item, false);
        if (noteFile.exists()) {
            try (FileInputStream in = new FileInputStream(noteFile)) {
                MyLog.v("note", "note path = " + noteFile.getAbsolutePath());
                NoteObject.loadNoteList(notes, in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return notes;
    }

    /**
     * The note folder is named by fn, or by FileMD5 when fn is absent. It returns null when both
     * are missing and creates the folder otherwise. When the note file is missing but a backup
     * with ".bak" before ".xml" exists, the backup is renamed into place. Example: note.bak.xml
     * becomes note.xml.
     */
    public static File getNoteFile(CnkiTreeMap<String, Object> item, boolean epub) {
        Object isFn = item.get("fn");
        String fn = "";
        if (isFn != null) {
            fn = isFn.toString();
        } else {
            isFn = item.get("FileMD5");
            if (isFn == null) {
                return null;
            }
            fn = isFn.toString();
        }
        File noteFile;
        noteFile = new File(MyCnkiAccount.getInstance().getUserBookProfileDir(), fn);
        noteFile.mkdirs();
        noteFile = new File(noteFile, epub ? "note_epub.xml" : "note.xml");
        if (!noteFile.exists()) {
            File buak = new File(noteFile.getParent(), epub ? "note_epub.bak.xml" : "note.bak.xml");
            if (buak.exists()) {
                buak.renameTo(noteFile);
                buak.delete();
            }
        }
        MyLog.v("openbook", "notePath = " + noteFile.getAbsolutePath());
        return noteFile;
    }

    /**
     * Downloads with open set to true, so the book opens once the file is complete. A null record
     * does nothing.
     */
    @Statistics(type = "0402")
    public void readEpubOnLine(final CnkiTreeMap<String, Object> item) {
        if (item != null) {
            MyLog.v("openbook", "readEpubOnLine");
            downloadEpub(item, true);

        }
    }

    /**
     * Reuses a cached handle when there is one. Otherwise it opens the stored URL with the open
     * flag set, so the reader starts when the file opens. An empty URL or id does nothing.
     */
    @Statistics(type = "0402")
    private void readCajOnline(final CnkiTreeMap<String, Object> item) {
        CAJObject po = lookupFileFromDownloadList(item);
        if (po != null) {
            openCajReaderActivity(po, item);
        } else {
            String url = BooksManager.getCajUrl(item);
            MyLog.v("openbook", "url = " + url);
            if (!TextUtils.isEmpty(url)) {
                String id = BooksManager.getId(item);
                if (!TextUtils.isEmpty(id)) {
                    mCajManager.open(url, new OpenCajListener(id, true));
                }
            }
        }
    }

    /**
     * Reuses a cached handle when there is one. Otherwise it opens the offprint path or the normal
     * path. Touch files go through openScanCaj, so their validity period is checked first.
     */
    @Statistics(type = "0402")
    private void readCajLocal(CnkiTreeMap<String, Object> item) {
        CAJObject po = lookupFileFromDownloadList(item);
        if (po != null) {
            openCajReaderActivity(po, item);
        } else {
            String path;
            if (BooksManager.isOffPrint(item)) {
                path = BooksManager.getOffPrintPath(item);
            } else {
                path = BooksManager.getPath(item);
            }
            if (!TextUtils.isEmpty(path)) {
                String id = BooksManager.getId(item);
                if (!TextUtils.isEmpty(id)) {
                    if (BooksManager.isCajTouch(item)) {
                        openScanCaj(item);
                    } else {
                        mCajManager.open(path, new OpenCajListener(id, true));
                    }
                }
            }
        }
    }

    public void download(String id) {
    }

    /**
     * Runs the progress-dismiss function another component registers, if any.
     */
    private void dismissProgressBar() {
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_DISMISS_PROGRESS);
        if (fun != null) {
            MyLog.v("progress", "dissmiss progress");
            fun.runFunction();
        }
    }

    /**
     * The boolean true marks a CAJ request. resultFun names the handler to run with the record
     * once a URL is fetched.
     */
    private void getCajDownloadUrl(String resultFun, CnkiTreeMap<String, Object> item) {
        FunctionEx fetchUrl = FunctionManager.getInstance().getFunctionEx(FUN_FETCH_DOWNLOAD_URL);
        MyLog.v("openbook", "getdownload url");
        if (fetchUrl != null) {
            fetchUrl.runFunction(resultFun, true, item);
        }
    }

    /**
     * Same as getCajDownloadUrl, but with false to mark an EPUB request.
     */
    private void getEpubDownloadUrl(String resultFun, CnkiTreeMap<String, Object> item) {
        FunctionEx fetchUrl = FunctionManager.getInstance().getFunctionEx(FUN_FETCH_DOWNLOAD_URL);
        MyLog.v("openbook", "getdownload url");
        if (fetchUrl != null) {
            fetchUrl.runFunction(resultFun, false, item);
        }
    }

    /**
     * A stored URL is reused only when its date is known and under an hour old. Otherwise a new
     * URL is fetched, and FUN_FETCH_EPUB_DOWNLOAD_URL_RES_DOWNLOAD is named as the handler, so the
     * result downloads without opening.
     */
    private void tryToDownloadEpub(CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return;
        }
        long urlDate = BooksManager.getEpubUrlDate(item);
        String url = BooksManager.getEpubUrl(item);
        if (-1 != urlDate && isUrlValid(urlDate)) {
            if (!TextUtils.isEmpty(url)) {
                downloadEpub(item, false);
                MyLog.v("openbook", "is not touch file");
            } else {
                MyLog.v("openbook", "is not touch file");
                getEpubDownloadUrl(FUN_FETCH_EPUB_DOWNLOAD_URL_RES_DOWNLOAD, item);
            }
        } else {
            MyLog.v("openbook", "is not touch file");
            getEpubDownloadUrl(FUN_FETCH_EPUB_DOWNLOAD_URL_RES_DOWNLOAD, item);
        }
    }

    /**
     * Same rule for CAJ. A fresh stored URL downloads at once, and a stale or missing one is
     * fetched again with the download-only handler named.
     */
    private void tryToDownloadCaj(CnkiTreeMap<String, Object> item) {
        if (item == null) {
            return;
        }
        long urlDate = BooksManager.getCajUrlDate(item);
        String url = BooksManager.getCajUrl(item);
        if (-1 != urlDate && isUrlValid(urlDate)) {
            if (!TextUtils.isEmpty(url)) {
                downloadCaj(item);
            } else {
                MyLog.v("openbook", "is not touch file download url is invalid");
                getCajDownloadUrl(FUN_FETCH_CAJ_DOWNLOAD_URL_RES_DOWNLOAD, item);
            }
        } else {
            MyLog.v("openbook", "is not touch file download url is invalid");
            getCajDownloadUrl(FUN_FETCH_CAJ_DOWNLOAD_URL_RES_DOWNLOAD, item);
        }
    }

    // 下载地址一小时内有效
    private boolean isUrlValid(long urlDate) {
        // Now is shifted by the application's time difference, so the comparison uses the same
        // clock as urlDate. Example: a date 30 minutes old is valid, 61 minutes old is not, and a
        // date in the future gives a negative interval, which counts as valid. The formatted
        // strings are only for the log.
        long now = System.currentTimeMillis();
        now += CnkiApplication.getApp().getDiffLong();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(now);
        String now_s = sdf.format(date);
        date = new Date(urlDate);
        String url_s = sdf.format(date);
        MyLog.v(TAG, "now = " + now_s + "\tdate = " + url_s);
        long interval = now - urlDate;
        if (interval <= 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * A book with an EPUB is always opened as EPUB, even if it also has a CAJ file.
     */
    public void read(String fn) {
        MyLog.v("openbook", "read id = " + fn);
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(fn);
        if (item == null) {
            return;
        }
        if (BooksManager.haveEpub(item)) {
            tryToOpenEpub(item);
        } else {
            tryToOpenCaj(item);
        }
    }

    /**
     * Takes the note snapshot first, so OnFinishReadImp can spot deleted notes. A complete file
     * opens locally. An unfinished offprint only reports a failed download. A touch file restarts
     * its direct download, named by the last part of its path, without opening it. Otherwise a
     * fresh stored URL opens online, and a stale one is fetched again with the read handler named.
     */
    private void tryToOpenCaj(CnkiTreeMap<String, Object> item) {
        List<NoteObject> notes = getLocalNoteList(item);
        mBookNoteList.put(BooksManager.getId(item), notes);
        if (notes != null) {
            for (int i = 0; i < notes.size(); i++) {
                MyLog.v("note", "mBookNoteList.size = " + notes.get(i).getId());
            }
        }
        MyLog.v("openbook", "book open caj");
        if (BooksManager.isDownloadComplete(item)) {
            MyLog.v("openbook", "download complete");
            readCajLocal(item);
        } else {
            if (BooksManager.isOffPrint(item)) {
                if (BooksManager.isDownloadFailed(item)) {
                    FunctionEx fun = FunctionManager.getInstance().getFunctionEx(FUN_OFFPRINT_DWON_FAILED);
                    if (fun != null) {
                        fun.runFunction();
                    }
                }

            } else {
                if (BooksManager.isCajTouch(item)) {
                    String url = BooksManager.getCajUrl(item);
                    String path = BooksManager.getPath(item);
                    if (url == null || url.isEmpty()) {
                        return;
                    }
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    downloadScanFile(url, path, path
                            .substring(path.lastIndexOf("/") + 1), true, item, false);
                    dismissProgressBar();
                } else {
                    long urlDate = BooksManager.getCajUrlDate(item);
                    String url = BooksManager.getCajUrl(item);
                    if (-1 != urlDate && isUrlValid(urlDate)) {
                        if (!TextUtils.isEmpty(url)) {
                            readCajOnline(item);
                            MyLog.v("openbook", "is not touch file url valid");
                        } else {
                            MyLog.v("openbook", "is not touch file download url is invalid");
                            getCajDownloadUrl(FUN_FETCH_CAJ_DOWNLOAD_URL_RES_READ, item);
                        }
                    } else {
                        MyLog.v("openbook", "is not touch file download url is invalid");
                        getCajDownloadUrl(FUN_FETCH_CAJ_DOWNLOAD_URL_RES_READ, item);
                    }
                }
            }
        }
    }

    /**
     * Unlike tryToOpenCaj, it takes no note snapshot. A complete file opens. A touch file restarts
     * its direct download without opening. Otherwise a fresh stored URL downloads and then opens,
     * and a stale or missing one is fetched again with the read handler named.
     */
    private void tryToOpenEpub(CnkiTreeMap<String, Object> item) {
        MyLog.v("openbook", "book open epub");
        if (BooksManager.isEpubDownloadComplete(item)) {
            MyLog.v("openbook", "download complete");
            openEpub(item);
        } else {
            if (BooksManager.isCajTouch(item)) {
                String url = BooksManager.getEpubUrl(item);
                String path = BooksManager.getEpubPath(item);
                String fileName = BooksManager.getEpubFileName(item);

                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                downloadScanFile(url, path, fileName, true, item, true);
            } else {
                long urlDate = BooksManager.getEpubUrlDate(item);
                String url = BooksManager.getEpubUrl(item);
                if (-1 != urlDate && isUrlValid(urlDate)) {
                    if (!TextUtils.isEmpty(url)) {
                        downloadEpub(item, true);
                        MyLog.v("openbook", "is not touch file");
                    } else {
                        MyLog.v("openbook", "is not touch file");
                        getEpubDownloadUrl(FUN_FETCH_EPUB_DOWNLOAD_URL_RES_READ, item);
                    }
                } else {
                    MyLog.v("openbook", "is not touch file");
                    getEpubDownloadUrl(FUN_FETCH_EPUB_DOWNLOAD_URL_RES_READ, item);
                }
            }
        }
    }

    /**
     * Opens only files whose download is complete. The result of openTouchFile is ignored here.
     */
    public void openScanCaj(CnkiTreeMap<String, Object> item) {
        if (BooksManager.isDownloadComplete(item)) {
            openTouchFile(item);
        }
    }

    private void read(String fn, OPENWAY openway) {
        if (openway == null) {
            openway = OPENWAY.EPUB;
        }
        CnkiTreeMap<String, Object> item = GetBooksManager().getBookData().get(fn);
        if (item == null) {
            return;
        }
        switch (openway) {
            case CAJ:
                BooksManager.isCajTouch(item);
                break;
            case EPUB:
                MyLog.v("openbook", "open epub id = " + fn);
                break;
            default:
                break;
        }
    }

    public enum OPENWAY {
        CAJ, EPUB, HTML
    }

}
