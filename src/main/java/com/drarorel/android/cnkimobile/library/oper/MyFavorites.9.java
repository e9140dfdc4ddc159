package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.reader.ShareObject;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.fragment.LibraryFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;
import com.drarorel.android.server.comments.ArticleComments;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the library lists (classes, books, downloads, favourites) and opens books in the CAJ or
 * EPUB reader; list and reader state is changed from the handler below.
 */
public class MyFavorites implements View.OnClickListener {
    public static boolean mOpeningBook;
    private CAJReaderManager cajManager;
    CAJObject curHandle;
    private Activity mActivity;
    private BookListAdapter mBookListAdapter;
    private BookClassAdapter mClassAdapter;
    private BookClassRoot mClassTree;
    private Context mContext;
    private BookDownloadListAdapter mDownloadListAdapter;
    private MyFavoriteListAdapter mMyFavoriteListAdapter;
    private Object mOper;
    private ProgressDialogPressBack mProgressDialog;
    protected String TAG = "MyFavorites";
    private int mCurClass = 0;
    private boolean mInit = true;
    private int mCurViewId = 0;
    /**
     * Books queued for opening; the whole queue is dropped when an open times out while the
     * progress dialog is still up.
     */
    private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<>();
    private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<>();
    private CAJObject mCurOpenedHandle = null;
    public boolean editmode;
    private CnkiTreeMap<String, Object> mCurItem;
    private int selected_book_count;

    private static final class Count {
        public int allCount;
        public int classifyCount;
    }

    /**
     * Pairs a reader handle with its book entry; messages 2, 3 and 16 carry one as msg.obj.
     */
    private class ReaderObj {
        private CAJObject handle;
        private CnkiTreeMap<String, Object> item;

        public ReaderObj(CAJObject h, CnkiTreeMap<String, Object> i) {
            this.handle = h;
            this.item = i;
        }

        public CAJObject getHandle() {
            return this.handle;
        }

        public CnkiTreeMap<String, Object> getItem() {
            return this.item;
        }
    }

