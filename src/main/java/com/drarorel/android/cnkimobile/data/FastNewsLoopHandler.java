/*
 * Fills news items for a set of categories in a chain of four handlers. Each message to this
 * handler advances mIndex and asks for the current item's update counts. mHandlerUpdateCount
 * stores the counts; when the Chinese count is zero it removes the item, otherwise it asks
 * handler_detail_en for English articles. handler_detail_en adds those articles and asks
 * mHandlerDetailCN for Chinese articles, which are placed first before what_loop moves on. All
 * four share mIndex, through getIndex, and the caller's list. stopLoop makes every later message
 * return without a callback.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.HomeFastNewsBean;
import com.drarorel.android.cnkimoble.bean.NewsCountBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MathUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新文提要循环工具
 */
public class FastNewsLoopHandler extends Handler {
    /**
     * Sent only by startLoop. It resets the index before the usual increment.
     */
    private static final int what_init_fast_news = -1;

    private static final int what_loop = 0x11;

    private static final String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
    private static final String database_en = "XSKB_WWWX";

    /**
     * Neither count is read or changed in this class.
     */
    private int mCNCount = 1;
    private int mENCount = 1;

    private int mIndex = -1;
    /**
     * Set only by stopLoop and never cleared here, so a startLoop after stopLoop also returns at
     * once.
     */
    private boolean mIsStop = false;//强制结束

    private String mBackString;
    private FastNewsCallBack mCallBack;
    private List<HomeFastNewsBean> mFilledDataList;


    public FastNewsLoopHandler(String backStrring, FastNewsCallBack callBack) {
        mBackString = backStrring;
        mCallBack = callBack;
    }

    /**
     * Lets the inner handlers find the item the current request belongs to.
     */
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void handleMessage(Message msg) {

        // Resets to -1 so the increment just below starts the walk at index 0; what_loop messages
        // keep the index.
        if (msg.what == what_init_fast_news) {
            mIndex = -1;
        }

        // Checked before the increment, so the index stays at the last item handled.
        if (mIsStop) {
            LogSuperUtil.i("home_fastnews", "主轮询强制结束，此时index=" + mIndex);
            return;
        }

        mIndex++;
        LogSuperUtil.i("home_fastnews", "主轮询，index=" + mIndex);

        // mFilledDataList must be set before startLoop, because its size is read here.
        if (mIndex < mFilledDataList.size()) {
            HomeFastNewsBean item = mFilledDataList.get(mIndex);
            try {
                // The count answer goes to mHandlerUpdateCount, not to this handler.
                HomeODataUtil.getHomeFastNewsCount(mHandlerUpdateCount, item.sortcode);
            } catch (UnsupportedEncodingException e) {
                LogSuperUtil.i("home_fastnews", "e=" + e);
            }
        } else {
            //遍历完毕，返回结果
            if (mCallBack != null) {
                LogSuperUtil.i("home_fastnews", "遍历完毕，回调结果");
                mCallBack.onResult(mBackString, mFilledDataList);
            }
        }
    }

    /**
     * Second step of each item: it reads the counts and decides whether to fetch articles or drop
     * the item.
     */
    private Handler mHandlerUpdateCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The answer text sits under "result" in the message's data Bundle.
            String result = msg.getData().getString("result");

            NewsCountBean newsCountBean = JsonParseUtil.parseNewsCountBean(result);

