/*
 * Shows one lower level of the group-category picker. initData posts the parent id from the
 * arguments to the url also passed in, and lists the children that come back. Before the adapter
 * shows them, each child is tagged with the parent's name and marked terminal or not from its
 * childCount. Taps go to the host through ISelectImGroup. onCreateView reads the arguments, so
 * they must be set through newInstance.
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
import com.elretec.talk.adapter.SelectGroupClassListAdapter;
import com.elretec.talk.entity.ImGroupClass;
import com.elretec.talk.inter.ISelectImGroup;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGroupSubClassFragment extends CBaseFragment {

    private RecyclerView list;
    SelectGroupClassListAdapter adapter;
    LinearLayoutManager layoutManager;
    ISelectImGroup activity;
    private String pname;
    private String url;
    private String pid;


    public static SelectGroupSubClassFragment newInstance(String pname,String url,String pid) {
        SelectGroupSubClassFragment fragment = new SelectGroupSubClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pname",pname);
        // Stored with putSerializable but read back with getString; this works because each stored
        // value is a String.
        bundle.putSerializable("url",url);
        bundle.putSerializable("pid",pid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talk_select_groupclass_fragment, container, false);
        pname = getArguments().getString("pname");
        url = getArguments().getString("url");
        pid = getArguments().getString("pid");
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(context instanceof ISelectImGroup){
            activity = (ISelectImGroup) context;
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
        HttpUtil.post(map,url, new BaseParser<ImGroupClass>() {
            @Override
            public void pareserAll(CoreDomain _domain, List<ImGroupClass> listObject) {
                for(ImGroupClass d:listObject){
                    // A child with any sub-categories stays drillable, so childCount 3 gives
                    // isLast false. A count of 0 or a negative count makes the child terminal.
                    if(d.childCount>0){
                        d.pname = pname;
                        d.isLast = false;
                    }else{
                        d.pname = pname;
                        d.isLast = true;
                    }
                }
                // A successful reply replaces the whole list rather than appending to it.
                closeProgressDialog();
                adapter.clear();
                adapter.addAll(listObject);
            }

            @Override
            public void pareserError(CoreDomain _domain, String _type) {
                // On failure the previous rows stay, and the message text from the parser is
                // toasted.
                closeProgressDialog();
                showToastMsg(_type);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        list = (RecyclerView) getView().findViewById(R.id.list);
        adapter = new SelectGroupClassListAdapter(getContext(), new SelectGroupClassListAdapter.OnSelectListener() {
            @Override
            public void onItemClick(ImGroupClass entity) {
                if(entity.isLast!=null&&!entity.isLast&&activity!=null){
                    // Passes the parent name carried in pname, not the tapped entry's own name, so
                    // deeper levels keep the name of the level this list came from. The id is
                    // turned into a string.
                    activity.onNext(entity.pname,entity.id+"");
                }
            }

            @Override
            public void onSelected(ImGroupClass entity) {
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
