/*
 * Walks a list of followed themes one at a time and fills in, for each, how many records match its
 * saved search and how many of those were updated in the last two days. Each loop message advances
 * mIndex and passes the theme's first database key to a PatternContentLoopHandler, whose result is
 * used as the query for two chained HomeODataUtil queries. The next message is sent only after the
 * second query ends or either query fails, so mIndex stays fixed while results arrive. setLiteData
 * must be called before startLoop. When every theme is done, the callback receives the same list
 * with its counts filled in.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ThemeLoopHandler extends Handler {
    private List<ThemeAttentionBean> mDataList;
    /**
     * Starts at -1 because every loop message increments it before use, so the first message
     * handles index 0.
     */
    private int mIndex = -1;
    private String dataBaseParam;
    private String fieldsParam = "UpdateDate";
    private String customQueryParam;
    private String groupParam = "";
    private String orderParam = "UpdateDate desc";
    int pageNumberParam = 1;
    int pageCountParam = 10;
    private ThemeLoopHandler.ThemeLoopResultCallBack mCallback;
    private String mBackString;

    private static final int what_loop = 17;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == what_loop) {
            mIndex++;
            // Once the index passes the end, the else branch reports the list; an empty list is
            // reported on the first message.
            if (mIndex < mDataList.size()) {
                Map<String, List<DownSearchPattern.PatternContent>> map = mDataList.get(mIndex).searchPatternBean.getContentMap();
                // only the first database entry of the pattern is queried
                for (final String contentKey : map.keySet()) {
                    final List<DownSearchPattern.PatternContent> contentList = map.get(contentKey);
                    // The query string used below is the value this handler passes to onResult
                    // after startLoop() is called.
                    PatternContentLoopHandler phandler = new PatternContentLoopHandler();
                    phandler.init(contentList, new PatternContentLoopHandler.PatternContentLoopHandlerCallBack() {
                        @Override
                        public void onResult(String customQueryParam) {
                            // These fields are reset on each result so a theme's queries start
                            // from the defaults and not from the date-restricted query left by the
                            // previous theme.
                            dataBaseParam = contentKey;
                            fieldsParam = "UpdateDate";
                            ThemeLoopHandler.this.customQueryParam = customQueryParam;
                            groupParam = "";
                            orderParam = "UpdateDate desc";
                            pageNumberParam = 1;
                            pageCountParam = 10;
                            HomeODataUtil.getCommonData(dataBaseParam, fieldsParam, ThemeLoopHandler.this.customQueryParam, groupParam, orderParam, pageNumberParam, pageCountParam, new BaseODataUtil.ODataCallback() {
                                @Override
                                public void onSucc(String result) {
                                    JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
                                    // A null parse result counts as zero matches instead of
                                    // failing.
                                    int count = journalListBean == null ? 0 : journalListBean.Count;
                                    mDataList.get(mIndex).totalCount = count;
                                    // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which is two days
                                    // before now.
                                    long time = CommonUtils.getCurrentTime() - 2 * 24 * 60 * 60 * 1000; // 两天前时间
                                    String datestring = new SimpleDateFormat("yyyyMMdd").format(time);
                                    // For a query Q this becomes "(Q) and UpdateDate Ge " plus the
                                    // eight-digit yyyyMMdd date. The parentheses keep any
                                    // or-clauses in Q grouped under the date limit, so the second
                                    // query counts only records updated on or after that day.
                                    ThemeLoopHandler.this.customQueryParam = "(" + ThemeLoopHandler.this.customQueryParam + ") and UpdateDate Ge " + datestring;
                                    HomeODataUtil.getCommonData(dataBaseParam, fieldsParam, ThemeLoopHandler.this.customQueryParam, groupParam, orderParam, pageNumberParam, pageCountParam, new BaseODataUtil.ODataCallback() {
                                        @Override
                                        public void onSucc(String result) {
                                            JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
                                            int count = journalListBean == null ? 0 : journalListBean.Count;
                                            mDataList.get(mIndex).updateCount = count;
                                            // Advancing only here, after the second count is
                                            // stored, keeps mIndex on this theme during both
                                            // queries.
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onFail(String info) {
                                            // On failure updateCount keeps its previous value, and
                                            // the loop still moves on.
                                            sendEmptyMessage(what_loop);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(String info) {
                                    // A failed first query skips the date query and leaves both
                                    // counts unchanged.
                                    sendEmptyMessage(what_loop);
                                }
                            });
                        }
                    });
                    phandler.startLoop();
                    // Returning here leaves the next step to the callbacks; sending a message now
                    // would advance mIndex before the queries finish.
                    return;
                }
                // Reached only when the pattern has no database keys, so the theme is skipped with
                // its counts untouched.
                sendEmptyMessage(what_loop);
            } else {
                if (mCallback != null)
                    mCallback.onResult(mBackString, mDataList);
            }
        }
    }

    /**
     * Stores the list, which is changed in place and handed back, together with a string passed
     * through unchanged to the callback.
     */
    public void setLiteData(String backString, List<ThemeAttentionBean> bean, ThemeLoopHandler.ThemeLoopResultCallBack paramCallBack) {
        mBackString = backString;
        mDataList = bean;
        mCallback = paramCallBack;
    }

    public void startLoop() {
        // The message is handled on the looper of the thread that created this handler, because no
        // Looper is passed to its constructor.
        sendEmptyMessage(what_loop);
    }

    public interface ThemeLoopResultCallBack {
        public void onResult(String backString, List<ThemeAttentionBean> bean);
    }
}
