package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.BaoZhi_DetailBean;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.NianJian_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ParentBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import com.drarorel.android.server.SyncUtility;

import org.aspectj.runtime.reflect.Factory;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

public class MyFavorites implements View.OnClickListener
{
    protected String TAG = "MyFavorites";
    public static final int DOWNLOAD = 1;
    private long startTime = 0L;
    public static DisplayMetrics mdm;
    public static boolean mOpeningBook;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_4;
    public static Handler msHandler;
    private static com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager;
    private Activity mActivity;
    private BookListAdapter mBookListAdapter;
    private BookClassRoot mClassTree;
    private Context mContext;
    private ProgressDialogPressBack mProgressDialog;
    private SyncUtility mSyncUtility;
    private boolean mInit = true;
    private LinkedList<Pair<String, Boolean>> mWillOpenBooks = new LinkedList<>();
    private Vector<CnkiTreeMap<String, Object>> mWillOpenBooksList = new Vector<>();
    private Map<String, Object> mEpubResult = new HashMap<>();
    private int mEpubResSize = 0;
    private Map<String, CnkiTreeMap<String, Object>> mapCajPathItem;
    private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap;
    private MyHandler handler;

    /**
     * The notes folder is named after fn, or after FileMD5 when fn is absent. The method returns
     * null only when both are missing. The directory is created on demand, and its path is
     * returned whether or not mkdirs succeeded.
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

        // With no serialized bean, or one that fails to unserialize, the detail is fetched over
        // the network instead.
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
                    // The type is upper-cased before matching. Each literature code expects its
                    // own bean class, and any other code is treated as a SearchResultBean and
                    // converted.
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
                    opened = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // When the type-based cast fails, fall back to the bean's actual class
                    if (!opened) {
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

    private void gotoDetailByNet(String type, String fileId, String name) {
        // The cast below requires mActivity to be a BaseActivity.
        if (fileId == null) {
            TipManager.getInstance().show(this.mActivity, "-10192");
            return;
        }
        BasePersonView view = new BasePersonView((BaseActivity) this.mActivity, null);
        view.init();
        view.getDetailInfo(type, fileId, name);
    }

    /**
     * mdm must already be non-null, because getMetrics fills it in place.
     */
    private void initDatas() {
        this.mInit = false;
        this.mWillOpenBooks.clear();
        UserData.mSortBy = 0;
        UserData.mSortAs = 1;
        this.mClassTree = UserData.getBookClassRoot();
        this.mSyncUtility = MainActivity.GetSyncUtility();
        this.mSyncUtility.setFavorites(this);
        msHandler = this.handler;
        GetCnkiArticlesDownloadManager().setContext(this.mContext);
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // "mounted" is Environment.MEDIA_MOUNTED. Without external storage, dialog 9 is shown only
        // when no root dir is set or that dir is not writable.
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
        // The stored version is updated only when the Resource folder exists and a previous
        // version was recorded.
        if (file.exists()) {
            String pversion = UserData.mVersion;
            if ((pversion != null) && (!pversion.equals(currentVersionName))) {
                UserData.mVersion = currentVersionName;
            }
        }
        // A failed font lookup falls back to "", so the field never stays null and the lookup
        // reruns next time.
        if (UserData.mZh_cn_font.isEmpty()) {
            UserData.mZh_cn_font = ReaderExLib.GetFontName("/system/fonts/DroidSansFallback.ttf");
            if (UserData.mZh_cn_font == null)
                UserData.mZh_cn_font = "";
        }
    }

    /**
     * The path cache is emptied before the job runs. Without book data, no job is queued.
     */
    private void initMap() {
        MyLog.v(this.TAG, "initMap()");
        if (this.mapCajPathItem != null)
            this.mapCajPathItem.clear();
        // Missing book info is filled in by a queued job, not on this thread.
        CnkiTreeMap<String, CnkiTreeMap<String, Object>> data = GetBooksManager().getBookData();
        if (data == null)
            return;
        this.addJob("getMissingBookInfo", "getMissingBookInfo", new Object[]{data});
    }

    /**
     * The time is compared with the device clock corrected by the server offset. A value within
     * one hour (3600000 ms) passes. For example, a time of 10:00:00 is valid at 10:59:59 and
     * invalid at 11:00:01. A time in the future also passes, since the difference is negative.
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
     * This is a case-insensitive substring match, so a code anywhere in fn counts, not only a
     * prefix.
     */
    private static boolean newFlashFn(String fn){
        fn = fn.toUpperCase();
        boolean bool = fn.contains("CJFD") || fn.contains("CAPJ")
                || fn.contains("CCND") || fn.contains("CMFD")
                || fn.contains("CPFD") || fn.contains("CYFD");
        return bool;
    }

