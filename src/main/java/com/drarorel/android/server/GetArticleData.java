/*
 * Loads article search results through DataQueryWebApi and delivers them to an OnRevDataListener.
 * Queries are queued with mHandler as their target, and replies come back as messages whose what
 * code selects a branch in handleMessage, which parses the JSON into the shared mSearchResult.
 * searchDataByInstance starts a single-record lookup, while getAllData requests the next page and,
 * on reply, calls itself again until the local count reaches the record total. mStatus keeps at
 * most one page request in flight, and identity checks on msg.obj drop replies that belong to an
 * older result set or record.
 */
package com.drarorel.android.server;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.JSONReader;

public class GetArticleData {

    private final static String TAG = "GetArticleData";
    

    /**
     * Message codes used as msg.what in handleMessage; they overlap the STATUS_ values
     * numerically, but the two sets are never compared with each other.
     */
    final int NEXT_PAGE = 0;
    
    final int NEXT_ALL_PAGE = 1;
    
    /**
     * Values held in mStatus: NORMAL lets getAllData issue a request, LOADING marks one in flight,
     * and COMPLETE is set when no next page exists.
     */
    final int STATUS_NORMAL = 0;
    
    final int STATUS_LOADING = 1;
    
    final int STATUS_COMPLETE = 2;
    
    final int WEBAPI_MSG_FOR_DOWNLOAD = 3;
    
    final int DOWNLOAD_CNKI_FOR_INSTANCE = 4;
    
    final int WEBAPI_MSG_FOR_DATA = 5;
    
    public interface OnRevDataListener {
        /**
         * 接收数据回调接口
         * 
         * @param result
         * @param downloadPath
         *            文章在云中的存储路径 not null表示用此路径替代 getDownLoadUrl()
         */
        public void onRevData(CnkiServerDataSet result, String downloadPath);
    }

    /**
     * 设置该页总数据
     */
    private int mPageNum = 20;

