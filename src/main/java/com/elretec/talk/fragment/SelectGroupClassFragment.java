/*
 * Shows the fixed top level of a group-category picker, built locally in initData with no network
 * request. Taps go to the hosting activity through ISelectImGroup. onItemClick asks it to open the
 * next level for a non-terminal entry, and onSelected hands back the chosen entry. initView must
 * have created the adapter before initData fills it.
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

import java.util.ArrayList;
import java.util.List;

public class SelectGroupClassFragment extends CBaseFragment {

    private RecyclerView list;
    SelectGroupClassListAdapter adapter;
    LinearLayoutManager layoutManager;
    ISelectImGroup activity;
    String pid;
    private String url;


    /**
     * The bundle is left empty, so the pid and url read in onCreateView come back null.
     */
    public static SelectGroupClassFragment newInstance() {
        SelectGroupClassFragment fragment = new SelectGroupClassFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talk_select_groupclass_fragment, container, false);
        pid = getArguments().getString("pid");
        url = getArguments().getString("url");
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is used only if it implements ISelectImGroup; otherwise activity stays null and
        // every tap is ignored.
        if(context instanceof ISelectImGroup){
            activity = (ISelectImGroup) context;
        }
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    public void initData() {

        // The first three entries have isLast false and childCount -1 (no buttons), so tapping
        // them drills down. Only the last one is terminal, and only it gets a pname.
        List<ImGroupClass> datas = new ArrayList<>();
        ImGroupClass data1 = new ImGroupClass();
        data1.name = "部门圈";
        data1.isLast = false;
        data1.childCount = -1;
        ImGroupClass data2 = new ImGroupClass();
        data2.name = "专业圈";
        data2.isLast = false;
        data2.childCount = -1;
        ImGroupClass data3 = new ImGroupClass();
        data3.name = "职种圈";
        data3.isLast = false;
        data3.childCount = -1;
        ImGroupClass data4 = new ImGroupClass();
        data4.name = "综合圈";
        data4.pname = "综合圈";
        data4.isLast = true;
        datas.add(data1);
        datas.add(data2);
        datas.add(data3);
        datas.add(data4);
        adapter.addAll(datas);
    }

    @Override
    protected void initView() {
        super.initView();
        list = (RecyclerView) getView().findViewById(R.id.list);
        adapter = new SelectGroupClassListAdapter(getContext(), new SelectGroupClassListAdapter.OnSelectListener() {
            @Override
            public void onItemClick(ImGroupClass entity) {
                // Terminal entries, such as the last one built in initData, are ignored here and
                // can be returned only through onSelected. An entry whose isLast is null is
                // ignored as well.
                if(entity.isLast!=null&&!entity.isLast&&activity!=null){
                    // Passes the tapped entry's own name and its id to the host.
                    activity.onNext(""+entity.name,entity.id);
                }
            }

            @Override
            public void onSelected(ImGroupClass entity) {
                // Selection is forwarded for any entry, terminal or not.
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
