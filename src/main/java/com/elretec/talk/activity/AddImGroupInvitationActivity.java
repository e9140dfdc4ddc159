/*
 * Second step of group creation: shows a selectable user list and submits the group together with
 * the checked user ids. setView reads the parameter map built by AddImGroupActivity. initData
 * fetches the list in one request, filtered by the last searched keyword if there is one. saveData
 * copies that map, adds the ids as one comma-separated usersIds value and posts it. On success it
 * closes both creation screens and, if MyImGroupListFragment's static instance exists, asks it to
 * reload.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SelectInvitationUserListAdapter;
import com.elretec.talk.entity.ExportUserListEntity;
import com.elretec.talk.fragment.MyImGroupListFragment;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddImGroupInvitationActivity extends CBaseActivity {
    /**
     * The map travels as a serializable extra; setView casts it back to HashMap<String, String>.
     */
    public static void toActivity(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, AddImGroupInvitationActivity
                .class);
        intent.putExtra("params",params);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_addimgroup_invitation_activity;
    }
    SelectInvitationUserListAdapter adapter;
    private RecyclerView list;
    SearchEdt mEtSearch;
    @Override
    public void initData() {
        String getAllFriends = CUrl.getAllFriends;
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "9999999" );
        // query is null until the first search, so the first load sends no keyWord.
        if (!CommonUtil.isNullOrEmpty(query)) {
            params.put("keyWord", query);
        }
        showProgressDialog("正在获取数据", true);
        HttpUtil.post(params, getAllFriends, new BaseParser<ExportUserListEntity>() {
            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain domain, List<ExportUserListEntity> list) {
                closeProgressDialog();
                // Each response replaces the whole list, because everything comes back in one
                // request.
                adapter.clear();
                adapter.addAll(list);
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("邀请人员加入");
        list = (RecyclerView) findViewById(R.id.list);
        mEtSearch = (SearchEdt) findViewById(R.id.mEtSearch);
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void afterTextChanged(String str) {

            }

            @Override
            public void onSearch(String query) {
                hideSoftKeyboard();
                // The list is cleared at once so old results don't show while the filtered request
                // runs. The query is stored in the field that initData reads.
                adapter.clear();
                AddImGroupInvitationActivity.this.query = query;
                initData();

            }
        });
        // Row clicks do nothing here; which users are checked is read from the adapter only when
        // saving.
        adapter = new SelectInvitationUserListAdapter(context,
                new SelectInvitationUserListAdapter.OnSelectListener() {
                    @Override
                    public void onItemClick(ExportUserListEntity bean) {
                    }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(adapter);

    }
    private String query;
    HashMap<String, String> params;
    protected void saveData() {
        String saveImGroup = CUrl.saveImGroup;
        Map<String, String> map1 = new HashMap<>();
        // Copying into a new map leaves the received params unchanged, so each submit rebuilds
        // usersIds from scratch.
        map1.putAll(params);
        // For example, checked ids a and b become "a,b"; with nothing checked the value is an
        // empty string.
        map1.put("usersIds" , TextUtils.join(",", adapter.getCheckedids()));
        showProgressDialog("正在发布", true);
        HttpUtil.post(map1, saveImGroup, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);

            }

            @Override
            public void pareserAll(CoreDomain domain, String list) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Closes both screens of the creation flow on success.
                appContext.finishActivity(AddImGroupInvitationActivity.class);
                appContext.finishActivity(AddImGroupActivity.class);
                MyImGroupListFragment instance = MyImGroupListFragment.instance;
                if (instance != null) {
                    instance.initData();
                }
            }
        });
    }


}