            int pos = getIndex();
            if (pos < mFilledDataList.size()) {
                HomeFastNewsBean hfb = mFilledDataList.get(pos);

                hfb.count = MathUtil.getIntValue(newsCountBean.UPDATECOUNT);
                hfb.foreignUpdateCount = MathUtil.getIntValue(newsCountBean.FOREIGNUPDATECOUNT);

                // Articles are fetched only when the Chinese count is above zero.
                if (hfb.count > 0) {

                    //如果有中文更新，查询英文
                    try {
                        HomeODataUtil.getLoginFastNewData(handler_detail_en, database_en, hfb.sortcode, 1);

                    } catch (UnsupportedEncodingException e) {
                        LogSuperUtil.e("home_fastnews", "e=" + e);
                        FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
                    }

                } else {
                    LogSuperUtil.e("home_fastnews", "index=" + mIndex + "的中文无更新，移除当前索引项bean=" + mFilledDataList.get(mIndex));
                    //当前系列删除，以免影响计数
                    mFilledDataList.remove(mIndex);
                    LogSuperUtil.i("home_fastnews", "移除后，size=" + mFilledDataList.size());

                    mIndex--;
                    //轮询下一个
                    FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
                }
            } else {
                FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
            }
        }
    };

    /**
     * Third step: it appends English articles to the item and then asks for Chinese ones.
     */
    private Handler handler_detail_en = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");

            List<PagerDirector_lBean> pagerDirectorLBeanList = JsonParseUtil.parse2PagerDirector_List(result);

            int pos = getIndex();
            if (pos < mFilledDataList.size()) {
                HomeFastNewsBean hfb = mFilledDataList.get(pos);

                // Creates the list before any request to mHandlerDetailCN, which inserts into it
                // without a null check.
                if (hfb.pagerDirectorLBeanList == null) {
                    hfb.pagerDirectorLBeanList = new ArrayList<PagerDirector_lBean>();
                }
                // With English results, the Chinese request passes 1; without them, it passes the
                // value computed below.
                if (pagerDirectorLBeanList.size() > 0) {
                    hfb.pagerDirectorLBeanList.addAll(pagerDirectorLBeanList);


                    //如果有英文更新，查询中文
                    try {
                        HomeODataUtil.getLoginFastNewData(mHandlerDetailCN, database_cn, hfb.sortcode, 1);
                    } catch (UnsupportedEncodingException e) {
                        LogSuperUtil.e("home_fastnews", "e=" + e);
                        FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
                    }

                } else {
                    // The smaller of count and 2: count 5 gives 2, and count 1 gives 1. count is
                    // above zero here, because only items with a positive count reach this step.
                    int pageCount = hfb.count > 2 ? 2 : hfb.count;
                    //如果只有中文更新，不查英文数据，直接查中文
                    try {
                        HomeODataUtil.getLoginFastNewData(mHandlerDetailCN, database_cn, hfb.sortcode, pageCount);
                    } catch (UnsupportedEncodingException e) {
                        LogSuperUtil.e("home_fastnews", "e=" + e);
                        FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
                    }

                }

            } else {
                FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
            }
        }
    };

    /**
     * Last step: it places the Chinese articles ahead of the English ones and moves to the next
     * item.
     */
    private Handler mHandlerDetailCN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");

            List<PagerDirector_lBean> pagerDirectorLBeanList = JsonParseUtil.parse2PagerDirector_List(result);

            int pos = getIndex();
            if (pos < mFilledDataList.size()) {
                HomeFastNewsBean hfb = mFilledDataList.get(pos);
                // Inserting at 0 puts the Chinese results before the English ones already in the
                // list.
                hfb.pagerDirectorLBeanList.addAll(0, pagerDirectorLBeanList);
            }

            //遍历下一个
            FastNewsLoopHandler.this.sendEmptyMessage(what_loop);
        }
    };

    /**
     * Keeps the caller's list itself, so removals of zero-count items show in that list as well as
     * in the callback's.
     */
    public void setFilledDataList(List<HomeFastNewsBean> filledDataList) {
        mFilledDataList = filledDataList;
    }


    /**
     * Uses what_init_fast_news, so each start resets the index to the first item.
     */
    public void startLoop() {
        sendEmptyMessage(what_init_fast_news);
    }

    /**
     * Takes effect at the next message to this handler; answers to requests already sent can still
     * post what_loop, but those messages return at once.
     */
    public void stopLoop() {
        mIsStop = true;
    }

    /**
     * 回调
     */
    public interface FastNewsCallBack {
        /**
         * 成功返回的数据
         *
         * @param flag     标志字符串
         * @param dataList 返回填充后的数据
         */
        void onResult(String flag, List<HomeFastNewsBean> dataList);
    }
}
