/*
 * Shows the settings screen for a private or group chat, identified by a target ID and a
 * conversation type read from the launching intent. The activity acts as the view for
 * EimChatSettingPresenter. Its click handlers pass user actions (pin, do-not-disturb, clear
 * history, add or remove members, rename) to the presenter. The presenter calls back through the
 * EimChatSettingView methods to update the checkboxes, member grid, title, group name and progress
 * bar. Adding members and renaming are done in child screens started for a result with request
 * codes 120 and 130, and onActivityResult passes their replies back to the presenter. Leaving the
 * discussion calls RongIM directly and, on success, closes both this screen and the chat screen.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.adapter.EimChatSettingMemberAdapter;
import com.galmetra.android.defaults.activity.eim.presenter.EimChatSettingPresenter;
import com.galmetra.android.defaults.activity.eim.view.EimChatSettingView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * description:单聊/群聊设置页Activity类
 */
public class EimChatSettingActivity extends BaseAppCompatActivity implements EimChatSettingView{

    /**
     * Set to this activity in initData and used as the context for dialogs, toasts, intents and
     * the adapter.
     */
    private Context mContext;
    /**
     * Static handle to the running settings screen, assigned in initData and cleared in onDestroy
     * only while it still points to this object.
     */
    public static Activity instance;

    private TextView titleTv;//标题
    private LinearLayout groupNameLayout;//群名称外层layout
    private TextView groupNameTv;//群名称
    private CheckBox isTopCheckBox;//置顶checkbox
    private CheckBox isDontDisturbCheckBox;//免打扰checkbox

    private GridView memberGridview;//当前成员gridview
    /**
     * Owns the member list that addMembersToList, removeMemberInList and updateTitle read and
     * change.
     */
    private EimChatSettingMemberAdapter memberAdapter;//成员列表adapter
    /**
     * Replaced by a new instance on every showProgress call, so hideProgress can dismiss only the
     * most recently created bar.
     */
    private TbcProgressBar progressBar;//progressBar

    private String mTargetId;//目标ID
    private Conversation.ConversationType mConversationType;//会话类型
    private EimChatSettingPresenter mChatSettingPresenter;//presenter
    /**
     * Last value passed to setGroupName, sent to the rename screen so it opens with the current
     * name.
     */
    private String mGroupName;//群组名称

    /**
     * 设置会话置顶或非置顶
     */
    @Override
    public void changeIsTopCheckboxState() {
        // Sets the box to the opposite of its current state, so a checked box becomes unchecked.
        // setChecked does not fire the click listener, so the presenter is not called again.
        boolean isTop = !isTopCheckBox.isChecked();
        setIsTopCheckbox(isTop);
    }

    /**
     * 设置会话免打扰或非免打扰
     */
    @Override
    public void changeDontDisturbCheckboxState() {
        // Same inversion as the pin box: the current checked state is flipped without triggering
        // the click listener.
        boolean isDontDisturb = !isDontDisturbCheckBox.isChecked();
        setDontDisturbCheckbox(isDontDisturb);
    }

