/*
 * Collects up to three latest journal issues for the journals the user follows and passes them to
 * a callback on this handler's thread. startGetData first builds the list of followed ids, from
 * the local cache when not logged in or from a server request when logged in.
 * getJournalYearIssueData then asks for up to 20 latest issues and fills mFilledDataList. Both
 * success and failure paths, including an empty follow list, end by posting what_result.
 * handleMessage then hands mBackString and the list to the callback unless stopLoop has been
 * called.
 */
package com.drarorel.android.cnkimobile.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimoble.bean.JournalAttentionBean;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.LatestJournalBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestJournalHandler extends Handler{
    //消息通知
    private final static int what_result = 166;

    private Context mContext;
    private boolean mIsLogin;
    private String mBackString;
    private LatestJournalCallBack mCallBack;
    private List<LatestJournalBean> mFilledDataList;
    /**
     * Set by stopLoop; once true, queued and later results never reach the callback.
     */
    private boolean mIsStop = false;
    private int mIndex = -1;

    public interface LatestJournalCallBack{
        void onResult(String backString,List<LatestJournalBean> filledDataList);
    }

    public LatestJournalHandler(Context context, boolean isLogin, String backString, LatestJournalCallBack callBack){
        mContext = context;
        mIsLogin = isLogin;
        mBackString = backString;
        mCallBack = callBack;
        mFilledDataList = new ArrayList<>();
    }

    /**
     * Requests the latest issues for the given followed ids, 20 rows at most, and keeps rows with
     * distinct Ids until mFilledDataList holds three.
     */
    private void getJournalYearIssueData(List<String> attionidList){
        LogSuperUtil.d("latest_jounal","期刊attionidList="+attionidList);
        HomeODataUtil.getLatestJournal(attionidList, 20, new BaseODataUtil.ODataCallback() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("latest_jounal", "data="+data);
                JournalListBean journalListBean = GsonUtils.fromJson(data, JournalListBean.class);
                // A null parse or a zero Count leaves the list as it is; the result is still
                // posted below.
                if(journalListBean!=null && journalListBean.Count>0){
                    ArrayList<JournalListBean.JournalBean> journalYearIssueList = journalListBean.Rows;
                    Map<String, String> hasVisit = new HashMap<>();
                    for(int i=0;i<journalYearIssueList.size();i++){
                        JournalListBean.JournalBean journalBean = journalYearIssueList.get(i);
                        LatestJournalBean latestJournalBean = GsonUtils.parse2Class(journalBean.Cells, LatestJournalBean.class);
                        latestJournalBean.Id = ODataFieldValueUtil.getValidText(latestJournalBean.Id);
                        latestJournalBean.dbType="JournalInfo";
                        // The cap counts entries already in mFilledDataList, because only the
                        // empty-follow paths clear it. Example: rows with Ids A, A, B, C, D give
                        // A, B, C; the second A is skipped and the loop breaks on reaching D.
                        if(mFilledDataList.size()<3){
                            if(!hasVisit.containsKey(latestJournalBean.Id)){
                                hasVisit.put(latestJournalBean.Id, latestJournalBean.YearIssue);
                                mFilledDataList.add(latestJournalBean);
                            }
                        }else {
                            break;
                        }
                    }
                }
                // Posting instead of calling back directly makes delivery go through handleMessage
                // on this handler's looper, where the stop flag is checked.
                sendEmptyMessage(what_result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.e("latest_jounal", "msg="+msg);
                // On failure the list is delivered as it stands.
                sendEmptyMessage(what_result);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked at delivery time, so stopLoop also drops a result whose message is already
        // queued.
        if(mIsStop){
            return;
        }
        if(mCallBack!=null) {
            mCallBack.onResult(mBackString, mFilledDataList);
        }
    }

    /**
     * mIsLogin chooses the source of followed ids; neither branch clears mFilledDataList before
     * new rows are added.
     */
    public void startGetData(){
        if(!mIsLogin){
            List<JournalItemBean> journalItemBeanList = MyLibraryCacheDataManager.getPagerCacheData();
            List<String> attentionList = new ArrayList<>();
            for(int i=0;i<journalItemBeanList.size();i++){
                attentionList.add(journalItemBeanList.get(i).ationid);
            }
            // No followed journals means an empty list is delivered without a journal request.
            if(attentionList.size()==0){
                mFilledDataList.clear();
                sendEmptyMessage(what_result);
            }else{
                getJournalYearIssueData(attentionList);
            }
            return;
        }
        MyLibraryAttentionRequestUtil.listPagerAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("latest_jounal", "response="+data);
                List<String> attentionList = new ArrayList<>();
                // A parse failure is only logged; ids read before the bad element are kept and
                // still queried.
                try{
                    JSONArray array = new JSONArray(data);
                    for(int i=0;i<array.length();i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        JournalAttentionBean attentionBean = GsonUtils.parse2Class(object, JournalAttentionBean.class);
                        attentionList.add(attentionBean.ationid);
                    }
                }catch (Exception e){
                    LogSuperUtil.i("latest_jounal", "e="+e);
                }
                if(attentionList.size()==0){
                    mFilledDataList.clear();
                    sendEmptyMessage(what_result);
                }else {
                    getJournalYearIssueData(attentionList);
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("latest_jounal", "msg="+msg);
                // If the follow list cannot be fetched, the callback still fires with the current
                // list.
                sendEmptyMessage(what_result);
            }
        });
    }

    public void stopLoop(){
        mIsStop = true;
    }

}