    private class MyClassListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            setBookClassChecked(position);
            MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()"+Thread.currentThread().getName());
            mClassAdapter.notifyDataSetChanged();
            // Clear and refill the shared book list for the clicked class, then reset the view to
            // 0 so later book clicks open books rather than favourite details.
            mCurBooks.clear();
            mCurClass = position;
            View tv = view.findViewById(R.id.library_classlist_name);
            tv.requestFocus();
            getBooks(mClassTree.get(position), mCurBooks);
            mBookListAdapter.notifyDataSetChanged();
            nodata(mCurBooks.size() > 0 ? false : true);
            mCurViewId = 0;
            // mOper is optional and, when set, must be a LibraryFragment or the cast throws.
            if(null != mOper){
            	((LibraryFragment) mOper).switchView(LibraryFragment.SWITCHVIEW.ALL);
            	((LibraryFragment) mOper).AfterSlidMenuListItemClick(mClassTree.get(position).getName());
            }
        }
    }

    private class MyBookListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	if(position > mCurBooks.size())
        		return ;
            CnkiTreeMap<String, Object> item = mCurBooks.get(position);
            MyLog.v(TAG, "book list id = " + id + "\tName = " + item.get("Name"));
            // In edit mode a click toggles "Selected"; a missing flag counts as unselected, and
            // selected_book_count moves with each toggle.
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
                // In the favourites view a click never opens a book: edit mode only redraws,
                // otherwise it goes to the detail page.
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
            	// Show the progress dialog before openbook; the start-reader and failure branches
            	// of the handler dismiss it.
            	showProgressDialog();
                openbook(item, READDOWNLOAD.READ, false);
            }
        }
    }

    public enum READDOWNLOAD {
        READ,
        DOWNLOAD
    }
    public enum FILELOCAL{
    	SERVER,
    	LOCAL,
    	NULL
    }
    private enum OPENSTATE {
        OPENING,
        OPENG_FAILED,
        OPENED;
    }

    /**
     * Dispatches list refreshes and reader start-up by msg.what; codes not listed are ignored.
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
                case 2:
                    MyLog.v(TAG, "START_READER_ACTIVITY mOpeningBook = " + mOpeningBook);
                    // The article dialog is dismissed even when the open is no longer wanted; the
                    // reader starts only while mOpeningBook is still true.
                    ArticleHolder.dimissProgressDialog(true);
                    if (!mOpeningBook) {
                        return;
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // msg.obj must be a ReaderObj; its handle becomes both curHandle and
                    // mCurOpenedHandle.
                    ReaderObj obj = (ReaderObj) msg.obj;
                    curHandle = obj.getHandle();
                    mCurOpenedHandle = curHandle;
                    String handleinfo = "handle msg open book and hendler = "+curHandle.getFileHandle();
                    MyLog.v(TAG, handleinfo);
                    CnkiTreeMap<String, Object> item = obj.getItem();
                    mCurItem = item;
                    ShareObject sharefile = new ShareObject();
                    sharefile.setShareFile(item);
                    // Missing keys fall back to page 1, page mode 1 and empty name, type and file
                    // name; stored page values must be Integers.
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
                    // Articles recognised by IsICNKIArticle reuse getComments; any other file gets
                    // a fresh comments object built from the sync token, file name, type and
                    // title.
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
                    // arg1 of 0 starts the CAJ reader; any other value starts the EPUB reader only
                    // if the handle reports EPUB, and otherwise nothing opens.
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
                                // Without a context, or when the book handle is not a Long, the
                                // EPUB reader is not started.
                                if (mContext == null) {
                                    return;
                                }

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
                            }
                    	}
                    }
                    break;
                case 15:
                    MainActivity.DismissWaitDialog();
                    break;
                // Recount the books, then redraw the class list and current view so the counts
                // shown match.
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
                case 16:
                    // Marks the entry as failed and closes its handle; unlike code 3, the progress
                    // dialog is left as it is.
                    ReaderObj obj1 = (ReaderObj) msg.obj;
                    openFailed(obj1.getItem());
                    close(obj1.getHandle());
                    TipManager.getInstance().show(mContext, "-10026");
                    break;
                case 5:
                    // Go back to class 0 and view 0 before rebuilding the class list, so the
                    // checked class is the first one.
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
                case 29:
                    // Set the flag before openbook so that a later start-reader message passes the
                    // mOpeningBook check.
                    mOpeningBook = true;
                    openbook((CnkiTreeMap<String, Object>) msg.obj, READDOWNLOAD.READ, false);
                    break;
                case 30:
                    computeBooksCount();
                    break;
                case 31:
                    refreshFavorite((Vector<Map<String, Object>>) msg.obj);
                    break;
                case 32:
                    // The timeout acts only while the dialog is still showing; if the book has
                    // already opened, the queue and the toast are skipped.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mWillOpenBooks.clear();
                            Toast.makeText(CnkiApplication.getInstance(), R.string.open_timeout, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    SyncUtility.FetchDownloadUrl result = (SyncUtility.FetchDownloadUrl) msg.obj;
                    checkFetchDownloadUrlResult(result);
                    break;
                case 41:
                    Object message = msg.obj;
                    if (message != null) {
                        String str = message.toString();
                        Toast.makeText(CnkiApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3: {
                    // Same clean-up as code 16, and it also dismisses the progress dialog before
                    // showing its own tip.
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
                case 33:
                    addJob("parserMissingBookInfo", "parserMissingBookInfo",
                            new Object[]{msg.getData().getString("result")});
                    break;
                case 38:
                    try {
                        // The list is cleared first, so if msg.obj is not a Vector it stays empty
                        // and the no-data view is shown.
                        mCurBooks.clear();
                        mCurBooks.addAll((Vector<CnkiTreeMap<String, Object>>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.v(TAG, "exception " + e.getMessage());
                        MyLog.v(TAG, "currentThread = " + Thread.currentThread().getName());
                    }
                    // Sorting happens only while mInit is true.
                    if (mInit) {
                        sortBooks();
                    }
                    nodata(mCurBooks.size() > 0 ? false : true);
                    mBookListAdapter.notifyDataSetChanged();
                    break;
                case 39:
                    // Replaces the shared book list as well, but redraws the download adapter
                    // instead of the book list.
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

}