    /**
     * 隐藏群名称
     */
    @Override
    public void hideGroupName() {
        groupNameLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏progress
     */
    @Override
    public void hideProgress() {
        // The null check covers a call made before showProgress has ever run, and isShowing skips
        // a bar that is already closed.
        if (null != progressBar && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * resultCode==-1时,一系列返回后的操作
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK replies are handled.
        if (resultCode == Activity.RESULT_OK) {
            // 120 is the request code used in goToSelectMember.
            if (requestCode == 120) {//成员选择后返回
                if (data == null) {
                    return;
                }
                // The picker's reply is read under MEMBER_ID_LIST, which is a different key from
                // the MEMBER_CONTACTS_LIST extra sent when the picker was started.
                ArrayList<String> result = data.getStringArrayListExtra("MEMBER_ID_LIST");
                mChatSettingPresenter.getNewMemberUserInfo(result);//获取新成员Id列表对应的用户信息
            } else if (requestCode == 130) {//群名修改后返回
                if (data == null) {
                    return;
                }
                String newGroupName = data.getStringExtra("GROUP_NAME");
                // The target ID tells the presenter which group to rename.
                mChatSettingPresenter.modifyGroupName(mTargetId, newGroupName);//修改群名称
            }
        }
    }

    /**
     * 创建activity
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_chat_setting);
        // initData must run first because initComponents reads mConversationType and its listeners
        // use the presenter. loadData runs last because the presenter's callbacks update views
        // that only exist after initComponents.
        initData();
        initComponents();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // A newer settings screen may already have replaced the static handle, so it is cleared
        // only when it still refers to this object.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 从界面上移除成员
     *
     * @param userId 被移除成员ID
     */
    @Override
    public void removeMemberInList(String userId) {
        // Edits the adapter's own list in place, then passes it back to the adapter so the grid
        // redraws.
        List<EimContacts> mMemberModelList = memberAdapter.getMemberList();
        if (ListUtil.isNotEmptyList(mMemberModelList)) {
            for (EimContacts m : mMemberModelList) {
                if (userId.equals(m.getUserId())) {
                    // Removes only the first entry with a matching ID. Breaking out right after
                    // the removal keeps the for-each iterator from advancing over a list that has
                    // just been modified.
                    mMemberModelList.remove(m);
                    break;
                }
            }
        }
        memberAdapter.updateData(mMemberModelList, null);
    }

    /**
     * 设置免打扰checkbox的状态
     *
     * @param isDontDisturb 需要设置的状态
     */
    @Override
    public void setDontDisturbCheckbox(boolean isDontDisturb) {
        isDontDisturbCheckBox.setChecked(isDontDisturb);
    }

    /**
     * 设置群名称
     *
     * @param groupName 群名称
     */
    @Override
    public void setGroupName(String groupName) {
        // Cached so the rename screen can be opened with the current name.
        mGroupName = groupName;
        groupNameTv.setText(groupName);
    }

    /**
     * 设置置顶checkbox的状态
     *
     * @param isTop 需要设置的状态
     */
    @Override
    public void setIsTopCheckbox(boolean isTop) {
        isTopCheckBox.setChecked(isTop);

    }

    /**
     * 显示错误提示消息
     *
     * @param message 错误信息
     */
    @Override
    public void showErrorMessage(AppErrorInfo message) {
        // Only the cause text of the error is shown, as a short toast.
        ActivityUtils.showShortToast(mContext, message.getCause());
    }

    /**
     * 显示群名称
     */
    @Override
    public void showGroupName() {
        groupNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示progress
     */
    @Override
    public void showProgress() {
        // A fresh progress bar is built on every call and stored in the field that hideProgress
        // checks.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    /**
     * 刷新memberGrid
     *
     * @param memberList   成员列表
     * @param isModifyMode 是否是修改模式
     */
    @Override
    public void updateMemberList(List<EimContacts> memberList, boolean isModifyMode) {
        memberAdapter.updateData(memberList, isModifyMode);
    }

    /**
     * 添加新成员到列表
     *
     * @param newMemberList 新成员列表
     */
    @Override
    public void addMembersToList(List<EimContacts> newMemberList) {
        List<EimContacts> mMemberModelList = memberAdapter.getMemberList();
        // If the adapter has no list yet, the new members are not added, and null is passed back
        // to updateData.
        if (mMemberModelList != null) {
            mMemberModelList.addAll(newMemberList);
        }
        memberAdapter.updateData(mMemberModelList, null);
    }

    /**
     * 刷新标题
     */
    @Override
    public void updateTitle() {
        // A count of 0, or a private chat with 1 member, gives the private title. Any other count,
        // for example 3 members in a group, gives the group title formatted with that count (3). A
        // private chat holding 2 members therefore also gets the group title.
        int count = memberAdapter.getMemberList().size();
        if (count == 0 || (count == 1 && mConversationType.equals(Conversation.ConversationType.PRIVATE))) {//单聊/群聊设置标题
            titleTv.setText(ResourcesUtils.getString(R.string.eim_chat_setting_private_title));
        } else {
            titleTv.setText(ResourcesUtils.getString(R.string.eim_chat_setting_group_title, count));
        }

    }

    /**
     * 设置数据
     */
    private void initData() {
        mContext = this;
        // Published here so other screens can reach this activity through the static field.
        instance = this;
        mChatSettingPresenter = new EimChatSettingPresenter(this);
        Intent i = getIntent();
        mTargetId = i.getStringExtra("targetId");
        // Falls back to 1 when the intent has no conversationType extra; setValue turns the int
        // into the matching enum constant.
        int value = i.getIntExtra("conversationType", 1);
        mConversationType = Conversation.ConversationType.setValue(value);
    }

    /**
     * 跳转到选择成员页面
     *
     * @param mConversationType 聊天类型
     * @param mTargetId         群组ID
     * @param memberIdList      群组成员的ID列表
     */
    private void goToSelectMember(Conversation.ConversationType mConversationType, String mTargetId, List<String> memberIdList) {
        Intent i = new Intent(mContext, EimContactsActivity.class);
        // The conversation type is sent as its int value, the same form initData reads from its
        // own intent.
        i.putExtra("conversationType", mConversationType.getValue());
        i.putExtra("targetId", mTargetId);
        i.putStringArrayListExtra("MEMBER_CONTACTS_LIST", (ArrayList<String>) memberIdList);
        // Request code 120 routes the picker's reply to the member branch of onActivityResult.
        startActivityForResult(i, 120);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        initReturnBtn();
        titleTv = (TextView) findViewById(R.id.eim_chat_setting_title_tv);

        initMemberList();
        initGroupNameLayout();
        groupNameTv = (TextView) findViewById(R.id.eim_chat_setting_group_name_tv);
        initTopCheckbox();
        initNoDisturbCheckbox();
        initClearHistory();
        initExitGroupBtn();
    }

    /**
     * 清除聊天历史记录操作
     */
    private void initClearHistory() {
        RelativeLayout contactsNavigationBtn = (RelativeLayout) findViewById(R.id.eim_chat_setting_clear_history_layout);
        if ((contactsNavigationBtn != null)) {
            contactsNavigationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TbcDialog.Builder().context(mContext)
                            .setTitle(R.string.app_dialog_title)
                            .setContent(R.string.eim_chat_setting_clear_history_confirm)
                            .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                @Override
                                public void itemSelected(String itemText, int position, Dialog dialog) {
                                    // Position 1 is the second button, app_ok. Choosing it clears
                                    // the history and closes the dialog.
                                    if (position == 1) {
                                        mChatSettingPresenter.clearHistory(mConversationType, mTargetId);
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setShadow(true)
                            .build()
                            .show();
                }
            });
        }
    }

    /**
     * 初始化退出按钮
     */
    private void initExitGroupBtn() {
        Button exitBtn = (Button) findViewById(R.id.eim_chat_setting_exit_group_btn);
        if ((exitBtn != null)) {
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TbcDialog.Builder().context(mContext)
                            .setTitle(R.string.app_dialog_title)
                            .setContent(R.string.eim_chat_setting_exit_group_confirm_tip)
                            .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                @Override
                                public void itemSelected(String itemText, int position, Dialog dialog) {
                                    // The dialog is closed for either button before the choice is
                                    // acted on.
                                    dialog.dismiss();
                                    if (position == 1) {
                                        // The quit call runs asynchronously, and its result
                                        // arrives in one of the two callbacks below.
                                        RongIM.getInstance().quitDiscussion(mTargetId, new RongIMClient.OperationCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // On success, this screen is closed and so is the
                                                // chat screen reached through EimChatActivity's
                                                // static instance.
                                                finish();
                                                EimChatActivity.instance.finish();
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                // Wraps the RongIM error message in an AppErrorInfo
                                                // so it goes through the same toast path as
                                                // presenter errors.
                                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                                appErrorInfo.setCause(errorCode.getMessage());
                                                showErrorMessage(appErrorInfo);
                                            }
                                        });
                                    }
                                }
                            })
                            .build()
                            .show();
                }
            });
        }
    }

    /**
     * 初始化聊天资料中返回按钮
     */
    private void initReturnBtn() {
        TextView contactsNavigationBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        if ((contactsNavigationBtn != null)) {
            contactsNavigationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * 初始化群名称条目
     */
    private void initGroupNameLayout() {
        groupNameLayout = (LinearLayout) findViewById(R.id.eim_chat_setting_group_name_layout);
        if (groupNameLayout != null) {
            // Private chats hide the group-name row; every other conversation type shows it.
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {//单聊时隐藏群名称
                hideGroupName();
            } else {//群聊时显示群名称
                showGroupName();
            }
        }
        groupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, EimModifyGroupNameActivity.class);
                // The cached name set by setGroupName is passed so the rename screen starts from
                // it; request code 130 routes the reply.
                i.putExtra("GROUP_NAME", mGroupName);
                startActivityForResult(i, 130);
            }
        });
    }

    /**
     * 初始化置顶功能
     */
    private void initTopCheckbox() {
        isTopCheckBox = (CheckBox) findViewById(R.id.eim_chat_setting_top_message_checkbox);
        // A CheckBox toggles itself before its click listener runs, so isChecked() here is the new
        // state the user asked for, and that state is what the presenter receives.
        isTopCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatSettingPresenter.setConversationTop(mConversationType, mTargetId, isTopCheckBox.isChecked());
            }
        });
    }

    /**
     * 初始化免打扰功能
     */
    private void initNoDisturbCheckbox() {
        isDontDisturbCheckBox = (CheckBox) findViewById(R.id.eim_chat_setting_nodisturb_messsage_checkbox);
        // As with the pin box, isChecked() already holds the toggled state when this listener
        // runs.
        isDontDisturbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatSettingPresenter.setConversationNotificationState(mConversationType, mTargetId, isDontDisturbCheckBox.isChecked());
            }
        });
    }

    /**
     * 初始化成员列表
     */
    private void initMemberList() {
        memberGridview = (GridView) findViewById(R.id.eim_chat_setting_members_gv);
        // The adapter starts with a null list and false. The grid fills once the presenter calls
        // updateMemberList after loadData.
        memberAdapter = new EimChatSettingMemberAdapter(null, false, mContext, new EimChatSettingMemberAdapter.ItemClickListener() {
            @Override
            public void onRemoveMemberClick(String memberId) {
                // The presenter removes the member from the group named by mTargetId, and
                // removeMemberInList then updates the grid.
                mChatSettingPresenter.removeMember(mTargetId, memberId);
            }

            // Receives the member ID list from the adapter and opens the picker with it, so the
            // picker can see who is already in the chat.
            @Override
            public void onAddBtnClick(List<String> memberList) {
                //跳转到选择成员界面
                goToSelectMember(mConversationType, mTargetId, memberList);
            }

            @Override
            public void onHeadImgClick(String userId, String userName, String faceUrl) {
                // The profile screen gets the member's ID, name and avatar URL as extras.
                Intent intent = new Intent(mContext, EimContactsInfoDetailActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("faceUrl", faceUrl);
                startActivity(intent);
            }
        });

        memberGridview.setAdapter(memberAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Starts the load of the conversation settings; the results return through the view
        // callbacks such as setGroupName, setIsTopCheckbox and updateMemberList.
        mChatSettingPresenter.getChatInfo(mConversationType, mTargetId);
    }

}
