/*
 * Screen for changing the user's password. It checks the old, new and confirmation fields locally,
 * then hands their text to MeModifyPwPresenter. Through the MeModifyPwView callbacks it either
 * shows an error cause as a toast or returns the DES-encrypted new password to the calling
 * activity. onCreate must set the layout before initComponents looks up views, and initData must
 * run first so mContext and the presenter exist when the save listener and validation toasts use
 * them.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.activity.me.view.MeModifyPwView;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

/**
 * <p>
 * Title: MeModifyPwActivity
 * </p>
 * <p>
 * Description: 修改密码界面
 * </p>
 */
public class MeModifyPwActivity extends BaseAppCompatActivity implements MeModifyPwView {
  private MeModifyPwPresenter mMeModifyPwPresenter;
  
  private Context mContext;
  
  private EditText oldEditText;
  private EditText newEditText;
  private EditText confirmEditText;
  
  /**
   * Inclusive bounds on the new password's length, also fed into the length-error message: 6 and
   * 20 characters pass, 5 and 21 fail.
   */
  private final int minLength = 6;
  private final int maxLength = 20;
  
  /**
   * Read from the USER_INFO_VALUE extra on entry; backWithNewPsw writes its result back under the
   * same extra key.
   */
  private String loginName;
  
  /**
   * 页面初始化组件
   */
  private void initComponents() {
    /* 返回按钮初始化 */
    initReturnBtn();
    /* 输入框初始化 */
    initEditText();
    /* 保存按钮初始化 */
    initSaveBtn();
  }
  
  /**
   * 初始化
   */
  private void initData() {
    mContext = this;
    mMeModifyPwPresenter = new MeModifyPwPresenter(this);
    loginName = getIntent().getStringExtra("USER_INFO_VALUE");
  }
  
  /**
   * 输入框初始化
   */
  private void initEditText() {
    oldEditText =  (EditText) findViewById(R.id.me_pw_old_edittext);
    newEditText =  (EditText) findViewById(R.id.me_pw_new_edittext);
    confirmEditText =  (EditText) findViewById(R.id.me_pw_confirm_edittext);
  }
  
  /**
   * 返回按钮点击事件
   */
  private void initReturnBtn() {
    TextView backButton =
        (TbcDrawableTextView) findViewById(R.id.iv_back);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }
  
  /**
   * 保存按钮初始化
   */
  private void initSaveBtn() {
    TextView saveBtn =
        (TbcTextView) findViewById(R.id.me_modify_pw_save_btn);
    if (saveBtn != null) {
      saveBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The presenter is called only when every check passes, with the raw text of all three
          // fields; a failed check has already shown its own toast and nothing is sent.
          if (isValid(oldEditText, newEditText, confirmEditText)) {
            String oldPw = oldEditText.getText().toString();
            String newPw = newEditText.getText().toString();
            mMeModifyPwPresenter.updatePwToServer(oldPw,newPw,confirmEditText.getText().toString());
          }
        }
      });
    }
  }
  
  /**
   * 
   * 判断EditText的内容是否为空
   */
  private boolean isInfoNotEmpty(EditText... editText) {
    // Fields are checked in the order given and the loop stops at the first blank one, so at most
    // one toast appears. The toast text is that field's content description, so each field passed
    // in needs one set in the layout.
    for (EditText et : editText) {
      if (StringUtils.isBlank(et.getText().toString())) {
        ActivityUtils.showShortToast(mContext,
            et.getContentDescription().toString());
        return false;
      }
    }
    return true;
  }
  
  /**
   * 
   * 判断EditText的内容的长度是否满足[minLength,maxLength]
   */
  private boolean isLengthValid(EditText editText) {
    // For example, with bounds 6 and 20, a 5-character entry fails and the toast shows the message
    // formatted with 6 and 20.
    int length = editText.getText().toString().length();
    if ((length >= minLength) && (length <= maxLength)) {
      return true;
    }
    ActivityUtils.showShortToast(mContext,
        ResourcesUtils.getString(R.string.me_password_length_wrong,minLength,maxLength));
    return false;
  }
  
  /**
   * 
   * 判断两次新密码是否相同
   * 
   */
  private boolean isTowNewPwMatch(EditText newEdt, EditText confirmEt) {
    if (!newEdt.getText().toString()
        .equals(confirmEt.getText().toString())) {
      ActivityUtils.showShortToast(mContext,
          R.string.me_new_password_not_match);
      return false;
    }
    return true;
  }
  
  /**
   * 
   *  修改密码的输入值是否合法
   */
  private boolean isValid(EditText oldPw, EditText newPw,
      EditText confirmPw) {
    /* 输入框是否为空 */
    if (!isInfoNotEmpty(oldPw, newPw, confirmPw)) {
      return false;
    }
    /* 两次新密码是否相同 */
    if (!isTowNewPwMatch(newPw, confirmPw)) {
      // Matching is checked before length, so only the new field's length needs testing: once
      // confirm equals new, both have the same length. The old password's length is not checked
      // here.
      return false;
    }
    /* 判断密码长度是否合法 */
    if (!isLengthValid(newPw)) {
      return false;
    }
    return true;
  }

  @Override
  public void backWithNewPsw() {
    String newPw =
        newEditText.getText().toString();
    // The new password is DES-encrypted with a fixed key string before leaving this screen, so the
    // caller receives ciphertext, not the typed text.
    newPw = DesEncrypt.encrypt(newPw, "DES_KEY_PLACEHOLDER");
    Intent resultData = new Intent();
    // USER_INFO_TYPE carries the me_info_password string and USER_INFO_VALUE the encrypted text;
    // RESULT_OK plus finish returns both to the activity that started this one for a result.
    resultData.putExtra("USER_INFO_TYPE", ResourcesUtils.getString(R.string.me_info_password));
    resultData.putExtra("USER_INFO_VALUE", newPw);
    setResult(Activity.RESULT_OK , resultData);
    finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initComponents, whose findViewById lookups would otherwise
    // find no views.
    setContentView(R.layout.me_modify_pw_activity);
    initData();
    initComponents();
  }

  @Override
  public void showErrorMessage(AppErrorInfo error) {
    ActivityUtils.showShortToast(mContext, error.getCause());
  }
}
