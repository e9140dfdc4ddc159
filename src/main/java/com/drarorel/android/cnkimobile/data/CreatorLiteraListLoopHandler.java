/*
 * For each author item, requests one Chinese literature listing and stores the parsed articles on
 * the item, one request at a time. handleMessage advances mIndex and sends the request. The
 * success callback parses the answer into PagerDirector_lBean objects, sets them on the item, and
 * posts what_loop for the next item; a failure just posts what_loop and leaves the item as it was.
 * After the last item, the callback from the constructor gets the flag and the filled list.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.CreatorLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者列表，文献列表循环获取工具
 */
public class CreatorLiteraListLoopHandler extends Handler {

    /**
     * Database expression passed with every request in this walk.
     */
    private static final String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";

    private static final int what_loop = 0x11;
    private static final int what_stop = 0x12;

    /**
     * Starts at -1 so the first message handles index 0.
     */
    private int mIndex = -1;

    /**
     * The handler's own list. setLiteData copies item references into it, so the callback gets
     * this list, holding the caller's item objects.
     */
    private List<CreatorLiteraListItemBean> mDataList = new ArrayList<>();

    private String mBackString;
    private CreatorLiteraListLoopCallBack mCallBack;

    private int mItemPageCount;


    public CreatorLiteraListLoopHandler(String backStrring, CreatorLiteraListLoopCallBack callBack) {
        mBackString = backStrring;
        mCallBack = callBack;
    }


    @Override
    public void handleMessage(Message msg) {

        mIndex++;

        if (mIndex < mDataList.size()) {
            //加载中文
            HomeODataUtil.getCreatorLiteraData(database_cn, mDataList.get(mIndex).code,
                    1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                        @Override
                        public void onFail(String e) {
                            sendEmptyMessage(what_loop);
                        }

                        @Override
                        public void onSucc(String s) {
                            LogSuperUtil.i("creator_literature_list", "data=" + s);

                            List<PagerDirector_lBean> beanList = JsonParseUtil.parse2PagerDirector_List(s);

                            // Bound check before writing: the parsed list replaces any list the
                            // item already held.
                            if (mIndex < mDataList.size()) {
                                mDataList.get(mIndex).pagerDirectorLBeanList = beanList;
                            }

                            sendEmptyMessage(what_loop);
                        }
                    });
        } else {
            //遍历完毕，返回结果
            if (mCallBack != null) {
                mCallBack.onResult(mBackString, mDataList);
            }
        }
    }

    /**
     * Clears, then copies. A null list leaves the walk empty, so the first message goes straight
     * to the callback. itemPageCount is passed to each request along with 1.
     */
    public void setLiteData(List<CreatorLiteraListItemBean> dataList, int itemPageCount) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        mItemPageCount = itemPageCount;
    }

    public void startLoop() {
        sendEmptyMessage(what_loop);
    }

    /**
     * 回调
     */
    public interface CreatorLiteraListLoopCallBack {
        /**
         * 成功返回的数据
         *
         * @param flag     标志字符串
         * @param dataList 返回填充后的数据
         */
        void onResult(String flag, List<CreatorLiteraListItemBean> dataList);
    }
}
