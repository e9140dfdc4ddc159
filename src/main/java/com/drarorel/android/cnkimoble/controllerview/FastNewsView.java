/*
 * Shows a home-screen pager of cards, each listing recent literature for one followed subject,
 * author, hot topic or theme. startGetData first shows cached cards when the cache's time prefix
 * formats to the same DateUtil.getAsFormat2 string as the current time. It then starts four
 * independent requests. Their cards are filled by loop handlers tagged with the round token
 * mBackString. Each source marks itself pending in MultiRequestHandler and clears the mark on
 * failure, on an empty or stale result, or after storing its cards. When nothing is pending, the
 * handler merges the four lists, caches them as JSON, refills the list shared with
 * FastNewsViewAdapter and calls the caller's ResponseCallBack.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler;
import com.drarorel.android.cnkimobile.data.FastNewsLoopHandler;
import com.drarorel.android.cnkimobile.data.ThemeLiteraListLoopHandler;
import com.drarorel.android.cnkimobile.event.MainTabSelectEvent;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.HomeFastNewsBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ThemeLiteraListItemBean;
import com.drarorel.android.cnkimoble.manager.HomeCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;
import com.drarorel.android.cnkimoble.view.CustomViewPager;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastNewsView extends BaseControllerView implements View.OnClickListener {
    /**
     * Request flags are 11 to 14. onResponseResult sends the same flag times ten (110 to 140), and
     * MultiRequestHandler's switch matches these literal values, so a change here needs the same
     * change there.
     */
    private static final int REQUEST_FLAG_SUBJECT = 1 * 10 + 1;
    private static final int REQUEST_FLAG_CREATOR = 1 * 10 + 2;
    private static final int REQUEST_FLAG_HOTSPOT = 1 * 10 + 3;
    private static final int REQUEST_FLAG_THEME = 1 * 10 + 4;
    /**
     * Serves both as the link to the attention tab and as the "current/total" page counter, or
     * "--" when there are no cards.
     */
    private TextView mTvMoreAttention;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mMargin;
    private CustomViewPager mViewPager;
    /**
     * The same list instance is handed to FastNewsViewAdapter, so it is only cleared and refilled,
     * never replaced, and every change must be followed by notifyDataSetChanged.
     */
    private List<HomeFastNewsBean> mFastData;
    private FastNewsViewAdapter mAdapter;
    private FastNewsLoopHandler mSubjectLoopHandler;
    private CommonFillDataLoopHandler<HomeFastNewsBean> mCreatorLoopHandler;
    private CommonFillDataLoopHandler<HomeFastNewsBean> mHotspotLoopHandler;
    private ThemeLiteraListLoopHandler mThemeLoopHandler;
    private float mDensity;
    /**
     * Token for one refresh round: the current time as a string, set in startGetData. Loop
     * handlers carry the value they were started with. Callbacks whose token no longer matches
     * drop their data but still clear their pending flag.
     */
    private String mBackString;
    private ResponseCallBack mResponseCallback;
    private MultiRequestHandler mMultiRequestHandler;
    /**
     * Last positionOffsetPixels seen by onPageScrolled; the difference to the next value gives the
     * drag direction.
     */
    private int mPositionOffsetPixels;

    public FastNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mTvMoreAttention = (TextView) mControllerview.findViewById(R.id.tv_more_attention_home);
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.viewpager_fastnews_view);
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager gets half of this dimension as the gap between pages and all of it as left and
        // right margin; a 30 px value would give 15 px gaps.
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        LogSuperUtil.i("home_fastnews", "mMargin=" + mMargin);
        mViewPager.setPageMargin(mMargin / 2);//设置page间间距
        mLayoutParams.leftMargin = mLayoutParams.rightMargin = mMargin;
    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);
        // Touches anywhere on this view are forwarded to the pager, so a swipe that starts outside
        // the pager's margins still turns pages. The pager's return value decides whether the
        // gesture is consumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positive when the offset grew since the last callback (dragging toward the next
                // page), negative when it shrank. The baseline is stored before the check, so
                // every callback updates it.
                int scrollDirect = positionOffsetPixels - mPositionOffsetPixels;
                mPositionOffsetPixels = positionOffsetPixels;
                // The counter changes only past the halfway point. position is the left page, so
                // moving forward shows the incoming page as position + 2 (1-based) and moving back
                // shows position + 1. Example with 5 cards: from the first page, dragging to
                // offset 0.6 reads "2/5"; easing back while still above 0.5 reads "1/5". Offsets
                // at or below 0.5 leave the text as it was.
                if (positionOffset > 0.5f) { // 向右滚动(position值越大索引的页越大)
                    if (scrollDirect > 0) {
                        mTvMoreAttention.setText((position + 2) + "/" + mFastData.size());
                    } else if (scrollDirect < 0) { // 向左滚动
                        mTvMoreAttention.setText((position + 1) + "/" + mFastData.size());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Placeholder until cached or fresh cards arrive.
        mTvMoreAttention.setText("--");
        mDensity = ScreenInfomationLoader.getInstance().getDensity();
        mFastData = new ArrayList<>();
        mAdapter = new FastNewsViewAdapter(mContext, mFastData);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so neighbouring cards are
        // not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        // Created here, so startGetData must run after initData. The no-argument Handler
        // constructor binds to the Looper of the calling thread, and all pending-flag messages are
        // handled there in queue order.
        mMultiRequestHandler = new MultiRequestHandler();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fastnews_home;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the main screen to tab index 1, both through MainActivity and by posting a
            // MainTabSelectEvent.
            case R.id.tv_more_attention_home:
                MainActivity.getInstance().setTargetViewIndex(1);
                EventBus.getDefault().post(new MainTabSelectEvent(1));
                break;
            default:
                break;
        }
    }

    /**
     * Only hides the view; cards, cache and running loop handlers are left as they are.
     */
    public void clearLoginData() {
        setVisibility(GONE);
    }

    /**
     * callBack is stored for MultiRequestHandler to call once all four sources have reported. The
     * view starts hidden and is shown again only by valid cached cards or by a non-empty merged
     * result.
     */
    public void startGetData(boolean autoRefresh, ResponseCallBack callBack) {
        mResponseCallback = callBack;
        setVisibility(GONE);
        //先从缓存显示数据
        String fastNewsCache = HomeCacheDataManager.getHomeFastNewsCache(mContext);
        if (!TextUtils.isEmpty(fastNewsCache)) {
            int length = fastNewsCache.length();
            int indexOf = fastNewsCache.indexOf("#");
            // The cache is expected as a time prefix, a '#', then a JSON array of cards. Without a
            // '#' the cache is ignored and only the requests below run.
            if (indexOf != -1) {//获取有效分割符
                try {
                    String timeStampAsSecond = fastNewsCache.substring(0, indexOf);
                    fastNewsCache = fastNewsCache.substring(indexOf + 1, length);
                    String format2 = DateUtil.getAsFormat2(Long.parseLong(timeStampAsSecond));
                    String format3 = DateUtil.getAsFormat2(DateUtil.getCurrentTimeBySystem());
                    // Both the stored prefix and the current time go through
                    // DateUtil.getAsFormat2. Cached cards are shown only when the two formatted
                    // strings are equal; otherwise the view stays hidden until the requests
                    // finish.
                    if (format3.equals(format2)) {
                        //设置可见,解析数据
                        setVisibility(VISIBLE);
                        parseFastNewsCache(fastNewsCache);
                    } else {
                        setVisibility(GONE);
                    }
                } catch (Exception e) {
                }
            }
        }

        //先获取系统时间,用于数据刷新显示判断
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        // The four sources run side by side. The order of these calls does not decide card order;
        // MultiRequestHandler fixes that as subject, creator, hotspot, theme.
        getSubjectLiteratureData();
        getCreatorLiteratureData();
        getHotspotLiteratureData();

        getThemeLiteratureData();
    }

    private void getSubjectLiteratureData() {
        // Queued before the request starts, so the handler adds this source's pending flag before
        // it can receive the matching response flag.
        onRequest(REQUEST_FLAG_SUBJECT);
        LogSuperUtil.i("home_fastnews", "begin获取学科头数据");
        MyLibraryAttentionRequestUtil.listSubjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
            @Override
            public void onFail(String resason) {
                onResponseResult(REQUEST_FLAG_SUBJECT);
                LogSuperUtil.i("response_result", "no_network");
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("home_fastnews", "学科头数据=" + response);
                parseFastNewsAttentionList(response);
            }
        });
    }

    private void getCreatorLiteratureData() {
        onRequest(REQUEST_FLAG_CREATOR);
        MyLibraryAttentionRequestUtil.getCreatorData(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String s) {
                onResponseResult(REQUEST_FLAG_CREATOR);
                LogSuperUtil.i("creator_literature_list", "no_network");
            }

            @Override
            public void onSucc(String s) {
                LogSuperUtil.i("home_fastnews", "作者数据=" + s);
                List<HomeFastNewsBean> nameBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "data" clears the flag at once and leaves the creator cards
                    // stored in an earlier round unchanged.
                    if(jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            HomeFastNewsBean homeFastNewsBean = new HomeFastNewsBean();
                            // getString throws if an entry lacks "name" or "code"; the catch below
                            // then clears the flag and drops the whole batch.
                            homeFastNewsBean.name = jsonObject.getString("name");
                            homeFastNewsBean.code = jsonObject.getString("code");
                            homeFastNewsBean.type = "2";
                            nameBeanList.add(homeFastNewsBean);
                        }
                        // Each creator card is filled by its own query on that card's code in the
                        // listed databases, newest UpdateDate first, limited to roughly the last
                        // two days.
                        mCreatorLoopHandler = new CommonFillDataLoopHandler<HomeFastNewsBean>() {
                            @Override
                            protected String getODataFields() {
                                return getLiteratureDataFields();
                            }

                            @Override
                            protected void fillData(HomeFastNewsBean homeFastNewsBean, String jsonData) {
                                LogSuperUtil.i("home_fastnews", "作者文献数据=" + jsonData);
                                // parse2LiteraList yields the parsed literature rows and a count;
                                // the count becomes the update number shown on the card.
                                Pair<List<PagerDirector_lBean>, Integer> pair = JsonParseUtil.parse2LiteraList(jsonData);
                                List<PagerDirector_lBean> custPagerDirectorLBeans = pair.first;
                                homeFastNewsBean.count = pair.second;
                                homeFastNewsBean.pagerDirectorLBeanList = custPagerDirectorLBeans;
                            }

                            @Override
                            protected String getGroup() {
                                return null;
                            }

                            @Override
                            protected String getOrder() {
                                return "UpdateDate desc";
                            }

                            @Override
                            protected String getODataCustomQuery(HomeFastNewsBean homeFastNewsBean) {
                                // Example: code ABC gives "CreatorCode eq '?ABC' and UpdateDate Ge
                                // " followed by a yyyyMMdd date. The date is current seconds minus
                                // 2 * 86400, times 1000L for milliseconds, formatted in the
                                // default time zone.
                                String query = "CreatorCode eq '?" + homeFastNewsBean.code + "'";
                                String format = new SimpleDateFormat("yyyyMMdd").format((CommonUtils.getCurrentTimeAsSecond() - 2 * 86400) * 1000L);
                                query += " and UpdateDate Ge " + format;
                                return query;
                            }

                            @Override
                            protected String getODataDataBase() {
                                return "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
                            }
                        };
                        mCreatorLoopHandler.setLiteData(nameBeanList, 2);
                        mCreatorLoopHandler.setFlagAndCallBack(mBackString, new CommonFillDataLoopHandler.CommonFillDataLoopCallBack<HomeFastNewsBean>() {
                            @Override
                            public void onResult(String backString, List<HomeFastNewsBean> customDataList) {
                                // Only results of the current round are stored. Stale ones still
                                // clear the flag, so the pending list stays balanced.
                                if (backString.equals(mBackString)) {
                                    // Walking backwards lets remove(i) drop cards whose count +
                                    // foreignUpdateCount is 0 without skipping the element that
                                    // shifts into index i.
                                    for (int i = customDataList.size() - 1; i >= 0; i--) {
                                        if (customDataList.get(i).count + customDataList.get(i).foreignUpdateCount == 0) {
                                            customDataList.remove(i);
                                        }
                                    }
                                    mMultiRequestHandler.setCreatorData(customDataList);
                                    onResponseResult(REQUEST_FLAG_CREATOR);
                                    return;
                                }
                                LogSuperUtil.e("home_fastnews", "data invalid for UI, backString=" + backString + ",mBackString=" + mBackString);
                                onResponseResult(REQUEST_FLAG_CREATOR);
                            }
                        });
                        mCreatorLoopHandler.startLoop();
                    } else {
                        onResponseResult(REQUEST_FLAG_CREATOR);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing field, clears the flag so the round
                    // can still finish.
                    onResponseResult(REQUEST_FLAG_CREATOR);
                }
            }
        });
    }

    /**
     * 获取热点数据
     */
    private void getHotspotLiteratureData() {
        String token = UserInfoUtil.getUserToken();
        String url_hotspot = MyLibraryServerAddr.url_hotspot;
        onRequest(REQUEST_FLAG_HOTSPOT);
        MyLibraryAttentionRequestUtil.getCommonLiteData(url_hotspot, token, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String s) {
                onResponseResult(REQUEST_FLAG_HOTSPOT);
                LogSuperUtil.i("hotspot_literature_list", "no_network");
            }

            @Override
            public void onSucc(String s) {
                //定制的资讯头返回,这里解析这个数据
                LogSuperUtil.i("home_fastnews", "定制的热点头数据=" + s);
                List<HomeFastNewsBean> nameBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            HomeFastNewsBean homeFastNewsBean = new HomeFastNewsBean();
                            // Each hotspot card keeps its search expression from "seaformal" in
                            // pathname; getODataCustomQuery later wraps it in parentheses.
                            homeFastNewsBean.id = jsonObject.getString("spotid");
                            homeFastNewsBean.name = jsonObject.getString("title");
                            homeFastNewsBean.pathname = jsonObject.getString("seaformal");
                            homeFastNewsBean.sortcode = jsonObject.getString("sortcode");
                            homeFastNewsBean.time = jsonObject.getString("time");
                            homeFastNewsBean.type = "3";
                            nameBeanList.add(homeFastNewsBean);
                        }
                    }
                } catch (Exception e) {
                }
                // A parse failure above is swallowed, so cards parsed before the bad element are
                // still filled. An empty list clears the flag in fillHotspotLiteratureData.
                fillHotspotLiteratureData(nameBeanList);
            }
        });
    }

    /**
     * 获取特色主题
     */
    private void getThemeLiteratureData() {
        onRequest(REQUEST_FLAG_THEME);
        String url_get_theme = MyLibraryServerAddr.url_get_theme;
        MyLibraryAttentionRequestUtil.getCommonLiteData(url_get_theme, UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String s) {
                onResponseResult(REQUEST_FLAG_THEME);
                LogSuperUtil.i("home_fastnews", "no_network");
            }

            @Override
            public void onSucc(String s) {
                List<ThemeLiteraListItemBean> themeFilterBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                            ThemeLiteraListItemBean themeLiteraListItemBean = new ThemeLiteraListItemBean();
                            // Each element is deserialised with Gson into a search pattern that
                            // ThemeLiteraListLoopHandler queries later.
                            themeLiteraListItemBean.searchPatternBean = GsonUtils.fromJson(resultJsonObject.toString(), DownSearchPattern.SearchPattern.class);
                            //检索条件 优化map
                            Map<String, List<DownSearchPattern.PatternContent>> dataMap = themeLiteraListItemBean.searchPatternBean.getContentMap();
                            Set<String> strings = dataMap.keySet();
                            for (String string : strings) {
                                // The content list stored under the key with CCND is moved to the
                                // same key without CCND. The loop breaks right after put and
                                // remove, because continuing to iterate a key set after changing
                                // its map can throw ConcurrentModificationException.
                                if("Literature{CJFD,CDFD,CMFD,CCND,CPFD}".equals(string)) {
                                    dataMap.put("Literature{CJFD,CDFD,CMFD,CPFD}", dataMap.get(string));
                                    dataMap.remove(string);
                                    break;
                                }
                            }
                            themeFilterBeanList.add(themeLiteraListItemBean);
                        }
                    }

                } catch (Exception e) {
                    // A failure stops parsing but keeps the themes parsed so far. Unlike the
                    // hotspot path, fillThemeLiteratureData runs even with an empty list.
                    LogSuperUtil.i("home_fastnews", " e=" + e);
                }
                fillThemeLiteratureData(themeFilterBeanList);
            }
        });
    }

    private void fillThemeLiteratureData(List<ThemeLiteraListItemBean> themeFilterBeanList) {
        // A new handler is created each round, replacing the reference that stopLoopData stops.
        mThemeLoopHandler = new ThemeLiteraListLoopHandler(mBackString, new ThemeLiteraListLoopHandler.ThemeLiteraListLoopCallBack() {
            @Override
            public void onResult(String backString, List<ThemeLiteraListItemBean> customDataList) {
                if (mBackString.equals(backString)) {
                    List<HomeFastNewsBean> themeDataList = new ArrayList<>();
                    // Iterating backwards while adding means themeDataList comes out reversed:
                    // themes A, B, C produce cards C, B, A.
                    for (int i = customDataList.size() - 1; i >= 0; i--) {
                        ThemeLiteraListItemBean themeLiteraListItemBean = customDataList.get(i);
                        List<PagerDirector_lBean> cnLiteraList = themeLiteraListItemBean.cnLiteraList;
                        // A theme becomes a card only if cnLiteraList has rows; otherwise it is
                        // removed from customDataList and skipped.
                        if (null != cnLiteraList && cnLiteraList.size() > 0) {
                            HomeFastNewsBean homeFastNewsBean = new HomeFastNewsBean();
                            homeFastNewsBean.name = themeLiteraListItemBean.searchPatternBean.getFormal();
                            // The card's count comes from cnUpdateCount only; foreignUpdateCount
                            // is not set here.
                            homeFastNewsBean.count = themeLiteraListItemBean.cnUpdateCount;
                            homeFastNewsBean.type = "4";
                            List<PagerDirector_lBean> themePagerDirectorLBeanList = new ArrayList<>();
                            // The card shows at most two rows. The first is the first cnLiteraList
                            // row. The second is the first enLiteraList row if there is one,
                            // otherwise the second cnLiteraList row if present.
                            themePagerDirectorLBeanList.add(themeLiteraListItemBean.cnLiteraList.get(0));
                            List<PagerDirector_lBean> enLiteraList = themeLiteraListItemBean.enLiteraList;
                            if (null != enLiteraList && enLiteraList.size() > 0) {
                                themePagerDirectorLBeanList.add(themeLiteraListItemBean.enLiteraList.get(0));
                            } else {
                                if (themeLiteraListItemBean.cnLiteraList.size() >= 2) {
                                    themePagerDirectorLBeanList.add(themeLiteraListItemBean.cnLiteraList.get(1));
                                }
                            }
                            homeFastNewsBean.pagerDirectorLBeanList = themePagerDirectorLBeanList;
                            themeDataList.add(homeFastNewsBean);
                        } else {
                            customDataList.remove(i);
                        }
                    }
                    mMultiRequestHandler.setThemeData(themeDataList);
                    onResponseResult(REQUEST_FLAG_THEME);
                } else {
                    onResponseResult(REQUEST_FLAG_THEME);
                }
            }
        });
        mThemeLoopHandler.setLiteData(themeFilterBeanList, 1);
        mThemeLoopHandler.startLoop();
    }

    private String getLiteratureDataFields() {
        // Field list requested by both the creator and hotspot queries; the rows parsed from these
        // fields feed the adapter's title, author, source, issue, date and property views.
        return "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,FILETYPE,Creator,Title,Source,FileName,Year,Issue,SourceCode,Date,FileSize,Id,Source,Type,Contributor,YearIssue,Publisher,CreatorCode";
    }

    /**
     * Rebuilds mFastData from the cached JSON array, skipping elements Gson turns into null. Only
     * a non-empty result resets the counter, refreshes the pages and shows the view.
     */
    private void parseFastNewsCache(String fastNewsCache) {
        try {
            List<HomeFastNewsBean> homeFastNewsBeanList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(fastNewsCache);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HomeFastNewsBean homeFastNewsBean = GsonUtils.fromJson(jsonObject.toString(), HomeFastNewsBean.class);
                if (null != homeFastNewsBean) {
                    homeFastNewsBeanList.add(homeFastNewsBean);
                }
            }
            mFastData.clear();
            LogSuperUtil.i("home_fastnews", "list=" + homeFastNewsBeanList.size());
            mFastData.addAll(homeFastNewsBeanList);
            if (mFastData.size() > 0) {
                initPercentView();
                mAdapter.notifyDataSetChanged();
                setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // A failure while parsing happens before clear(), so mFastData keeps its previous
            // cards.
            LogSuperUtil.e("home_fastnews", "e=" + e);
        }
    }

    /**
     * Sends the flag itself (11 to 14) to mark a source as pending.
     */
    private void onRequest(int requestFlag) {
        mMultiRequestHandler.sendEmptyMessage(requestFlag);
    }

    private void onResponseResult(int responseFlag) {
        // Sends flag * 10; for example creator 12 becomes 120, which MultiRequestHandler removes
        // from the pending list.
        mMultiRequestHandler.sendEmptyMessage(responseFlag * 10);
    }

    /**
     * Expects a top-level JSON array; name and sortcode are optional per entry, and JSON null is
     * treated as "".
     */
    private void parseFastNewsAttentionList(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            if (jsonArray.length() > 0) {
                List<HomeFastNewsBean> nameBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeFastNewsBean homeFastNewsBean = new HomeFastNewsBean();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name1 = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                    String sortcode =jsonObject.isNull("sortcode") ? "" : jsonObject.getString("sortcode");
                    // 无名称时按分类代码查本地名称
                    String name = TextUtils.isEmpty(name1)&&!TextUtils.isEmpty(sortcode) ? AttentionDBUtils.getNameByCode(mContext, sortcode): name1;
                    homeFastNewsBean.name = name;
                    homeFastNewsBean.sortcode = sortcode;
                    homeFastNewsBean.type = "1";
                    nameBeanList.add(homeFastNewsBean);
                }
                // FastNewsLoopHandler fills the subject cards. Its result list is stored as it
                // comes, without the zero-count filter used for creator and hotspot cards.
                mSubjectLoopHandler = new FastNewsLoopHandler(mBackString, new FastNewsLoopHandler.FastNewsCallBack() {
                    @Override
                    public void onResult(String backString, List<HomeFastNewsBean> homeFastNewsBeanConcernList) {
                        if (backString.equals(mBackString)) {
                            mMultiRequestHandler.setSubjectData(homeFastNewsBeanConcernList);
                            onResponseResult(REQUEST_FLAG_SUBJECT);
                            return;
                        }
                        LogSuperUtil.e("home_fastnews", "data invalid for UI, backString=" + backString + ",mBackString=" + mBackString);
                        onResponseResult(REQUEST_FLAG_SUBJECT);
                    }
                });
                mSubjectLoopHandler.setFilledDataList(nameBeanList);
                mSubjectLoopHandler.startLoop();
            } else {
                //订阅主题为空
                LogSuperUtil.i("home_fastnews", "subject literature is empty");
                onResponseResult(REQUEST_FLAG_SUBJECT);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; it clears the subject flag.
            onResponseResult(REQUEST_FLAG_SUBJECT);
            LogSuperUtil.i("response_result", "e=" + e);
        }
    }

    private void fillHotspotLiteratureData(List<HomeFastNewsBean> nameBeanList) {
        // No hotspot entries means nothing to query, so the flag is cleared and the hotspot cards
        // from an earlier round remain.
        if (nameBeanList.size() == 0) {
            onResponseResult(REQUEST_FLAG_HOTSPOT);
            return;
        }
        mHotspotLoopHandler = new CommonFillDataLoopHandler<HomeFastNewsBean>() {
            @Override
            protected String getODataFields() {
                return getLiteratureDataFields();
            }

            @Override
            protected void fillData(HomeFastNewsBean homeFastNewsBean, String jsonData) {
                LogSuperUtil.i("home_fastnews", "热点文献数据=" + jsonData);
                Pair<List<PagerDirector_lBean>, Integer> pair = JsonParseUtil.parse2LiteraList(jsonData);
                List<PagerDirector_lBean> custPagerDirectorLBeans = pair.first;
                homeFastNewsBean.count = pair.second;
                homeFastNewsBean.pagerDirectorLBeanList = custPagerDirectorLBeans;
            }

            @Override
            protected String getGroup() {
                return null;
            }

            @Override
            protected String getOrder() {
                return "UpdateDate desc";
            }

            @Override
            protected String getODataCustomQuery(HomeFastNewsBean homeFastNewsBean) {
                // Example: pathname X gives "(X) and UpdateDate Ge " plus the two-days-back date.
                // The parentheses make operators inside X bind before the date filter.
                String query = "(" + homeFastNewsBean.pathname + ")";
                String format = new SimpleDateFormat("yyyyMMdd").format((CommonUtils.getCurrentTimeAsSecond() - 2 * 86400) * 1000L);
                query += " and UpdateDate Ge " + format;
                return query;
            }

            @Override
            protected String getODataDataBase() {
                return "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
            }
        };
        mHotspotLoopHandler.setLiteData(nameBeanList, 2);
        mHotspotLoopHandler.setFlagAndCallBack(mBackString, new CommonFillDataLoopHandler.CommonFillDataLoopCallBack<HomeFastNewsBean>() {
            @Override
            public void onResult(String backString, List<HomeFastNewsBean> customDataList) {
                // Same rule as for creators: only current-round results are stored, zero-count
                // cards are removed back to front, and the flag is cleared either way.
                if (backString.equals(mBackString)) {
                    for (int i = customDataList.size() - 1; i >= 0; i--) {
                        if (customDataList.get(i).count + customDataList.get(i).foreignUpdateCount == 0) {
                            customDataList.remove(i);
                        }
                    }
                    mMultiRequestHandler.setHotspotData(customDataList);
                    onResponseResult(REQUEST_FLAG_HOTSPOT);
                    return;
                }
                LogSuperUtil.e("home_fastnews", "data invalid for UI, backString=" + backString + ",mBackString=" + mBackString);
                onResponseResult(REQUEST_FLAG_HOTSPOT);
            }
        });
        mHotspotLoopHandler.startLoop();
    }

    /**
     * Resets the counter to the first page of the current card count, or "--" when mFastData is
     * empty.
     */
    private void initPercentView() {
        if (mFastData.size() != 0) {
            mTvMoreAttention.setText("1/" + mFastData.size());
        } else {
            mTvMoreAttention.setText("--");
        }
    }

    /**
     * Stops whichever loop handlers were created. A null field means that source never reached its
     * loop in any round.
     */
    public void stopLoopData() {
        if (null != mSubjectLoopHandler) {
            LogSuperUtil.e("home_fastnews", "销毁的同时退出Handler轮询");
            mSubjectLoopHandler.stopLoop();
        }
        if (null != mCreatorLoopHandler) {
            mCreatorLoopHandler.stopLoop();
        }
        if (null != mHotspotLoopHandler) {
            mHotspotLoopHandler.stopLoop();
        }
        if (null != mThemeLoopHandler) {
            mThemeLoopHandler.stopLoop();
        }
    }

    /**
     * Called by MultiRequestHandler once the pending list becomes empty, whether or not any cards
     * were found.
     */
    public interface ResponseCallBack {
        public void onResult();
    }

    /**
     * Builds one page per card. mDataList is the same instance as mFastData, so it sees every
     * refill made there.
     */
    private class FastNewsViewAdapter extends PagerAdapter {
        private Context mContext;
        private List<HomeFastNewsBean> mDataList;

        public FastNewsViewAdapter(Context context, List<HomeFastNewsBean> dataList) {
            mContext = context;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Fills a page's row container from that card's literature list. A null or empty list
         * hides the container instead.
         */
        private void refresh(LinearLayout ll, int position) {
            final List<PagerDirector_lBean> pagerDirectoryBeenList = mDataList.get(position).pagerDirectorLBeanList;
            if (null == pagerDirectoryBeenList || pagerDirectoryBeenList.size() == 0) {
                ll.setVisibility(GONE);
                return;
            }
            // Clears rows from an earlier fill before inflating new ones.
            ll.removeAllViews();
            for (int i = 0; i < pagerDirectoryBeenList.size(); i++) {
                View listView = LayoutInflater.from(mContext).inflate(R.layout.adapter_homefastnews_listview, null, false);
                TextView tv_title = (TextView) listView.findViewById(R.id.tv_title_item_fastnews_home);
                TextView tv_creator = (TextView) listView.findViewById(R.id.tv_creator_item_fastnews_home);
                TextView tv_source = (TextView) listView.findViewById(R.id.tv_source_item_fastnews_home);
                TextView tv_year_issue = (TextView) listView.findViewById(R.id.tv_year_issue_item_fastnews_home);
                TextView tv_publishDate = (TextView) listView.findViewById(R.id.tv_publish_date__item_fastnews_home);
                PropertyView propertyView = (PropertyView) listView.findViewById(R.id.property_view_item_fastnews_home);
                final PagerDirector_lBean pagerDirector_lBean = pagerDirectoryBeenList.get(i);
                tv_title.setText(pagerDirector_lBean.getTitle());
                String creator = pagerDirector_lBean.getCreator();
                tv_creator.setText(getAuthorDesc(creator));

                tv_source.setText(ignoreEmpty(pagerDirector_lBean.getSource()));
                // Falls back to the ISSUE field when Issue is empty.
                String issue = TextUtils.isEmpty(pagerDirector_lBean.Issue) ? pagerDirector_lBean.ISSUE : pagerDirector_lBean.Issue;
                tv_year_issue.setText(ignoreEmpty(getYearIssueDesc(pagerDirector_lBean.Year,issue)));
                tv_publishDate.setText(mContext.getResources().getString(R.string.publication_date_home_) + ignoreEmpty(pagerDirector_lBean.getDate()));
                propertyView.setAhead(pagerDirector_lBean.getIsPublishAhead());
                propertyView.setCore(pagerDirector_lBean.getCoreJournal());
                propertyView.setDuJia(pagerDirector_lBean.getJournalDbCodes());
                propertyView.setEpub(pagerDirector_lBean.FILETYPE);
                listView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Statistics(type = "0104")
                    public void onClick(View v) {
                        // 行为记录
                        ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                        Map<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(pagerDirector_lBean.getFileName())) {
                            map.put("fileid", pagerDirector_lBean.getFileName());
                        } else {
                            map.put("fileid", pagerDirector_lBean.getId());
                        }
                        map.put("odatatype", pagerDirector_lBean.getType());
                        map.put("title", pagerDirector_lBean.getTitle());
                        map.put("flag", Integer.valueOf(1).toString());
                        map.put("scholar", pagerDirector_lBean.getCreator());
                        perNetData.init(map);
                        PersonNetImp.getInstance().add();
                        // Opens the item by its id and type after the record has been queued.
                        CheckLiteratureType.checkType(mContext, pagerDirector_lBean.getId(), pagerDirector_lBean.getType());
                    }
                });
                // Each row is 120 dp tall, mDensity * 120 rounded; for example 360 px at density
                // 3.0. -1 is MATCH_PARENT width.
                ll.addView(listView, new LinearLayout.LayoutParams(-1, Math.round(mDensity * 120)));
                // A 2-px gray_f2 divider follows only the first row, separating the two rows a
                // card usually shows.
                if (0 == i) {
                    View view = new View(mContext);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_f2));
                    ll.addView(view, new LinearLayout.LayoutParams(-1, 2));
                }
            }
            // A single row is followed by the no-more-item placeholder of the same height, so
            // pages with one row match pages with two.
            if (pagerDirectoryBeenList.size() == 1) {
                View moreItemView = View.inflate(mContext, R.layout.layout_no_more_item, null);
                ll.addView(moreItemView, new RelativeLayout.LayoutParams(-1, Math.round(mDensity * 120)));
            }
        }

        /**
         * Needs both year and issue, otherwise returns "". A one-character issue gets a leading
         * zero, e.g. "3" becomes "03", before getYearIssueString combines them.
         */
        private String getYearIssueDesc(String year,String issue) {
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(issue)) {
                if (issue.length() == 1) {
                    issue = "0" + issue;
                }
                return getYearIssueString(year,issue);
            }
            return "";
        }
        @Deprecated
        private String getYearIssueDesc(String yearIssue) {
            if (null != yearIssue && yearIssue.length() == 6) {
                return getYearIssueString(yearIssue.substring(0, 4), yearIssue.substring(4, 6));
            }
            return yearIssue;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final HomeFastNewsBean resultBean = mDataList.get(position);
            View currentView = View.inflate(mContext, R.layout.item_viewpager_fastnews_home, null);
            TextView titleView = (TextView) currentView.findViewById(R.id.title);
            TextView tvTypeItemFastnewsHome = (TextView) currentView.findViewById(R.id.tv_type_item_fastnews_home);
            String typeDes = getTypeDes(resultBean.type);
            tvTypeItemFastnewsHome.setText(typeDes);
            RelativeLayout rl_item_fastnews_home = (RelativeLayout) currentView.findViewById(R.id.rl_item_fastnews_home);
            LinearLayout childListItem = (LinearLayout) currentView.findViewById(R.id.child_listitem);
            TextView thisDayUpdate = (TextView) currentView.findViewById(R.id.thisday_update);
            // The header click posts MainTabSelectEvent(1) and an ordered broadcast carrying the
            // card's sortcode as "code". In this file only subject and hotspot cards set sortcode.
            rl_item_fastnews_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MainTabSelectEvent(1));
                    String sortcode  = resultBean.sortcode;
                    Intent intent = new Intent();
                    intent.putExtra("code", sortcode);
                    intent.setAction("com.drarorel.android.cnkimoble.fragment.title");
                    MainActivity.getInstance().sendOrderedBroadcast(intent, null);
                }
            });
            // Shows count + foreignUpdateCount between the two text resources.
            thisDayUpdate.setText(mContext.getString(R.string.text_update) + (resultBean.count + resultBean.foreignUpdateCount) + mContext.getString(R.string.dapter));
            // An empty name keeps the title text from the layout.
            if (!TextUtils.isEmpty(resultBean.name)) {
                titleView.setText(resultBean.name);
            }
            refresh(childListItem, position);
            final List<PagerDirector_lBean> pagerDirectoryBeenList = mDataList.get(position).pagerDirectorLBeanList;
            // The header is hidden on the same condition that makes refresh hide the rows.
            if (null == pagerDirectoryBeenList || pagerDirectoryBeenList.size() == 0) {
                rl_item_fastnews_home.setVisibility(GONE);
            } else {
                rl_item_fastnews_home.setVisibility(VISIBLE);
            }
            // The page view itself is returned as the key object, matching the identity check in
            // isViewFromObject.
            container.addView(currentView);
            return currentView;
        }

        /**
         * null or "" maps to the subject label, as do "1" and "5". "2" maps to author, "3" to hot
         * topic and "4" to theme; any other value gets "".
         */
        private String getTypeDes(String type) {
            String des = "";
            if (null == type) {
                type = "";
            }
            String subject = getString(R.string.subject);
            if (TextUtils.isEmpty(type)) {
                return subject;
            }
            switch (type) {
                case "1":
                    des = getString(R.string.subject);
                    break;
                case "2":
                    des = getString(R.string.author);
                    break;
                case "3":
                    des = getString(R.string.hot_topic);
                    break;
                case "4":
                    des = getString(R.string.theme);
                    break;
                case "5":
                    des = subject;
                    break;
                default:
                    break;
            }
            return des;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager destroy and rebuild every page on notifyDataSetChanged. Without it,
            // existing pages would keep showing cards from before the shared list was refilled.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Collects the four sources' cards on one Looper thread and publishes them once no request is
     * pending.
     */
    private class MultiRequestHandler extends Handler {
        /**
         * Holds the response flags (110 to 140) of sources still pending, one entry per onRequest.
         * Two overlapping rounds leave two entries for a source, and each response removes one.
         */
        private List<Integer> mFlagList = new ArrayList<>();
        private List<HomeFastNewsBean> mTotalDataList = new ArrayList<>();
        private List<HomeFastNewsBean> mSubjectDataList = new ArrayList<>();
        private List<HomeFastNewsBean> mCreatorDataList = new ArrayList<>();
        private List<HomeFastNewsBean> mHotspotDataList = new ArrayList<>();
        private List<HomeFastNewsBean> mThemeDataList = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 * 10 + 1:
                case 1 * 10 + 2:
                case 1 * 10 + 3:
                case 1 * 10 + 4:
                    // Stores flag * 10 so the later response message matches this entry.
                    mFlagList.add(msg.what * 10);
                    break;
                case 11 * 10:
                case 12 * 10:
                case 13 * 10:
                case 14 * 10:
                    // Boxing makes List.remove(Object) remove the value, e.g. 110. With an int
                    // argument, remove(int) would take it as an index.
                    mFlagList.remove(new Integer(msg.what));
                    break;
                default:
                    break;
            }
            // Runs after every message, including request messages, so the list is checked each
            // time a flag is added or removed.
            if (mFlagList.size() == 0) {
                LogSuperUtil.i("home_fastnews", "所有数据请求完毕");
                mTotalDataList.clear();
                // This order fixes card order: subject cards first, then creator, hotspot and
                // theme. A source that failed this round contributes the list it stored in an
                // earlier round, because only the set methods replace it.
                mTotalDataList.addAll(mSubjectDataList);
                mTotalDataList.addAll(mCreatorDataList);
                mTotalDataList.addAll(mHotspotDataList);
                mTotalDataList.addAll(mThemeDataList);
                if (mTotalDataList.size() > 0) {
                    // The merged cards are serialised with Gson and saved through
                    // HomeCacheDataManager; startGetData reads this cache on the next refresh.
                    String json = new Gson().toJson(mTotalDataList);
                    HomeCacheDataManager.saveHomeFastNewsCache(mContext, json);
                    mFastData.clear();
                    mFastData.addAll(mTotalDataList);
                    //更新UI
                    initPercentView();
                    mAdapter.notifyDataSetChanged();
                    setVisibility(VISIBLE);
                } else {
                    // With no cards, the view is hidden and the cache is not written. The counter
                    // is recomputed from mFastData, which this branch leaves unchanged.
                    setVisibility(GONE);
                    initPercentView();
                }
                if (null != mResponseCallback) {
                    mResponseCallback.onResult();
                }
            }
        }

        /**
         * Copies the elements into this handler's own list, replacing the subject cards from the
         * previous round.
         */
        public void setSubjectData(List<HomeFastNewsBean> dataList) {
            mSubjectDataList.clear();
            mSubjectDataList.addAll(dataList);
        }

        public void setCreatorData(List<HomeFastNewsBean> dataList) {
            mCreatorDataList.clear();
            mCreatorDataList.addAll(dataList);
        }

        public void setHotspotData(List<HomeFastNewsBean> dataList) {
            mHotspotDataList.clear();
            mHotspotDataList.addAll(dataList);
        }

        public void setThemeData(List<HomeFastNewsBean> dataList) {
            mThemeDataList.clear();
            mThemeDataList.addAll(dataList);
        }
    }

    /**
     * Used when the view is inflated from XML.
     */
    public FastNewsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when inflated from XML with a default style attribute.
     */
    public FastNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
