/*
 * Shows a list of lettered groups, each with a title and a list of row strings, filled from fixed
 * sample data rather than a request. initView builds the list, adapter and list view, and initData
 * then fills the list and refreshes the adapter, so initView must run first. The adapter gets this
 * fragment as its CallBack, and onclick flips the isSelect flag of the group whose index is the
 * tapped view's tag. Tapping any row opens ReferBook_Pub_ListActivity with no extras.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.ReferBook_Pub_ListActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_ReferBook_Pub;
import com.drarorel.android.cnkimoble.bean.ReferBook_PubBean;
import com.drarorel.android.cnkimoble.view.CustomListView;

import java.util.ArrayList;

/**
 * 拼音索引fragment
 */

public class PinYinIndexFragment extends BaseFragment implements View.OnClickListener,Adapter_ReferBook_Pub.CallBack {
    private CustomListView listView;
    private ArrayList<ReferBook_PubBean> list;
    private Adapter_ReferBook_Pub adapter;
    /**
     * Raw-typed rows for group A; the instance itself is assigned to bean.rows, so the group and
     * this field share it.
     */
    private ArrayList itemList = new ArrayList();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pinyinindex,null);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    /**
     * Appends two groups, A and b, with five rows each, then refreshes the adapter; list and
     * adapter are null until initView has run.
     */
    private void getData() {
        itemList.add("11111111111111111111");
        itemList.add("ssssssss");
        itemList.add("ffffffffffffffffffffffffffff");
        itemList.add("qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
        itemList.add("wwwwwwwwwwwwwwwwwww");
        ReferBook_PubBean bean = new ReferBook_PubBean();
        bean.title = "A";
        bean.rows = itemList;
        list.add(bean);

        ReferBook_PubBean bean2 = new ReferBook_PubBean();
        bean2.title = "b";
        ArrayList<String> list2 = new ArrayList<>();
        list2.add("2222222");
        list2.add("33333333333333");
        list2.add("44444444444444444444");
        list2.add("555555555555555555555555555");
        list2.add("666666666666666666666666666");
        bean2.rows = list2;
        list.add(bean2);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (CustomListView) rootView.findViewById(R.id.listview);
        list = new ArrayList<>();
        adapter = new Adapter_ReferBook_Pub(mActivity,list,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转
                Intent intent = new Intent(mActivity, ReferBook_Pub_ListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onclick(View v) {
        // The tag is the group's index in list, and untagged views are ignored; it is cast
        // straight to int, so it must be an Integer in 0..list.size()-1. Example: tag 1 flips
        // group b between selected and unselected.
        if(v.getTag() == null)
            return;

        int tag = (int)v.getTag();
        boolean isSelect = list.get(tag).isSelect;
        list.get(tag).isSelect = !isSelect;

        adapter.notifyDataSetChanged();
    }
}
