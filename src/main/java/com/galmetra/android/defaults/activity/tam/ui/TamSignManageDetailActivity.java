/*
 * Shows the users of one sign-in session and lets the user change their sign-in state, extend a
 * session that is running, or archive one that has ended. initData fills the fields from the
 * Intent extras before initComponents builds the views, because the right button, the adapter and
 * its listener all read those fields. The adapter reports checkbox changes, and the activity keeps
 * the users whose checked state differs from their stored signSuccess in
 * mBeChangedUserSignInfoList. Leaving the screen and archiving both check this list to choose
 * between a plain action and one that also saves the changes. The presenter reports back through
 * the view methods to refresh the list, clear the pending changes, hide the button or close the
 * screen.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamSignManageDetailAdapter;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamSignManageDetailPresenter;
import com.galmetra.android.defaults.activity.tam.view.TamSignManageDetailView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.List;

public class TamSignManageDetailActivity extends BaseMVPActivity<TamSignManageDetailPresenter> implements TamSignManageDetailView
{
    private String mActivityId;
    private Context mContext;
    private String mSignId;
    private String mSignStatus;
    /**
     * Set to the current activity in initData; it is public and static, so code outside this class
     * can reach the open screen.
     */
    public static Activity instance;
    private TbcTextView mRightBtn;
    /**
     * Comes from the "signEffectTime" extra, or 0 when that extra is missing, and is forwarded
     * unchanged to the extension screen.
     */
    private Integer mSignEffectiveTime;
    private TamSignManageDetailAdapter mSignUsersAdapter;
    /**
     * Pending sign-in edits that have not been saved yet; an empty list means that back and
     * archive need nothing saved.
     */
    private List<UserSignInfo> mBeChangedUserSignInfoList;
    /**
     * Shown as the heading text in signNameTv, even though that view's id refers to a sign name.
     */
    private String mSignCreateTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_sign_manage_details);
        // Must run before initComponents, because setRightBtn, the adapter constructor and the
        // checkbox listener read mSignStatus, mSignId, mActivityId and mBeChangedUserSignInfoList.
        initData();
        initComponents();
    }

    @Override
    protected TamSignManageDetailPresenter initPresenter()
    {
        return new TamSignManageDetailPresenter(this);
    }

    private void initComponents()
    {
        // Each view lookup is null-checked, so a layout without that view simply skips its setup.
        // The on-screen return button and the hardware back key both go through handleBack.
        TbcDrawableTextView returnBtn = findViewById(R.id.tam_sign_manage_detail_return_btn);
        if (returnBtn != null)
        {
            returnBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    handleBack();
                }
            });
        }
        
        //导航module下方返回按钮
        int id = R.id.iv_back;
        initFinishBtn(id);
        
        TextView signNameTv = findViewById(R.id.tam_sign_manage_detail_sign_name_tv);
        if (signNameTv != null)
        {
            signNameTv.setText(mSignCreateTime);
        }
        
        mRightBtn = findViewById(R.id.tam_sign_manage_detail_right_btn);
        if (mRightBtn != null)
        {
            // The label is set before the click listener, and both depend on mSignStatus as it was
            // read from the Intent.
            setRightBtn();
            mRightBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A running session opens the extension screen. Any other status goes to the
                    // archive dialog, and setRightBtn leaves the button visible only for
                    // "SIGN_END" besides "SIGN_ING".
                    if ("SIGN_ING".equals(mSignStatus))
                    {
                        Intent intent = new Intent(mContext, TamSignExtensionActivity.class);
                        intent.putExtra("signId", mSignId);
                        intent.putExtra("signEffectTime", mSignEffectiveTime);
                        startActivity(intent);
                    }
                    else
                    {
                        showFiledConfirmDialog();
                    }
                }
            });
        }

        TbcListView userListView = findViewById(R.id.tam_sign_manage_detail_user_listview);
        if (userListView != null)
        {
            // The adapter receives the status and ids, so it can load and render the users for
            // this session in that state.
            mSignUsersAdapter = new TamSignManageDetailAdapter(userListView,mActivityId,mSignStatus,mSignId,mContext);
            userListView.setAdapter(mSignUsersAdapter);
            mSignUsersAdapter.updateData(true);
            mSignUsersAdapter.setOnSignCheckboxChangedListener(new TamSignManageDetailAdapter.OnSignCheckboxChangedListener()
            {
                @Override
                public void OnSignCheckboxChanged(boolean checked, UserSignInfo userSignInfo)
                {
                    // A null signSuccess counts as false. For example, stored null and checked
                    // true differ, so the user is added; unchecking gives false == false, so the
                    // user is removed again.
                    Boolean signSuccess = userSignInfo.getSignSuccess()==null?false : userSignInfo.getSignSuccess();
                    if (signSuccess!= checked)
                    {
                        mBeChangedUserSignInfoList.add(userSignInfo);
                    }
                    else
                    {
                        // Going back to the stored state cancels the pending edit, so the list
                        // holds only real differences.
                        if (mBeChangedUserSignInfoList.contains(userSignInfo))
                        {
                            mBeChangedUserSignInfoList.remove(userSignInfo);
                        }
                    }
                }
            });

        }

    }
    
    private void initData()
    {
        mContext = this;
        instance = this;
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mSignId = intent.getStringExtra("signId");
        mSignStatus = intent.getStringExtra("signStatus");
        mSignCreateTime = intent.getStringExtra("SignCreateTime");
        // getIntExtra returns a primitive int, which is autoboxed into the Integer field.
        mSignEffectiveTime = intent.getIntExtra("signEffectTime", 0);
        mBeChangedUserSignInfoList = new ArrayList<>();
    }
    
    private void setRightBtn()
    {
        // "SIGN_ING" shows the postpone label, "SIGN_END" shows the archive label, and every other
        // status hides the button.
        if ("SIGN_ING".equals(mSignStatus))
        {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(ResourcesUtils.getString(R.string.tam_sign_postpone));
        }
        else if ("SIGN_END".equals(mSignStatus))
        {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(ResourcesUtils.getString(R.string.tam_activity_archive));
        }
        else
        {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListViewAfterFiled()
    {
        mSignUsersAdapter.setCurrentSignState("SIGN_FILED");
        mSignUsersAdapter.updateData(true);
    }

    private void showFiledConfirmDialog()
    {
        new TbcDialog.Builder().context(mContext)
                .setTitle(R.string.tam_archive_sign_dialog_title)
                .setContent(R.string.tam_archive_sign_dialog_content)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener()
                {
                    @Override
                    public void itemSelected(String content, int requestType, Dialog dialog)
                    {
                        // Only requestType 1 (the confirm choice) acts; any other choice only
                        // closes the dialog.
                        if (requestType == 1)
                        {
                            // With no pending edits the session is only archived. Otherwise the
                            // presenter is given the edits too, so saving and archiving happen in
                            // one request.
                            if (mBeChangedUserSignInfoList.size() ==0)
                            {
                                mPresenter.filedSign(mSignId);
                            }
                            else
                            {
                                mPresenter.updateAndFiled(mSignId,mBeChangedUserSignInfoList);
                            }

                        }
                        dialog.dismiss();
                    }
                }).setShadow(true).build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles only the back key's ACTION_DOWN and returns true to consume it, so unsaved edits
        // trigger a prompt instead of the default finish. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backToTamSignManage()
    {
        finish();
    }

    private void handleBack()
    {
        // Prompts only when at least one edit is pending; otherwise it leaves right away.
        if(ListUtil.isNotEmptyList(mBeChangedUserSignInfoList))
        {
            //需要弹出对话框，让用户确认是否保存
            showUpdateSignStatusConfirmDialog();
        }
        else
        {
            //未修改签到状态，直接返回。
            backToTamSignManage();    
        }

    }

    private void showUpdateSignStatusConfirmDialog()
    {
        new TbcDialog.Builder().context(mContext)
                .setTitle(R.string.tam_batch_save_dialog_content)
                .setBtnList(new int[]{R.string.app_no_save, R.string.app_save})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener()
                {
                    @Override
                    public void itemSelected(String content, int requestType, Dialog dialog)
                    {
                        // Saving sends the pending edits and does not close the screen here.
                        // Declining discards them by leaving.
                        if (requestType == 1)
                        {
                            mPresenter.updateSignStatus( mBeChangedUserSignInfoList);
                        }
                        else
                        {
                            backToTamSignManage();
                        }
                        dialog.dismiss();
                    }
                }).setShadow(true).build().show();
    }


    @Override
    public void clearUpdateSignInfoList()
    {
        // After this, handleBack no longer prompts and archiving takes the filedSign path.
        mBeChangedUserSignInfoList.clear();
    }

    @Override
    public void hideRightBtn()
    {
        // Hides the right button regardless of the status set by setRightBtn.
        mRightBtn.setVisibility(View.GONE);
    }
}
