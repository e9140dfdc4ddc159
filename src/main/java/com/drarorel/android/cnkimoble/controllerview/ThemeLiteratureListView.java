/*
 * Shows a vertical stack of theme cards, each listing up to five articles from one followed search
 * theme, with an expand control and a link to the full search results. The user data manager picks
 * a logged-in, visitor or offline path, and each path posts a delayed message to the handler. Each
 * path first shows cached themes and asks the progress listener whether to go on; the logged-in
 * and visitor paths then build theme beans and pass them to fillData. fillData runs a loop handler
 * whose result replaces the cards and refreshes the cache, and stale results are dropped by
 * comparing a timestamp token.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarorel.android.cnkimobile.data.ThemeLiteraListLoopHandler;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimobile.seniorsearch.PatternContentLoopHandler;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchResultActivity;
import com.drarorel.android.cnkimoble.adapter.SubjectListItemAdapter;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.bean.ThemeLiteraListItemBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题文献列表 View
 */
public class ThemeLiteratureListView extends BaseControllerView {
    //每一个专题展示文献的个数
    public final static int ITEM_PAGE_COUNT = 5;
    /**
     * Container that holds one inflated card per theme; its child count is what getItemCount
     * reports.
     */
    private LinearLayout mLinContent;
    /**
     * Token for the most recent fillData call; loop results carrying any other token are ignored.
     */
    private String mBackString;
    /**
     * Loop handler of the latest fillData call; a new one is created on each call.
     */
    private ThemeLiteraListLoopHandler mLoopHandler;
    /**
     * Themes parsed from the logged-in server response; cleared before each parse so a response
     * never appends to an earlier one.
     */
    private List<ThemeLiteraListItemBean> mDataList;
    /**
     * Progress listener set by startGetData; the load paths call isCacheDataOutdated on it without
     * a null check, so it must be set before any message is handled.
     */
    private BaseLiteraListView.RequestProgressListener mProgressListener;
    /**
     * Created in initData; startGetData relies on it, so initData must have run first.
     */
    private CommonUserDataGetManager mUserDataGetManager;

    public ThemeLiteratureListView(Context context) {
        super(context);
    }