    private void onFileDownloadComplete(Object handle) {
        // Unknown handles are ignored. A known handle is removed from the map so that a second
        // completion for it is a no-op.
        CnkiTreeMap<String, Object> item = this.mHandleMap.get(handle);
        if (item != null)
            MyLog.v(this.TAG, item.toString());
        if (item == null)
            return;
        this.mHandleMap.remove(handle);
        com.drarorel.android.cnkimobile.library.re.BooksManager booksManager = GetBooksManager();
        // A CAJObject handle sets DownloadStatus. Any other handle sets either the CAJ or the Epub
        // status fields, chosen by BooksManager.isCajTouch.
        if (CAJObject.class.isInstance(handle)) {
            item.put("DownloadStatus", 2);
            item.put("DownloadDate", GeneralUtil.getTodayString());
            String str = (String) item.get("fn");
            String[] parts = null;
            if (str != null)
                parts = str.split(":");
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

            // The fn is lower-cased to match how the pending list stores it. The handle is closed
            // only when the last pending request is this book and has not yet been opened.
            // Thumbnail records whether that close happened.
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
     * This clears all pending opens and matches the returning book by its Name against the
     * reader's Title extra. Only the first match is removed and returned, and null is returned
     * when nothing matches.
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

    @Statistics(type = "0402")
    private void openCajReaderActivity(CAJObject cajObject, CnkiTreeMap<String, Object> item) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, cajObject, item);
            try {
                // The pending list holds (lower-cased fn, opened) pairs. A message goes out only
                // when the last entry names this item and is still unopened. The head is then
                // removed and (fn, true) appended, so a repeated call for the same book sends
                // nothing more.
                synchronized (mWillOpenBooks) {
                    Object fn = item.get("fn");
                    if (fn != null && !(mWillOpenBooks.isEmpty())) {
                        if (mWillOpenBooks.getLast() != null && mWillOpenBooks.getLast().first
                                .equals(fn.toString().toLowerCase())
                                && !(mWillOpenBooks.getLast().second)) {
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
                // Statistics are recorded whether or not a message was sent.
                StatisticsAop.aspectOf().onStatistics(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * mOpeningBook is set only for READ. A download leaves it as it was.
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

    private void openFailed(CnkiTreeMap<String, Object> item) {
        // ProgressBar_show is set to true here, and the list is redrawn to show it.
        item.put("ProgressBar_show", true);
        mBookListAdapter.notifyDataSetChanged();
    }

    @Statistics(type = "0407")
    private void openSharedApp(ComponentName componentName, String path) {
        try {
            // The statistics aspect runs in finally, so it fires even when starting the activity
            // throws.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, componentName, path);
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.setComponent(componentName);
                intent.setType("image/*");
                intent.setFlags(268435456);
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

    @Deprecated
    private void parserEpubExistResult(Message message) {
        // Each reply counts down outstanding requests before any validation, so a malformed reply
        // still counts. The view refreshes once the count falls below 1.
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
                // Only a reply with both result and exists true marks the book as having an Epub.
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

            // Event 1 is END_DOCUMENT and 2 is START_TAG in XmlPullParser. Only the length,
            // filename and url elements are read, and a repeated element overwrites the earlier
            // value.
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
            e.getStackTrace();
            ToastShow(R.string.failed_to_get_epub_info);
        }

        // All three fields are required. A parse error leaves some of them empty, so a failed
        // parse always ends here.
        if (length.isEmpty() || fileName.isEmpty() || url.isEmpty()) {

            ToastShow(R.string.failed_to_get_epub_info);
        } else {

            startTime = System.currentTimeMillis();
            // The size of any existing local Epub is passed along with the remote length. It stays
            // 0 when there is no path or no file.
            long localSize = 0L;
            String epubPath = com.drarorel.android.cnkimobile.library.re.BooksManager.getEpubPath(item);
            if (!TextUtils.isEmpty(epubPath)) {
                File file = new File(epubPath);
                if (file.exists()) {
                    localSize = file.length();
                    MyLog.v(this.TAG, "local size = " + length);
                }
            }
            downloadEpub(localSize, length, fileName, url, item);
        }
    }

    public enum READDOWNLOAD {
        READ, DOWNLOAD
    }

    /**
     * This pairs a reader handle with its book item so both travel in one handler message.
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
}
