/*
 * Shows a paged list of IM groups, narrowed by one of four drop-down filters in a tab bar.
 * initView builds the list and refresh layout; then initDroupMenu creates the menus and loads
 * their choices from the server. Picking a choice rewrites the shared search map, clears the other
 * three menus and reloads from page 1. initListData posts search together with currentPage, and
 * flag decides whether the reply replaces or extends the list. A dimming layer over the list
 * follows the open and close events of the menus.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.talk.entity.ExportJobTypeEntity;
import com.elretec.talk.entity.ExportOrganizationEntity;
import com.elretec.talk.entity.ExportSpecialtyEntity;
import com.elretec.util.CUrl;

import comm.mike.expandtabview.ExpandTabView;
import comm.mike.expandtabview.SingleDroupMenu;
import comm.mike.expandtabview.MenuItem2;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.DarkLightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchImGroupListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = SearchImGroupListFragment.class.getSimpleName();

    private RecyclerView listView;

    private BGARefreshLayout refreshLayout;

    /**
     * Page sent with the next request. Refresh and filter changes reset it to 1, load-more raises
     * it by one, and a failed load-more takes it back down.
     */
    private int currentPage = 1;

    /**
     * 0 replaces the list with the reply and 1 appends the reply; it is captured into requestFlag
     * for each request.
     */
    private int flag = 0;

    private ImGroupListAdapter adapter;

    /**
     * Returned from load-more to the refresh layout. It is set by each first-page request and
     * cleared by an empty page or a -3 code.
     */
    private boolean isHasMore = true;
    /**
     * While true, requests show the full loading view instead of a dialog; only a successful reply
     * clears it.
     */
    private boolean isFirstLoad = true;


    public static SearchImGroupListFragment getInstance() {
        return new SearchImGroupListFragment();
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /*筛选项*/
    private SingleDroupMenu specialtypMenu;
    private SingleDroupMenu jobTypepMenu;
    private SingleDroupMenu organizationMenu;
    private SingleDroupMenu comprehensiveMenu;
    /**
     * Dims the list while a menu is open. It is created in initView after the menu listener is
     * registered, which is why that listener checks it for null.
     */
    private DarkLightLayout darkLightLayout;
    ExpandTabView expandTabView;
    /**
     * Holds the menus in tab order, so an index here is also the tab index; setExpandTabViewTitle
     * relies on this.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    private void initDroupMenu() {
        // Cleared first so that a repeated call does not keep menus from an earlier call.
        mViewArray.clear();
        specialtypMenu = new SingleDroupMenu(context);
        jobTypepMenu = new SingleDroupMenu(context);
        organizationMenu = new SingleDroupMenu(context);
        comprehensiveMenu = new SingleDroupMenu(context);
        specialtypMenu.setExpandTabView(expandTabView);
        jobTypepMenu.setExpandTabView(expandTabView);
        organizationMenu.setExpandTabView(expandTabView);
        comprehensiveMenu.setExpandTabView(expandTabView);

        // This order must match mTextArray below, because setupTabs pairs titles and menus by
        // position: organization, specialty, job type, comprehensive.
        mViewArray.add(organizationMenu);
        mViewArray.add(specialtypMenu);
        mViewArray.add(jobTypepMenu);
        mViewArray.add(comprehensiveMenu);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("部门圈");
        mTextArray.add("专业圈");
        mTextArray.add("职种圈");
        mTextArray.add("综合圈");

        expandTabView.setupTabs(mTextArray, mViewArray);
        // The three network-backed menus get their items only when each reply arrives; until then
        // they are empty.
        initSpecialtypMenu();
        initJobTypeListpMenu();
        initOrganizationMenuMenu();
        initComprehensiveMenuMenu();

        specialtypMenu.setOnSelectListener(new SingleDroupMenu.OnItemSelectListener() {
            @Override
            public void getValue(String value, String text) {
                setExpandTabViewTitle(specialtypMenu, text);
                // Clearing search means only one filter category is ever sent. For example,
                // choosing a specialty sends emImGroupClass and specialtyId, and any
                // organizationId from an earlier choice is dropped.
                search.clear();
                search.put("emImGroupClass", "专业圈");
                search.put("specialtyId", value);
                // The other menus lose their selection so that the menus match the single filter
                // now held in search.
                jobTypepMenu.clearSelection();
                organizationMenu.clearSelection();
                comprehensiveMenu.clearSelection();
                expandTabView.closeIfOpen();
                refresh();
            }
        });

        jobTypepMenu.setOnSelectListener(new SingleDroupMenu.OnItemSelectListener() {
            @Override
            public void getValue(String value, String text) {
                setExpandTabViewTitle(jobTypepMenu, text);
                search.clear();
                search.put("emImGroupClass", "职种圈");
                search.put("jobTypeId", value);

                specialtypMenu.clearSelection();
                organizationMenu.clearSelection();
                comprehensiveMenu.clearSelection();
                expandTabView.closeIfOpen();
                refresh();
            }
        });

        organizationMenu.setOnSelectListener(new SingleDroupMenu.OnItemSelectListener() {
            @Override
            public void getValue(String value, String text) {
                setExpandTabViewTitle(organizationMenu, text);
                search.clear();
                search.put("emImGroupClass", "部门圈");
                search.put("organizationId", value);

                specialtypMenu.clearSelection();
                jobTypepMenu.clearSelection();
                comprehensiveMenu.clearSelection();
                expandTabView.closeIfOpen();
                refresh();
            }
        });

        comprehensiveMenu.setOnSelectListener(new SingleDroupMenu.OnItemSelectListener() {
            @Override
            public void getValue(String value, String text) {
                setExpandTabViewTitle(comprehensiveMenu, text);
                // The comprehensive filter puts only the class key into search, with no id.
                search.clear();
                specialtypMenu.clearSelection();
                jobTypepMenu.clearSelection();
                organizationMenu.clearSelection();
                search.put("emImGroupClass", "综合圈");
                expandTabView.closeIfOpen();
                refresh();
            }
        });
    }

    private void refresh() {
        // post runs the reset and the load on the UI thread after the current selection handling
        // has returned.
        listView.post(new Runnable() {
            @Override
            public void run() {
                currentPage=1;
                flag = 0;
                // Passing true asks for a progress dialog, unless the first-load view is still
                // due.
                initListData(true);
            }
        });
    }

    private void setExpandTabViewTitle(View expandTabView, String text) {
        // The menu is found by reference identity; index stays -1 if the view is not one of the
        // four menus.
        int index = -1;
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == expandTabView) {
                index = i;
            }
        }
        if (index >= 0) {
            // SearchImGroupListFragment.this is needed because the parameter named expandTabView
            // hides the field of the same name.
            String title = SearchImGroupListFragment.this.expandTabView.getTabTitle(index);
            // The title is written only when it differs; both branches below set the title at the
            // menu's own index.
            if (!title.equals(text)) {
                if (index == 0)
                    SearchImGroupListFragment.this.expandTabView.setTabTitle(text, 0);
                else if (index != -1)
                    SearchImGroupListFragment.this.expandTabView.setTabTitle(text, index);
            }
        }
    }

    /*综合圈*/

    public void initComprehensiveMenuMenu() {
        List<MenuItem2> allItems = new ArrayList<MenuItem2>();
        // No server list is used here: the comprehensive menu offers only the all choice, whose
        // value is empty.
        allItems.add(new MenuItem2("", "全部"));
        comprehensiveMenu.setItems(allItems);
    }

    /*职种圈*/

    public void initJobTypeListpMenu() {
        // Filled inside the reply callback, and passed to the menu only after the all entry and
        // every job type have been added.
        final List<MenuItem2> allItems = new ArrayList<MenuItem2>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "1000");
        HttpUtil.get(params, CUrl.getJobTypeList, new BaseParser<ExportJobTypeEntity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportJobTypeEntity> exportJobTypeEntities) {
                // The all entry comes first with an empty value, so choosing it sends an empty
                // jobTypeId.
                allItems.add(new MenuItem2("", "全部"));
                for (ExportJobTypeEntity item : exportJobTypeEntities) {
                    MenuItem2 i = new MenuItem2();
                    i.setValue(item.id);
                    i.setLabel(item.name);
                    allItems.add(i);
                }
                jobTypepMenu.setItems(allItems);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);
                showToastMsg(message);
            }
        });
    }

    /*部门圈*/
    public void initOrganizationMenuMenu() {
        // Built the same way as the job-type list: the all entry first, then one item per
        // organization, with id as the value and name as the label.
        final List<MenuItem2> allItems = new ArrayList<MenuItem2>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "1000");
        HttpUtil.get(params, CUrl.getOrganizationList, new BaseParser<ExportOrganizationEntity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportOrganizationEntity> exportOrganizationEntities) {
                allItems.add(new MenuItem2("", "全部"));
                for (ExportOrganizationEntity item : exportOrganizationEntities) {
                    MenuItem2 i = new MenuItem2();
                    i.setValue(item.id);
                    i.setLabel(item.name);
                    allItems.add(i);
                }
                organizationMenu.setItems(allItems);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);
                showToastMsg(message);
            }
        });
    }

    public void initSpecialtypMenu() {
        // Built the same way for specialties; choosing the leading all entry sends an empty
        // specialtyId.
        final List<MenuItem2> allItems = new ArrayList<MenuItem2>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "1000");
        HttpUtil.get(params, CUrl.getSpecialtyList, new BaseParser<ExportSpecialtyEntity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportSpecialtyEntity> exportImGroupClassEntities) {
                allItems.add(new MenuItem2("", "全部"));
                Iterator<ExportSpecialtyEntity> i = exportImGroupClassEntities.iterator();
                while (i.hasNext()) {
                    ExportSpecialtyEntity item = i.next();
                    MenuItem2 i2 = new MenuItem2();
                    i2.setValue(item.id);
                    i2.setLabel(item.name);
                    allItems.add(i2);
                }
                specialtypMenu.setItems(allItems);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);
                showToastMsg(message);
            }
        });
    }
    /*筛选项*/

    Map<String, String> search = new HashMap<String, String>();

    protected void initListData(Boolean showDialog) {
        String url = CUrl.getSearchImgroupList;
        Map<String, String> params = new HashMap<String, String>();
        // Filter keys are copied first, then currentPage is added, so the page always comes from
        // the paging state.
        params.putAll(search);
        params.put("currentPage", currentPage + "");
        final int requestFlag = flag;
        if (requestFlag == 0)
            isHasMore = true;
        // The first load uses the full loading view. Later requests show a dialog only when asked,
        // so pull-to-refresh and load-more rely on the layout's own indicators.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        else if (showDialog)
            showProgressDialog("正在加载数据", true);
        HttpUtil.post(params, url, new BaseParser<ExportImGroupListEntity>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportImGroupListEntity> datas) {
                helper.restore();
                isFirstLoad = false;
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(datas);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                }
                // An empty page ends paging; a non-empty page leaves isHasMore as it was.
                if (datas.size() <= 0)
                    isHasMore = false;
                if (adapter.getItemCount() == 0) {
                    // The empty view here shows only text and has no retry handler.
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                helper.restore();
                // Example: load-more raised currentPage from 2 to 3 and page 3 failed. The else
                // branch takes it back to 2, so the next load-more asks for page 3 again. A
                // first-page failure clears the list instead.
                if (requestFlag == 0)
                    adapter.clear();
                else if (currentPage > 1)
                    currentPage--;
                // A -3 code stops further paging; other errors keep the current isHasMore.
                if (coreDomain != null)
                    if (coreDomain.getCode() == -3)
                        isHasMore = false;
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(message);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Closes the dialog opened for showDialog; this runs on both the success path and
                // the error path.
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        expandTabView = (ExpandTabView) getView().findViewById(R.id.expandtab_view);

        ImageView img = new ImageView(context);
        // ViewGroup.LayoutParams takes pixels, so the icon is 30 by 30 pixels whatever the screen
        // density.
        img.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
        img.setImageResource(R.drawable.search2);

        expandTabView.addTabView(img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Both a tap on a group and a tap on its join action open the group detail screen.
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity item) {
                GroupDetailActivity.toActivity(context, item.name, item.id);
            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity item) {
                GroupDetailActivity.toActivity(context, item.name, item.id);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);


        // Dims the list when a menu drops down and restores it when the menu closes.
        expandTabView.setOnMenuEventListener(new ExpandTabView.OnMenuEventListener() {
            @Override
            public void onDismiss() {
                if (darkLightLayout != null)
                    darkLightLayout.hideDark();
            }

            @Override
            public void onDropdown() {
                if (darkLightLayout != null)
                    darkLightLayout.showDark();
            }
        });
        // The dim layer is attached over refreshLayout and starts hidden.
        darkLightLayout = DarkLightLayout.darkView(refreshLayout);
        darkLightLayout.hideDark();
        // Called last because the menus need expandTabView, and their listeners call refresh,
        // which uses listView.
        initDroupMenu();

    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after page 2, currentPage becomes 3 and flag becomes 1, so page 3 is appended
        // with the same search filter. The returned value is isHasMore as left by earlier replies.
        currentPage++;
        flag = 1;
        initListData(false);
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current search filter and replaces the list from page 1.
        currentPage = 1;
        flag = 0;
        initListData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_searchgroup_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }
}