    public ThemeLiteratureListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeLiteratureListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // Layout that holds the card container looked up in initView.
        return R.layout.layout_subject_list_view;
    }

    @Override
    protected void initView() {
        // Cards are added to and removed from this container by every load path.
        mLinContent = (LinearLayout) findViewById(R.id.lin_content_subject_list);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Created before any load path runs, because the logged-in success callback clears and
        // fills it.
        mDataList = new ArrayList<>();
        // Each callback only posts a delayed message, so the real loading runs later from
        // mHandlerLoadData rather than inside the manager's call.
        mUserDataGetManager = new CommonUserDataGetManager() {
            @Override
            public void getLoginedData() {
                // 延迟发送消息后再加载数据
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

    /**
     * Message codes for the three load paths; handleMessage ignores any other code.
     */
    private static final int what_get_logined_data = 0X0F;
    private static final int what_get_visitor_data = 0X10;
    private static final int what_get_outline_data = 0X11;
    /**
     * Delay in milliseconds applied to each of the three load messages.
     */
    private static final long delayMills = 200;
    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that creates the
     * view, so the load paths run on that thread and can touch views.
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
     * Logged-in path: shows usable cached themes, then, if the listener says so, fetches the
     * user's themes from the server and hands them to fillData.
     */
    private void toGetLoginedData() {

        // Clears the old cards first so cached themes are not shown twice.
        mLinContent.removeAllViews();
        List<ThemeLiteraListItemBean> list_local = MyLibraryCacheDataManager.getThemeLiteraListCache();
        int showDataSize = 0;
        boolean isDataEnough = false;
        // A cached theme is shown only if its Chinese list is non-empty and its English list is
        // non-null, the precondition of addItemData; showDataSize counts only these.
        for (int i = 0; i < list_local.size(); i++) {
            if (list_local.get(i).cnLiteraList != null
                    && list_local.get(i).cnLiteraList.size() > 0
                    && list_local.get(i).enLiteraList != null) {
                addItemData(list_local.get(i));
                showDataSize++;
            }
        }
        // A true result from the listener for the shown count starts the server request; on false
        // the cached cards stay as they are.
        isDataEnough = mProgressListener.isCacheDataOutdated(showDataSize);
        if (isDataEnough) {
            onServerRequest();
            MyLibraryAttentionRequestUtil
                    .getCommonLiteData(
                            MyLibraryServerAddr.url_get_theme,
                            UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String json) {

                                    mDataList.clear();
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                json);

                                        // A response without a data array leaves mDataList empty,
                                        // so fillData runs with an empty list.
                                        if (jsonObject.has("data")) {
                                            JSONArray jsonArray = jsonObject
                                                    .getJSONArray("data");
                                            for (int i = 0; i < jsonArray
                                                    .length(); i++) {

                                                JSONObject object = jsonArray
                                                        .getJSONObject(i);
                                                //搜索实体封装类
                                                ThemeLiteraListItemBean ThemeLiteraListItemBean = new ThemeLiteraListItemBean();

                                                // Each array element is parsed as a search pattern,
                                                // which becomes the theme's searchPatternBean.
                                                ThemeLiteraListItemBean.searchPatternBean = GsonUtils.
                                                        fromJson(object.toString(), DownSearchPattern.SearchPattern.class);

                                                // 将含 CCND 的文献检索 key 统一为 “Literature{CJFD,CDFD,CMFD,CPFD}”
                                                Map<String, List<DownSearchPattern.PatternContent>> map = ThemeLiteraListItemBean.searchPatternBean.getContentMap();
                                                // The break ends the loop right after the map is
                                                // changed, so the key set iterator is not used again
                                                // after put and remove; at most one key is rewritten
                                                // per theme.
                                                for (String str : map.keySet()) {
                                                    if ("Literature{CJFD,CDFD,CMFD,CCND,CPFD}".equals(str)) {
                                                        map.put("Literature{CJFD,CDFD,CMFD,CPFD}", map.get(str));
                                                        map.remove(str);
                                                        break;
                                                    }
                                                }

                                                mDataList.add(ThemeLiteraListItemBean);

                                            }
                                        }

                                    } catch (Exception e) {
                                        // On a parse error the themes parsed before it stay in
                                        // mDataList and are still passed to fillData below.
                                        LogSuperUtil.i("new_subject_list", " e=" + e);
                                    }
                                    fillData(mDataList);

                                }

                                @Override
                                public void onFail(String error) {
                                    // -1 tells the listener the request failed, as opposed to a
                                    // count of results.
                                    onServerResponse(-1);
                                    LogSuperUtil.i("new_subject_list", "no_network");
                                }
                            });
        }

    }

    /**
     * Visitor path: shows cached themes like the logged-in path, but builds its themes from the
     * locally cached followed themes rather than a server call.
     */
    private void toGetVisitorData() {
        mLinContent.removeAllViews();

        int showDataSize = 0;
        boolean isDataEnough = false;
        List<ThemeLiteraListItemBean> list_local = MyLibraryCacheDataManager.getThemeLiteraListCache();
        for (int i = 0; i < list_local.size(); i++) {
            if (list_local.get(i).cnLiteraList != null
                    && list_local.get(i).cnLiteraList.size() > 0
                    && list_local.get(i).enLiteraList != null) {
                showDataSize++;
                addItemData(list_local.get(i));
            }
        }
        // Same rule as the logged-in path: only a true answer from the listener starts loading new
        // data.
        isDataEnough = mProgressListener.isCacheDataOutdated(showDataSize);
        if (isDataEnough) {
            onServerRequest();
            List<ThemeAttentionBean> themeAttentionBeans = MyLibraryCacheDataManager.getMyThemeCacheData();
            List<ThemeLiteraListItemBean> themeLiteraList = new ArrayList<>();
            // Each bean gets only the followed theme's search pattern; its article lists are left
            // for the loop handler in fillData to fill.
            for (int i = 0; i < themeAttentionBeans.size(); i++) {
                ThemeLiteraListItemBean themeLiteraListItemBean = new ThemeLiteraListItemBean();
                themeLiteraListItemBean.searchPatternBean = themeAttentionBeans.get(i).searchPatternBean;
                themeLiteraList.add(themeLiteraListItemBean);
            }

            fillData(themeLiteraList);
        }
    }

    /**
     * Offline path: shows only cached themes and never calls fillData.
     */
    private void toGetOutlineData() {
        // Sends the request start before the response so the listener always sees a matching pair.
        onServerRequest();
        mLinContent.removeAllViews();
        List<ThemeLiteraListItemBean> list_local = MyLibraryCacheDataManager.getThemeLiteraListCache();
        int size = list_local.size();
        for (int i = 0; i < list_local.size(); i++) {
            if (list_local.get(i).cnLiteraList != null
                    && list_local.get(i).cnLiteraList.size() > 0
                    && list_local.get(i).enLiteraList != null) {

                addItemData(list_local.get(i));
            }
        }
        // Reports the full cache size, which also counts cached themes skipped above for having no
        // Chinese articles or a null English list.
        onServerResponse(size);
    }

    /**
     * Counts the theme cards currently shown, not the themes loaded.
     */
    public int getItemCount() {
        return mLinContent.getChildCount();
    }

    /**
     * 加载各专题的文献并显示
     *
     * @param dataList 专题列表
     */
    private void fillData(List<ThemeLiteraListItemBean> dataList) {

        // The current time becomes the token for this call; a later call replaces mBackString, so
        // a result from an earlier loop fails the check below and is dropped.
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        mLoopHandler = new ThemeLiteraListLoopHandler(mBackString, new ThemeLiteraListLoopHandler.ThemeLiteraListLoopCallBack() {
            @Override
            public void onResult(String backString, List<ThemeLiteraListItemBean> list) {
                // Drops results of any loop that is no longer the latest, so an older load can't
                // overwrite newer cards.
                if (!mBackString.equals(backString)) {
                    return;
                }
                // Reports every returned theme, including ones skipped below for lacking articles.
                onServerResponse(list.size());
                // Cards shown from the cache are replaced by the fresh result here.
                mLinContent.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    // 必须要判断一个Item 的cnLiteraList 与 enLiteraList是否为空 也就是判断 这个专题明细 部分有没有数据
                    BaseLiteraListItemBean baseLiteraListItemBean = list.get(i);
                    if (baseLiteraListItemBean.cnLiteraList != null
                            && baseLiteraListItemBean.cnLiteraList.size() > 0
                            && baseLiteraListItemBean.enLiteraList != null) {
                        addItemData(list.get(i));
                    }
                }
                // The whole result, including themes without articles, is written to the cache
                // that the three load paths read next time.
                MyLibraryCacheDataManager.saveThemeLiteraListData2Cache(list);
            }
        });
        // Each theme's articles are loaded with ITEM_PAGE_COUNT, five, as the page count.
        mLoopHandler.setLiteData(dataList, ITEM_PAGE_COUNT);
        mLoopHandler.startLoop();

    }

    /**
     * Entry point: keeps the listener, then lets the user data manager choose which of the three
     * load messages to post.
     */
    public void startGetData(BaseLiteraListView.RequestProgressListener requestProgressListener) {
        this.mProgressListener = requestProgressListener;
        mUserDataGetManager.startGetUserData();
    }

    /**
     * 调用前必须判断 Item 的cnLiteraList 与 enLiteraList是否为空 也就是判断 这个专题明细 部分有没有数据
     *
     * @param itemBean 专题数据
     */
    private void addItemData(final ThemeLiteraListItemBean itemBean) {

        // Inflated without a parent; it is attached to mLinContent further down.
        View view = RelativeLayout.inflate(mContext, R.layout.item_subject_list, null);
        // Both lists must be non-null, which every caller checks before calling.
        int cnCount = itemBean.cnLiteraList.size();
        int enCount = itemBean.enLiteraList.size();

        //这个 itemBean.pagerDirectorLBeanList 只是用来专门存放 每个专题明细的文章
        itemBean.pagerDirectorLBeanList = new ArrayList<>();
        // Picks up to five articles, Chinese before English. Example cn=4, en=6: three Chinese
        // then two English. Example cn=7, en=1: the one English item is added first, then Chinese
        // 0 to 3 are put in front of it, giving five.
        if (cnCount >= 3) {// 如果中文 >=3 ，
            if ((cnCount + enCount) >= 5) {
                if (enCount >= 2) {// 因为enCount>=2 ,这里很轻松的加入5个文章
                    itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, 3));
                    itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, 2));
                } else {
                    // 因为 cnCount+enCount>=5 且 enCount<2，所以 cnCount>=(5-enCount)
                    itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);
                    itemBean.pagerDirectorLBeanList.addAll(0, itemBean.cnLiteraList.subList(0, (5 - enCount)));
                }
            } else {

                // Fewer than five in total, so every article is shown; e.g. cn=3, en=1 gives four.
                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList);
                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);
            }

        } else {//如果中文 <3
            // enNeed is the smaller of the remaining slots and the English count; e.g. cn=1, en=6
            // gives 4, so one Chinese plus four English.
            int enNeed = (5 - cnCount) > enCount ? enCount : (5 - cnCount);
            itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, cnCount));
            itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, enNeed));
        }


        final SubjectListItemAdapter itemAdapter = new SubjectListItemAdapter(mContext,
                itemBean.pagerDirectorLBeanList);

        TextView tv_from_subject_item_subject_list = (TextView) view.findViewById(R.id.tv_from_subject_item_subject_list);
        // The title shows the theme's formal text after a localized prefix; it and the whole card
        // both open the full search results.
        tv_from_subject_item_subject_list
                .setText(getString(R.string.from_theme_) + itemBean.searchPatternBean.getFormal());
        tv_from_subject_item_subject_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toAllAchieve(itemBean);
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toAllAchieve(itemBean);
            }
        });

        ImageView iv_refresh_item_subject_list = (ImageView) view.findViewById(R.id.iv_refresh_item_subject_list);
        ListView listview_item_subject_list = (ListView) view.findViewById(R.id.listview_item_subject_list);
        LinearLayout lin_more_item_subject_list = (LinearLayout) view.findViewById(R.id.lin_more_item_subject_list);
        LinearLayout lin_all_literature_item_subject_list = (LinearLayout) view.findViewById(R.id.lin_all_literature_item_subject_list);

        listview_item_subject_list.setAdapter(itemAdapter);

        // Chooses between the expand control and the all-literature link from how many articles
        // were picked.
        int resCount = itemBean.pagerDirectorLBeanList.size();
        // Fewer than five picked means every article is already shown, so there is nothing to
        // expand.
        if (resCount < ITEM_PAGE_COUNT) {// <5
            // 在服务端中文或英文 数据只要有一个<5，总是按照中英文的插入顺序，当两者加起来<5
            // 则全部插入，所以可以确定要去掉lin_more_item_subject_list
            lin_more_item_subject_list.setVisibility(View.GONE);
            lin_all_literature_item_subject_list.setVisibility(View.VISIBLE);
        } else if (resCount == 5) {// ==5
            //如果服务端返回的中文和英文 他们两个的之和 刚好就是5
            if ((cnCount + enCount) == 5) {
                lin_more_item_subject_list.setVisibility(View.GONE);
                lin_all_literature_item_subject_list.setVisibility(View.VISIBLE);
            } else {
                //如果他们两个加起来>5
                lin_more_item_subject_list.setVisibility(View.VISIBLE);
                lin_all_literature_item_subject_list.setVisibility(View.GONE);
            }
        } else if (resCount > 5) {
            //如果服务端返回的中文和英文， 他们两个的之和加起来》5
            //这种情况在之前的逻辑大体上讲不太可能出现，但是之后要注意加以限制，
            // 不能因为网络错误在服务器端，造成客户端一次性显示过多的导致卡顿
            int x = 1 / 0;
            lin_more_item_subject_list.setVisibility(View.GONE);
            lin_all_literature_item_subject_list.setVisibility(View.VISIBLE);
        }


        lin_more_item_subject_list.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Spins the refresh icon once around its centre for 800 ms; the extra articles are
                // added only when the spin ends.
                RotateAnimation animation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(800);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Adds up to five more articles, continuing where the first pick stopped.
                        // Example cn=2, en=10: the first pick took English 0 to 2, so this adds
                        // English 3 to 7, ten in total.
                        if (cnCount < 3) {
                            int from = (5 - cnCount);
                            int to = from + 5 > itemBean.enLiteraList.size()
                                    ? itemBean.enLiteraList.size() : from + 5;
                            itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(from, to));
                        } else if (cnCount < 6) {// cnCount>=3
                            // With at most two English the first pick took 5-en Chinese, so the
                            // rest of the Chinese list follows; e.g. cn=5, en=1 adds Chinese 4.
                            if (enCount <= 2) {
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList((5 - enCount), itemBean.cnLiteraList.size()));
                            } else if (enCount <= 4) {
                                //总是在2 ,
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnCount));
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enCount));
                            } else {
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnCount));
                                //总是在2
                                int end = ((5 - (cnCount - 3)) + 2) <= enCount ? (5 - (cnCount - 3)) + 2 : enCount;
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, end));
                            }
                        } else {//cn>=6
                            if (enCount <= 2) {
                                // The first pick took 5-en Chinese, so up to five more follow;
                                // e.g. cn=8, en=1 gives from=4, end=8, adding Chinese 4 to 7.
                                int from = 5 - enCount;
                                int end = from + 5 <= cnCount ? from + 5 : cnCount;
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(from, end));
                            } else if (enCount <= 4) {
                                //总是在2
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enCount));
                                // Leftover English are appended, and Chinese from index 3 up to
                                // 10-en, capped at cn, are put at the front; e.g. cn=6, en=3 adds
                                // English 2 and Chinese 3 to 5, nine in total.
                                int toAdd = 10 - enCount;
                                int to = toAdd <= cnCount ? toAdd : cnCount;
                                itemBean.pagerDirectorLBeanList.addAll(0, itemBean.cnLiteraList.subList(3, to));
                            } else {
                                // Both lists are long, so three more Chinese and two more English
                                // bring the card to ten.
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, 6));
                                //总是在2
                                itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, 4));
                            }
                        }
                        // The adapter was built from pagerDirectorLBeanList, so this refreshes the
                        // list view with the added articles.
                        itemAdapter.notifyDataSetChanged();

                        // Expansion happens once per card; afterwards the all-literature link
                        // takes the expand control's place.
                        lin_more_item_subject_list.setVisibility(View.GONE);
                        lin_all_literature_item_subject_list.setVisibility(View.VISIBLE);
                        iv_refresh_item_subject_list.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                iv_refresh_item_subject_list.startAnimation(animation);
            }
        });
        lin_all_literature_item_subject_list.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                toAllAchieve(itemBean);

            }

        });
        // The card is added in call order, so cards appear in the order their themes were passed
        // in.
        mLinContent.addView(view);

        listview_item_subject_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pagerDirectorLBeanList, the list the adapter was built from
                // and that expansion appends to.
                onClickItem(itemBean.pagerDirectorLBeanList.get(position));
            }
        });
    }

    /**
     * Opens the advanced search results for a theme's search pattern, using only the first key of
     * its content map.
     */
    private void toAllAchieve(ThemeLiteraListItemBean itemBean) {
        Map<String, List<DownSearchPattern.PatternContent>> map = itemBean.searchPatternBean.getContentMap();
        Iterator<String> keys = map.keySet().iterator();
        // Throws NoSuchElementException if the content map is empty.
        final String key = keys.next();
        // The key's position in the known search types selects the result tab and title; -1 means
        // the key was not found.
        final int index = SearchParmJsonUtils.getInstance().getAllTypes().indexOf(key);

        List<DownSearchPattern.PatternContent> contents = map.get(key);
        PatternContentLoopHandler handler = new PatternContentLoopHandler();
        // The loop handler turns the pattern contents into one search string, delivered
        // asynchronously to onResult.
        handler.init(contents, new PatternContentLoopHandler.PatternContentLoopHandlerCallBack() {
            @Override
            public void onResult(String searchContent) {
                LogSuperUtil.i("hotspot_literature_list", "searchContent=" + searchContent);
                // When the key was not found, nothing is launched and only the log line remains.
                if (index >= 0 && index <= SearchParmJsonUtils.getInstance().getAllTypes().size()) {
                    Intent intent = new Intent(mContext, SeniorSearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("search", searchContent);
                    // The same search string is passed under both the search and classify keys.
                    bundle.putString("classify", searchContent);
                    bundle.putString("tittle", SearchParmJsonUtils.getInstance().getAllTypeTexts().get(index));
                    bundle.putInt("index", index);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        handler.startLoop();

    }

    /**
     * Records the opened article through the person network data, then opens it by type.
     */
    private void onClickItem(PagerDirector_lBean item) {
        PersonNetData perNetData = PersonNetImp.getInstance().getPerNetData(2);

        Map<String, String> pmap = new HashMap<String, String>();
        // FileName is the preferred file id; Id is used when FileName is empty or null.
        if (!TextUtils.isEmpty(item.FileName)) {
            pmap.put("fileid", item.FileName);
        } else {
            pmap.put("fileid", item.Id);
        }
        pmap.put("odatatype", item.Type);
        pmap.put("title", item.Title);
        pmap.put("flag", Integer.valueOf(4)
                .toString());
        pmap.put("scholar", item.Creator);
        perNetData.init(pmap);
        // The parameters are passed to init before add is called, so add runs after the data is
        // set.
        PersonNetImp.getInstance().add();
        String historyType = item.Type;
        String historyCategory = item.Id;
        // Id and Type select the screen that opens the article.
        CheckLiteratureType.checkType(mContext, historyCategory, historyType);
    }

    /**
     * Null-safe notice that loading has started; every path that sends a response sends this
     * first.
     */
    private void onServerRequest() {
        if (mProgressListener != null) {
            mProgressListener.onRequest();
        }
    }

    /**
     * Null-safe count report; -1 is passed when the logged-in request fails.
     */
    private void onServerResponse(int resultCount) {

        if (mProgressListener != null) {
            mProgressListener.onResponse(resultCount);
        }
    }
}
