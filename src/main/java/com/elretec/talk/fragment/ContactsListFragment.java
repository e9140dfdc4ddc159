/*
 * Fetches one list from CUrl.getAllFriends with a single POST and shows it in a ListView through
 * ContactsListAdapter. Tapping an entry opens UserDetailActivity with that entry's id. There is no
 * paging and no pull to refresh; each initData call replaces what the adapter holds.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.UserDetailActivity;
import com.elretec.talk.adapter.ContactsListAdapter;
import com.elretec.talk.entity.ExportUserListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录页签：我的全部好友，按首字母排列，点击看好友详情
 */
public class ContactsListFragment extends CBaseFragment {
    ListView listView;
    ContactsListAdapter adapter;

    public static ContactsListFragment getInstance() {
        return new ContactsListFragment();
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // This request is the only load, made with this large pageSize; no later page is ever
        // asked for.
        params.put("pageSize", "9999999");
        HttpUtil.post(params, CUrl.getAllFriends, new BaseParser<ExportUserListEntity>() {
            @Override
            public void pareserError(CoreDomain domain, String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain domain, List<ExportUserListEntity> list) {
                // Clearing before adding lets a repeated initData replace the rows instead of
                // appending duplicates. The adapter must already exist, so initView has to run
                // before the response arrives.
                adapter.clear();
                adapter.addAll(list);
            }
        });
    }

    @Override
    protected void initView() {
        listView = (ListView) getView().findViewById(R.id.listView);
        adapter = new ContactsListAdapter(context, new ContactsListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportUserListEntity entity) {
                // Only the id is passed on; the detail screen receives nothing else from this
                // entry.
                UserDetailActivity.toActivity(context, entity.id);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_contacts_list_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {
    }
}