    /**
     * 处理查询返回的数据
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEXT_PAGE:

                    // The status is reset to NORMAL whatever the reply holds, but the reply is
                    // parsed only when its "String" entry equals the current next-page value, so a
                    // late reply for a page already merged is ignored.
                    mStatus = STATUS_NORMAL;

                    String response_url = msg.getData().getString("result");
                    if (response_url != null && !response_url.isEmpty()
                            && mSearchResult.nextPage() != null
                            && mSearchResult.nextPage().equals(
                                    msg.getData().getString("String"))) {
                        JSONReader.parseJsonForSearch(response_url,
                                mSearchResult);
                    }
                    break;
                case NEXT_ALL_PAGE:
                    mStatus = STATUS_NORMAL;

                    String response_url1 = msg.getData().getString("result");
                    if (response_url1 != null && !response_url1.isEmpty()
                            && mSearchResult.nextPage() != null
                            && mSearchResult.nextPage().equals(
                                    msg.getData().getString("String"))) {
                        JSONReader.parseJsonForSearch(response_url1,
                                mSearchResult);
                        // Re-entering getAllData here chains page requests until all records are
                        // loaded or no next page remains.
                        getAllData();
                    }
                    break;
                case WEBAPI_MSG_FOR_DOWNLOAD: {

                    String response_url2 = msg.getData().getString("result");
                    // The identity check against msg.obj discards replies for a result set
                    // replaced by a later lookup, and the set is cleared before parsing so it
                    // holds only this reply.
                    if (mSearchResult == msg.obj && response_url2 != null) {
                        mSearchResult.clear();
                        JSONReader.parseJsonForSearch(response_url2,
                                mSearchResult);

                        // A record count of -1 is treated as failure and reported to the listener
                        // as a null result.
                        if (mSearchResult.getRecordCount() == -1) {
                            mDataRevListener.onRevData(null, null);
                            return;
                        }
                        CnkiServerData data = mSearchResult.getData().get(0);
                        data.setTypeId(mSearchResult.getTypeId());

                        String real_url = data.getDownloadUrl();
                        if (real_url != null && !real_url.isEmpty()) {
                            // A second request queries the record's download URL; its reply
                            // arrives as DOWNLOAD_CNKI_FOR_INSTANCE with the record as msg.obj.
                            DataQueryWebApi.addQuery(real_url, mHandler,
                                    DOWNLOAD_CNKI_FOR_INSTANCE, data);
                        }
                    }
                    break;
                }
                case WEBAPI_MSG_FOR_DATA: {
                    String response_url2 = msg.getData().getString("result");
                    if (mSearchResult == msg.obj && response_url2 != null) {
                        Log.d(TAG, "WEBAPI_MSG_FOR_DATA " + response_url2);

                        mSearchResult.clear();
                        JSONReader.parseJsonForSearch(response_url2,
                                mSearchResult);
                        // Zero or negative record counts are reported to the listener as a null
                        // result.
                        if (0 >= mSearchResult.getRecordCount()) {
                            mDataRevListener.onRevData(null, null);
                            return;
                        }
                        CnkiServerData data = mSearchResult.getData().get(0);
                        // The set's type id, taken from the lookup key, is copied onto the first
                        // record before the set is handed to the listener.
                        data.setTypeId(mSearchResult.getTypeId());

                        mDataRevListener.onRevData(mSearchResult, null);
                    }
                    break;
                }
                case DOWNLOAD_CNKI_FOR_INSTANCE: {

                    String response_url3 = msg.getData().getString("result");

                    // The reply is accepted only if the first record is still the one the download
                    // query was made for.
                    CnkiServerData data = mSearchResult.getData().get(0);

                    if (data == msg.obj && response_url3 != null) {

                        String path = JSONReader
                                .parseJsonForDownloadUrl(response_url3);
                        // A null parsed path means the listener is not called at all.
                        if (null != path) {
                            mDataRevListener.onRevData(mSearchResult, path);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    private CnkiServerDataSet mSearchResult;
    private OnRevDataListener mDataRevListener;
    private int mStatus = STATUS_NORMAL;

    public GetArticleData() {
    }

    public GetArticleData(CnkiServerDataSet result) {
        mSearchResult = result;
    }

    /**
     * 获取该页所有资料
     * 
     * @return 0开始加载,1正在加载,-1加载结束
     */
    public int getAllData() {
        // Example: with 100 records and 20 loaded, a NORMAL call sets LOADING, queues the next
        // page and returns 0; calls while loading return 1; once 100 are loaded it returns -1. If
        // nextPage() is null the status becomes COMPLETE and 0 is returned, after which calls
        // return 1 while fewer than the total are loaded.
        if (getLocalCount() < getCount() && mStatus == STATUS_NORMAL) {
            mStatus = STATUS_LOADING;
            String next = mSearchResult.nextPage();
            if (next != null) {
                DataQueryWebApi.addQuery(next, mHandler, next, NEXT_ALL_PAGE);
            } else {
                mStatus = STATUS_COMPLETE;
            }
        } else if (getLocalCount() < getCount()) {
            return 1;
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * 获取搜索到的总数据量
     */
    public long getCount() {

        // Both counts read mSearchResult, so a set must come from the constructor or
        // searchDataByInstance first.
        return mSearchResult.getRecordCount();
    }

    /**
     * 获取已经加载的数据
     */
    public long getLocalCount() {

        return mSearchResult.getData().size();
    }

    /**
     * 获取指定文章，再次增加类型
     * 
     * @param key
     */
    public void searchDataByInstance(String key, OnRevDataListener listener) {
        mDataRevListener = listener;

        // Colons become slashes, and the text before the first slash names the type; for example
        // "AAA:123" becomes "AAA/123" with type text "AAA", and a key without a slash is used
        // whole as the type text.
        key = key.replace(':', '/');
        String getUrl = CnkiServerData.GetUrlByInstance(key);

        // A fresh set is created for each lookup, so the msg.obj check in the handler rejects
        // replies to earlier lookups.
        mSearchResult = new CnkiServerDataSet();
        String type_id_str;
        if (key.contains("/")) {
            type_id_str = key.substring(0, key.indexOf('/'));
        } else {
            type_id_str = key;
        }
        int typeId = CnkiServerData.search_String2ID(type_id_str);
        mSearchResult.setTypeId(typeId);

        Log.d(TAG, "searchDataByInstance " + getUrl);
        DataQueryWebApi.addQuery(getUrl, mHandler, WEBAPI_MSG_FOR_DATA,
                mSearchResult);
    }

    public void setPageNum(int num) {
        mPageNum = num;
    }

}
