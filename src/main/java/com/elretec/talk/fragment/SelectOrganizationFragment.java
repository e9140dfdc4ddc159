/*
 * Shows one level of an organization tree. initData posts the parent id to the url from the
 * arguments and lists the returned entries. Taps are forwarded to the host through
 * ISelectOrganization. onCreateView reads the url and parent id from the arguments, so they must
 * be set through newInstance.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SelectOrganizationListAdapter;
import com.elretec.talk.entity.ExportOrganizationEntity;
import com.elretec.talk.inter.ISelectOrganization;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectOrganizationFragment extends CBaseFragment {

    private RecyclerView list;
    SelectOrganizationListAdapter adapter;
    LinearLayoutManager layoutManager;
    ISelectOrganization activity;
    private String url;
    private String pid;


    public static SelectOrganizationFragment newInstance(String url,String pid) {
        SelectOrganizationFragment fragment = new SelectOrganizationFragment();
        Bundle bundle = new Bundle();
        // Both values are Strings stored with putSerializable and read back with getString in
        // onCreateView.
        bundle.putSerializable("url",url);
        bundle.putSerializable("pid",pid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talk_select_groupclass_fragment, container, false);
        url = getArguments().getString("url");
        pid = getArguments().getString("pid");
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host does not implement ISelectOrganization, activity stays null and taps do
        // nothing.
        if(context instanceof ISelectOrganization){
            activity = (ISelectOrganization) context;
        }
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    public void initData() {
        Map map = new HashMap<String,String>();
        map.put("parentId",pid);
        showProgressDialog("正在获取数据",true);
        HttpUtil.post(map,url, new BaseParser<ExportOrganizationEntity>() {
            @Override
            public void pareserAll(CoreDomain _domain, List<ExportOrganizationEntity> listObject) {
                closeProgressDialog();
                adapter.clear();
                adapter.addAll(listObject);
            }

            @Override
            public void pareserError(CoreDomain _domain, String _type) {
                // A failed request keeps whatever rows were already listed and shows the parser's
                // message.
                closeProgressDialog();
                showToastMsg(_type);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        list = (RecyclerView) getView().findViewById(R.id.list);
        adapter = new SelectOrganizationListAdapter(getContext(), new SelectOrganizationListAdapter.OnSelectListener() {
            @Override
            public void onItemClick(ExportOrganizationEntity entity) {
                // Only entries with at least one child open a further level. An entry with
                // childCount 0 can still be chosen through onSelected.
                if(entity.childCount>0&&activity!=null){
                    // Only the id, turned into a string, is passed on; no name goes with it.
                    activity.onNext(""+entity.id);
                }
            }

            @Override
            public void onSelected(ExportOrganizationEntity entity) {
                if(activity!=null){
                    activity.onCommplete(entity);
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }
}
