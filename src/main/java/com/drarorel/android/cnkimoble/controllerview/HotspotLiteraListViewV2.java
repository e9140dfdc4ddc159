/*
 * Shows a vertical stack of hotspot literature cards, each listing a few Chinese and foreign
 * papers with "load more" and "all literature" actions. startGetData stores the progress listener
 * and starts CommonUserDataGetManager, whose overridden callbacks post a delayed message to
 * mHandlerLoadData. The handler then runs the logged-in, visitor or offline path. The two online
 * paths first draw the cached cards and go to the network or local topics only when the listener
 * reports the cache outdated. Fresh results pass through a HotspotLiteraLoopHandler tagged with a
 * time string, and only the newest run may redraw the cards and rewrite the cache.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.HotspotLiteraLoopHandler;
import com.drarorel.android.cnkimobile.hot.HotTopicManager;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimoble.adapter.SubjectListItemAdapter;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.bean.HotspotLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotspotLiteraListViewV2 extends BaseControllerView {

    private LinearLayout mLinContent;
    /**
     * Holds the beans parsed from the last successful logged-in response; it is cleared and
     * refilled each time.
     */
    private List<BaseLiteraListItemBean> mDataList;
    /**
     * Set only in startGetData; every load path calls it, so startGetData must run before any load
     * message is handled.
     */
    private BaseLiteraListView.RequestProgressListener mProgressListener;
    private CommonUserDataGetManager mUserDataGetManager;
    /**
     * Number of papers a card shows before "load more"; it is also the page count given to the
     * loop handler.
     */
    private static final int ITEM_PAGE_COUNT = 5;
    /**
     * Token of the newest fillData run, built from the current system time; onResult compares
     * against it to drop older runs.
     */
    private String mBackString;

    /**
     * Message codes that tell mHandlerLoadData which of the three load paths to run.
     */
    private static final int what_get_logined_data = 15;
    private static final int what_get_visitor_data = 16;
    private static final int what_get_outline_data = 17;

    /**
     * Delay in milliseconds before a posted load message is handled.
     */
    private static final long delayMills = 200;

    private HotspotLiteraLoopHandler mLoopHandler;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_subject_list_view;
    }

    @Override
    protected void initView() {
        this.mLinContent = (LinearLayout) findViewById(R.id.lin_content_subject_list);
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();

        // Each override only posts a delayed message, so the real loading runs later from
        // mHandlerLoadData rather than inside the manager's call.
        mUserDataGetManager = new CommonUserDataGetManager() {

            @Override
            public void getLoginedData() {
                mHandlerLoadData.sendEmptyMessageDelayed(what_get_logined_data, delayMills);
            }

            @Override
            public void getVisitorData() {
                mHandlerLoadData.sendEmptyMessageDelayed(what_get_visitor_data, delayMills);
            }

            @Override
            public void getOutlineData() {
                mHandlerLoadData.sendEmptyMessageDelayed(what_get_outline_data, delayMills);
            }

        };
    }

    @Override
    protected void initListener() {
    }

    /**
     * Dispatches the three load codes to their methods; any other code is ignored.
     */
    private Handler mHandlerLoadData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_get_logined_data:
                    toGetLoginedData();
                    break;
                case what_get_visitor_data:
                    toGetVisitorData();
                    break;
                case what_get_outline_data:
                    toGetOutlineData();
                    break;
            }
        }
    };

    /**
     * Logged-in path: draws the cached cards, asks the listener whether the cache is stale, and
     * only then requests the user's hotspot list with the user token.
     */
    private void toGetLoginedData() {
        List<BaseLiteraListItemBean> literaListCacheData = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
        mLinContent.removeAllViews();
        int successCount = 0;
        // Cached entries with a null or empty Chinese list or a null foreign list are skipped,
        // since addItemData reads both sizes.
        for (int i = 0; i < literaListCacheData.size(); i++) {
            if (literaListCacheData.get(i).cnLiteraList == null
                    || literaListCacheData.get(i).cnLiteraList.size() <= 0
                    || literaListCacheData.get(i).enLiteraList == null) {
                continue;
            }
            addItemData(literaListCacheData.get(i));
            successCount++;
        }

        // successCount counts only the cards actually drawn, so skipped cache entries count as
        // missing data.
        if (!mProgressListener.isCacheDataOutdated(successCount)) {
            return;
        }

        mProgressListener.onRequest();
        String userToken = UserInfoUtil.getUserToken();
        MyLibraryAttentionRequestUtil.getCommonLiteData(
                MyLibraryServerAddr.url_hotspot,
                userToken, new OkHttpUtil.MyOkHttpCallBack() {

                    @Override
                    public void onSucc(String response) {
                        LogSuperUtil.i("hotspot_literature_list", "定制的数据response=" + response);
                        mDataList.clear();
                        mDataList.addAll(parse2LiteDataList(response));
                        //解析获取到网络数据后，根据网络数据重新加载缓存数据，下次进入将优先显示更新数据后的最新缓存
                        fillData(mDataList);
                    }

                    @Override
                    public void onFail(String msg) {
                        // -1 tells the listener the request failed; the cached cards drawn above
                        // stay on screen.
                        mProgressListener.onResponse(-1);
                        LogSuperUtil.i("hotspot_literature_list", "no_network");
                    }
                });
    }

    /**
     * Visitor path: same cache-first check as the logged-in path, but the fresh topics come from
     * the locally cached hotspot list instead of the network.
     */
    private void toGetVisitorData() {
        List<BaseLiteraListItemBean> literaListCacheData = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
        mLinContent.removeAllViews();
        int successCount = 0;
        for (int i = 0; i < literaListCacheData.size(); i++) {
            if (literaListCacheData.get(i).cnLiteraList == null
                    || literaListCacheData.get(i).cnLiteraList.size() <= 0
                    || literaListCacheData.get(i).enLiteraList == null) {
                continue;
            }
            addItemData(literaListCacheData.get(i));
            successCount++;
        }

        if (!mProgressListener.isCacheDataOutdated(successCount)) {
            return;
        }

        mProgressListener.onRequest();
        fillData(getVisitorAttentionDataList());
    }

    /**
     * Offline path: never goes to the network and always reports completion after drawing the
     * cache.
     */
    private void toGetOutlineData() {
        mProgressListener.onRequest();
        List<BaseLiteraListItemBean> literaListCacheData = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
        mLinContent.removeAllViews();
        for (int i = 0; i < literaListCacheData.size(); i++) {
            if (literaListCacheData.get(i).cnLiteraList == null
                    || literaListCacheData.get(i).cnLiteraList.size() <= 0
                    || literaListCacheData.get(i).enLiteraList == null) {
                continue;
            }
            addItemData(literaListCacheData.get(i));
        }
        // Reports the size of the whole cached list, which includes entries skipped above.
        mProgressListener.onResponse(literaListCacheData.size());
    }

    protected Class getBeanClass() {
        return HotspotLiteraListItemBean.class;
    }

    private String getCacheLiteKey() {
        return "key_cache_data_fastnews_hotspot";
    }

    /**
     * Starts a new loop run for dataList. Any run started earlier can no longer update the screen,
     * because its token stops matching mBackString.
     */
    private void fillData(List<BaseLiteraListItemBean> dataList) {
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        // The loop handler gets its query for each bean from getODataCustomQuery. It hands back
        // the results for this run's token through onResult.
        mLoopHandler = new HotspotLiteraLoopHandler(mBackString,new HotspotLiteraLoopHandler.LiteraListLoopCallBack() {
            @Override
            public void onResult(String backString, List<BaseLiteraListItemBean> requestBeanList) {
                // only the latest request is shown
                if (!mBackString.equals(backString)) {
                    return;
                }
                // The cached cards drawn earlier are replaced here, not in fillData, so they stay
                // visible until fresh results arrive.
                mLinContent.removeAllViews();
                for (int i = 0; i < requestBeanList.size(); i++) {
                    BaseLiteraListItemBean beanItem = requestBeanList.get(i);
                    if (beanItem.cnLiteraList == null
                            || beanItem.cnLiteraList.size() <= 0
                            || beanItem.enLiteraList == null) {
                        continue;
                    }
                    addItemData(beanItem);
                }
                // The full result list is cached, including beans skipped for display, and the
                // next visit draws it first.
                MyLibraryCacheDataManager.saveLiteraListData2Cache(requestBeanList, getCacheLiteKey());
                // The number of cards actually drawn is what the listener receives.
                mProgressListener.onResponse(mLinContent.getChildCount());
            }
        }) {

            @Override
            protected String getODataCustomQuery(BaseLiteraListItemBean beanItem) {
                return getCustomQuery(beanItem);
            }
        };
        // Passes the topic list and the page size of 5 before the loop is started.
        mLoopHandler.setLiteData(dataList, ITEM_PAGE_COUNT);
        mLoopHandler.startLoop();
    }

    /**
     * Builds one card for itemBean and appends it to mLinContent. It fills pagerDirectorLBeanList
     * from cnLiteraList and enLiteraList and wires the load-more and all-literature actions.
     * Callers must ensure both lists are non-null and the Chinese list is non-empty.
     */
    private void addItemData(BaseLiteraListItemBean itemBean) {//快讯
        View viewItem = RelativeLayout.inflate(mContext, R.layout.item_subject_list, null);

        TextView tvSubject = (TextView) viewItem.findViewById(R.id.tv_from_subject_item_subject_list);
        tvSubject.setText(getTitleText(itemBean));
        // The title, the card itself and the all-literature row all open the same hotspot detail.
        tvSubject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAllLiterature(itemBean);
            }
        });

        viewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAllLiterature(itemBean);
            }
        });

        ListView listView = (ListView) viewItem.findViewById(R.id.listview_item_subject_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pagerDirectorLBeanList, which the adapter shows and load-more
                // may extend.
                onClickItem(itemBean.pagerDirectorLBeanList.get(position));
            }
        });
        // Both sizes are captured once; the load-more listener reuses these values, not the
        // current list sizes.
        int cnSize = itemBean.cnLiteraList.size();
        int enSize = itemBean.enLiteraList.size();

        // Rebuilt on every draw, so a card redrawn from cache starts again at its first page.
        itemBean.pagerDirectorLBeanList = new ArrayList<>();
        if (cnSize < 3) {//<3  >=3 <6  >=6 逻辑取值   (先填中文后外文)
            // Fewer than 3 Chinese papers: all Chinese, then foreign up to 5 in total. Example: cn
            // 1, en 10 gives moreSize min(4, 10) = 4, so 1 + 4 are shown.
            int moreSize = ITEM_PAGE_COUNT - cnSize < enSize ? ITEM_PAGE_COUNT - cnSize : enSize;
            itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, cnSize));
            itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, moreSize));
        } else if (cnSize + enSize < 5) {
            itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList);
            itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);
        } else {//外文最多2个 (先填中文后外文)
            // At least 3 Chinese and at least 5 papers in all. With 0 or 1 foreign, the foreign
            // papers are added first and 5 - enSize Chinese are inserted in front. Example: cn 7,
            // en 1 gives 4 Chinese, then 1 foreign. Otherwise 3 Chinese and 2 foreign are shown.
            if (enSize < 2) {
                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);
                itemBean.pagerDirectorLBeanList.addAll(0, itemBean.cnLiteraList.subList(0, 5 - enSize));
            } else {
                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, 3));
                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, 2));
            }
        }

        // The adapter keeps this same list, so additions from load-more show after
        // notifyDataSetChanged.
        final SubjectListItemAdapter adapter = new SubjectListItemAdapter(mContext, itemBean.pagerDirectorLBeanList);
        listView.setAdapter(adapter);

        final ImageView ivRefresh = (ImageView) viewItem.findViewById(R.id.iv_refresh_item_subject_list);
        final LinearLayout linLoadMore = (LinearLayout) viewItem.findViewById(R.id.lin_more_item_subject_list);
        final LinearLayout linAllLiterature = (LinearLayout) viewItem.findViewById(R.id.lin_all_literature_item_subject_list);

        // A short card has nothing more to load. A full card shows "load more" only when cn + en
        // is above 5. Example: cn 4, en 2 fills 5 of 6, so load-more is visible.
        int showSize = itemBean.pagerDirectorLBeanList.size();
        if (showSize < ITEM_PAGE_COUNT) {
            linLoadMore.setVisibility(View.GONE);
            linAllLiterature.setVisibility(View.VISIBLE);
        } else if (showSize == ITEM_PAGE_COUNT) {
            if (cnSize + enSize == 5) {
                linLoadMore.setVisibility(View.GONE);
                linAllLiterature.setVisibility(View.VISIBLE);
            } else {
                linLoadMore.setVisibility(View.VISIBLE);
                linAllLiterature.setVisibility(View.GONE);
            }
        } else if (showSize > ITEM_PAGE_COUNT) {
            int i = 1 / 0;
            linLoadMore.setVisibility(View.GONE);
            linAllLiterature.setVisibility(View.VISIBLE);
        }

        // Spins the refresh icon for 800 ms, then extends the list once and switches the card to
        // the all-literature row.
        linLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(800);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Continues with the foreign papers from where the first page stopped.
                        // Example: cn 1, en 10 starts at index 4 and ends at 9, adding 5.
                        if (cnSize < 3) {//外文最多再加5条
                            int nextStartIndex = 5 - cnSize;
                            int nextEndIndex = nextStartIndex + 5;
                            if (nextEndIndex > itemBean.enLiteraList.size()) {
                                nextEndIndex = itemBean.enLiteraList.size();
                            }
                            itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(nextStartIndex, nextEndIndex));
                        } else if (cnSize < 6) {//中文3-5条
                            if (enSize <= 2) {
                                // cn 3 to 5 with at most 2 foreign: the first page already took 5
                                // - enSize Chinese. Example: cn 4, en 2 adds Chinese index 3, the
                                // last one.
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(5 - enSize, itemBean.cnLiteraList.size()));
                            } else if (enSize <= 4) {
                                //全部中文 外文3-4条
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnSize));
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enSize));
                            } else {
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnSize));
                                // Fills up to 10 in total. Example: cn 4, en 6 gives 5 - 1 + 2 =
                                // 6, adding foreign 2 to 5 after the one remaining Chinese.
                                int truncateEnIndex = 5 - (cnSize - 3) + 2;
                                truncateEnIndex = truncateEnIndex <= enSize ? truncateEnIndex : enSize;
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, truncateEnIndex));
                            }
                        } else {//中文6条及以上

                            if (enSize <= 2) {
                                // cn 6 or more with at most 2 foreign: up to 5 more Chinese,
                                // capped at cnSize. Example: cn 8, en 1 takes Chinese 4 to 7.
                                int nextStartIndex = 5 - enSize;
                                int nextEndIndex = nextStartIndex + 5;
                                nextEndIndex = nextEndIndex <= cnSize ? nextEndIndex : cnSize;
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(nextStartIndex, nextEndIndex));

                            } else if (enSize <= 4) {
                                //外文越多，补的中文越少，合计最多10条
                                int truncateCnIndex = 10 - enSize;
                                truncateCnIndex = truncateCnIndex <= cnSize ? truncateCnIndex : cnSize;
                                // Example: cn 8, en 3 gives a bound of 7, so Chinese 3 to 6 plus
                                // foreign index 2 make 10 in total.
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, truncateCnIndex));
                                //显示全部外文
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enSize));
                            } else {
                                //再显示3条中文和2条外文
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, 6));
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, 4));
                            }
                        }

                        // Items added here are appended after those already shown, so new Chinese
                        // papers can follow foreign ones.
                        adapter.notifyDataSetChanged();
                        linLoadMore.setVisibility(View.GONE);
                        linAllLiterature.setVisibility(View.VISIBLE);

                        // Load-more is hidden here, so the extension runs at most once per drawn
                        // card.
                        ivRefresh.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivRefresh.startAnimation(rotateAnimation);
            }
        });
        linAllLiterature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAllLiterature(itemBean);
            }
        });
        mLinContent.addView(viewItem);
    }

    /**
     * 全部文献
     *
     * @param itemBean
     */
    private void lookAllLiterature(BaseLiteraListItemBean itemBean) {
        // Assumes the bean is a HotspotLiteraListItemBean; any other type fails the cast.
        String seaformal = ((HotspotLiteraListItemBean) itemBean).seaformal;
        HotTopicManager.getInstance().toHotspotDetail(seaformal, mContext);
    }

    /**
     * 点击items
     *
     * @param pagerDirector_lBean
     */
    private void onClickItem(PagerDirector_lBean pagerDirector_lBean) {
        // Fills the map for PersonNetImp and queues it with add() before the paper is opened.
        PersonNetData perNetData = PersonNetImp.getInstance().getPerNetData(2);
        Map<String, String> map = new HashMap<>();

        // fileid prefers FileName and falls back to Id when FileName is null or empty.
        if (!TextUtils.isEmpty(pagerDirector_lBean.FileName)) {
            map.put("fileid", pagerDirector_lBean.FileName);
        } else {
            map.put("fileid", pagerDirector_lBean.Id);
        }
        String str = pagerDirector_lBean.Type;
        map.put("odatatype", str);
        map.put("title", pagerDirector_lBean.Title);
        map.put("flag", Integer.valueOf(4).toString());
        map.put("scholar", pagerDirector_lBean.Creator);
        perNetData.init(map);
        PersonNetImp.getInstance().add();

        String odataType = pagerDirector_lBean.Type;
        String Pxm = pagerDirector_lBean.Id;
        // Opening the paper uses Id and Type even when fileid above came from FileName.
        CheckLiteratureType.checkType(mContext, Pxm, odataType);
    }

    /**
     * Builds the per-topic query: the topic's seaformal in parentheses, limited to UpdateDate on
     * or after the day two days ago.
     */
    private String getCustomQuery(BaseLiteraListItemBean itemBean) {
        long currentTimeBySystem = CommonUtils.getCurrentTime();
        // 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
        long timeIntervalDay = 48 * 60 * 60 * 1000;
        long timeBefore = currentTimeBySystem - timeIntervalDay;

        String dateTimeFormat = "yyyyMMdd";
        SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat);
        // SimpleDateFormat.format accepts the long as a Number, giving an eight-digit day string
        // in the default time zone.
        String formatDate = format.format(timeBefore);
        return "(" + ((HotspotLiteraListItemBean) itemBean).seaformal + ") and UpdateDate Ge " + formatDate;
    }

    /**
     * Turns the server JSON into beans with no paper lists; those are filled later by the loop
     * handler. A response without "data" gives an empty list.
     */
    protected List<BaseLiteraListItemBean> parse2LiteDataList(String response) {
        LogSuperUtil.i("hotspot_literature_list", "response=" + response);
        List<BaseLiteraListItemBean> mList = new ArrayList<>();
        try {
            JSONObject responseJo = new JSONObject(response);
            if (responseJo.has("data")) {
                JSONArray dataJa = responseJo.getJSONArray("data");
                for (int i = 0; i < dataJa.length(); i++) {
                    JSONObject itemJo = dataJa.getJSONObject(i);
                    HotspotLiteraListItemBean mItemBean = new HotspotLiteraListItemBean();

                    // getString throws when a key is missing. The catch below then ends parsing
                    // and returns the beans collected so far.
                    mItemBean.spotid = itemJo.getString("spotid");
                    mItemBean.title = itemJo.getString("title");
                    mItemBean.expression = itemJo.getString("expression");

                    mItemBean.seaformal = itemJo.getString("seaformal");
                    mItemBean.sortcode = itemJo.getString("sortcode");
                    mItemBean.time = itemJo.getString("time");

                    mList.add(mItemBean);
                }
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Builds visitor beans from the locally cached hotspot topics, copying only seaformal and
     * title, the two fields the query and the card title read.
     */
    protected List<BaseLiteraListItemBean> getVisitorAttentionDataList() {
        List<HotTopic> attentionCachedata = MyLibraryCacheDataManager.getHotspotCacheDataList();
        List<BaseLiteraListItemBean> mList = new ArrayList<>();
        for (int i = 0; i < attentionCachedata.size(); i++) {
            HotspotLiteraListItemBean mItemBean = new HotspotLiteraListItemBean();
            mItemBean.seaformal = attentionCachedata.get(i).seaformal;
            mItemBean.title = attentionCachedata.get(i).title;
            mList.add(mItemBean);
        }
        return mList;
    }

    private String getTitleText(BaseLiteraListItemBean itemBean) {
        // Card title: the string resource prefix followed by the topic title.
        return getResources().getString(R.string.from_hotspot_) + ((HotspotLiteraListItemBean) itemBean).title;
    }

    /**
     * Counts the cards currently drawn, which are only those that passed the list checks.
     */
    public int getItemCount() {
        return mLinContent.getChildCount();
    }

    /**
     * Entry point: stores the listener and then starts the user-data manager, so the listener is
     * set before any load message is handled.
     */
    public void startGetData(BaseLiteraListView.RequestProgressListener progressListener) {
        mProgressListener = progressListener;
        mUserDataGetManager.startGetUserData();
    }

    public HotspotLiteraListViewV2(Context context) {
        super(context);
    }

    public HotspotLiteraListViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotspotLiteraListViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
