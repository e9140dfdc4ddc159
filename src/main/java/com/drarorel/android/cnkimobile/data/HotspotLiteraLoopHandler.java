/*
 * Walks a list of literature items one step per Handler message. For each item it fetches Chinese
 * literature and, when some is found, English literature, then reports the filled list. Subclasses
 * supply the per-item condition through getODataCustomQuery. Call setLiteData first, then
 * startLoop. Each request's success or failure posts what_loop again, so the walk advances until
 * the index passes the end, and onResult then receives mBackString with this same mDataList
 * instance.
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

public abstract class HotspotLiteraLoopHandler extends Handler {

    protected static final String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
    private static final String database_en = "XSKB_WWWX";
    protected static final int what_loop = 0x11;
    protected static final int what_stop = 0x12;
    /**
     * Index of the item being processed. It starts at -1 so the first message moves it to 0.
     */
    protected int mIndex = -1;
    protected List<BaseLiteraListItemBean> mDataList = new ArrayList<>();
    protected int mItemPageCount;
    private LiteraListLoopCallBack mCallBack;
    private String mBackString;
    private BaseLiteraListItemBean mItemBean;

    public interface LiteraListLoopCallBack {
        void onResult(String pBackString,List<BaseLiteraListItemBean> pDataList);
    }

    public HotspotLiteraLoopHandler(String pBackString, LiteraListLoopCallBack pCallback) {
        mBackString = pBackString;
        mCallBack = pCallback;
    }

    protected abstract String getODataCustomQuery(BaseLiteraListItemBean pItemBean);

    /**
     * Copies the bean references into the internal list. Results written to cnLiteraList and
     * enLiteraList show up on the caller's beans, while later changes to the caller's list do not
     * affect the walk.
     */
    public void setLiteData(List<BaseLiteraListItemBean> pLiteraBeanList, int pItemPageCount) {
        mDataList.clear();
        if(pLiteraBeanList != null){
            mDataList.addAll(pLiteraBeanList);
        }
        mItemPageCount = pItemPageCount;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is not checked, so any message delivered here moves the index forward by one.
        mIndex++;
        if (mIndex < mDataList.size()) {
            mItemBean = mDataList.get(mIndex);
            // Requests page 1 with 10 rows. getCommonCNLiteraData also keeps only rows updated
            // within the last two days.
            HomeODataUtil.getCommonCNLiteraData(database_cn, getODataCustomQuery(mItemBean), 1, 10, new BaseODataUtil
                    .ODataCallback() {
                @Override
                public void onFail(String pMsg) {
                    LogSuperUtil.i("hotspot_literature_list","msg="+pMsg);
                    sendEmptyMessage(what_loop);
                }

                @Override
                public void onSucc(String pData) {
                    List<PagerDirector_lBean> pCnLiteraList = JsonParseUtil.parse2PagerDirector_List(pData);
                    // The index is checked again because setLiteData may have replaced the list
                    // with a shorter one while the request ran. In that case the result is dropped
                    // and the walk still advances.
                    if(mIndex<mDataList.size()){
                        // Items with no Chinese results skip the English query, so their
                        // enLiteraList is left as it was.
                        if(pCnLiteraList.size()==0){
                            sendEmptyMessage(what_loop);
                        }else{
                            LogSuperUtil.i("hotspot_literature_list","有中文文献，mIndex="+mIndex+",data="+pData);
                            HotspotLiteraLoopHandler.this.mDataList.get(mIndex).cnLiteraList = pCnLiteraList;
                            // The English query reuses the same item's condition but gets no date
                            // cutoff.
                            HomeODataUtil.getCommonENLiteraData(database_en,getODataCustomQuery(mItemBean), 1, 10, new
                                    BaseODataUtil.ODataCallback() {
                                @Override
                                public void onFail(String pMsg) {
                                    sendEmptyMessage(what_loop);
                                }

                                @Override
                                public void onSucc(String pData) {
                                    List<PagerDirector_lBean> pEnLiteraList = JsonParseUtil.parse2PagerDirector_List
                                            (pData);
                                    if(HotspotLiteraLoopHandler.this.mIndex<HotspotLiteraLoopHandler.this.mDataList.size()){
                                        HotspotLiteraLoopHandler.this.mDataList.get(mIndex).enLiteraList =
                                                pEnLiteraList;
                                        if(pEnLiteraList.size()>0){
                                            LogSuperUtil.i("hotspot_literature_list","有外文文献，data="+pData);
                                        }
                                    }
                                    // Posted whether or not English rows were found, so one item
                                    // is finished before the next begins.
                                    sendEmptyMessage(what_loop);
                                }
                            });
                        }

                    }else{
                        sendEmptyMessage(what_loop);
                    }
                }
            });
        }else {
            if(mCallBack != null){
                mCallBack.onResult(mBackString,mDataList);
            }
        }
    }

    /**
     * Resetting to -1 lets the walk restart from the first item.
     */
    public void startLoop() {
        mIndex = -1;
        sendEmptyMessage(what_loop);
    }
}
