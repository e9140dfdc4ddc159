/*
 * Fetches a page of similar-item recommendations from a bound PreService and turns the JSON reply
 * into SimilarInfo rows for one of several document types. setData stores the type, id and page.
 * getData copies them into a TaskInfo and either sends it at once or, while the service binding is
 * still pending, parks it in a lock-guarded queue. When the binding arrives, the connection
 * callback stores the service, sets the connected flag and drains that queue. Each reply is routed
 * by type to a parser that maps the rows' cells into SimilarInfo objects, and the list goes back
 * through the caller's listener.
 */
package com.drarorel.android.cnkimobile.person.similar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarorel.android.cnkimobile.library.interfaces.IModel;
import com.drarorel.android.cnkimobile.person.ModelEx;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;
import com.drarorel.android.cnkimoble.bean.ForeignLiteratureBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean.JournalBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.OtherReferbookBean;
import com.drarorel.android.cnkimoble.bean.ZhuanLi_DetailBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class GeneralSimilarModel extends ModelEx {
    /**
     * Used to log the component name when the service disconnects.
     */
    private String TAG = GeneralSimilarModel.class.getSimpleName();
    private Context mContext;
    /**
     * Created once in init and used for both bindService and unbindService, so destroy releases
     * the same binding.
     */
    private SimilarConnection mServiceConnection;
    /**
     * Set only in onServiceConnected and null until the binding completes, which is why getData
     * checks bConnected before a request can reach it.
     */
    private PreService mService;
    /**
     * True between onServiceConnected and onServiceDisconnected; getData uses it to decide whether
     * a request runs now or is queued.
     */
    private boolean bConnected = false;

    /**
     * Request parameters last stored by setData; getData copies them into each TaskInfo.
     */
    private String mType;
    private String mId;
    private int mPage;

    //应对如果在服务绑定完成之前，进行数据请求的情况
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Pending requests keyed 0 to size-1: addTask stores at key size and getTask removes the
     * highest key, so the keys stay contiguous.
     */
    private SparseArray<TaskInfo> mTask = new SparseArray<>();

    /**
     * Binding starts here, so the model begins connecting as soon as it is created, before any
     * setData or getData call.
     */
    public GeneralSimilarModel() {
        init();
    }

    /**
     * Appends under mLock because the drain loop in onServiceConnected reads the same queue.
     * Example: with tasks at keys 0 and 1, the next one goes to key 2.
     */
    private void addTask(TaskInfo taskInfo) {
        mLock.lock();

        try {
            mTask.put(mTask.size(), taskInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    //********private method*****************
    private JournalListBean getBean(String html) {
        // Parses the whole reply as a JournalListBean; malformed JSON yields null, and every
        // parser turns that into an empty list.
        JournalListBean vBean = null;
        try {
            vBean = GsonUtils.fromJson(html, JournalListBean.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return vBean;
    }

    /**
     * Sends one request with the task's own type, id and page rather than the model's current
     * fields, so a later setData does not alter it; mService must already be set.
     */
    private void getDataRemote(final TaskInfo taskInfo) {
        final IModel.OnCompleteListener listener = taskInfo.mListener;

        mService.getSimilarData(taskInfo.mType, taskInfo.mId, taskInfo.mPage, new OnGetCompleteListener() {//进行数据请求
            @Override
            public void onGetCompleteListener(String html) {

                // An empty reply ends here without calling the listener, so the caller gets no
                // callback at all for that request.
                if (TextUtils.isEmpty(html))
                    return;

                ArrayList<SimilarInfo> vList;
                // Types are matched ignoring case, except CHKD, which uses equals and must match
                // exactly; an unknown type reaches the listener as a null list. Example: type scsd
                // goes to parserSCSD.
                if (taskInfo.mType.equalsIgnoreCase("XSKB_WWWX"))//按数据类型选择解析方式
                    vList = parserWWWX(html);
                else if (taskInfo.mType.equalsIgnoreCase("SCSD"))
                    vList = parserSCSD(html);
                else if (taskInfo.mType.equalsIgnoreCase("ACHIEVEMENT"))
                    vList = parserAchievement(html);
                else if (taskInfo.mType.equalsIgnoreCase("SCPD"))
                    vList = parserSCPD(html);
                else if (taskInfo.mType.equalsIgnoreCase("CRFD"))
                    vList = parserCRFD(html);
                else if (taskInfo.mType.equalsIgnoreCase("BASICEDU") || taskInfo.mType.equals("CHKD"))
                    vList = parserBASICEDU(html);
                else
                    vList = null;

                // The list is passed with a null second argument, on whatever thread the service
                // uses to call OnGetCompleteListener.
                if (listener != null) {//数据获取完成将结果返回presenter层
                    listener.onComplete(vList, null);
                }
            }
        });

    }

    /**
     * Pops the most recently added task under mLock, or returns null when none are queued. Because
     * it takes the highest key, queued requests are replayed newest first: tasks at keys 0, 1, 2
     * are sent as 2, 1, 0.
     */
    private TaskInfo getTask() {
        mLock.lock();
        TaskInfo taskInfo = null;

        try {
            if (mTask.size() > 0) {
                int vKey = mTask.size() - 1;
                taskInfo = mTask.get(vKey, null);
                mTask.remove(vKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }

        return taskInfo;
    }

    /**
     * Maps each row's cells to a ChengGuo_DetailBean and copies creator, date, title, source, type
     * and id into a SimilarInfo. Returns an empty list when the reply does not parse, but null
     * when it parses without Rows.
     */
    private ArrayList<SimilarInfo> parserAchievement(String html) {

        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;
        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            // Each row's Cells is converted on its own into the type-specific bean before the
            // shared fields are copied.
            ChengGuo_DetailBean collect = GsonUtils.parse2Class(item.Cells, ChengGuo_DetailBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor(collect.getCreator());
            vText.setDate(collect.getDate());
            vText.setTitle(collect.getTitle());
            vText.setSource(collect.getSource());
            vText.setType(collect.getType());
            vText.setId(collect.getId());

            vList.add(vText);
        }

        return vList;
    }

    /**
     * 解析基础教育-相似推荐
     */
    private ArrayList<SimilarInfo> parserBASICEDU(String html) {

        // Same row mapping as parserAchievement, but it reads the public fields of
        // LiteratureSimilarBean; both the BASICEDU and the CHKD types use it.
        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;

        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            LiteratureSimilarBean collect = GsonUtils.parse2Class(item.Cells, LiteratureSimilarBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor(collect.Creator);
            vText.setDate(collect.Date);
            vText.setTitle(collect.Title);
            vText.setSource(collect.Source);
            vText.setType(collect.Type);
            vText.setId(collect.Id);

            vList.add(vText);
        }

        return vList;
    }

    /**
     * 解析工具书-相似推荐
     */
    private ArrayList<SimilarInfo> parserCRFD(String html) {

        // These rows carry no author, so the author is set to an empty string; the date comes from
        // PublishedYear, the source from Publisher and the id from Lemma.
        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;

        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            OtherReferbookBean collect = GsonUtils.parse2Class(item.Cells, OtherReferbookBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor("");
            vText.setDate(collect.PublishedYear);
            vText.setTitle(collect.BookTitle);
            vText.setSource(collect.Publisher);
            vText.setType(collect.Type);
            vText.setId(collect.Lemma);

            vList.add(vText);
        }

        return vList;
    }

    /**
     * 解析专利-相似推荐
     */
    private ArrayList<SimilarInfo> parserSCPD(String html) {

        // Uses ZhuanLi_DetailBean getters, with the same field mapping and the same empty-list and
        // null results as parserAchievement.
        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;
        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            ZhuanLi_DetailBean collect = GsonUtils.parse2Class(item.Cells, ZhuanLi_DetailBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor(collect.getCreator());
            vText.setDate(collect.getDate());
            vText.setTitle(collect.getTitle());
            vText.setSource(collect.getSource());
            vText.setType(collect.getType());
            vText.setId(collect.getId());

            vList.add(vText);
        }

        return vList;
    }

    /**
     * 解析标准-相似推荐
     */
    private ArrayList<SimilarInfo> parserSCSD(String html) {

        // Uses BiaoZhun_DetailBean getters, with the same field mapping and the same empty-list
        // and null results as parserAchievement.
        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;
        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            BiaoZhun_DetailBean collect = GsonUtils.parse2Class(item.Cells, BiaoZhun_DetailBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor(collect.getCreator());
            vText.setDate(collect.getDate());
            vText.setTitle(collect.getTitle());
            vText.setSource(collect.getSource());

            vText.setType(collect.getType());
            vText.setId(collect.getId());

            vList.add(vText);
        }
        return vList;
    }

    /**
     * 解析外文文献-相似推荐
     */
    private ArrayList<SimilarInfo> parserWWWX(String html) {
        // Reads the public fields of ForeignLiteratureBean, with the same empty-list and null
        // results as the other parsers.
        ArrayList<SimilarInfo> vList = new ArrayList<>();

        JournalListBean vBean = getBean(html);
        if (vBean == null)
            return vList;
        ArrayList<JournalBean> vRows = vBean.Rows;
        if (vRows == null)
            return null;
        for (int i = 0; i < vRows.size(); i++) {
            JournalBean item = vRows.get(i);
            ForeignLiteratureBean collect = GsonUtils.parse2Class(item.Cells, ForeignLiteratureBean.class);

            SimilarInfo vText = new SimilarInfo();
            vText.setAuthor(collect.Creator);
            vText.setDate(collect.Date);
            vText.setTitle(collect.Title);
            vText.setSource(collect.Source);
            vText.setType(collect.Type);
            vText.setId(collect.Id);

            vList.add(vText);
        }

        return vList;
    }

    //*************** override method**********************
    @Override
    public <T> void setData(T arg) {
        // Only a JSONObject is used; anything else leaves the previous type, id and page in place.
        // Missing keys give an empty string for id and type and 0 for page, as optString and
        // optInt return.
        if (arg instanceof JSONObject) {
            mId = ((JSONObject) arg).optString("id");
            mType = ((JSONObject) arg).optString("type");
            mPage = ((JSONObject) arg).optInt("page");
        }
    }

    @Override
    public void getData(String s, IModel.OnCompleteListener listener) {

        // Captures the current parameters, so a task queued before binding still carries the
        // values in effect at this call.
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.mType = mType;
        taskInfo.mId = mId;
        taskInfo.mPage = mPage;
        taskInfo.mListener = listener;

        // Before binding completes, the task waits in mTask and onServiceConnected sends it later;
        // the listener is not called until then.
        if (bConnected) {
            getDataRemote(taskInfo);
        } else
            addTask(taskInfo);
    }

    @Override
    public void getData(String s, Object[] params) {

    }

    @Override
    public void init() {
        // The application context is used, so the binding is not tied to any activity's lifetime
        // and has to be released through destroy.
        mContext = CnkiApplication.getInstance();
        if (mServiceConnection == null)
            mServiceConnection = new SimilarConnection();

        Intent service = new Intent(mContext, PreService.class);
        // bindService returns at once; the service arrives later through
        // SimilarConnection.onServiceConnected, and BIND_AUTO_CREATE starts PreService if it is
        // not running.
        mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void destroy() {
        // Releases the binding made in init, using the same connection object.
        mContext.unbindService(mServiceConnection);
    }

    //*****************inner class*****************
    public class SimilarConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PreService.PreServiceBind, so PreService has to return that
            // type when bound.
            mService = ((PreService.PreServiceBind) service).getService();
            bConnected = true;

            // Drains every request queued while unbound; bConnected is already true here, so new
            // getData calls go straight to the service instead of joining the queue.
            TaskInfo task = getTask();
            while (task != null) {
                getDataRemote(task);

                task = getTask();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyLog.v(TAG, name.getClassName());
            // Later getData calls queue again until the next onServiceConnected; mService keeps
            // its old reference.
            bConnected = false;
        }
    }

    //任务类
    private class TaskInfo {//类型，id，页码，监听器记录数据
        /**
         * One pending request: the parameters captured by getData and the listener that receives
         * its result.
         */
        public String mType;
        public String mId;
        public int mPage;
        public IModel.OnCompleteListener mListener;
    }
}
