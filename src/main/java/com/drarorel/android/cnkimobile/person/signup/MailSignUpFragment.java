/*
 * Drives the mail sign-up form. Three edit fields feed text watchers and focus listeners, which
 * keep the flags bMailOk, bPwdOk and bCanSignUp; these, together with the agreement checkbox,
 * decide whether the sign-up button is enabled. Leaving the mail field starts an asynchronous name
 * check, and doSignUp starts registration. Both report back through MyHandler as messages whose
 * arg1 carries the outcome. Focus requests also go through that handler as queued messages.
 * initData wires listeners onto views that initView looks up, so it depends on initView having run
 * first.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.LoadDataProgressLoadEx;
import com.drarorel.android.component.GeneralUtil;

/**
 * 邮箱注册
 */
public class MailSignUpFragment extends SignUpBaseFragment implements View.OnFocusChangeListener {

    /**
     * Created at the end of initView; doSignUp returns false while it is still null.
     */
    private ISignUpMailAction mSignUpAction;
    /**
     * Message codes handled by MyHandler: the name-check reply, the registration reply, and a
     * queued focus request whose arg1 holds the target view id.
     */
    private static final int CHECK_USERNAME_MSG = 1;
    private static final int REGISTER_USER_MSG = 2;
    private static final int REQUEST_FOCUS = 3;
    private EditText mMailEt, mPwdEt, mPwdReEt;
    private INameSpellCheck mSpellCheck;
    /**
     * bMailOk is set by the mail watcher and by the name-check reply. bPwdOk is set by the
     * password watchers and by focus loss. The password checks on focus loss only pass while
     * bMailOk holds.
     */
    private boolean bMailOk = false, bPwdOk = false;
    /**
     * Each call replaces any earlier action instance.
     */
    private void initSignUpAction() {
        mSignUpAction = new MailSignUpAction();
    }

