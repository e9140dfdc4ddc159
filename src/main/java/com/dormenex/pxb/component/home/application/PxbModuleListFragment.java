/*
 * Pull-to-refresh grid of modules, four per row, where a tap opens the screen that matches the
 * module's action string. initialize reads the all-modules flag from the arguments and creates the
 * presenter and adapter; initRecyclerView then depends on both. A refresh calls fetchData, and the
 * presenter's result reaches showModuleList, which fills this fragment's own adapter rather than
 * the base class's CommonAdapter.
 */
package com.dormenex.pxb.component.home.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.component.exam.list.ExamListActivity;
import com.dormenex.component.exercise.category.ExerciseCategoryActivity;
import com.dormenex.component.resource.ResourceCenterActivity;
import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.CourseTabActivity;
import com.dormenex.pxb.component.subject.SubjectH5Activity;
import com.dormenex.pxb.lib.recyclerview.GridSpaceItemDecoration;
import com.dormenex.pxb.lib.recyclerview.ItemClickSupport;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class PxbModuleListFragment extends BaseListFragment<PxbModuleContract.Presenter, ModuleBean> implements PxbModuleContract.View {


    private PxbHomeModuleAdapter mListAdapter;

    private boolean isAllModule;

    public static Fragment newInstance(boolean isAllModule) {
        Fragment f =  new PxbModuleListFragment();
        Bundle b = new Bundle();
        b.putBoolean("intent_key_is_all_module" , isAllModule);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void fetchData() {
        mPresenter.fetchModuleList(isAllModule);
    }

    /**
     * No CommonAdapter is supplied, because the grid uses mListAdapter, attached in
     * initRecyclerView.
     */
    @Override
    protected CommonAdapter createAdapter() {
        return null;
    }

    /**
     * Paging is off, so fetchData asks for the whole module list in one call.
     */
    @Override
    protected boolean isLoadingMoreEnable() {
        return false;
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_empty_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pxb_recycler_view);

        // When not showing all modules, the list cannot be pulled to refresh. The full list keeps
        // pull-to-refresh and gets top padding instead.
        if (!isAllModule ) {
            mRefreshLayout.setPullDownRefreshEnable(false);

        }  else {
            mRecyclerView.setPadding(0 , DensityUtils.getDimension(getContext() , R.dimen.dp_20) , 0 ,0);
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Four columns with a dp_17 horizontal gap and no vertical gap. The decoration's span
        // count of 4 must match the GridLayoutManager's.
        int spaceWidth = DensityUtils.getDimensionPixelSize(getContext(),R.dimen.dp_17);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(4, spaceWidth, 0));

        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new PxbModulePresenter(this));
        mListAdapter = new PxbHomeModuleAdapter();
        // A missing argument reads as false here, unlike the activity, which defaults to true.
        isAllModule = getArguments().getBoolean("intent_key_is_all_module");
    }

    @Override
    public void setUpView(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        // position indexes the adapter's live list, so it matches the item shown on screen.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, view1) -> {
            ModuleBean module = mListAdapter.getAll().get(position);
            String name = module.getName();
            String action = module.getUrl();
            // A module with no action does nothing when tapped.
            if (Utils.isEmpty(action)) {
                return;
            }
            // Action keywords match case-insensitively. native_all opens the full module screen
            // with the flag set to true.
            if ("native_cs".equalsIgnoreCase((action))) {
                CourseTabActivity.startActivity(getContext());
            } else if ("native_es".equalsIgnoreCase((action))) {
                ExerciseCategoryActivity.startActivity(getContext());
            } else if ("native_ems".equalsIgnoreCase((action))) {
                ExamListActivity.startActivity(getContext());
            } else if ("native_docs".equalsIgnoreCase((action))) {
                ResourceCenterActivity.startActivity(getContext());
            } else if ("native_all".equalsIgnoreCase(action)) {
                PxbAllModuleActivity.startActivity(getContext(),true);
            } else if (action.startsWith("http://") || action.startsWith("https://")) {
                SubjectH5Activity.startActivity(getContext(), module.getUrl());
            }
        });
    }

    @Override
    public void showModuleList(List<ModuleBean> res) {
        mListAdapter.addAll(res);
    }

    private String getModuleName(@StringRes int resId) {
        return Utils.getString( getContext(), resId);
    }
}
