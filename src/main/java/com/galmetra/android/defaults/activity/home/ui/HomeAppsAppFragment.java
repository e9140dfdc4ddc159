/*
 * Shows a four-column grid of mobile app entries in a RecyclerView. The list is placed in the
 * fragment arguments by newInstance, read back in onCreate, and handed to HomeCommModelListAdapter
 * when the view is built.
 */
package com.galmetra.android.defaults.activity.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.home.adapter.HomeCommModelListAdapter;

import java.util.ArrayList;

public class HomeAppsAppFragment extends BaseAppFragment {
    /**
     * Filled from the arguments in onCreate, before onCreateView uses it.
     */
    private ArrayList<MobileApp> mMobileAppList;
    private static final String APP_DATA = "app_data";
    private static final String APP_ICON = "app_icon";
    private RecyclerView mCommonModelListView;
    private HomeCommModelListAdapter mAppAdapter;

    /**
     * The list travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so the list is kept even if a new instance is made.
     */
    public static HomeAppsAppFragment newInstance(ArrayList<MobileApp> mobiles) {
        HomeAppsAppFragment fragment = new HomeAppsAppFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(APP_DATA, mobiles);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        mMobileAppList = getArguments().getParcelableArrayList(APP_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_apps_fragment, container, false);
        mCommonModelListView = (RecyclerView) view.findViewById(R.id.home_common_model_listview);
        // Keeps the grid from taking focus inside the hosting layout.
        mCommonModelListView.setFocusable(false);
        // Four columns per row, so for example 10 apps fill rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 4);
        mCommonModelListView.setLayoutManager(gridLayoutManager);
        // The list read from the arguments is passed to the adapter unchanged, including when it
        // is null.
        mAppAdapter = new HomeCommModelListAdapter(mMobileAppList, this, null);
        mCommonModelListView.setAdapter(mAppAdapter);
        return view;
    }

}
