/*
 * Shows a vertical list of literature groups, each with a title, a list of entries and either a
 * load-more or a view-all control. startGetData stores a RequestProgressListener and starts the
 * user-data manager, whose three overrides handle visitor, logged-in and offline loading. The
 * visitor and logged-in paths first draw the cached groups, then ask the listener whether that
 * cache is outdated; if it is, they get a fresh group list and pass it to fillData. fillData runs
 * a loop handler, keyed by a time token, that fills each group; it redraws the view and rewrites
 * the cache only when the results carry the latest token.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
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
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.CommonLiteraListLoopHandler;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimoble.adapter.SubjectListItemAdapter;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseLiteraListView extends BaseControllerView
{
    private LinearLayout mLinContent;

    /**
     * Used as the page size given to the loop handler and the load-more request, and as the
     * threshold that decides which footer control a group shows.
     */
    public static final int ITEM_PAGE_COUNT = 5;
    private List<BaseLiteraListItemBean> mDataList;
    private CommonUserDataGetManager mUserDataGetManager;
    private RequestProgressListener mProgressListener;

    private CommonLiteraListLoopHandler mLoopHandler;
    /**
     * Holds the token of the latest fillData call; results from a loop handler with any other
     * token are ignored.
     */
    private String mBackString;

    public BaseLiteraListView(Context context)
    {
        super(context);
    }

    public BaseLiteraListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseLiteraListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    protected abstract String getCacheLiteKey();

    protected abstract String getLiteRequestUrl();

    protected abstract String getTitleText(BaseLiteraListItemBean liteBean);

    protected abstract List<BaseLiteraListItemBean> getVisitorAttentionDataList();

    protected abstract List<BaseLiteraListItemBean> parse2LiteDataList(String data);

    protected abstract void lookAllLiterature(BaseLiteraListItemBean liteBean);

    protected abstract String getCustomQuery(BaseLiteraListItemBean base);

    protected abstract Class getBeanClass();

    @Override
    protected int getLayoutResId()
    {
        return R.layout.layout_subject_list_view;
    }

    @Override
    protected void initView()
    {
        mLinContent = (LinearLayout) findViewById(R.id.lin_content_subject_list);
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    protected void initData()
    {
        mDataList = new ArrayList<>();

        mUserDataGetManager = new CommonUserDataGetManager()
        {
            @Override
            public void getVisitorData()
            {
                // Only cached groups with at least one entry are drawn and counted. For example,
                // three cached groups with one of them empty gives cacheCount 2.
                final List<BaseLiteraListItemBean> cacheList = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
                mLinContent.removeAllViews();
                int cacheCount = 0;
                for (int i = 0; i < cacheList.size(); i++)
                {
                    List<PagerDirector_lBean> itemList = cacheList.get(i).pagerDirectorLBeanList;
                    if (itemList != null && itemList.size() > 0)
                    {
                        addItemData(cacheList.get(i));
                        cacheCount++;
                    }
                }
                // Unlike onServerRequest, this call has no null check, so startGetData must be
                // given a non-null listener. A false answer keeps the cached views and makes no
                // request.
                if (!mProgressListener.isCacheDataOutdated(cacheCount))
                {
                    return;
                }

                onServerRequest();

                // Visitors get their group list from the subclass rather than from a network list
                // request; fillData then fills in the entries.
                List<BaseLiteraListItemBean> cmfdList = getVisitorAttentionDataList();

                fillData(cmfdList);
            }

            @Override
            public void getLoginedData()
            {
                final List<BaseLiteraListItemBean> cacheList = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
                mLinContent.removeAllViews();
                int cacheCount = 0;
                for (int i = 0; i < cacheList.size(); i++)
                {
                    List<PagerDirector_lBean> itemList = cacheList.get(i).pagerDirectorLBeanList;
                    if (itemList != null && itemList.size() > 0)
                    {
                        addItemData(cacheList.get(i));
                        cacheCount++;
                    }
                }
                // 如果不过期
                if (!mProgressListener.isCacheDataOutdated(cacheCount))
                {
                    return;
                }

                onServerRequest();

                String userToken = UserInfoUtil.getUserToken();

                // The group list is requested with the user's token; the fresh entries only
                // replace the cached views once fillData's callback runs.
                MyLibraryAttentionRequestUtil.getCommonLiteData(getLiteRequestUrl(), userToken, new OkHttpUtil.MyOkHttpCallBack()
                {
                    @Override
                    public void onFail(String errorString)
                    {
                        // A failure reports -1 as the count, and the cached groups already drawn
                        // stay on screen.
                        onServerResponse(-1);
                        LogSuperUtil.i("new_subject_list", "no_network");
                    }

                    @Override
                    public void onSucc(String data)
                    {
                        // The same list object is cleared, refilled and then handed to the loop
                        // handler.
                        mDataList.clear();
                        mDataList.addAll(parse2LiteDataList(data));

                        fillData(mDataList);
                    }
                });
            }

            @Override
            public void getOutlineData()
            {
                // Offline, the cache is always drawn with no outdated check. The reported count is
                // cacheList.size(), which includes empty groups that are not drawn: three cached
                // groups with one empty draws two but reports 3.
                onServerRequest();
                final List<BaseLiteraListItemBean> cacheList = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
                mLinContent.removeAllViews();
                for (int i = 0; i < cacheList.size(); i++)
                {
                    List<PagerDirector_lBean> itemList = cacheList.get(i).pagerDirectorLBeanList;
                    if (itemList != null && itemList.size() > 0)
                    {
                        addItemData(cacheList.get(i));
                    }
                }

                onServerResponse(cacheList.size());
            }
        };
    }

    /**
     * 填充数据
     *
     * @param dataList 数据列表
     */
    private void fillData(List<BaseLiteraListItemBean> dataList)
    {
        // The current system time becomes the token for this run; calling fillData again replaces
        // it, so results from the earlier handler are dropped in onResult.
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        mLoopHandler = new CommonLiteraListLoopHandler(mBackString, new CommonLiteraListLoopHandler.CommonLiteraListLoopCallBack()
        {
            @Override
            public void onResult(String backString, List<BaseLiteraListItemBean> loopDataList)
            {
                if (!mBackString.equals(backString))
                {
                    // 过期回调
                    return;
                }
                // The count includes groups without entries, although only groups with entries are
                // drawn.
                onServerResponse(loopDataList.size());

                mLinContent.removeAllViews();

                for (int i = 0; i < loopDataList.size(); i++)
                {
                    BaseLiteraListItemBean loopItem = loopDataList.get(i);
                    List<PagerDirector_lBean> itemList = loopItem.pagerDirectorLBeanList;
                    if (itemList != null && itemList.size() > 0)
                    {
                        // 有内容才显示
                        addItemData(loopItem);
                    }
                }

                // 缓存
                MyLibraryCacheDataManager.saveLiteraListData2Cache(loopDataList, getCacheLiteKey());
            }
        })
        {
            @Override
            protected String getODataCustomQuery(BaseLiteraListItemBean loopItem)
            {
                // The loop handler asks for each group's query through the subclass's
                // getCustomQuery.
                return getCustomQuery(loopItem);
            }
        };
        // The data and page size have to be set before startLoop.
        mLoopHandler.setLiteData(dataList, ITEM_PAGE_COUNT);
        mLoopHandler.startLoop();
    }

    /**
     * 添加一项数据
     *
     * @param item 数据
     */
    private void addItemData(final BaseLiteraListItemBean item)
    {
        // Each group gets its own inflated row, appended to mLinContent at the end of this method.
        View itemView = View.inflate(mContext, R.layout.item_subject_list, null);
        TextView tvFromValue = (TextView) itemView.findViewById(R.id.tv_from_subject_item_subject_list);
        tvFromValue.setText(getTitleText(item));
        tvFromValue.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                lookAllLiterature(item);
            }
        });
        ListView listView = (ListView) itemView.findViewById(R.id.listview_item_subject_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the group's own list, which is the list the adapter shows,
                // so entries added by load-more can also be clicked.
                PagerDirector_lBean bean = item.pagerDirectorLBeanList.get(position);
                onClickItem(bean);
            }
        });
        final SubjectListItemAdapter itemAdapter = new SubjectListItemAdapter(mContext, item.pagerDirectorLBeanList);
        listView.setAdapter(itemAdapter);
        final ImageView ivRefresh = (ImageView) itemView.findViewById(R.id.iv_refresh_item_subject_list);
        final LinearLayout loadMore = (LinearLayout) itemView.findViewById(R.id.lin_more_item_subject_list);
        final LinearLayout allLi = (LinearLayout) itemView.findViewById(R.id.lin_all_literature_item_subject_list);
        final int size = item.pagerDirectorLBeanList.size();

        // Fewer than 5 entries means nothing more to load, so view-all is shown. Exactly 5 means
        // there may be more, so load-more is shown. More than 5 means extra entries have already
        // been added, so view-all is shown again.
        if (size < ITEM_PAGE_COUNT)
        {
            loadMore.setVisibility(View.GONE);
            allLi.setVisibility(View.VISIBLE);
        } else if (size == ITEM_PAGE_COUNT)
        {
            loadMore.setVisibility(View.VISIBLE);
            allLi.setVisibility(View.GONE);
        } else if (size > ITEM_PAGE_COUNT)
        {
            loadMore.setVisibility(View.GONE);
            allLi.setVisibility(View.VISIBLE);
        }

        loadMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The refresh icon spins without end, 800 ms per turn, until the request ends.
                // Disabling the control stops a second request while one is running.
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(800);
                animation.setRepeatCount(Animation.INFINITE);
                ivRefresh.startAnimation(animation);
                loadMore.setEnabled(false);

                // Uses the same per-group query that the loop handler used, so the extra entries
                // come from the same search.
                final String query = getCustomQuery(item);

                HomeODataUtil.getCommonLiteraData("Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}", query, 2,
                        ITEM_PAGE_COUNT, new BaseODataUtil.ODataCallback()
                        {
                            @Override
                            public void onSucc(String data)
                            {
                                ivRefresh.clearAnimation();
                                List<PagerDirector_lBean> mFilterLiteratureList = JsonParseUtil.parse2PagerDirector_List(data);

                                // New entries are appended to the group's list in place, which the
                                // adapter holds, so notifyDataSetChanged is enough to show them.
                                // After a success the control stays disabled and hidden, so each
                                // group loads more only once.
                                item.pagerDirectorLBeanList.addAll(mFilterLiteratureList);
                                itemAdapter.notifyDataSetChanged();

                                loadMore.setVisibility(View.GONE);
                                allLi.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String errorMsg)
                            {
                                ivRefresh.clearAnimation();
                                CommonUtils.show(mContext, R.string.footer_load_more_failed);
                                // On failure the control stays visible and is enabled again, so
                                // the user can retry.
                                loadMore.setEnabled(true);
                            }
                        });
            }
        });

        allLi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 查看全部文献
                lookAllLiterature(item);
            }
        });

        mLinContent.addView(itemView);
    }

    /**
     * The listener has to be stored before loading starts, because the loading paths call it.
     */
    public void startGetData(RequestProgressListener listener)
    {
        mProgressListener = listener;

        mUserDataGetManager.startGetUserData();
    }

    /**
     * 点击列表项
     *
     * @param dataItem PagerDirector_lBean
     */
    private void onClickItem(PagerDirector_lBean dataItem)
    {
        // Records the click with a map: fileid takes FileName when it is not empty and falls back
        // to Id otherwise. The entry is then opened with its Id and Type.
        PersonNetData data = PersonNetImp.getInstance().getPerNetData(2);

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(dataItem.FileName))
        {
            map.put("fileid", dataItem.FileName);
        } else
        {
            map.put("fileid", dataItem.Id);
        }
        map.put("odatatype", dataItem.Type);
        map.put("title", dataItem.Title);
        map.put("flag", Integer.valueOf(4).toString());
        map.put("scholar", dataItem.Creator);

        data.init(map);
        PersonNetImp.getInstance().add();

        String type = dataItem.Type;
        String fileName = dataItem.Id;
        CheckLiteratureType.checkType(mContext, fileName, type);
    }

    /**
     * Null-checked, so this call has no effect when no listener is set.
     */
    private void onServerRequest()
    {
        // 开始请求数据
        if (null != mProgressListener)
        {
            mProgressListener.onRequest();
        }
    }

    /**
     * Called with -1 on a network failure and with a group count otherwise.
     */
    private void onServerResponse(int resultCount)
    {
        // 请求完毕，回传结果数量
        if (null != mProgressListener)
        {
            mProgressListener.onResponse(resultCount);
        }
    }

    /**
     * Counts the group views drawn, so groups with no entries are not included.
     */
    public int getItemCount()
    {
        return mLinContent.getChildCount();
    }

    /**
     * onRequest marks the start of a fetch and onResponse gives its result count.
     * isCacheDataOutdated receives the number of cached groups drawn; returning false ends loading
     * with the cache.
     */
    public interface RequestProgressListener
    {
        void onRequest();

        void onResponse(int count);

        boolean isCacheDataOutdated(int cacheCount);
    }
}
