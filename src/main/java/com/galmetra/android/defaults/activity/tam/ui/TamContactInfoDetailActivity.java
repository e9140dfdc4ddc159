/*
 * Shows one contact's profile inside a team and lets the viewer copy, email, call, chat with or
 * mute that contact. onCreate reads the contact id, name, team id and manager id list from the
 * intent, works out whether the contact is the current user and whether the viewer may mute them,
 * then asks the presenter for the profile and, only when muting is allowed, for the mute status.
 * Results come back through the view callbacks: showUserInfo fills the text views and wires tap
 * actions for other users, and setGagBtn shows the mute button and records the status. A mute tap
 * sends that recorded status back to the presenter, and a call tap goes through the runtime
 * CALL_PHONE permission flow before dialing.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.presenter.TamContactInfoDetailPresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamContactInfoDetailView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcButton;

import io.rong.imkit.RongIM;

public class TamContactInfoDetailActivity extends BaseMVPActivity<TamContactInfoDetailPresenter> implements TamContactInfoDetailView {
    /**
     * Set to this activity in initData and used as the context for toasts and for opening the
     * private chat.
     */
    private Context mContext;

    //userId:通讯录传递过来的口令userId，userName：通讯录传递过来的人的用户名
    private String userId;
    private String userName;
    private TextView mTitleTextView;
    private ImageView mHeadImageView;
    private TextView mUserNameTextView;
    private TextView mOrganizeTextView;
    private TextView mPositionTextView;
    private TextView mNameTextView;
    private TextView mMobileTextView;
    private TextView mQqTextView;
    private TextView mWeixinTextView;
    private TextView mEmailTextView;
    private TextView mRemarksTextView;
    private TbcButton mToChatBtn;

    //团队id
    private String groupId;
    //团队管理员id组
    private String managerIds;

    /**
     * Held per instance, so each screen keeps its own contact's number. callPhoneNumber dials this value,
     * including when the call is resumed after the permission prompt.
     */
    private String phoneNumber = "";
    //判断是否禁言
    private boolean mIsGaged;
    //禁言的文本控件，根据情况显示禁言或解除禁言
    private TextView mRightGagBtn;

    /**
     * 是自己
     */
    private boolean isSelf;

    /**
     * 当前用户是管理者
     */
    private boolean isManager;

    /**
     * 封禁人是管理者
     */
    private boolean otherIsManager;

    /**
     * Computed once in initData; loadData requests the contact's mute status only when this is
     * true.
     */
    private boolean isGagable;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it to resume
     * the pending call, and any other code goes to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * 通过intent传入userId和userName
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_contact_info_detail);
        initComponents();
    }

    /**
     * Order matters: initData must fill userId, groupId and isGagable before loadData uses them to
     * decide what to request.
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        initData();
        initWidgets();
        loadData();
    }

    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        // isSelf hides the chat button and stops the mobile, QQ, wechat and email rows from
        // getting tap actions.
        isSelf = userId.equals(MainApplication.getUserId_2());
        groupId = intent.getStringExtra("activity_group_id");
        managerIds = intent.getStringExtra("activity_charge_preson_id");

        // Example: the viewer's id is in managerIds and the contact's is not, so isManager is
        // true, otherIsManager is false and isGagable is true; if both are in the list, isGagable
        // is false.
        isManager = TamUtil.isCurrentUserManager(managerIds);
        otherIsManager = TamUtil.isManager(managerIds, userId);
        //只有当前用户是管理者且对方不是管理者时，才可以设置禁言
        isGagable = isManager && !otherIsManager;
    }

    private void initWidgets() {
        mTitleTextView = (TextView) findViewById(R.id.tam_contact_info_detail_title_tv);
        mHeadImageView = (ImageView) findViewById(R.id.contacts_info_head);
        mUserNameTextView = (TextView) findViewById(R.id.contacts_info_big_username);
        mOrganizeTextView = (TextView) findViewById(R.id.contacts_info_organize);
        mPositionTextView = (TextView) findViewById(R.id.contacts_info_position);
        mNameTextView = (TextView) findViewById(R.id.contacts_info_user_name);
        mMobileTextView = (TextView) findViewById(R.id.contacts_info_mobile);
        mQqTextView = (TextView) findViewById(R.id.contacts_info_qq);
        mWeixinTextView = (TextView) findViewById(R.id.contacts_info_weixin);
        mEmailTextView = (TextView) findViewById(R.id.contacts_info_email);
        mRemarksTextView = (TextView) findViewById(R.id.contacts_info_remarks);
        mToChatBtn = (TbcButton) findViewById(R.id.contact_info_to_chat_btn);
        mRightGagBtn = (TextView) findViewById(R.id.tam_contact_info_detail_right_text_btn);
        // The listener reads mIsGaged at tap time, so it sends whatever status setGagBtn last
        // stored, or false if setGagBtn has not run yet.
        mRightGagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行禁言/解除禁言
                mPresenter.doGagOrCancel(userId, groupId, mIsGaged);
            }
        });
    }

    private void loadData() {
        // The profile is delivered through the showUserInfo view callback, which also sets
        // phoneNumber.
        mPresenter.loadUserInfo(userId);
        if (isGagable) {
            mPresenter.loadUserGagStatus(userId, groupId);
        }
    }

    /**
     * The text is always shown, even for the current user; the copy icon and tap-to-copy are added
     * only for another user with a non-empty value. initQQView, initEmailView and initMobileView
     * follow the same pattern with their own tap action.
     */
    private void initWeChatView(final UserInfo userInfo) {
        mWeixinTextView.setText(userInfo.getWechat());
        if(!isSelf){
            if(StringUtils.isNotEmpty(userInfo.getWechat())) {
                ImageView weChatImg = (ImageView) findViewById(R.id.contacts_info_weixin_icon);
                weChatImg.setVisibility(View.VISIBLE);
                RelativeLayout weChatLayout = (RelativeLayout) findViewById(R.id.contacts_info_weixin_layout);
                weChatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyInfoToClipboard(userInfo.getWechat());
                    }
                });
            }
        }
    }

    private void initQQView(final UserInfo userInfo) {
        mQqTextView.setText(userInfo.getQq());
        if(!isSelf){
            if(StringUtils.isNotEmpty(userInfo.getQq())) {
                ImageView qqImg = (ImageView) findViewById(R.id.contacts_info_qq_icon);
                qqImg.setVisibility(View.VISIBLE);
                RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.contacts_info_qq_layout);
                qqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyInfoToClipboard(userInfo.getQq());
                    }
                });
            }
        }
    }

    /**
     * Blank input, such as only spaces, is skipped with no toast; otherwise the text goes to the
     * system clipboard and a short confirmation toast is shown.
     */
    private void copyInfoToClipboard(String info) {
        if (!StringUtils.isBlank(info)) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(info);
            ActivityUtils.showShortToast(mContext, R.string.success_to_copy);
        }
    }

    private void initEmailView(final UserInfo userInfo) {
        mEmailTextView.setText(userInfo.getEmail());
        if(!isSelf){
            if(StringUtils.isNotEmpty(userInfo.getEmail())) {
                ImageView emailImg = (ImageView) findViewById(R.id.contacts_info_email_icon);
                emailImg.setVisibility(View.VISIBLE);
                RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.contacts_info_email_layout);
                emailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmail(userInfo.getEmail());
                    }
                });
            }
        }
    }

    private void sendEmail(String info) {
        if (!StringUtils.isBlank(info)) {
            // ACTION_SENDTO with a mailto: URI limits the targets to apps that handle mail
            // addresses, and the chooser lets the user pick one of them.
            Uri uri = Uri.parse("mailto:" + info);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }

    private void initLaunchChatBtn() {
        if (isSelf) {
            mToChatBtn.setVisibility(View.GONE);
        } else {
            mToChatBtn.setVisibility(View.VISIBLE);
            mToChatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a RongIM private chat with userId as the target and userName as its
                    // title, then closes this screen so Back does not return to it.
                    RongIM.getInstance().startPrivateChat(mContext, userId, userName);
                    finish();
                }
            });
        }
    }

    private void callPhone(String info) {
        if (!StringUtils.isBlank(info)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info));
            startActivity(intent);
        }
    }

    private void initMobileView(UserInfo userInfo) {
        mMobileTextView.setText(userInfo.getMobile());
        if(!isSelf){
            if(StringUtils.isNotEmpty(userInfo.getMobile())) {
                ImageView mobileImg = (ImageView) findViewById(R.id.contacts_info_mobile_icon);
                mobileImg.setVisibility(View.VISIBLE);
                RelativeLayout mobileLayout = (RelativeLayout) findViewById(R.id.contacts_info_mobile_layout);
                mobileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission is checked on every tap; when it is missing, the dial is
                        // deferred to onRequestPermissionsResult after the user answers the
                        // prompt.
                        if (ContextCompat.checkSelfPermission(TamContactInfoDetailActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(TamContactInfoDetailActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            callPhoneNumber();
                        }
                    }
                });
            }
        }
    }

    /**
     * ACTION_CALL places the call immediately, without showing the dialer first, which is why the
     * CALL_PHONE permission is checked before every path that reaches here.
     */
    private void callPhoneNumber() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoneNumber();

                } else {

                    // A denial or a cancelled prompt only shows a toast; the call is dropped.
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置禁言按钮的状态，如果该用户被禁言，显示"解除禁言"
     *
     * @param gag
     */
    @Override
    public void setGagBtn(boolean gag) {
        // true shows the cancel-mute label and false shows the mute label; the stored value is
        // what the next button tap sends to doGagOrCancel.
        mRightGagBtn.setVisibility(View.VISIBLE);
        mRightGagBtn.setText(gag ? ResourcesUtils.getString(R.string.tam_alumni_gag_cancel) :
                ResourcesUtils.getString(R.string.tam_alumni_gag));
        this.mIsGaged = gag;
    }

    /**
     * 隐藏禁言按钮
     */
    @Override
    public void hideGagBtn() {
        mRightGagBtn.setVisibility(View.GONE);
    }

    /**
     * 展示设置禁言提示框
     */
    @Override
    public void showGagedTip() {
        ActivityUtils.showMiddleShortToast(mContext, R.string.tam_alumni_gag_tip);
    }

    /**
     * 展示解除禁言提示框
     */
    @Override
    public void showCancelGagTip() {
        ActivityUtils.showMiddleShortToast(mContext, R.string.tam_alumni_cancel_gag_tip);
    }

    @Override
    protected TamContactInfoDetailPresenter initPresenter() {
        return new TamContactInfoDetailPresenter(this);
    }

    @Override
    public void showUserInfo(final UserInfo userInfo) {
        mTitleTextView.setText(userInfo.getUserName());
        ImageLoader.setHeadRoundImageView(mHeadImageView, userInfo.getFaceUrl(),this);
        mUserNameTextView.setText(userInfo.getUserName());
        mOrganizeTextView.setText(userInfo.getOrganizeName());
        mPositionTextView.setText(userInfo.getPositionName());
        mNameTextView.setText(userInfo.getUserName());
        initMobileView(userInfo);
        initQQView(userInfo);
        initWeChatView(userInfo);
        initEmailView(userInfo);
        mRemarksTextView.setText(userInfo.getRemark());
        initLaunchChatBtn();
        // Assigned after initMobileView has attached the listener, which still works because the
        // dial code reads the field when the user taps, not when the listener is created.
        phoneNumber = userInfo.getMobile();

    }
}
