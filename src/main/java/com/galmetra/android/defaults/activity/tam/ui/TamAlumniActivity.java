/*
 * Shows the contacts of an activity in a list backed by TamAlumniAdapter, which is set up from
 * intent extras (activity id, manager ids, group id and a manager flag). onCreate inflates the
 * layout and runs initComponents, then loadData builds the first adapter with no user ids. The
 * view callback updateContactsListView later rebuilds the adapter with a given id list. Typing in
 * the search box filters the contactsList snapshot through TamUtil. Touching a side-bar letter
 * scrolls to the first contact whose pinyin starts with that letter, while a letter overlay shows
 * briefly.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.tam.adapter.TamAlumniAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamAlumniPresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamAlumniView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.siderLetter.SideBar;

import java.util.ArrayList;
import java.util.List;

public class TamAlumniActivity extends BaseMVPActivity<TamAlumniPresenter> implements TamAlumniView {

    /**
     * Sentinel returned by alphaIndexer when no contact matches the touched letter.
     */
    private static final int NOT_FIND = -1;

    private TbcListView mTbcListView;
    private EditText mSearchKeyEditText;
    private TamAlumniAdapter mTamAlumniAdapter;
    private TextView mLetterTextView;
    private SideBar mContactsSideBar;
    private TextView mTitleTextView;
    /**
     * List the search filter runs against; it is empty until an adapter is built, then replaced by
     * whatever the adapter's getList returns.
     */
    List<EimContacts> contactsList;

    private String activityId;
    private String managerIds;
    private String groupId;
    private boolean isManager;
    protected Handler handler = new Handler();

    /**
     * Hides the letter overlay; the side-bar listener posts it with a delay, and onDestroy clears
     * it.
     */
    protected Runnable letterThread = new Runnable() {
        @Override
        public void run() {
            mLetterTextView.setVisibility(View.GONE);
        }
    };

    @Override
    protected TamAlumniPresenter initPresenter() {
        return new TamAlumniPresenter(this);
    }

    /**
     * initWidgets must run first because the title, search and side-bar setup all dereference the
     * views it finds, and initData must precede initTitleTextView, which reads isManager.
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        initWidgets();
        initData();
        initTitleTextView();
        initSearchKeyEditText();
        initSideBar();
    }

    private void initData() {
        activityId = getIntent().getStringExtra("activityId");
        managerIds = getIntent().getStringExtra("activity_charge_preson_id");
        groupId = getIntent().getStringExtra("activity_group_id");
        // Defaults to false when the extra is absent, which selects the plain title.
        isManager = getIntent().getBooleanExtra("isManagerToTamAlumniActivity",false);
        contactsList = new ArrayList<>();

    }

    private void initSearchKeyEditText() {
        mSearchKeyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence constraint, int start, int before, int count) {
                // Filters contactsList rather than the adapter's current list, so each keystroke
                // starts from the full set and deleting characters widens the result again.
                List<EimContacts> eimContactList = TamUtil.filterContactsData(constraint.toString(),contactsList);
                mTamAlumniAdapter.updateListView(eimContactList);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    private void initSideBar() {
        mContactsSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mLetterTextView.setText(s);
                mLetterTextView.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the timer, e.g. letters touched 300 ms
                // apart keep the overlay up until 1000 ms after the last one.
                handler.removeCallbacks(letterThread);
                handler.postDelayed(letterThread, 1000);
                // If no contact matches, the overlay still shows but the list does not scroll.
                int position = alphaIndexer(s);
                if (NOT_FIND == position) {
                    return;
                }
                mTbcListView.setSelection(position);
            }
        });
    }

    /**
     * Linear scan for the first index whose upper-cased pinyin starts with s; e.g. s = "C" over
     * pinyins "an", "chen", "cui" compares "AN" then "CHEN" and returns 1. s itself is not
     * upper-cased, and a null adapter list gives size 0 and NOT_FIND.
     */
    private int alphaIndexer(String s) {
        int position = NOT_FIND;
        List<EimContacts> eimContactList = mTamAlumniAdapter.getList();
        int size = eimContactList != null ? eimContactList.size() : 0;
        for (int i = 0; i < size; i++) {
            String sortStr = eimContactList.get(i).getPinyin();
            if (sortStr.toUpperCase().startsWith(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void initTitleTextView() {
        if (isManager){
            mTitleTextView.setText(R.string.tam_alumni_manage);
        }else {
            mTitleTextView.setText(R.string.tam_alumni);
        }

    }

    private void initWidgets() {
        mTitleTextView = (TextView) findViewById(R.id.tam_alumni_title);
        mSearchKeyEditText = (EditText) findViewById(R.id.eim_alumni_et);
        mLetterTextView = (TextView) findViewById(R.id.tam_alumni_letter_tv);
        mContactsSideBar = (SideBar) findViewById(R.id.tam_alumni_sideBar);
        mTbcListView = (TbcListView) findViewById(R.id.tam_alumni_lv);
    }

    private void loadData() {
        updateListView();
    }

    /**
     * Builds a fresh adapter carrying the given userIds, attaches it to the list, reloads it, and
     * resets the search snapshot from its list.
     */
    private void updateListView(List<String> userIds) {
        mTamAlumniAdapter = new TamAlumniAdapter(mTbcListView, this,activityId,managerIds,groupId,isManager,userIds);
        mTbcListView.setAdapter(mTamAlumniAdapter);
        mTamAlumniAdapter.updateData(true);
        contactsList=mTamAlumniAdapter.getList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_alumni);
        initComponents();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending letterThread posts so the overlay runnable does not run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateContactsListView(List<String> userIds) {
        updateListView(userIds);
    }

    /**
     * Same steps as the overload above but passes null for userIds; this is the first load, called
     * from onCreate through loadData.
     */
    private void updateListView(){
        mTamAlumniAdapter = new TamAlumniAdapter(mTbcListView, this,activityId,managerIds,groupId,isManager,null);
        mTbcListView.setAdapter(mTamAlumniAdapter);
        mTamAlumniAdapter.updateData(true);
        contactsList=mTamAlumniAdapter.getList();
    }
}
