/*
 * Shows the user's saved theme subscriptions as a list and reloads them only when the fragment is
 * visible and mIsUIValid is set. getServerData asks CommonUserDataGetManager to pick the
 * logged-in, offline or visitor path. The logged-in and visitor paths first show the locally
 * cached list. They then build ThemeAttentionBean items from JSON, taken from the server or from a
 * local cache string, and pass them through ThemeLoopHandler. A loop result is applied only if it
 * carries the newest mBackString tag; it is then sorted, shown and written back to the cache. Item
 * clicks turn a pattern's first category into a search string and open SeniorSearchResultActivity.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.ThemeAttentionEvent;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimobile.searchpattern.SearchPatternManager;
import com.drarorel.android.cnkimobile.seniorsearch.PatternContentLoopHandler;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchResultActivity;
import com.drarorel.android.cnkimobile.seniorsearch.ThemeLoopHandler;
import com.drarorel.android.cnkimoble.activity.AddAttentionActivity;
import com.drarorel.android.cnkimoble.activity.ThemeReviseActivity;
import com.drarorel.android.cnkimoble.adapter.ThemeAttentionAdapter;
import com.drarorel.android.cnkimoble.base.CommonBaseFragment;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeFragment extends CommonBaseFragment implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private LoadDataProgress mProgress;
    private FrameLayout mFrameLayout;
    private GeneralNoContentView mNoContentView;
    private ThemeAttentionAdapter mAdatper;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned after initData, so the adapter always sees the current contents.
     */
    private List<ThemeAttentionBean> mDataList;
    //从服务器获取数据的处理类
    private CommonUserDataGetManager mDataGetManger;
    //是否需要刷新数据
    private boolean mIsNeedRefresh = false;

    /**
     * Gate for getServerData. It is set on view creation, on a login event and on a theme event,
     * and cleared when the fragment goes from visible to hidden. Showing the tab again after that
     * does not reload until one of these events sets it back.
     */
    private boolean mIsUIValid = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params from the XML are not applied by
        // LayoutInflater.
        View view = inflater.inflate(R.layout.fragment_searchpattern_attention, null);
        mIsUIValid = true;
        return view;
    }

    @Override
    protected void initListener() {

    }

    //从服务器获取数据
    @Override
    protected void getServerData() {
        // Both checks must pass; a visible fragment whose flag was cleared by a hide keeps its
        // current list.
        if(isUserVisible() && mIsUIValid) {
            LogSuperUtil.i("theme_attention", "刷新数据", 1);
            // Dispatches to one of the three overrides in initData; the offline one is empty, so
            // nothing changes in that state.
            mDataGetManger.startGetUserData();
        }else {
            LogSuperUtil.e("theme_attention", "不刷新数据", 1);
        }
    }

    @Override
    public void initData() {
        // Uses mListView, so initView must already have run.
        mDataList = new ArrayList<>();
        mAdatper = new ThemeAttentionAdapter(mActivity, mDataList);
        mListView.setAdapter(mAdatper);
        mListView.scrollTo(0, 0);
        mDataGetManger = new CommonUserDataGetManager() {
            @Override
            public void getLoginedData() {
                getDataByUser();
            }

            @Override
            public void getOutlineData() {
            }

            @Override
            public void getVisitorData() {
                getNoLoginData();
            }
        };
    }

    //用户登录,从服务器获取数据
    private String mBackString;//主题下载的标识的字符串
    private void getDataByUser() {
        // Cached items are shown at once, before the network request finishes.
        mDataList.clear();
        List<ThemeAttentionBean> unloginCacheList = MyLibraryCacheDataManager.getMyThemeCacheData();
        mDataList.addAll(unloginCacheList);
        mAdatper.notifyDataSetChanged();
        String token = UserInfoUtil.getUserToken();
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        // Frozen copy so this request's loop reports the tag it started with, even if another load
        // has replaced mBackString in the meantime.
        final String requestBackString = mBackString;
        MyLibraryAttentionRequestUtil.getMyThemeData(token, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
                // On failure the cached list stays; size 0 shows the add-subscription empty view,
                // otherwise progress goes to state 2.
                refreshProgressState(mDataList.size());
                LogSuperUtil.i("theme_attention","msg=" + msg);
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("theme_attention","result=" + result);
                //解析数据
                DownSearchPattern downSearchPattern = GsonUtils.fromJson(result, DownSearchPattern.class);
                List<ThemeAttentionBean> loginAttentionList = new ArrayList<>();
                // A null parse result or a null data list leaves loginAttentionList empty, and the
                // loop still runs with nothing.
                if(downSearchPattern != null) {
                    List<DownSearchPattern.SearchPattern> searchPatternList = downSearchPattern.getData();
                    if(searchPatternList != null) {
                        for(int i = 0; i < searchPatternList.size(); ++i) {
                            ThemeAttentionBean themeAttentionBean = new ThemeAttentionBean();
                            themeAttentionBean.searchPatternBean = searchPatternList.get(i);
                            Map<String, List<DownSearchPattern.PatternContent>> map = themeAttentionBean.searchPatternBean.getContentMap();
                            //处理特殊情况
                            Set<String> keySet = map.keySet();
                            // Iterates over a copy of the keys because the body puts and removes
                            // entries in the same map. The listed-key entry is moved to the key
                            // without CCND and the old key is removed, keeping its value list.
                            for(String key : new ArrayList<>(keySet)) {
                                if("Literature{CJFD,CDFD,CMFD,CCND,CPFD}".equals(key)) {
                                    map.put("Literature{CJFD,CDFD,CMFD,CPFD}", map.get(key));
                                    map.remove(key);
                                }
                            }
                            loginAttentionList.add(themeAttentionBean);
                        }
                    }
                }
                //开启Loop
                ThemeLoopHandler themeLoopHandler = new ThemeLoopHandler();
                // The handler is given the tag and the parsed list; its callback returns that tag
                // as searchContent together with the processed list.
                themeLoopHandler.setLiteData(requestBackString, loginAttentionList, new ThemeLoopHandler.ThemeLoopResultCallBack() {
                    @Override
                    public void onResult(String searchContent, List<ThemeAttentionBean> resultList) {
                        // Stale result: a newer load has changed mBackString since this loop
                        // started. Example: load A tagged "1000", then load B tagged "2000"; when
                        // A's callback arrives with "1000" it returns here.
                        if(!searchContent.equals(mBackString)) {
                            LogSuperUtil.e("theme_attention", "mBackString=" + mBackString + ",backString=" + searchContent);
                            return;
                        }
                        mDataList.clear();
                        mDataList.addAll(resultList);
                        // Orders by each pattern's time, parsed with getTimeFromFormat1, as the
                        // difference of the two values; the -1 passed to CommonTimeComparator sets
                        // the direction.
                        Collections.sort(mDataList, new CommonTimeComparator<ThemeAttentionBean>(-1) {
                            @Override
                            public long compareTime(ThemeAttentionBean themeAttentionBean, ThemeAttentionBean t1) {
                                DownSearchPattern.SearchPattern o1 = themeAttentionBean.searchPatternBean;
                                DownSearchPattern.SearchPattern o2 = t1.searchPatternBean;
                                return DateUtil.getTimeFromFormat1(o1.getTime()) - DateUtil.getTimeFromFormat1(o2.getTime());
                            }
                        });
                        for(int i = 0; i < mDataList.size(); ++i) {
                            LogSuperUtil.i("theme_attention","itemBean=" + mDataList.get(i));
                        }
                        //界面刷新
                        notifyDataChanged();
                        //数据缓存到本地
                        MyLibraryCacheDataManager.saveMyThemeData2Cached(mDataList);
                    }
                });
                themeLoopHandler.startLoop();
            }
        });
    }

    //未登陆时获取数据
    private void getNoLoginData() {
        mDataList.clear();
        List<ThemeAttentionBean> unloginCacheList = MyLibraryCacheDataManager.getMyThemeCacheData();
        mDataList.addAll(unloginCacheList);
        mAdatper.notifyDataSetChanged();
        //从本地缓存中获取
        String themeCacheData = MyLibraryCacheDataManager.getThemeCacheData();
        //解析数据
        DownSearchPattern downSearchPattern = GsonUtils.fromJson(themeCacheData, DownSearchPattern.class);
        List<ThemeAttentionBean> unLoginAttentionList = new ArrayList<>();
        if(downSearchPattern != null) {
            List<DownSearchPattern.SearchPattern> searchPatternList = downSearchPattern.getData();
            if(searchPatternList != null) {
                for(int i = 0; i < searchPatternList.size(); ++i) {
                    ThemeAttentionBean themeAttentionBean = new ThemeAttentionBean();
                    themeAttentionBean.searchPatternBean = searchPatternList.get(i);
                    Map<String, List<DownSearchPattern.PatternContent>> map = themeAttentionBean.searchPatternBean.getContentMap();
                    //处理特殊情况
                    Set<String> keySet = map.keySet();
                    // Same key rename as in the logged-in path, over a key copy so the map can be
                    // changed while looping.
                    for(String key : new ArrayList<>(keySet)) {
                        if("Literature{CJFD,CDFD,CMFD,CCND,CPFD}".equals(key)) {
                            map.put("Literature{CJFD,CDFD,CMFD,CPFD}", map.get(key));
                            map.remove(key);
                        }
                    }
                    unLoginAttentionList.add(themeAttentionBean);
                }
            }
        }
        //开启Loop
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        ThemeLoopHandler themeLoopHandler = new ThemeLoopHandler();
        themeLoopHandler.setLiteData(mBackString, unLoginAttentionList, new ThemeLoopHandler.ThemeLoopResultCallBack() {
            @Override
            public void onResult(String searchContent, List<ThemeAttentionBean> resultList) {
                // Drops results from a loop superseded by a later load of either path.
                if(!searchContent.equals(mBackString)) {
                    LogSuperUtil.e("theme_attention", "mBackString=" + mBackString + ",backString=" + searchContent);
                    return;
                }
                mDataList.clear();
                mDataList.addAll(resultList);
                Collections.sort(mDataList, new CommonTimeComparator<ThemeAttentionBean>(-1) {
                    @Override
                    public long compareTime(ThemeAttentionBean themeAttentionBean, ThemeAttentionBean t1) {
                        DownSearchPattern.SearchPattern o1 = themeAttentionBean.searchPatternBean;
                        DownSearchPattern.SearchPattern o2 = t1.searchPatternBean;
                        return DateUtil.getTimeFromFormat1(o1.getTime()) - DateUtil.getTimeFromFormat1(o2.getTime());
                    }
                });
                for(int i = 0; i < mDataList.size(); ++i) {
                    LogSuperUtil.i("theme_attention","itemBean=" + mDataList.get(i));
                }
                //界面刷新
                notifyDataChanged();
                //数据缓存到本地
                MyLibraryCacheDataManager.saveMyThemeData2Cached(mDataList);
            }
        });
        themeLoopHandler.startLoop();
    }

    //刷新界面
    private void notifyDataChanged() {
        mAdatper.notifyDataSetChanged();
        // The adapter's count decides whether progress finishes or the empty view appears.
        refreshProgressState(mAdatper.getCount());
    }

    //刷新LoadDataProgress的状态
    private void refreshProgressState(int size) {
        // The empty view is removed first so repeated refreshes do not stack it in the frame.
        mNoContentView.remove(mFrameLayout);
        // -1 returns progress to state 0, the state initView starts in; callers in this class pass
        // list sizes, which are never negative.
        if(size == -1) {
            mProgress.setState(0);
        }else if(size == 0) {
            mProgress.setDismissState();
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
        }else {
            mProgress.setState(2);
        }
    }

    @Override
    public void initView() {
        mFrameLayout = (FrameLayout) mContentView.findViewById(R.id.fl_search_pattern_attention);
        // Progress and the empty view both live in this frame on top of the list area.
        mProgress = new LoadDataProgress(mActivity);
        mFrameLayout.addView(mProgress);
        mNoContentView = new GeneralNoContentView();
        mProgress.setState(0);
        // The progress view's add action opens AddAttentionActivity to create a subscription.
        mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
            @Override
            public void addClick() {
                Intent intent = new Intent(mActivity, AddAttentionActivity.class);
                mActivity.startActivity(intent);
            }
        });
        mListView = (ListView)mContentView.findViewById(R.id.search_pattern_recyclerview);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Login only re-arms the flag; the reload itself waits for the next getServerData call, such
     * as the tab becoming visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        mIsUIValid = true;
        LogSuperUtil.i("theme_attention","loginEvent,login ? " + loginEvent.isLogin());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        gotoSearchResultDetail(pos);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isUserVisible still reports the previous state here because super has not been called
        // yet.
        LogSuperUtil.d("theme_attention","isLastVisible=" + isUserVisible() + ",isUserVisible=" + isVisibleToUser + ",mIsUIValid=" + mIsUIValid);
        // A visible-to-hidden change clears the flag. This must run before
        // super.setUserVisibleHint, which would otherwise make isUserVisible already return the
        // new value.
        if(isUserVisible() && (isVisibleToUser == false)) {
            LogSuperUtil.d("theme_attention","UI标记设置为不需要刷新");
            mIsUIValid = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Runs with the new visibility: becoming visible with the flag set reloads, while a hide
        // never does.
        getServerData();
    }

    /**
     * Refreshes the adapter and progress from the current list without fetching anything.
     */
    public void update() {
        notifyDataChanged();
    }

  //--------------------------------- 事件接受处   ----------------------------------------
    private void gotoSearchResultDetail(int pos) {
        LogSuperUtil.i("senior_search", "pos=" + pos, 1);
        // Does nothing if the fragment is no longer active, since it starts an activity from its
        // callback.
        if(!isFragmentActive()) {
            return;
        }
        // pos indexes mDataList directly, matching the adapter's order.
        Map<String, List<DownSearchPattern.PatternContent>> patternContentMap = mDataList.get(pos).searchPatternBean.getContentMap();
        // Takes whichever key the map's iteration yields first as the category; a null map leaves
        // the empty string.
        String classifyKey = "";
        if(patternContentMap != null) {
            Set<String> keys = patternContentMap.keySet();
            for(String key : keys) {
                classifyKey = key;
                break;
            }
        }
        //查找该分类在所有类型中的位置
        final int index = SearchParmJsonUtils.getInstance().getAllTypes().indexOf(classifyKey);
        // A category not found among the known types opens nothing.
        if(-1 == index) {
            return;
        }
        List<DownSearchPattern.PatternContent> patternContentList = patternContentMap.get(classifyKey);
        PatternContentLoopHandler patternContentLoopHandler = new PatternContentLoopHandler();
        // The handler builds the search text from the category's pattern contents and reports it
        // later; only then is the result activity started.
        patternContentLoopHandler.init(patternContentList, new PatternContentLoopHandler.PatternContentLoopHandlerCallBack() {
            @Override
            public void onResult(String searchContent) {
                LogSuperUtil.i("senior_search", "searchContent=" + searchContent, 1);
                Intent intent = new Intent(getActivity(), SeniorSearchResultActivity.class);
                Bundle bd = new Bundle();
                bd.putString("search", searchContent);
                // The same built string goes under both "search" and "classify".
                bd.putString("classify", searchContent);
                bd.putString("tittle", SearchParmJsonUtils.getInstance().getAllTypeTexts().get(index));
                bd.putInt("index", index);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
        patternContentLoopHandler.startLoop();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeAttentionEvent themeAttentionEvent) {
        LogSuperUtil.i("theme_attention","主题定制/取消事件");
        // A subscribe or unsubscribe event forces the flag on and reloads at once, but
        // getServerData still skips the load if the fragment is not visible.
        mIsUIValid = true;
        getServerData();
    }

    private void toItemDetail(int position) {
        // Same path as a list item click.
        gotoSearchResultDetail(position);
    }

    /**
     * Opens ThemeReviseActivity with one pattern serialized to JSON under "revise".
     */
    private void toUpateItem(int position) {
        if(!isFragmentActive()) {
            return;
        }
        //编辑
        Intent intent = new Intent(getContext(), ThemeReviseActivity.class);
        // Brings an existing ThemeReviseActivity to the front rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The position indexes SearchPatternManager's pattern list, not mDataList, so the two
        // orders must agree for the right pattern to be edited.
        String postContent = GsonUtils.tojson(SearchPatternManager.INSTANCE.getSearchPattern().getData().get(position));
        intent.putExtra("revise", postContent);
        getActivity().startActivity(intent);
    }
}