    /**
     * Queues the focus change instead of calling requestFocus directly, so it runs after the
     * current focus callback returns. Does nothing until initView has created mHandler.
     */
    private void requestFocus(@IdRes final int id) {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage();
            msg.what = REQUEST_FOCUS;
            msg.arg1 = id;
            mHandler.sendMessage(msg);
        }
    }

    private TextWatcher mMailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag tracks the format check on every edit. It stays false while mSpellCheck is
            // null, because checkUserName then returns false.
            if (null != s && checkUserName(s.toString())) {
                bMailOk = true;
            }else {
                bMailOk = false;
            }
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text for which mInvalidPwd.isInvalidPwd returns true sets bPwdOk. If
            // mInvalidPwd is null, every edit leaves the flag false.
            if (null != s && s.toString().length() > 0 && mInvalidPwd != null) {
                   if(mInvalidPwd.isInvalidPwd(s.toString())){
                       bPwdOk = true;
                       return;
                   }
            }
            bPwdOk = false;
        }
    };

    private TextWatcher mUserPwdConfirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The confirmation must equal the password text exactly and be non-empty. Example:
            // password "abc1" with confirmation "abc" keeps the button disabled; typing "1" sets
            // both flags, and the button is enabled only if the checkbox is ticked.
            if (null != s && s.toString().equals(mPwdEt.getText().toString()) ) {
                if (s.toString().length() > 0) {
                    bPwdOk = true;
                    bCanSignUp = true;
                    mSignUp.setEnabled(mCheckBox.isChecked());

                }else {
                    bPwdOk = false;
                    bCanSignUp = false;
                    mSignUp.setEnabled(false);
                }
            } else {
                bPwdOk = false;
                bCanSignUp = false;
                mSignUp.setEnabled(false);
            }
        }
    };


    @Override
    protected boolean doSignUp() {
        // Reads both fields, refuses null or empty text, and keeps the values in sName and sPwd so
        // MyHandler can store them on success. The result comes back as REGISTER_USER_MSG.
        if (null != mSignUpAction) {
            Editable name = mMailEt.getText();
            if (name == null) {
                return false;
            }
            String s_name = name.toString();
            if(TextUtils.isEmpty(s_name))
                return false;
            Editable pwd = mPwdEt.getText();
            if (pwd == null) {
                return false;
            }
            String s_pwd = pwd.toString();
            if(TextUtils.isEmpty(s_pwd))
                return false;
            sName = s_name;
            sPwd = s_pwd;
            mSignUpAction.regitster(mHandler, REGISTER_USER_MSG,s_name,s_pwd);
            return true;
        }
        return false;
    }

    /**
     * 返回是否是合法 用户名
     * @param _name
     */
    public Boolean checkUserName(String _name) {
        // Delegates to the spell checker created in initData. Before initData runs, every name
        // fails.
        if (null != mSpellCheck) {
            return mSpellCheck.isNameSpellValid(_name);
        }
        return false;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,boolean bRegister) {
        rootView = inflater.inflate(R.layout.layout_mail_sign_up, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        mSignUp = (Button) getViewById(R.id.layout_signup_btn);
        mProtocol = (TextView) getViewById(R.id.user_protocal);
        mCheckBox = (CheckBox) getViewById(R.id.user_protocal_checkbox);

        // The mail, password and confirmation fields; their ids are also the targets carried by
        // REQUEST_FOCUS.
        mMailEt = (EditText) getViewById(R.id.layout_mail_sign_up_name);
        mPwdEt = (EditText) getViewById(R.id.layout_mail_sign_up_pwd);
        mPwdReEt = (EditText) getViewById(R.id.layout_mail_sign_up_repwd);

        // onFocusChange removes these watchers when a field loses focus and adds them again when
        // it gains focus.
        mMailEt.addTextChangedListener(mMailWatcher);
        mPwdEt.addTextChangedListener(mPasswordWatcher);
        mPwdReEt.addTextChangedListener(mUserPwdConfirmWatcher);

        mCheckUserName = new CheckUserName();
        // Must exist before requestFocus, the name check or registration send messages, since all
        // of them post to it.
        mHandler = new MyHandler(this);
        mLoadDataProgress = new LoadDataProgressLoadEx(getActivity());
        // The progress view is laid over the form inside the root FrameLayout. MyHandler sets it
        // to state 2 when the registration reply arrives.
        FrameLayout root = (FrameLayout) rootView.findViewById(R.id.layout_mail_signup_root);
        root.addView(mLoadDataProgress);

        mSignUp.setOnClickListener(this);
        initSignUpAction();
    }

    @Override
    protected void initData() {
        super.initData();
        mProtocol.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        // The button starts disabled. It is enabled by a matching confirmation, by the confirm
        // field losing focus with a match, or by a registration reply.
        mSignUp.setEnabled(false);
        mMailEt.setOnFocusChangeListener(this);
        mPwdEt.setOnFocusChangeListener(this);
        mPwdReEt.setOnFocusChangeListener(this);
        // Until this runs, checkUserName rejects every name.
        mSpellCheck = new MailSpellValid();
    }

    /**
     * 点击编辑框 请求焦点后失去焦点
     * 1.判断邮箱同步
     * 2.判断密码是否正确
     * 3.判断密码与确认密码是否相同
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The inherited mRet flag turns off all focus handling. Gaining focus reattaches the
        // field's watcher. Losing focus detaches it and, only for a visible view, validates the
        // field in order: mail, then password, then confirmation.
        if (mRet)
            return;
        int id = v.getId();
        if (hasFocus) {
            if (id == R.id.layout_mail_sign_up_name) {
                mMailEt.addTextChangedListener(mMailWatcher);
            }else if (id == R.id.layout_mail_sign_up_pwd) {
                mPwdEt.addTextChangedListener(mPasswordWatcher);
                // Returning to the password field clears a non-empty confirmation, so it must be
                // retyped to match any new password.
                Editable text = mPwdReEt.getText();
                if (text != null && !text.toString().isEmpty()) {
                    mPwdReEt.setText("");
                }
            }else if (id == R.id.layout_mail_sign_up_repwd) {
                mPwdReEt.addTextChangedListener(mUserPwdConfirmWatcher);
            }
        }else {
            if (id == R.id.layout_mail_sign_up_name) {
                mMailEt.removeTextChangedListener(mMailWatcher);
                // A field that is not shown is not validated, so a hidden form produces no tips or
                // shakes.
                if (!v.isShown()) {
                    return;
                }

                String userName = mMailEt.getText().toString();
                // The local format check comes first. A name that passes is sent for the server
                // check only when a network connection exists; without one, tip -10128 is shown
                // instead.
                if (!checkUserName(userName)) {
                    TipManager.getInstance().show(getActivity(),"-10117");
                    setShakeAnimation(mMailEt);
                    requestFocus(R.id.layout_mail_sign_up_name);
                    bMailOk = false;
                    return;
                }
                if (GeneralUtil.isNetworkConnected(getActivity())) {
                    if (null != mCheckUserName) {
                        mCheckUserName.checkUserName(mHandler, CHECK_USERNAME_MSG, userName);
                    }
                }else {
                    TipManager.getInstance().show(getActivity(),"-10128");
                }
            }else if (id == R.id.layout_mail_sign_up_pwd) {
                mPwdEt.removeTextChangedListener(mPasswordWatcher);
                if(!v.isShown()) return;
                String pwdStr = mPwdEt.getText().toString();
                // The password is judged only after the mail has passed; otherwise bPwdOk is
                // cleared whatever the text is.
                if (bMailOk) {
                    if (TextUtils.isEmpty(pwdStr)) {
                        setShakeAnimation(mPwdEt);
                        TipManager.getInstance().show(mActivity,"-10122");
                        requestFocus(R.id.layout_mail_sign_up_pwd);
                        bPwdOk = false;
                    }else if (mInvalidPwd != null && !mInvalidPwd.isInvalidPwd(pwdStr)){
                        requestFocus(R.id.layout_mail_sign_up_pwd);
                        TipManager.getInstance().show(mActivity,"-10139");
                        bPwdOk = false;
                    }else {
                        bPwdOk = true;
                    }
                }else {
                    bPwdOk = false;
                }

            } else if (id == R.id.layout_mail_sign_up_repwd) {
                mPwdReEt.removeTextChangedListener(mUserPwdConfirmWatcher);
                if (!v.isShown())
                    return;
                // The confirmation is compared only while bPwdOk holds. A mismatch clears the
                // field and shows tip -10209; a match enables the button only if the checkbox is
                // ticked.
                if (bPwdOk) {
                    String str = mPwdReEt.getText().toString();
                    if (!str.equals(mPwdEt.getText().toString())) {
                        mPwdReEt.setText("");
                        setShakeAnimation(mPwdReEt);
                        TipManager.getInstance().show(mActivity,"-10209");
                        bCanSignUp = false;
                    }else {
                        bCanSignUp = true;
                        mSignUp.setEnabled(mCheckBox.isChecked());
                    }
                }else {
                    bCanSignUp = false;
                }
            }
        }

    }

    @Override
     protected boolean reCheckInfo() {

         // Runs the field checks again before submission: name format, non-empty password,
         // password rule, then a non-empty confirmation equal to the password. Only the first
         // three failures show a tip.
         Editable userNameEt = mMailEt.getText();
         if (userNameEt == null) {
             TipManager.getInstance().show(getActivity(),"-10223");
             return false;
         }
         if (!checkUserName(userNameEt.toString())) {
             TipManager.getInstance().show(mActivity,"-10117");
             return false;
         }
         Editable pwdEt = mPwdEt.getText();
         if (pwdEt == null || pwdEt.toString().isEmpty()) {
             TipManager.getInstance().show(mActivity,"10132");
             return false;
         }
         String str = pwdEt.toString();

         if (mInvalidPwd != null && !mInvalidPwd.isInvalidPwd(str))
             return  false;

        Editable pwdReEt = mPwdReEt.getText();
        if (pwdReEt == null) {
            return false;
        }
        if (pwdReEt.toString().isEmpty()) {
            return false;
        }
        if (!str.equals(pwdReEt.toString())) {
            return false;
        }
         return true;
     }

    /**
     * Receives all three message codes. Each case reaches the fragment through getObject().
     */
    private static class MyHandler extends WeakHandler<MailSignUpFragment> {
        public MyHandler(MailSignUpFragment handlerInstance) {
            super(handlerInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            // If getObject() returns null, the message is dropped.
            if (getObject() == null)
                return;
            MyLog.v("signup", "recieve msg.what = " + msg.what + ("msg.obj = " + msg.obj));
            switch (msg.what) {
                case CHECK_USERNAME_MSG:
                    MyLog.v("signup", "recieve CHECK_USERNAME_MSG");

                    // arg1 1 marks the name as unusable: the field shakes, takes focus, and shows
                    // tip -10222, whose OK makes the password field focusable again. arg1 0
                    // accepts the name. Any other value shows tip -10177 when the field is
                    // visible.
                    if (msg.arg1 == 1) {
                        if (getObject().mMailEt.isShown()) {
                            getObject().setShakeAnimation(getObject().mMailEt);
                            MyLog.v("focus_shake", "check failed");
                            getObject().mMailEt.requestFocus();
                            TipManager.getInstance().show(getObject().mActivity,"-10222",new IListener() {
                                @Override
                                public void onOk() {
                                    MyLog.v("focus_shake","setFocus able true");
                                    getObject().mPwdEt.setFocusable(true);
                                    getObject().mPwdEt.setFocusableInTouchMode(true);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        getObject().bMailOk = false;
                    } else if (msg.arg1 == 0) {
                        getObject().bMailOk = true;
                    } else {
                        if (getObject().mMailEt.isShown())
                            TipManager.getInstance().show(getObject().mActivity,"-10177");
                    }
                    break;
                case REGISTER_USER_MSG:
                    // For every registration reply, the button is re-enabled and the progress view
                    // set to state 2 before arg1 is examined.
                    getObject().mSignUp.setEnabled(true);
                    getObject().mLoadDataProgress.setState(2);
                    // On arg1 1 the saved sName and sPwd are written to the account and login
                    // starts. Then, if CnkiApplication.getApp().isActivity() is true, a dialog is
                    // shown; otherwise the person view opens.
                    if (msg.arg1 == 1) {
                        MyCnkiAccount.getInstance().setUserName(getObject().sName);
                        MyCnkiAccount.getInstance().setUserPwd(getObject().sPwd);

                        PersonFragment.startLogin(null, PersonFragment.loginBackMsg,null);
                        if (CnkiApplication.getApp().isActivity()) {
                            getObject().showRegisterDialog();
                        }
                        else
                            getObject().gotoPersonView();
                    } else if (msg.arg1 == 0) {

                        // The failure toast appends the text of msg.obj to the register_fail
                        // string.
                        Toast.makeText(CnkiApplication.getInstance(),
                                CnkiApplication.getInstance().getResources().getString(R.string.register_fail)
                                        + msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case REQUEST_FOCUS:
                    // The id comes from requestFocus. The confirm-field id is matched but takes no
                    // action.
                    int id = msg.arg1;
                    if (id == R.id.layout_mail_sign_up_name) {
                        getObject().mMailEt.requestFocus();
                    }else if (id == R.id.layout_mail_sign_up_pwd ){
                        getObject().mPwdEt.requestFocus();
                    }else if (id == R.id.layout_mail_sign_up_repwd) {

                    }
                    break;
            }

        }
    }


    /**
     * Used by both the focus handling and MyHandler to shake a rejected field.
     */
    public void setShakeAnimation(EditText view) {
        CommonUtils.setShakeAnimation(view);
    }

}
