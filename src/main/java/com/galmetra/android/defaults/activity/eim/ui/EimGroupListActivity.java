/*
 * Lists chat groups in a vertical RecyclerView, with a search box that filters them. onCreate
 * wires the back button, the search bar and the list, then asks the presenter for the groups.
 * showGroupListView keeps the full list and displays it. Typing filters that kept list through
 * TamUtil.filterGroupData. Tapping a group goes to the presenter's getActInfo, and the two
 * navigate callbacks open either a plain group chat or an activity chat.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.eim.adapter.EimGroupListAdapter;
import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import com.galmetra.android.defaults.activity.eim.presenter.EimGroupListPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.view.EimGroupListView;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

import java.util.List;

/**
 * @description 群组列表
 */
public class EimGroupListActivity extends BaseMVPActivity<EimGroupListPresenter> implements EimGroupListView {
    /**
     * Created only when the RecyclerView is found in the layout.
     */
    private EimGroupListAdapter mGroupListAdapter;
    /**
     * Full unfiltered list from the last showGroupListView, null until that first call. Each
     * search filters from it, so deleting characters widens the results again.
     */
    private List<EimGroup> mEimGroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_group_list_activity);

        initComponents();
        loadData();
    }

    @Override
    protected EimGroupListPresenter initPresenter() {
        return new EimGroupListPresenter(this);
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        initSearchBar();

        final RecyclerView groupListview =  (RecyclerView)findViewById(R.id.eim_group_listview);
        if(groupListview != null){

            groupListview.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            groupListview.setLayoutManager(layoutManager);

            mGroupListAdapter = new EimGroupListAdapter();
            groupListview.setAdapter(mGroupListAdapter);
            mGroupListAdapter.setOnGroupClickListener(new EimGroupListAdapter.OnGroupClickListener() {
                @Override
                public void onGroupItemlick(String groupId,String groupName) {
                    // A tap does not open a chat directly; it hands the id and name to the
                    // presenter's getActInfo.
                    mPresenter.getActInfo(groupId,groupName);
                }
            });
        }
    }

    private void initSearchBar() {
        EditText tamSearchEt = (EditText)findViewById(R.id.tam_search_et);
        if(tamSearchEt != null){
            tamSearchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Runs on every edit with the whole current text, replacing the adapter's data
                    // with the filtered result.
                    mGroupListAdapter.updateData(TamUtil.filterGroupData(s.toString(),mEimGroupList));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void loadData() {
        mPresenter.getGroupList();
    }

    @Override
    public void showGroupListView(List<EimGroup> groupList) {
        // Stored before display so that later searches start from the complete list, not the shown
        // subset.
        mEimGroupList = groupList;
        mGroupListAdapter.updateData(groupList);
    }

    @Override
    public void navigateToGroupChatActivity(String groupId,String groupName) {
        EimUtil.navigateToGroupChatActivity(this, groupId, groupName);
    }

    @Override
    public void navigateToActChatActivity(String userId, String userName,String actId,String actName,String sendMsgKey,Boolean isPrintLog) {

        // A null isPrintLog is passed on as false. This path finishes the group list, while
        // navigateToGroupChatActivity leaves it open.
        TamUtil.navigateToChatActivity(this,userId,userName,actId,actName,sendMsgKey,isPrintLog != null ? isPrintLog : false);
        finish();
    }
}
