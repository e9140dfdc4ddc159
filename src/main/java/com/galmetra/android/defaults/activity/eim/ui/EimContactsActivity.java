/*
 * Lets the user pick contacts from a letter-indexed, searchable list and then opens a private
 * chat, creates a discussion, or adds the picks to the conversation named in the launching intent.
 * onCreate reads the intent extras and builds the presenter, wires the views, then asks the
 * presenter to load all contacts. The presenter answers through the EimContactsView callbacks:
 * progress display, showContactsList, the navigate methods and backToChatSetting.
 * mSelectedContacts is shared state, filled by the adapter's checkbox listener and read by the OK
 * button. initData must run first because the later steps use the presenter and the selection list
 * it creates.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.adapter.EimContactsAdapter;
import com.galmetra.android.defaults.activity.eim.presenter.EimContactsPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.view.EimContactsView;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.siderLetter.SideBar;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class EimContactsActivity extends BaseAppCompatActivity implements EimContactsView {
    /**
     * Set in initData to the most recently created instance so other screens can reach it; nothing
     * in this class clears it.
     */
    public static Activity instance = null;

    private EimContactsAdapter mContactsAdapter;
    private EimContactsPresenter mContactsPresenter;
    private List<EimContacts> mEimContactsList;
    private SideBar mContactsSideBar;
    private TextView mLetterTextView;

    private Context mContext;
    protected Handler handler = new Handler();
    /**
     * Hides the floating letter; the sidebar listener posts it one second after the last letter
     * touched.
     */
    protected Runnable letterThread = new Runnable() {
        @Override
        public void run() {
            mLetterTextView.setVisibility(View.GONE);
        }
    };

    private ListView contactsListView;
    private TbcTextView okBtn;
    private Conversation.ConversationType mConversationType; //当前会话的类型
    private String mTargetId;
    private boolean isConversationExit; //是否已经存在会话
    private TbcProgressBar mProgressBar;

    /**
     * Returned by alphaIndexer when no displayed contact starts with the touched letter.
     */
    private static final int NOT_FIND = -1;

    private List<String> mJoinedGroupContactsIdList; //当前组已加入的成员列表
    private List<EimContacts> mSelectedContacts; //当前被选择的人集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_contacts_activity);
        initData();
        initComponents();
        loadData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While contacts are loading, Back cancels the load and keeps the screen open; otherwise
        // it finishes. The event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mProgressBar != null && mProgressBar.isShowing()) {
                mProgressBar.dismiss();
                mContactsPresenter.stopGetData();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * With three contacts picked, the label is formatted with 3 and the button is enabled; with
     * none it shows the plain OK text and is disabled.
     */
    private void setOkBtn(List<EimContacts> mSelectedContacts) {
        if (mSelectedContacts.size() != 0) {
            okBtn.setText(ResourcesUtils.getString(R.string.eim_select_contacts_ok,
                    mSelectedContacts.size()));
            okBtn.setEnabled(true);
        } else {
            okBtn.setText(R.string.app_ok);
            okBtn.setEnabled(false);
        }

    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    @Override
    public void showProgress() {
        // A new bar is built on every call and stored so hideProgress and the Back key can dismiss
        // it.
        mProgressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        mProgressBar.show();
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    /**
     * 获取通讯录列表回调
     */
    @Override
    public void showContactsList(List<EimContacts> eimContactsList) {
        // The full list is kept so the search filter always works from every contact, not from an
        // earlier filtered result.
        this.mEimContactsList = eimContactsList;
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The header row takes list position 0, which the sidebar offsets for when it scrolls.
        View groupItem = mInflater.inflate(R.layout.eim_group_head_layout, null);
        contactsListView.addHeaderView(groupItem);
        initGroupLayout(groupItem);
        // Ticks contacts whose id is in the conversation's member list, except the current user's
        // own id. Each contact is compared with each member id.
        if (isConversationExit) {//已经存在
            if (mJoinedGroupContactsIdList != null) {
                for (EimContacts item : eimContactsList) {
                    for (String id : mJoinedGroupContactsIdList) {
                        if (item.getUserId().equals(id) && !item.getUserId().equals(MainApplication.getUserId_2())) {
                            item.setJoinedGroup(true);
                        }
                    }
                }
            }
        }
        mContactsAdapter = new EimContactsAdapter(eimContactsList, mContext);
        // Keeps mSelectedContacts in step with the checkboxes and refreshes the OK button after
        // every change.
        mContactsAdapter.setOnUserSelectedChangeListener(new EimContactsAdapter.OnUserSelectedChangeListener() {
            @Override
            public void onUserSelectedChanged(boolean checked, EimContacts contacts) {
                if (checked) {
                    mSelectedContacts.add(contacts);
                } else {
                    if (mSelectedContacts.contains(contacts)) {
                        mSelectedContacts.remove(contacts);
                    }
                }
                setOkBtn(mSelectedContacts);
            }
        });
        // Tapping a contact opens its detail screen, passing id, name and avatar URL as extras.
        mContactsAdapter.setOnUserClickListener(new EimContactsAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(String userId, String userName, String faceUrl) {
                Intent intent = new Intent(mContext, EimContactsInfoDetailActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("faceUrl", faceUrl);
                startActivity(intent);
            }
        });
        if (contactsListView != null) {
            contactsListView.setAdapter(mContactsAdapter);
        }
    }

    @Override
    public void navigateToPrivateChat(String targetId, String groupName) {
        // The chat is opened through the IM library and this picker closes.
        RongIM.getInstance().startPrivateChat(mContext, targetId, groupName);
        finish();
    }

    @Override
    public void navigateToDiscussionChat(List<String> ids, String topic) {
        // On success, the chat-setting and chat screens are closed if their static instances are
        // set, and then this picker closes.
        RongIM.getInstance().createDiscussionChat(mContext, ids, topic, new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String discussionId) {
                if (EimChatSettingActivity.instance != null) {
                    EimChatSettingActivity.instance.finish();
                }
                if (EimChatActivity.instance != null) {
                    EimChatActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppErrorInfo errorInfo = new AppErrorInfo();
                String errorMessage = errorCode.getMessage();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = ResourcesUtils.getString(R.string.eim_create_discussion_failed,
                            errorCode.getValue());
                }
                errorInfo.setCause(errorMessage);
                showErrorMessage(errorInfo);
            }
        });
    }

    @Override
    public void backToChatSetting(List<String> selectedMembers) {
        Intent intent = new Intent(mContext, EimChatSettingActivity.class);
        // The cast needs the list to be an ArrayList at runtime, or it throws ClassCastException.
        // The ids go back to the caller under MEMBER_ID_LIST.
        intent.putStringArrayListExtra("MEMBER_ID_LIST", (ArrayList<String>) selectedMembers);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 读取全部通讯录数据
     */
    private void loadData() {
        mContactsPresenter.loadAllContacts();
    }

    /**
     * 初始化界面元素信息
     */
    private void initComponents() {
        initReturnBtn();
        initOkBtn();
        initSearchBar();
        initSiderLetterBar();
        initListView();
    }

    private void initListView() {
        contactsListView = (ListView) findViewById(R.id.eim_contacts_list_view);
    }

    private void initOkBtn() {
        okBtn = (TbcTextView) findViewById(R.id.eim_contacts_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the button only closes the screen; otherwise the branch
                // depends on whether the launch named an existing conversation.
                if (mSelectedContacts.size() != 0) {
                    if (isConversationExit) {//已存在会话，添加成员
                        addMemberOnBase();
                    } else {
                        createNewChat();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void createNewChat() {
        // One contact gives a private chat. Two or more first register the contacts with the
        // user-info provider, then create a discussion from their ids.
        if (mSelectedContacts.size() == 1) {//单聊
            mContactsPresenter.createPrivateChat(mSelectedContacts.get(0));
        } else {//群聊
            mContactsPresenter.setUserInfoProvider(mSelectedContacts);
            mContactsPresenter.createDiscussionChat(EimUtil.getUserIdList(mSelectedContacts));
        }
    }

    /**
     * 已经存在会话
     */
    private void addMemberOnBase() {
        // A private conversation can't take more members, so a new discussion is made from the
        // picked ids plus the ids already in it. Any other type adds the picks to the discussion
        // mTargetId.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            mContactsPresenter.setUserInfoProvider(mSelectedContacts);
            List<String> chosenList = EimUtil.getUserIdList(mSelectedContacts);
            chosenList.addAll(mJoinedGroupContactsIdList);
            mContactsPresenter.createDiscussionChat(chosenList);
        } else {
            mContactsPresenter.addMemberToDiscussion(mTargetId, mSelectedContacts);
        }
    }

    private void initReturnBtn() {
        // The view is cast to TbcTextView but kept as a plain TextView, since only the click
        // listener is needed.
        TextView returnBtn = (TbcTextView) findViewById(R.id.eim_contacts_rerurn_btn);
        if (null != returnBtn) {
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initGroupLayout(View groupItem) {
        RelativeLayout mLayout = (RelativeLayout) groupItem.
                findViewById(R.id.eim_contact_group_item_layout);
        if (null != mLayout) {
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row opens the group list screen.
                    Intent intent = new Intent();
                    intent.setClass(mContext, EimGroupListActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void initSearchBar() {
        EditText searchBar = (EditText) findViewById(R.id.tam_search_et);
        if (null != searchBar) {
            searchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // the adapter exists only once the contacts have been loaded
                    if (mContactsAdapter == null) {
                        return;
                    }
                    // Filters the full stored list by the current query text and hands the result
                    // to the adapter, so deleting characters brings back dropped contacts.
                    mContactsAdapter.updateListView(TamUtil.filterContactsData(s.toString(), mEimContactsList));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void initSiderLetterBar() {
        mLetterTextView = (TextView) findViewById(R.id.eim_contact_letter_tv);
        mContactsSideBar = (SideBar) findViewById(R.id.eim_contacts_sideBar);
        mContactsSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touching A and then B within a second shows B. The removeCallbacks call restarts
                // the hide timer, so the letter disappears one second after B.
                mLetterTextView.setText(s);
                mLetterTextView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(letterThread);
                handler.postDelayed(letterThread, 1000);
                int position = alphaIndexer(s);
                if (position == NOT_FIND) {
                    return;
                }
                // alphaIndexer counts adapter rows only, so the header count is added. With one
                // header and the first B contact at index 4, the list selects row 5.
                contactsListView.setSelection(position + contactsListView.getHeaderViewsCount());
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        instance = this;
        mContactsPresenter = new EimContactsPresenter(this);
        mSelectedContacts = new ArrayList<>();
        Intent intent = getIntent();
        // A missing conversationType extra defaults to the int 1, which setValue converts to a
        // conversation type.
        mConversationType = Conversation.ConversationType.setValue(intent.getIntExtra("conversationType", 1));
        mTargetId = intent.getStringExtra("targetId");
        mJoinedGroupContactsIdList = intent.getStringArrayListExtra("MEMBER_CONTACTS_LIST");
        // The presenter was created just above and is never null here, so an existing conversation
        // is assumed exactly when a targetId was passed.
        isConversationExit = mContactsPresenter != null && mTargetId != null;
        // Empty until showContactsList stores the loaded list.
        mEimContactsList = new ArrayList<>();
    }

    /**
     * 返回拼音以s开头的第一个联系人的位置，未找到返回NOT_FIND
     *
     * @param s
     */
    private int alphaIndexer(String s) {
        // Scans the adapter's current, possibly filtered list, so the index matches the rows on
        // screen. The upper-cased pinyin is checked with a case-sensitive startsWith against the
        // letter exactly as the sidebar sends it.
        if (mContactsAdapter != null) {
            List<EimContacts> contactList = mContactsAdapter.getList();
            for (int i = 0; i < (contactList != null ? contactList.size() : 0); i++) {
                if (contactList.get(i).getPinyin().toUpperCase().startsWith(s)) {
                    return i;
                }
            }
        }
        return NOT_FIND;
    }
}
