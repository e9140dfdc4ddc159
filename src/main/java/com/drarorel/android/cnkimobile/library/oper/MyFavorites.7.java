package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.CnkiArticlesDownloadManager;
import com.drarorel.android.server.comments.ArticleComments;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MyFavorites implements View.OnClickListener {

    private static CnkiArticlesDownloadManager mArticlesDownloadManager;

    protected String TAG = "MyFavorites";

    public static Handler msHandler;

    private Context mContext;
    private View mRootView;

    private Object mOper;

    private String mShareImgPath;

    public static DisplayMetrics mdm;

    private Activity mActivity;

    // 顶部条
    private ImageView mSortByTimeImg;
    private ImageView mSortByAuthorImg;
    private ImageView mSortByTitleImg;

    private TextView mSortByTitleTxt;
    private TextView mSortByTimeTxt;
    private TextView mSortByAuthorTxt;

    private int mCurViewId = 0;

    private BookListAdapter mBookListAdapter;
    private MyFavoriteListAdapter mMyFavoriteListAdapter;
    private ProgressDialogPressBack mProgressDialog;

    public boolean editmode = false;
    private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap = new ArrayMap<>();
    private CommentsFragment mCommentsFragment = null;
    private ShareWindow mShareWindow = null;
    private ShareWindow mSharePicWindow = null;
    ArticleComments mComments = null;
    private MyHandler handler;

    private MyFavorites() {
        // Off the main thread without a looper, the handler gets a looper of its own
        if (Looper.myLooper() != Looper.getMainLooper() && Looper.myLooper() == null) {
            MyLog.v(TAG, "Loop prepare");
            Looper.prepare();
            // The handler must be created between Looper.prepare() and Looper.loop(), because a
            // Handler binds to the looper of the thread it is built on. Looper.loop() does not
            // return until that looper quits, so on such a thread the constructor runs the message
            // loop itself.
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

    public void close() {
        // Unregisters from FunctionManager before closing the books manager.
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
     * Toggles the selection. If fewer than all are selected, all become selected; otherwise all
     * are cleared. With 3 of 5 selected, one call selects all 5 and a second call clears them to
     * 0.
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

        // View id 3 is backed by the favorites adapter. Every other view uses the book list
        // adapter.
        if (mCurViewId == 3) {
            mMyFavoriteListAdapter.notifyDataSetChanged();
        } else {
            mBookListAdapter.notifyDataSetChanged();
        }

    }

    public void sendDeleteFileMessage(Vector<CnkiTreeMap<String, Object>> v) {
        if (handler != null) {
            // Message 11 carries the items to delete in msg.obj.
            Message msg = handler.obtainMessage(11);
            msg.obj = v;
            handler.sendMessage(msg);
        }
    }

    public void sendGetMissingBookInfo() {
        if (handler != null) {
            handler.sendEmptyMessage(37);
        }
    }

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
                // An entry needs its details fetched when any of Name, Author, source, ptablename
                // or EPubUrl is missing or empty, or Has_Epub is not true. Has_Epub must be a
                // Boolean, or the cast throws.
                if (o == null || o.toString().isEmpty() || o1 == null || o1.toString().isEmpty() || o2 == null
                        || o2.toString().isEmpty() || o3 == null || o3.toString().isEmpty() || o4 == null
                        || o4.toString().isEmpty() || o5 == null || !(boolean) o5) {
                    o = value.get("type");
                    // Without a "type" nothing is fetched. Otherwise the result comes back to
                    // handler as message 33, carrying the entry key.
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

    public void sendUpdateBookListMessage() {
        MyLog.v(TAG, "sendUpdateBookListMessage");
        if (handler != null) {
            handler.sendEmptyMessage(12);
        }
    }

    public void sendUpdateClassMessage() {
        MyLog.v(TAG, "sendUpdateClassMessage");
        if (handler != null) {
            handler.sendEmptyMessage(10);
        }
    }

    @Task(method = "sharePicImp")
    public void sharePicImp(ComponentName cn, String path) {
        while (TextUtils.isEmpty(path)) {
        }
        openSharedApp(cn, path);
    }

    @Task(method = "saveImageToFile")
    public void saveImageToFile(String path, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // Capture waits for a layout pass so the view has its final size. An invisible view is
            // never captured, and mShareImgPath keeps its previous value.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    mShareImgPath = CommonUtils.saveImageToFile(path, CommonUtils.shotView(view));
                }
            });
        }
    }

    @Task(method = "sortBooksImp")
    public void sortBooksImp() {
        try {
            // A failed sort is only logged. Message 6 is still sent, so the list refreshes either
            // way.
            Collections.sort(mCurBooks, new SortBooks());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    private final String ROWS = "Rows";
    private final String CELLS = "Cells";
    private final String TYPE = "Type";
    private final String ID = "Id";
    private final String FLAG = "flag";

    private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager;

    /**
     * The rows currently shown. Adapter positions index into this vector, and each row keeps its
     * "Selected" flag in its own map.
     */
    private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>>();
    Resources resources = CnkiApplication.getInstance().getResources();

    BookListAdapter.OnSwipeMenuClickListener onSwipeMenuClickListener = new BookListAdapter.OnSwipeMenuClickListener() {
        @Override
        public void openOrignalVersion(int position) {
            showProgressDialog();
            openbook(mCurBooks.get(position), READDOWNLOAD.READ, true);
        }

        @Override
        public void gotoDetail(int position) {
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

    MyFavoriteListAdapter.OnMyFavoriteDeleteListener onMyFavoriteDeleteListener = new MyFavoriteListAdapter.OnMyFavoriteDeleteListener() {
        @Override
        public void onDelete(int position) {
            if (position > mCurBooks.size())
                return;
            deleteFileDialogShow(position);
        }
    };

    public void deleteFileDialogShow(int position) {
        if (mActivity == null)
            return;
        // No dialog is shown once the activity is gone or finishing, since a dialog cannot attach
        // to it.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        TipManager.getInstance().show(mActivity, "-10089", new IListener() {
            @Override
            public void onOk() {
                // The confirmed item is marked selected and goes through deleteSelectedFiles, so a
                // single delete takes the same path as a multi-select delete.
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

    private void ToastShow(String tips) {
        // Looper.prepare() throws on a thread that already has a looper, such as the main thread.
        // showPrompt catches that.
        Looper.prepare();
        Toast.makeText(CnkiApplication.getInstance(), tips, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    private void downloadEpub(long id, String url, String dir, String name, CnkiTreeMap<String, Object> map) {
        // Only records where the epub belongs: the user documents dir plus fn plus ".epub", so fn
        // "abc" gives ".../abc.epub". "fn" must be present.
        map.put("EPubPath", new File(MyCnkiAccount.getInstance().getUserDocumentsDir(), map.get("fn").toString() + ".epub").getAbsolutePath());
    }

    public CnkiTreeMap<String, Object> getItemByFn(String fn) {
        // Book data is keyed by lower-case fn, so lookups are case-insensitive. A null fn throws.
        return msBooksManager.getBookData().get(fn.toLowerCase());
    }

    public void subTopBarSwitchView(int vid) {
        // Highlights the chosen sort tab and hides the markers of the other two. Any other id
        // leaves the bar unchanged.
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

    protected void sortBooks() {
        addJob("sortBooksImp");
    }

    public void updataClassList() {
        // Posts only when called off the main thread while the activity is alive. A call on the
        // main thread does nothing.
        if (Looper.myLooper() != Looper.getMainLooper() && mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateClasslist();
                }
            });
        }
    }

    private boolean createFileThumbnail(CnkiTreeMap<String, Object> map, String sFilepath, String thumbnailPath) {
        int cam = 0;
        int blocksize = 0;
        String pwd = null;

        try {
            Object o = map.get("cam");
            // Missing cam or blocksize default to 0 and a missing password to null. The thumbnail
            // is drawn at 0.1 scale for the screen density, so mdm must be set first.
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

    private int selected_book_count = 0;

    public enum READDOWNLOAD {
        READ,
        DOWNLOAD
    }

    public enum FILELOCAL {
        SERVER,
        LOCAL,
        NULL
    }

    private FILELOCAL mOpenMode = FILELOCAL.NULL;
    private CnkiTreeMap<String, Object> mCurItem = null;
    boolean mDownloadAndOpen = false;

    private enum OPENSTATE {
        OPENING,
        OPENG_FAILED,
        OPENED;
    }

    private boolean openOrDownload = false;

    private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem = new HashMap<String, CnkiTreeMap<String, Object>>();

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
        // Same as passing null as the second argument.
        removeDuplicate(bookslist, null);
    }

    public void openbook(CnkiTreeMap<String, Object> map, READDOWNLOAD mode, boolean showoriginal) {
        CAJObject handle;

        // The file name and item are recorded before any branch, including the ones that return
        // early.
        Object o = map.get("fn");
        if (o != null) {
            addWillOpenBook(o.toString());
        }
        addWillOpenBookItem(map);

        boolean isepubreadavalable = com.drarorel.android.cnkimobile.library.re.BooksManager.haveEpub(map);
        // The epub is used only when one exists and the caller did not ask for the original. The
        // swipe menu passes true to force the original.
        if (isepubreadavalable && showoriginal == false) {
            boolean iscomplete = com.drarorel.android.cnkimobile.library.re.BooksManager.isEpubDownloadComplete(map);
            if (iscomplete) {
                o = map.get("EPubPath");
                if (o != null && !o.toString().isEmpty()) {
                    openEpub(map, mode);
                }
            } else {
                MyLog.v(TAG, "epub on line");
                // After an online epub is fetched, it is opened only in READ mode.
                mDownloadAndOpen = mode == READDOWNLOAD.READ ? true : false;
                if (com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(map)) {
                    o = map.get("EPubUrl");
                    String epuburl = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(map);

                    if (o != null && !o.toString().isEmpty()) {
                        if (TextUtils.isEmpty(epuburl)) {
                            return;
                        }
                        // Splits the epub path at its last "/": "a/b/c.epub" gives dir "a/b" and
                        // fn "c.epub". The path must contain a "/" or substring(0, -1) throws.
                        String dir = epuburl.substring(0, epuburl.lastIndexOf("/"));
                        String fn = epuburl.substring(epuburl.lastIndexOf("/") + 1);
                        downloadScanFile(o.toString(), dir, fn, true, map, true);
                    }
                    return;
                }
                o = map.get("epub_url_date");
                Object epubUrl = map.get("EPubUrl");
                // A cached EPubUrl is reused only while epub_url_date, which must be a Long,
                // passes isUrlValid. Otherwise a fresh URL is fetched and reported to msHandler as
                // message 1.
                if (o != null && isUrlValid((long) o) && epubUrl != null && !TextUtils.isEmpty(epubUrl.toString())) {
                    openEpub(map, READDOWNLOAD.DOWNLOAD);
                } else {
                    MyLog.v("tiwce", "FETCH_DOWNLOAD_URL");
                    mArticlesDownloadManager.fetchDownloadUrl(map, false, false, msHandler, 1, false);
                }
            }
        } else {
            // This is the CAJ path: a finished download is opened locally after its stale handle
            // is dropped.
            boolean iscomplete = com.drarorel.android.cnkimobile.library.re.BooksManager.isDownloadComplete(map);
            if (iscomplete) {
                MyLog.v(TAG, "download complete isdownloadcomplete = " + iscomplete);
                refreshDataItemImage(map);
                removeHandle(map);
                openbook(map, FILELOCAL.LOCAL, mode);
            } else {
                MyLog.v(TAG, "download not complete");

                // A partly downloaded file that already has a reader handle is opened through that
                // handle.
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
                            // mProgressDialog must already exist here.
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
                            if (o.toString().equalsIgnoreCase("JOURNALINFO")) {
                                o = map.get("open_state");

                                if (o != null) {
                                    // open_state must hold an OPENSTATE. While it is OPENING, only
                                    // a toast is shown, so a second tap does not start another
                                    // open.
                                    if (OPENSTATE.OPENING == (OPENSTATE) o) {
                                        Toast.makeText(CnkiApplication.getInstance(), R.string.opening, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Without the main activity or its service, the journal
                                        // issue is silently not opened.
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
                                // The same rule applies to CAJ files. caj_url_date must be a Long
                                // and Url non-empty before the cached address is opened from the
                                // server.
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
}
