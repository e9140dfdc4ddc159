/*
 * For each item in a list, fetches a page of literature records with a query from
 * getODataCustomQuery against one fixed database spec. It parses each response into
 * PagerDirector_lBean objects and stores them on that item's pagerDirectorLBeanList. Each
 * request's success or failure posts the next message, and after the last item the callback
 * receives the list. The flag and callback are fixed at construction, and setLiteData copies the
 * given entries into this handler's own list.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

//获取Literature相关数据，循环调用接口
public abstract class CommonLiteraListLoopHandler extends Handler {

    /**
     * Database spec used for every request made by this handler.
     */
    protected static final String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
    protected static final int what_loop = 17;
    protected static final int what_stop = 18;

    protected int mIndex = -1;//最大值为List的size()
    protected int mItemPageCount;
    protected List<BaseLiteraListItemBean> mDataList = new ArrayList<>();
    private String mBackString;
    private CommonLiteraListLoopCallBack mCallBack;

    public CommonLiteraListLoopHandler(String backString, CommonLiteraListLoopCallBack callBack) {
        mBackString = backString;
        mCallBack = callBack;
    }

    @Override
    public void handleMessage(Message msg) {
        // mIndex is never reset in this class, so each instance walks its list once; later
        // startLoop calls go straight to the callback.
        mIndex++;
        if (mIndex < mDataList.size()) {
            String s = getODataCustomQuery(mDataList.get(mIndex));
            HomeODataUtil.getCommonLiteraData(database_cn, s, 1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("new_subject_list", "msg=" + msg);
                    // A failure leaves the item's existing list unchanged and moves on.
                    sendEmptyMessage(what_loop);
                }

                @Override
                public void onSucc(String data) {
                    // Parsed before the bound check; the result replaces whatever list the item
                    // held before.
                    List<PagerDirector_lBean> list = JsonParseUtil.parse2PagerDirector_List(data);
                    if (mIndex < mDataList.size()) {
                        mDataList.get(mIndex).pagerDirectorLBeanList = list;
                    }
                    sendEmptyMessage(what_loop);
                }
            });
        } else {
            if (mCallBack != null) {
                mCallBack.onResult(mBackString, mDataList);
            }
        }
    }

    protected abstract String getODataCustomQuery(BaseLiteraListItemBean bean);

    public void setLiteData(List<BaseLiteraListItemBean> basicListItemBeanList, int mItemCount) {
        // Copies the entries, so later changes to the caller's list do not affect this walk,
        // though the items themselves are shared and get filled in place.
        mDataList.clear();
        if (basicListItemBeanList != null) {
            mDataList.addAll(basicListItemBeanList);
        }
        mItemPageCount = mItemCount;
    }

    public void startLoop() {
        sendEmptyMessage(what_loop);
    }

    public interface CommonLiteraListLoopCallBack {
        void onResult(String backString, List<BaseLiteraListItemBean> list);
    }
}
