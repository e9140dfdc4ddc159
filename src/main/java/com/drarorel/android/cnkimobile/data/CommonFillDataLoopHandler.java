/*
 * Walks a list of items one at a time, sending one OData query per item and handing each response
 * to the subclass to merge into that item, then reports the whole list through a callback. Each
 * step is a what_loop message on this Handler: handleMessage moves mIndex forward and builds the
 * query from the abstract getters. The request's success or failure then posts the next what_loop,
 * so only one request is pending at a time. Callers set the list with setLiteData and the callback
 * with setFlagAndCallBack before calling startLoop.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

//填充子数据循环调用接口
public abstract class CommonFillDataLoopHandler<T> extends Handler {

    /**
     * Message codes that handleMessage switches on; only what_loop moves the walk forward.
     */
    protected static final int what_loop = 17;
    protected static final int what_stop = 18;

    /**
     * Starts at -1 so the first what_loop moves it to 0. startLoop sets it back to -1, so each
     * loop walks the whole list again.
     */
    protected int mIndex = -1;//最大值为List的size()
    /**
     * Page size sent with every request; the page number passed is always 1.
     */
    protected int mItemPageCount;
    protected List<T> mDataList = new ArrayList<>();
    private String mBackString;
    private CommonFillDataLoopCallBack mCallBack;

    public CommonFillDataLoopHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case what_loop: {
                // Moving forward before the bound check means that for a 3-item list, messages
                // take mIndex to 0, 1, 2 and then 3, where the else branch fires the callback
                // once.
                mIndex++;
                if (mIndex < mDataList.size()) {
                    T t = mDataList.get(mIndex);
                    String dataBase = getODataDataBase();
                    String fields = getODataFields();
                    String group = getGroup();
                    String customQuery = getODataCustomQuery(t);
                    String order = getOrder();
                    // The request is asynchronous, so the loop only goes on from inside its
                    // callbacks. A null group or order is sent as an empty string.
                    HomeODataUtil.getCommonData(dataBase, fields, customQuery, group == null ? "" : group, order == null ? "" : order, 1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                        @Override
                        public void onFail(String msg) {
                            // A failed request leaves this item unfilled and moves on, so one bad
                            // item does not halt the walk.
                            sendEmptyMessage(what_loop);
                        }

                        @Override
                        public void onSucc(String data) {
                            LogSuperUtil.i("hotspot_literature_list", "data=" + data);
                            // The bound is checked again because setLiteData can replace the list
                            // while the request is pending.
                            if (mIndex < mDataList.size()) {
                                T t = mDataList.get(mIndex);
                                fillData(t, data);
                            }
                            sendEmptyMessage(what_loop);
                        }
                    });
                } else {
                    // With no callback set, the walk ends without notice.
                    if (mCallBack != null) {
                        mCallBack.onResult(mBackString, mDataList);
                    }
                }
            }
            break;
            case what_stop: {
            }
            break;
            default:
                break;
        }
    }


    /**
     * Sets the items and page size for the next pass but does not start it; mIndex is reset by
     * startLoop, not here.
     */
    public void setLiteData(List<T> list, int mItemCount) {
        mDataList = new ArrayList<>();
        if (list != null) {
            // The caller's list is kept, not copied, so fillData changes the caller's items. Null
            // leaves an empty list.
            mDataList = list;
        }
        mItemPageCount = mItemCount;
    }

    protected abstract String getODataDataBase();

    protected abstract String getODataFields();

    protected abstract String getODataCustomQuery(T t);

    protected abstract String getGroup();

    protected abstract String getOrder();

    protected abstract void fillData(T t, String data);

    public void setFlagAndCallBack(String s, CommonFillDataLoopCallBack<T> c) {
        mBackString = s;
        mCallBack = c;
    }

    public void startLoop() {
        mIndex = -1;
        sendEmptyMessage(what_loop);
    }

    public void stopLoop() {
        sendEmptyMessage(what_stop);
    }

    public interface CommonFillDataLoopCallBack<T> {
        void onResult(String backString, List<T> list);
    }
}
