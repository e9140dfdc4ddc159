package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.CnkiArticlesDownloadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyFavorites implements View.OnClickListener{

    protected String TAG = "MyFavorites";

    private Activity mActivity;
    private Context mContext;
    private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager;
    private CAJReaderManager     cajManager;
    private static CnkiArticlesDownloadManager mArticlesDownloadManager;
    private ProgressDialogPressBack    mProgressDialog;
    public static Handler       msHandler;
    private MyHandler handler;
    private BookListAdapter mBookListAdapter;
    public static  boolean mOpeningBook = false;
    private int mCurViewId = 0;
    private enum OPENSTATE { OPENING, OPENG_FAILED, OPENED}
    private FILELOCAL mOpenMode;

    public enum FILELOCAL {
        SERVER, LOCAL, NULL
    }

    public enum READDOWNLOAD{
        READ, DOWNLOAD
    }


    @Task(method="onCajDownloadComplete")
    public void onCajDownloadComplete(CAJObject caj, String fn, FILELOCAL source,READDOWNLOAD openmode){
        // Items are looked up by fn, and an unknown fn is ignored.
        CnkiTreeMap<String,Object> fileItem = getInstance().getItemByFn(fn);
        if(fileItem==null)
            return;
        MyLog.v(getInstance().TAG, "onDownloadCompletefileName = "+ fileItem.get("Name"));
        getInstance().onFileDownloadComplete(caj);
    }

    @Task(method="onCajOpenFailed")
    public void onCajOpenFailed(CAJObject caj, String fn, FILELOCAL source,READDOWNLOAD openmode){
        MyLog.v(getInstance().TAG, "openfailed");
        // The progress dialog is dismissed before the lookup, so it closes even for an unknown fn.
        ArticleHolder.dimissProgressDialog(true);
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        if(fileItem==null)
            return;
        // open_state is set before refreshOtherUI so the refreshed views see the failure.
        fileItem.put("open_state", OPENSTATE.OPENG_FAILED);
        getInstance().refreshOtherUI(fileItem);
        // Code 3 reports a failed read and 16 a failed download. Any other openmode sends nothing.
        if(openmode==READDOWNLOAD.READ)
            getInstance().handler.sendMessage(getInstance().handler.obtainMessage(3, getInstance().new ReaderObj(caj,fileItem)));
        else if(openmode==READDOWNLOAD.DOWNLOAD)
            getInstance().handler.sendMessage(getInstance().handler.obtainMessage(16, getInstance().new ReaderObj(caj,fileItem)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.library_sort_by_time) {
            subTopBarSwitchView(R.id.library_sort_by_time);
            // View 0 is the file list. Views 1 and 2 are folder lists, where the time button
            // selects view 1 and the title button selects view 2.
            if (mCurViewId == 0) {//如果当前视图为文件列表,则按时间排序
                UserData.mSortBy = 0;
                // Each click flips the sort direction between 0 and 1, so pressing the same button
                // twice reverses the order. Any value other than 1 becomes 1.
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
            // Author sorting applies whatever the current view is.
            UserData.mSortBy = 2;
            UserData.mSortAs = UserData.mSortAs == 1 ? 0 : 1;
            sortBooks();
        } else if (v.getId() == R.id.library_synchronous) {
            synchronize();
        }
    }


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
                // A value that is not a JSON object ends handling. A parse exception leaves all
                // four fields null, so the check below returns.
                Object temp = (Object) jsonparser.nextValue();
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

            // All four journal fields are required before anything is queued.
            if (TextUtils.isEmpty(titlePy) ||TextUtils.isEmpty(dbCode) || TextUtils.isEmpty(year) || TextUtils.isEmpty(issue))
                return;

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
            // -1 means the journal could not be added to the download list.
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


    @Task(method="onForeignonBeforeDownload")
    public void onForeignonBeforeDownload(String id, String path){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem == null) {
            return;
        }
        // The path is stored through makeVariablePath. DownloadStatus is 1 once a download starts
        // and 2 when it completes.
        fileItem.put("Path", com.drarorel.android.cnkimobile.library.re.BooksManager.makeVariablePath(path));
        fileItem.put("DownloadStatus", 1);
        MyLog.v(TAG, " onBeforeDownload id = " + id);
    }

    @Task(method = "onForeignonDownload")
    public void onForeignonDownload(String id, long curSize, long fileSize){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem != null) {
            fileItem.put("CurSize", curSize);
            fileItem.put("FileSize", fileSize);
            // Every progress callback refreshes the whole view.
            RefreshView();
            MyLog.v(TAG, " onDownload id = " + id);
        }
    }

    @Task(method = "onForeignonDownloadComplete")
    public void onForeignonDownloadComplete(String id){
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(id);
        if (fileItem != null) {
            fileItem.put("DownloadStatus", 2);
            MyLog.v(TAG, " onDownloadComplete id = " + id);
        }
    }

    @Task(method = "onTouchFileBeforeOpen")
    public void onTouchFileBeforeOpen(String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        BeforeOpen(fileItem);
    }

    @Task(method = "onTouchFileOpenFailed")
    public void onTouchFileOpenFailed(CAJObject caj, String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        // '#' and '$' are removed from the name before it is shown, as elsewhere in this class.
        Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance().getResources().getString(R.string.text_open_file_failed) + "(" + caj.getErrorCode() + ")" + fileItem.get("Name").toString().replace("#","").replace("$",""), Toast.LENGTH_SHORT).show();
    }

    @Task(method = "onTouchFileOpenSuccess")
    public void onTouchFileOpenSuccess(CAJObject caj, String fn) {
        CnkiTreeMap<String, Object> fileItem = getInstance().getItemByFn(fn);
        getInstance().handler.sendMessage(getInstance().handler.obtainMessage(2, getInstance().new ReaderObj(caj, fileItem)));
    }

    @Statistics(type= "0402")
    public void openEpubActivity(final CnkiTreeMap<String, Object> item) {
        String path = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(item);
        // An empty EPUB path opens nothing and gives no prompt.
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
                        // Only proceeds when the newest queued entry is this item's lowercased fn
                        // and is not yet flagged as opened. Once the flagged pair is appended, a
                        // repeated success callback for the same file fails this check and sends
                        // nothing.
                        if (obj != null && !mWillOpenBooks.isEmpty() && mWillOpenBooks.getLast()  != null && mWillOpenBooks.getLast().first.equals(obj.toString().toLowerCase()) && !((Boolean) mWillOpenBooks.getLast().second)) {
                            // remove() drops the head of the list. The appended pair marks this fn
                            // as opened.
                            mWillOpenBooks.remove();
                            mWillOpenBooks.add(new Pair(obj.toString().toLowerCase(), true));
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = new ReaderObj(caj, item);
                            // arg1 = 1 separates this what=2 message from the one sent by
                            // onTouchFileOpenSuccess, whose obtained message leaves arg1 at 0.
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

    protected boolean openTouchFile(CnkiTreeMap<String, Object> item) {
        String fn = (String) item.get("fn");
        Integer cam = (Integer) item.get("cam");
        Integer blocksize = (Integer) item.get("blocksize");
        String filePwd = (String) item.get("FilePwd");
        // Opening a touch file needs cam, blocksize and FilePwd present and a non-empty fn.
        // Returns true only when an open was issued.
        if (cam != null && blocksize != null && filePwd != null && !TextUtils.isEmpty(fn)) {
            Object downloadDate = item.get("DownloadDate");
            String strDate = downloadDate.toString();
            long interval = GeneralUtil.TimeInterval(GeneralUtil.getTodayString(), strDate);
            int validity = (Integer) item.get("validity");
            long hours = interval / 3600000L;
            Log.d(TAG, "validity=" + validity + ", interval=" + hours);
            // validity is counted in days and interval in milliseconds, so both are compared in
            // hours. For example, an interval of 172,800,000 ms is 48 hours, and a validity of 3
            // allows 72 hours, so the file opens. At 72 hours or more, tip -10078 is shown
            // instead.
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
    public  void openbook(final CnkiTreeMap<String, Object> fileItem, FILELOCAL source, READDOWNLOAD openmode) {
            try {
                if (fileItem == null  || cajManager == null) {
                    return;
                }
                String path = null;
                Object obj = fileItem.get("fn");
                if (obj != null) {
                    // The fn is queued before opening so the success callback can match it against
                    // the newest entry.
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
                                        // The path is known but the file is absent from disk, so
                                        // dialog 8 is shown instead of opening.
                                        showdialog(8);
                                        return;
                                    }
                                }
                                // A touch file that is not fully downloaded resumes its download,
                                // reporting to msHandler with what 13, and does not open. A
                                // complete one opens through openTouchFile. Both paths return
                                // before cajManager.open below.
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
                    // For a server source the path is the item's Url. For NULL the path stays null
                    // and is passed to open as is.
                    case SERVER:
                        path = (String) fileItem.get("Url");
                        mOpenMode = FILELOCAL.SERVER;
                        break;
                    default:
                        break;
                }
            // Only a READ request marks a book as being opened for reading. DOWNLOAD clears the
            // flag.
            if(openmode==READDOWNLOAD.READ)
                mOpeningBook = true;
            else
                mOpeningBook = false;
            MyLog.v(TAG, "mOpeningBook = "+mOpeningBook);
            final String fileId = (String) fileItem.get("fn");
            // The shared CurrentOpenCaj is created once and reused. Its file id is what the open
            // listener reports back.
            if(ArticleHolder.mCurrentOpenCaj == null)
                ArticleHolder.mCurrentOpenCaj = new CurrentOpenCaj();
            ArticleHolder.mCurrentOpenCaj.mFileid = fileId;
            ArticleHolder.mCurrentOpenCaj.mTypeid = (String) fileItem.get("type");
                cajManager.open(path, new OpenCajListener(ArticleHolder.mCurrentOpenCaj.mFileid,  source, openmode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
                // A later cell with the same Name overwrites an earlier one.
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
                        // Book keys are matched against the row Id with '#' and '$' removed and
                        // lowercased. Returning true marks the entry as matched.
                        if(TextUtils.isEmpty(id) || !s.equals(id.replace("#","").replace("$","").toLowerCase())) {
                            return false;
                        }
                        value.put("Name", map.get("Title").replace("#","").replace("$",""));
                        value.put("Author", map.get("Creator"));
                        value.put("source", map.get("Source"));
                        value.put("ptablename", map.get("PhysicalTableName"));
                        // Has_Epub is true only when FILETYPE is non-empty and contains "EPUB".
                        // Otherwise it is reset to false.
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
        // Message 6 refreshes the book list once, after all rows are applied.
        if (handler != null)
            handler.sendEmptyMessage(6);
    }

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
     * Pairs an opened CAJ handle with its book item, as the obj of handler messages.
     */
    private class ReaderObj
    {
        private CAJObject handle;
        private CnkiTreeMap<String, Object> item;
        public ReaderObj(CAJObject handle, CnkiTreeMap<String, Object> item)
        {
            this.handle = handle;
            this.item = item;
        }
        public CAJObject getHandle()
        {
            return handle;
        }
        public CnkiTreeMap<String, Object> getItem()
        {
            return item;
        }
    }

    /**
     * Each pair holds a lowercased fn and whether its open has already been handed to the handler.
     * It is guarded by synchronizing on the list itself.
     */
    private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<Pair<String, Boolean>>();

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

        /**
         * Download progress is not reported through this listener, so these callbacks do nothing.
         */
        @Override
        public void onDownload(CAJObject arg0, int arg1, int arg2) {

        }
        @Override
        public void onDownloadComplete(CAJObject caj) {

        }

        @Override
        public void onBeforeOpen(String fn) {
            MyFavorites.getInstance().addJob("onBeforeOpen", "onBeforeOpen", new Object[]{mFileName});
        }

    }

}
