/*
 * Shows one contact's profile and lets the viewer act on it. onCreate reads userId, userName,
 * faceUrl and conversationType from the launching intent. It then wires the title, the chat button
 * and four row click handlers, and asks the presenter to load the user. showUserInfo, the view
 * callback, fills the text views that those click handlers read later. Tapping the mobile row
 * dials after a CALL_PHONE check and a confirmation dialog; the QQ and WeChat rows copy their text
 * to the clipboard, and the email row opens a mail chooser. Every row action, every row icon and
 * the chat button are suppressed when the profile is the user's own.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.presenter.EimContactsInfoDetailPresenter;
import com.galmetra.android.defaults.activity.eim.view.EimContactsInfoDetailView;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class EimContactsInfoDetailActivity extends BaseMVPActivity<EimContactsInfoDetailPresenter> implements EimContactsInfoDetailView {
    private Context mContext;
    private String mUserId;
    private String mUserName;
    private String mFaceUrl;
    /**
     * True when the profile's id equals MainApplication.getUserId_2(); it gates the icons, the row
     * actions and the chat button.
     */
    private boolean isCurrentUser;
    /**
     * Both source flags come from the conversationType extra. They stay false when it is absent or
     * empty, and at most one of them is set.
     */
    private boolean isFromPrivateChat = false;
    private boolean isFromGroupChat = false;
    /**
     * These row views are assigned only in showUserInfo and stay null until then, so click
     * handlers and isShowIcon check them for null.
     */
    private TextView mMobileTv;
    private TextView mQqTv;
    private TextView mWeixinTv;
    private TextView mEmailTv;
    private TextView mRemarkTv;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_contacts_info_detail);

        // initData must run first: initComponents reads mUserName and the source flags, and
        // loadData needs mUserId.
        initData();
        initComponents();
        mPresenter.loadData(mUserId);
    }

    @Override
    protected EimContactsInfoDetailPresenter initPresenter() {
        return new EimContactsInfoDetailPresenter(this);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

        // Each view is looked up and null-checked separately, so a layout without one id just
        // skips that field.
        ImageView mUserFaceIV = (ImageView)findViewById(R.id.contacts_info_head);
        ImageLoader.setHeadRoundImageView(mUserFaceIV,userInfo.getFaceUrl(),mContext);

        TextView mUserNameTV = (TextView)findViewById(R.id.contacts_info_big_username);
        if(mUserNameTV != null){
            mUserNameTV.setText(userInfo.getUserName());
        }

        TextView mOrganizeTV = (TextView)findViewById(R.id.contacts_info_organize);
        if(mOrganizeTV != null){
            mOrganizeTV.setText(userInfo.getOrganizeName());
        }

        TextView mPostionTV = (TextView)findViewById(R.id.contacts_info_position);
        if (mPostionTV != null){
            mPostionTV.setText(userInfo.getPositionName());
        }

        TextView mContactsInfoUserNameTV = (TextView)findViewById(R.id.contacts_info_user_name);
        if (mContactsInfoUserNameTV != null){
            mContactsInfoUserNameTV.setText(userInfo.getUserName());
        }

        mMobileTv = (TextView)findViewById(R.id.contacts_info_mobile);
        if (mMobileTv != null){
            mMobileTv.setText(userInfo.getMobile());
        }

        // Each icon is set after its text, because isShowIcon reads the text view's current
        // content.
        ImageView contactsInfoMobileIcon = (ImageView)findViewById(R.id.contacts_info_mobile_icon);
        if (contactsInfoMobileIcon != null){
            contactsInfoMobileIcon.setVisibility(isShowIcon(mMobileTv) ? View.VISIBLE : View.GONE);
        }

        mQqTv = (TextView)findViewById(R.id.contacts_info_qq);
        if (mQqTv != null){
            mQqTv.setText(userInfo.getQq());
        }

        ImageView contactsInfoQqIcon = (ImageView)findViewById(R.id.contacts_info_qq_icon);
        if (contactsInfoQqIcon != null){
            contactsInfoQqIcon.setVisibility(isShowIcon(mQqTv) ? View.VISIBLE : View.GONE);
        }

        mWeixinTv = (TextView)findViewById(R.id.contacts_info_weixin);
        if (mWeixinTv != null){
            mWeixinTv.setText(userInfo.getWechat());
        }

        ImageView contactsInfoWechatIcon = (ImageView)findViewById(R.id.contacts_info_weixin_icon);
        if (contactsInfoWechatIcon != null){
            contactsInfoWechatIcon.setVisibility(isShowIcon(mWeixinTv) ? View.VISIBLE : View.GONE);
        }

        mEmailTv = (TextView)findViewById(R.id.contacts_info_email);
        if (mEmailTv != null){
            mEmailTv.setText(userInfo.getEmail());
        }

        ImageView contactsInfoEmailIcon = (ImageView)findViewById(R.id.contacts_info_email_icon);
        if(contactsInfoEmailIcon != null){
            contactsInfoEmailIcon.setVisibility(isShowIcon(mEmailTv) ? View.VISIBLE : View.GONE);
        }

        mRemarkTv = (TextView)findViewById(R.id.contacts_info_remarks);
        if (mRemarkTv != null){
            mRemarkTv.setText(userInfo.getRemark());
        }
    }

    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mUserName = intent.getStringExtra("userName");
        mFaceUrl = intent.getStringExtra("faceUrl");
        // The intent must carry userId, since it is dereferenced here before any check.
        isCurrentUser = mUserId.equals(MainApplication.getUserId_2());

        String conversationType = intent.getStringExtra("conversationType");
        // Any non-empty value other than the private type's name counts as a group chat, so an
        // unknown value also sets isFromGroupChat.
        if(StringUtils.isNotEmpty(conversationType)){
            if(conversationType.equals(Conversation.ConversationType.PRIVATE.getName())){
                isFromPrivateChat = true;
            }else{
                isFromGroupChat = true;
            }
        }
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        TextView mTitleTV = (TextView)findViewById(R.id.eim_contact_info_detail_title_tv);
        if(mTitleTV != null){
            mTitleTV.setText(mUserName);
        }

        Button contactInfoChatBtn = (Button)findViewById(R.id.contact_info_to_chat_btn);
        if(contactInfoChatBtn != null){
            // Hidden on the user's own profile and when opened from a private chat; shown
            // otherwise, including from a group chat or with no conversationType.
            contactInfoChatBtn.setVisibility(isShowChatBtn()?View.VISIBLE:View.GONE);
            contactInfoChatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    navigateToPrivateChat(mUserId,mUserName);
                }
            });
        }

        // These calls only attach listeners; the row texts are still unset here and are read at
        // tap time.
        onMobileLayoutClick();
        onQQLayoutClick();
        onWeChatLayoutClick();
        onEmailLayoutClick();
    }

    /**
     * 判断是否显示对应图标
     */
    private boolean isShowIcon(TextView tv) {
        // Example: for another user with empty QQ text this gives false, so the QQ icon is GONE;
        // on one's own profile it is false whatever the text.
        return !isCurrentUser && tv != null && !StringUtils.isEmpty(tv.getText().toString());
    }


    private boolean isShowChatBtn(){
        return !isCurrentUser && !isFromPrivateChat;
    }


    private void callPhone(final String phoneNumber) {

        // Without CALL_PHONE this only requests the permission. The dial then happens in
        // onRequestPermissionsResult through callPhoneNumber, which skips the confirmation dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }else{
            // An empty number shows no dialog and does nothing.
            if(StringUtils.isNotEmpty(phoneNumber)){
                new TbcDialog.Builder().context(mContext)
                        .setTitle(R.string.app_dialog_title)
                        .setContent(ResourcesUtils.getString(R.string.contacts_info_call_phone_num, phoneNumber))
                        .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                            @Override
                            public void itemSelected(String item, int position, Dialog dialog) {
                                // Buttons are listed cancel then OK, so position 1 is OK; only
                                // that choice places the call and dismisses the dialog here.
                                if(position==1){
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setShadow(true)
                        .build()
                        .show();
            }
        }
    }

    private void sendEmail(String jobEmail) {

        if(StringUtils.isNotEmpty(jobEmail)){
            // ACTION_SENDTO with a mailto URI targets mail apps, and the chooser asks the user to
            // pick one each time; empty text opens nothing.
            Uri uri = Uri.parse("mailto:" + jobEmail);
            Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }

    private void copyInfo(String content, String tileName){
        if (StringUtils.isNotEmpty(content)) {
            // Uses the android.content ClipboardManager's plain-text setText; the toast names the
            // copied field through tileName, and empty content copies nothing and shows no toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
            ActivityUtils.showMiddleShortToast(mContext,ResourcesUtils.getString(R.string.contacts_info_copy_success, tileName));
        }

    }

    /**
     * 跳转到与该成员的单聊页面
     */
    @Override
    public void navigateToPrivateChat(String friendId,String friendName) {

        // Before the RongIM private chat opens, this closes the static instance of EimChatActivity
        // when opened from a group chat, or of EimContactsActivity in every other case, then
        // finishes this activity as well.
        if(isFromGroupChat){
            EimChatActivity.instance.finish();
        }else{
            EimContactsActivity.instance.finish();
        }

        RongIM.getInstance().startPrivateChat(this, friendId,friendName);

        finish();
    }

    /**
     * 点击手机号码布局
     */
    private void onMobileLayoutClick() {
        RelativeLayout mobileLayout = (RelativeLayout)findViewById(R.id.contacts_info_mobile_layout);
        if(mobileLayout != null){
            mobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check covers taps made before showUserInfo has assigned the row
                    // views.
                    if(!isCurrentUser && mMobileTv != null){
                        callPhone(mMobileTv.getText().toString());
                    }
                }
            });
        }
    }


    /**
     * 点击QQ布局
     */
    private void onQQLayoutClick() {
        RelativeLayout qqLayout = (RelativeLayout)findViewById(R.id.contacts_info_qq_layout);
        if(qqLayout!= null){
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isCurrentUser && mQqTv != null){
                        // The localized QQ label is passed only for the success toast's wording.
                        copyInfo(mQqTv.getText().toString(), ResourcesUtils.getString(R.string.contacts_info_qq));
                    }
                }
            });
        }
    }


    /**
     * 点击微信布局
     */
    private void onWeChatLayoutClick() {
        RelativeLayout wechartLayout = (RelativeLayout)findViewById(R.id.contacts_info_weixin_layout);
        if(wechartLayout != null){
            wechartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isCurrentUser && mWeixinTv != null){
                        copyInfo(mWeixinTv.getText().toString(), ResourcesUtils.getString(R.string.contacts_info_weixin));
                    }
                }
            });
        }
    }


    /**
     * 点击邮箱布局
     */
    private void onEmailLayoutClick() {
        RelativeLayout emailLayout = (RelativeLayout)findViewById(R.id.contacts_info_email_layout);
        if(emailLayout != null){
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the other rows; sendEmail then ignores empty text.
                    if(!isCurrentUser && mEmailTv != null){
                        String toMsg =  mEmailTv.getText().toString();
                        sendEmail(toMsg);
                    }
                }
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reached only after a grant; mMobileTv was non-null when callPhone was
                    // entered from the mobile row.
                    callPhoneNumber();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 拨打电话（直接拨打）
     */
    private void callPhoneNumber()
    {
        Intent intentPhone = new Intent();
        intentPhone.setAction(Intent.ACTION_CALL);
        // Reads the row's text at grant time rather than the number originally passed to
        // callPhone.
        Uri data = Uri.parse("tel:" + mMobileTv.getText().toString());
        intentPhone.setData(data);
        startActivity(intentPhone);
    }

    @Override
    public void updateUserInfoToLocal(UserInfo userInfo) {
        // Saves to local contacts only when the loaded face URL is non-null and differs from the
        // intent's faceUrl. Example: intent faceUrl null and loaded "x" means it is saved; both
        // "x" means it is skipped.
        if(userInfo.getFaceUrl() != null && !userInfo.getFaceUrl().equals(mFaceUrl)){
            mPresenter.saveUserInfoToLocalContacts(userInfo);
        }
    }
}
