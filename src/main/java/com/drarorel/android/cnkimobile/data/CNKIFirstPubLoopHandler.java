/*
 * Gathers journal records for the user's subjects, then fills in each record's latest year and
 * issue one request at a time before passing the list to the callback. startGetData takes subject
 * codes from the local cache when not logged in, or from the attention list when logged in. It
 * converts each code through AttentionDBUtils.getSubjectSecondCode and asks for three journals,
 * plus the shortfall when fewer come back. Every path, success or failure, ends by sending a
 * message to this handler. Each message moves mIndex forward by one and either requests the next
 * record's year and issue or, once the index reaches the list size, reports the list. After
 * stopLoop, later messages return without acting.
 */
package com.drarorel.android.cnkimobile.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimoble.bean.CNKIFirstPubJournalBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CNKIFirstPubLoopHandler extends Handler{

    // handler消息
    private final static int what_begin_loop = 11;
    // handler消息
    private final static int what_continue_loop= 12;
    private Context mContext;
    private CNKIFirstPubCallBack mCallBack;
    private boolean mIsLogin = false;
    /**
     * Starts at -1 so the first message moves it to 0. With an empty list, the first message
     * reaches size 0 and reports at once.
     */
    private int mIndex = -1;
    private String mBackString;
    /**
     * Filled in reply order, first request then extra request, before the first loop message is
     * sent. After that it is only indexed by mIndex.
     */
    private List<CNKIFirstPubJournalBean> mFilledDataList;
    /**
     * Checked only at the top of handleMessage. A lookup already under way still finishes and
     * sends its message, which is then ignored, so onResult does not follow a stop.
     */
    private boolean mIsStop = false;

    public CNKIFirstPubLoopHandler(Context context,boolean isLogin,String backString,CNKIFirstPubCallBack callback){
        mContext = context;
        mIsLogin  = isLogin;
        mBackString = backString;
        mCallBack = callback;
        mFilledDataList = new ArrayList<CNKIFirstPubJournalBean>();
    }

    /**
     * 考虑到网络数据可能不全，不满足三个数据，故需要再去取几个数据
     * @param thirdList
     */
    private void getJournalData(List<String> thirdList){
        // Produces one converted code per input code, in the same order. Duplicates are kept.
        List<String> secondList = new ArrayList<>();
        for (int i=0;i<thirdList.size();i++){
            secondList.add(AttentionDBUtils.getSubjectSecondCode(mContext,thirdList.get(i)));
        }
        HomeODataUtil.getCNKIFirstPub(secondList, "Title,Id,IsPublishAhead,UpdateDate,SubColumnCode,IndustryCatagoryCode,IndustryCode,IndustryDbCode", 3, new BaseODataUtil.ODataCallback() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("cnki_first_pub","最近3个期刊数据data="+result);
                JournalListBean tempBean = GsonUtils.fromJson(result, JournalListBean.class);
                int cycleCount = 3;
                if (tempBean != null && tempBean.Count >0){
                    ArrayList<JournalListBean.JournalBean> perData = tempBean.Rows;
                    // If 1 row comes back, cycleCount is 2 and two more journals are requested. A
                    // null or empty first reply leaves cycleCount at 3, so three journals are
                    // requested.
                    cycleCount = 3 - perData.size();
                    for (int i=0;i<perData.size();i++){
                        CNKIFirstPubJournalBean tempTrade = GsonUtils.parse2Class(perData.get(i).Cells, CNKIFirstPubJournalBean.class);
                        // The cleaned Id is what getJournalYearInfor later receives for this
                        // record.
                        tempTrade.Id = ODataFieldValueUtil.getValidText(tempTrade.Id);
                        tempTrade.dbType = perData.get(i).Type;
                        mFilledDataList.add(tempTrade);
                    }
                }
                // Three or more rows make cycleCount zero or negative, which skips the extra
                // request.
                if (cycleCount > 0){
                    LogSuperUtil.i("cnki_first_pub","定制的学科中期刊数据不够，需要从总的另取"+cycleCount);
                    // A failure of this extra request still starts the loop, using the records
                    // already gathered.
                    HomeODataUtil.getExtraCNKIFirstPubJournal(secondList, "Title,Id,IsPublishAhead,UpdateDate,SubColumnCode,IndustryCatagoryCode,IndustryCode,IndustryDbCode", cycleCount, new BaseODataUtil.ODataCallback() {
                        @Override
                        public void onSucc(String result) {
                            JournalListBean tempBean = GsonUtils.fromJson(result, JournalListBean.class);
                            if (tempBean != null && tempBean.Count >0){
                                ArrayList<JournalListBean.JournalBean> perData = tempBean.Rows;
                                for (int i=0;i<perData.size();i++){
                                    CNKIFirstPubJournalBean tempTrade = GsonUtils.parse2Class(perData.get(i).Cells, CNKIFirstPubJournalBean.class);
                                    tempTrade.Id = ODataFieldValueUtil.getValidText(tempTrade.Id);
                                    tempTrade.dbType = perData.get(i).Type;
                                    mFilledDataList.add(tempTrade);
                                }
                            }
                            CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
                        }
                        @Override
                        public void onFail(String result) {
                            CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
                        }
                    });
                }else {
                    LogSuperUtil.i("cnki_first_pub","期刊数据取够了3个，进入轮询获取最新年期代码");
                    CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
                }
            }
            @Override
            public void onFail(String result) {
                LogSuperUtil.i("cnki_first_pub","msg="+result);
                // If the first request fails, the loop starts on an empty list, so the callback
                // receives no records.
                CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mIsStop){
            LogSuperUtil.i("cnki_first_pub","轮询强制停止，mIndex="+mIndex);
            return;
        }
        // Each message advances exactly one record. With 3 records, messages one to three fetch
        // records 0 to 2, and the fourth reports.
        mIndex ++;

        if(mIndex ==  mFilledDataList.size()){
            if (mCallBack != null){
                mCallBack.onResult(mBackString,mFilledDataList);
            }
        }else {
            CNKIFirstPubJournalBean perData = mFilledDataList.get(mIndex);
            //获取最新年期代码
            HomeODataUtil.getJournalYearInfor(perData.Id, 1, new BaseODataUtil.ODataCallback() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("cnki_first_pub","mIndex="+mIndex+",yearissue data="+result);
                    Map<String, String> fildValueMap = JsonParseMyLibraryUtil.getFieldKeyValueMap(result);
                    // mIndex is still this record's index here, because the next loop message is
                    // sent only after this reply. Missing keys leave year or issue null.
                    mFilledDataList.get(mIndex).year = fildValueMap.get("Year");
                    mFilledDataList.get(mIndex).issue = fildValueMap.get("Issue");
                    CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_continue_loop);
                }
                @Override
                public void onFail(String result) {
                    LogSuperUtil.i("cnki_first_pub","msg="+result);
                    // A failed lookup leaves year and issue unset and moves on, so one record
                    // cannot stall the loop.
                    CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_continue_loop);
                }
            });
        }
    }
    /**
     * 外部开始请求数据并过滤
     */
    public void startGetData(){
        LogSuperUtil.i("cnki_first_pub","mIsLogin="+mIsLogin);
        if (!mIsLogin){//未登录
            // Codes come from the cached subject list, in cache order.
            List<SubjectDataBean> localList = MyLibraryCacheDataManager.getSubjectCacheData();
            List<String> localCodeList = new ArrayList<>();
            for (int i=0;i<localList.size();i++){
                localCodeList.add(localList.get(i).getCode());
            }
            LogSuperUtil.i("cnki_first_pub","thirdCodeList="+localCodeList);
            getJournalData(localCodeList);

        }else {//已经登录
            MyLibraryAttentionRequestUtil.listSubjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                @Override
                public void onSucc(final String response) {
                    LogSuperUtil.i("cnki_first_pub","response="+response);
                    List<String> thirdCodeList = new ArrayList<>();
                    try {
                        // Items without "sortcode" are skipped. Any exception here, including one
                        // thrown while starting getJournalData, starts the loop on the current
                        // list instead.
                        JSONArray dataArray = new JSONArray(response);
                        for (int i=0;i<dataArray.length();i++){
                            JSONObject tempItem = dataArray.getJSONObject(i);
                            if (tempItem.has("sortcode")){
                                thirdCodeList.add(tempItem.getString("sortcode"));
                            }
                        }
                        getJournalData(thirdCodeList);
                    } catch (Exception e) {
                        CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
                    }
                }
                @Override
                public void onFail(String backString) {
                    LogSuperUtil.i("cnki_first_pub","msg="+backString);
                    // A failed attention request starts the loop, which reports the list as it
                    // stands.
                    CNKIFirstPubLoopHandler.this.sendEmptyMessage(what_begin_loop);
                }
            });

        }
    }

    /**
     * 强制停止轮询
     */
    public void stopLoop(){
        mIsStop = true;
    }

    public interface CNKIFirstPubCallBack{
        /**
         * Receives the constructor's backString and the same list object the handler filled.
         */
        void onResult(String backString,List<CNKIFirstPubJournalBean> data);
    }
}
