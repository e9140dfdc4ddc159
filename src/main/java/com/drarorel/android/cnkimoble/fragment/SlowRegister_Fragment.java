/*
 * Drives an account registration screen: it collects a user name that must look like an email
 * address, a password typed twice and agreement to the user protocol, then registers the user
 * through the server. Checks run in two places: when a field loses focus (onFocusChange) and when
 * the register button is clicked (onClick). Server work goes through CnkiToken.UserManagerThread,
 * whose results come back as Messages to mHandler. The text watchers and mHandler maintain the
 * mUserNameOk and mPasswordOk flags, and onClick reads them to decide which checks to repeat. On a
 * successful registration the credentials are stored, login is started, and either a success
 * dialog or the main screen is shown.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.CnkiToken;
import com.drarorel.android.server.ServerAddr;

import java.util.HashSet;
import java.util.Set;

public class SlowRegister_Fragment extends BaseFragment
        implements View.OnClickListener,  View.OnFocusChangeListener  {
    private Context mContext;
    private Button al_code1;
    /**
     * State of the user-protocol agreement box; it starts checked, and the register button is
     * enabled only while it is true.
     */
    private boolean mChecked = true;
    private Button mLogOnBtn;
    /**
     * Last text captured from the name field, on focus loss or on a register click; it survives
     * view recreation and is what gets stored in the account on success.
     */
    private String sUserName;
    private String sPassWord;
    private ImageView mCheckView;
    private LogOnViewListener mLogOnLis;
    private EditText mUserName, mUserPwd, mUserPwdConfirm;
    /**
     * Set by the watchers and the name-check reply, read by onClick; when true, the matching local
     * checks are skipped on a register click.
     */
    private boolean mUserNameOk = false, mPasswordOk = false;
    private TextView mCurrentRegion;
    /**
     * Names the server has already reported as taken, so checkUserName can reject them again
     * without another request.
     */
    private Set<String> existedNames = new HashSet<String>(); // 已经存在的用户名
    private Set<String> canUsedNames = new HashSet<String>(); // 可用的用户名
    private View mRootView;
    private Dialog dialog;

    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot)
    {
        // The root is kept because initView looks up the register button inside it, while the
        // other widgets are found through the activity.
        mRootView = inflater.inflate(R.layout.fragment_slow_register,container,attachToRoot);
        return mRootView;
    }

    /**
     * 返回按钮
     */
    private ImageView mBtnBack;
    private TextView mHaveRead;
    /**
     * Name sent in the most recent availability check; the reply is matched against it, because
     * the field may have changed since the request.
     */
    private String sLastUserName;
    /**
     * Set when the back button is pressed; afterwards checkUserName returns false silently.
     */
    private boolean mReturn = false;

    private ProgressDialog mProgressDialog;

    public SlowRegister_Fragment(){};

    @Override
    public void initData() {
        super.initData();
        mContext = getActivity();
    }

    @Override
    public void initView() {
        super.initView();
        mBtnBack = (ImageView)getActivity().findViewById(R.id.register_back);
        mBtnBack.setOnClickListener(this);

        mLogOnBtn = (Button)mRootView.findViewById(R.id.user_log_on_btn) ;
        mLogOnBtn.setOnClickListener(this);
        // Net effect: the button's enabled state follows the agreement box, which is true on first
        // display.
        mLogOnBtn.setEnabled(mChecked);


        mLogOnBtn.setEnabled(mChecked);
        //用户协议是否同意
        mCheckView = (ImageView) getActivity().findViewById(R.id.log_on_check_box);
        mCheckView.setBackgroundResource(mChecked ? R.mipmap.log_on_check : R.mipmap.log_on_uncheck);
        mCheckView.setOnClickListener(this);
        mUserName = (EditText) getActivity().findViewById(R.id.log_on_user_name);
        mUserName.addTextChangedListener(mUserNameWatcher);
        mUserPwd = (EditText) getActivity().findViewById(R.id.log_on_pwd);
        mUserPwd.addTextChangedListener(mPasswordWatcher);
        mUserPwdConfirm = (EditText)getActivity().findViewById(R.id.confirm_pwd);
        mUserPwdConfirm.addTextChangedListener(mUserPwdConfirmWatcher);
        mHaveRead = (TextView) getActivity().findViewById(R.id.have_readen);
        mHaveRead.setOnClickListener(this);
        getActivity().findViewById(R.id.user_protocol_txt).setOnClickListener(this);
        mUserName.setOnFocusChangeListener(this);
        mUserPwd.setOnFocusChangeListener(this);
        mUserPwdConfirm.setOnFocusChangeListener(this);


        // Fields outlive the view, so when the view is rebuilt in the same instance the earlier
        // name is restored and selected for easy replacement.
        if (null != sUserName) {
            mUserName.setText(sUserName);
            mUserName.selectAll();
        }
        mUserName.setFocusable(true);
        mUserName.setFocusableInTouchMode(true);
        mUserName.requestFocus();
        // isActive() with no argument reports whether any view is active for input; if so,
        // toggleSoftInput flips the keyboard's current shown or hidden state.
        InputMethodManager imm = (InputMethodManager)mUserName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.registering));
        // The static reference points at this instance's handler until onDestroyView clears it.
        msHandler = mHandler;

        mCurrentRegion = (TextView) getViewById(R.id.current_region);
        // getInt returns 0 when "radioId" is absent; if the value matches neither server radio id,
        // the region text is left unchanged.
        Bundle data = getArguments();
        if (data != null) {
            int radioId = data.getInt("radioId");
            if (radioId == R.id.activity_server_china) {
                mCurrentRegion.setText(R.string.in_china);
            } else if (radioId == R.id.activity_server_america) {
                mCurrentRegion.setText(R.string.in_america);
            }
        }
    }


    /**
     * Message what-codes passed to the CnkiToken calls, which echo them back so handleMessage can
     * tell the two replies apart.
     */
    private static final int CHECK_USERNAME_MSG = 0;
    private static final int REGISTER_USER_MSG = 1;
    private static Handler msHandler;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_USERNAME_MSG: // 检测用户名是否可用的返回消息
                    int mark = msg.arg1;
                    // arg1 1 means taken, 0 means available; any other value shows a generic tip.
                    // The tips and shake appear only while the field is on screen.
                    if (1 == mark) { // 不可用
                        existedNames.add(sLastUserName);
                        if (mUserName.isShown()) {
                            mUserName.setCompoundDrawables(null, null, null, null);
                            setShakeAnimation(mUserName);
                            TipManager.getInstance().show(mContext, "-10121");
                        }
                    }
                    else if (0 == mark) { // 可用
                        // Marks the name as OK only if the field still holds the name that was
                        // checked; a reply for text the user has since edited is ignored.
                        if (sLastUserName != null && sLastUserName.equals(mUserName.getText().toString()))
                            mUserNameOk = true;
                        canUsedNames.add(sLastUserName);
                    }
                    else {
                        if (mUserName.isShown())
                            TipManager.getInstance().show(mActivity, "-10177");
                    }
                    break;
                case REGISTER_USER_MSG:
                    // Undoes what onClick did before sending: hides the progress dialog and
                    // re-enables the register button, whatever the result.
                    DialogUtil.Dismiss(mProgressDialog);
                    rootView.findViewById(R.id.user_log_on_btn).setEnabled(true);
                    mLogOnBtn.setTextColor(0xFFFFFFFF);
                    int registerResult = msg.arg1;
                    if (1 == registerResult) { // 注册成功
                        MainActivity.getMyCnkiAccount().setUserName(sUserName);
                        MainActivity.getMyCnkiAccount().setUserPwd(sPassWord);
                        // Credentials are written into the shared account first, so the login
                        // started here uses the just-registered name and password.
                        PersonFragment.startLogin(null, PersonFragment.loginBackMsg, null);
                        if(CnkiApplication.getApp().isActivity())
                        {
                            showRegisterDialog();
                        }else {
                            gotoPersonView();
                        }

                    }
                    else if (0 == registerResult) { // 注册失败
                        // On failure msg.obj is turned into text and appended to the failure
                        // message; an arg1 other than 0 or 1 only dismisses the dialog and
                        // re-enables the button.
                        Toast.makeText(CnkiApplication.getInstance(),
                                CnkiApplication.getInstance().getResources().getString(R.string.register_fail) + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void gotoPersonView(){
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one, and "figure" 3 is passed along to it.
        MainActivity.getInstance().setTargetViewIndex(-1);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("figure", 3);
        startActivity(intent);
    }


    private TextWatcher mUserNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Any edit invalidates an earlier "available" reply, so the next register click runs
            // the local name checks again.
            mUserNameOk = false;
            if (null != mUserName.getCompoundDrawables()[2])
                mUserName.setCompoundDrawables(null, null, null, null);
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            mUserPwdConfirm.getCompoundDrawables();
            // Both password watchers use the same rule: the flag is true only when both fields are
            // equal and non-empty. For example, "abc" and "abc" gives true; "" and "" gives false.
            if (s.toString().equals(mUserPwdConfirm.getText().toString()) && s.toString().length() > 0)
                mPasswordOk = true;
            else
                mPasswordOk = false;
        }
    };

    private TextWatcher mUserPwdConfirmWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            mUserPwdConfirm.getCompoundDrawables();
            if (s.toString().equals(mUserPwd.getText().toString()) && s.toString().length() > 0)
                mPasswordOk = true;
            else
                mPasswordOk = false;
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here, after createView has set mRootView, because it looks up the register
        // button inside that root.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static handler is cleared only if it still belongs to this instance, so a newer
        // instance's handler is left in place.
        if (msHandler == mHandler)
            msHandler = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.register_back){
            // Raise the flag before finish() so any name check fired while the screen closes stays
            // silent.
            mReturn = true;
            getActivity().finish();

        }else if(id == R.id.have_readen || R.id.al_code == id){ //跳转到登录页面
            startActivity(new Intent(getActivity(),LoginActivity.class));

        }else if(id == R.id.log_on_check_box){
            try {
                // Toggles the agreement state and redraws the box; the register button ends up
                // enabled exactly when the box is checked.
                mLogOnBtn.setEnabled(!mChecked);
                mChecked = !mChecked;
                mLogOnBtn.setEnabled(mChecked);
                mCheckView.setBackgroundResource(mChecked ? R.mipmap.log_on_check : R.mipmap.log_on_uncheck);
            }
            catch (Exception e) {
                System.out.println("check error = " + e.getMessage());
            }
        }else if(id == R.id.user_protocol_txt) { //查看用户协议
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(ServerAddr.LICENSE_AGREEMENT));
                // Opens the protocol URL in a browser; if no activity can handle the intent, the
                // exception is caught and a "browser not installed" toast is shown.
                startActivityForResult(intent, 1);
            }
            catch (Exception e) {
                Log.e("Exception", e.toString());
                Toast.makeText(mContext, mContext.getResources().getString(R.string.text_browser_not_installed),
                        Toast.LENGTH_SHORT).show();
            }

        }else if(id == R.id.user_log_on_btn){ //点击注册
            sUserName = mUserName.getText().toString();
            sPassWord = mUserPwd.getText().toString();
            // Local name checks run only if the server has not confirmed the current text. Each
            // early return re-enables the button and focuses the offending field.
            if (!mUserNameOk) {
                if (!checkUserName(sUserName)) {
                    requestFocus(mUserName);
                    view.setEnabled(true);
                    return;
                }
                // The pattern allows only lowercase letters in the local part and the domain, so a
                // name with uppercase letters passes checkUserName but is rejected here.
                if (!sUserName.matches("[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?")){
                    requestFocus(mUserName);
                    setShakeAnimation(mUserName);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_check_email_failed),
                            Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                    return;
                }
            }
            if (!mPasswordOk) {
                // The password field is cleared on any mismatch; an empty password gets the
                // empty-password tip, otherwise focus moves to the confirmation field.
                mUserPwd.setText("");
                if (sPassWord.isEmpty()) {
                    requestFocus(mUserPwd);
                    setShakeAnimation(mUserPwd);
                    TipManager.getInstance().show(mActivity, "-10122");
                }
                else {
                    requestFocus(mUserPwdConfirm);
                    setShakeAnimation(mUserPwdConfirm);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_password_no_match),
                            Toast.LENGTH_SHORT).show();
                }
                view.setEnabled(true);
                return;
            }
            if (GeneralUtil.isNetworkConnected(getActivity())) {
                mProgressDialog.show();
                // The name is passed twice, and the button stays disabled until the
                // REGISTER_USER_MSG reply re-enables it in mHandler.
                com.drarorel.android.server.CnkiToken.UserManagerThread.
                        registerUser(mHandler,  REGISTER_USER_MSG, sUserName, sPassWord, sUserName);
                view.setEnabled(false);
            }
            else {
                TipManager.getInstance().show(getActivity(), "-10128");
                view.setEnabled(true);
            }

        }
    }

    /**
     * Returns true when the name passes the local checks. On failure it shakes the name field and
     * shows one tip, chosen in order: empty, characters outside letters, digits, '_', '@' and '.',
     * or already known as taken.
     */
    public Boolean checkUserName(String sUserName) {
        Boolean ret = false;
        if (mReturn) {
            return ret;
        }
        if (null == sUserName || sUserName.isEmpty()) {
            ret = true;
            TipManager.getInstance().show(getActivity(), "-10120");
        }
        else if (!sUserName.matches("[0-9a-zA-Z_@.]+")) {
            ret = true;
            TipManager.getInstance().show(mContext, "-10117");
        }
        else if (existedNames.contains(this.sUserName)) {
            ret = true;
            TipManager.getInstance().show(mContext, "-10127");
        }
        if (ret) {
            setShakeAnimation(mUserName);
            return false;
        }
        return true;
    }

    /**
     * 使控件获取焦点
     *
     * @param text
     */
    public void requestFocus(View text) {
        // Hidden or null views are skipped. requestFocusFromTouch also takes focus when the device
        // is in touch mode.
        if (null != text && text.isShown()) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.requestFocusFromTouch();
        }
    }

    /**
     * 输入错误时EditText的震动动画
     *
     * @param times 震动次数
     */
    public static Animation shakeAnimation(int times) {
        // The view moves between 0 and 10 px on the x axis. CycleInterpolator(times) maps time t
        // to sin(2π·times·t), so the offset swings between -10 and +10 px; with 5 cycles over 500
        // ms, each shake lasts 100 ms.
        Animation shake = new TranslateAnimation(0f, 10f, 0f, 0f);
        shake.setInterpolator(new CycleInterpolator(times));
        shake.setDuration(500);
        return shake;
    }

    /**
     * EditText设置震动动画
     */
    public void setShakeAnimation(EditText edit) {
        edit.startAnimation(shakeAnimation(5));
    }

    public String getUserPwd() {
        return sPassWord;
    }

    public String getUserName() { return sUserName; }

    public interface LogOnViewListener {
        public void dismiss(DISMISSS mark);
    }

    public enum DISMISSS {
        GOBACK,
        LOGONSUCCESS
    }

    /**
     * Stores the listener in mLogOnLis, which is declared with the DISMISSS marks GOBACK and
     * LOGONSUCCESS.
     */
    public void setLogInLis(LogOnViewListener lis) {
        mLogOnLis = lis;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Gaining focus re-attaches that field's watcher, and losing focus detaches it, so edits
        // made while a field is unfocused do not touch the flags.
        if (hasFocus) { // 获得焦点
            if (id == R.id.log_on_user_name)
                mUserName.addTextChangedListener(mUserNameWatcher);
            else if (id == R.id.log_on_pwd)
                mUserPwd.addTextChangedListener(mPasswordWatcher);
            else if (id == R.id.confirm_pwd)
                mUserPwdConfirm.addTextChangedListener(mUserPwdConfirmWatcher);
            return;
        }
        // 释放焦点
        if (id == R.id.log_on_user_name) {
            mUserName.removeTextChangedListener(mUserNameWatcher);
            // Checks are skipped for views not on screen. A name that passes the local checks is
            // sent for a server check when the network is up; otherwise a no-network tip is shown.
            if (!v.isShown()) return;
            sUserName = mUserName.getText().toString();
            sLastUserName = sUserName;
            if (!checkUserName(sUserName)) return;
            if (GeneralUtil.isNetworkConnected(getActivity())) {
                com.drarorel.android.server.CnkiToken.UserManagerThread.
                        checkUserNameExist(mHandler, CHECK_USERNAME_MSG, sLastUserName);
            }
            else TipManager.getInstance().show(getActivity(), "-10128");
        }

        else if (id == R.id.log_on_pwd) {
            mUserPwd.removeTextChangedListener(mPasswordWatcher);
            if (!v.isShown()) return;
            sPassWord = mUserPwd.getText().toString();
            // Only emptiness is checked here; the match with the confirmation field is handled by
            // the watchers.
            if(sPassWord.isEmpty()) { // 提示密码不能为空
                setShakeAnimation(mUserPwd);
                TipManager.getInstance().show(mActivity, "-10122");
            }
        }

        else if (id == R.id.confirm_pwd) {
            mUserPwdConfirm.removeTextChangedListener(mUserPwdConfirmWatcher);
            if (!v.isShown()) return;
            // When the fields do not already match, the confirmation is compared with sPassWord,
            // the value captured when the password field last lost focus or at the last register
            // click, not with the live text.
            if (!mPasswordOk) { // 两次密码未匹配时才再次比较
                String confirmPwd = mUserPwdConfirm.getText().toString();
                if (!confirmPwd.equals(sPassWord)) { // 两次密码不同
                    mUserPwdConfirm.setText("");
                    setShakeAnimation(mUserPwdConfirm);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_password_no_match),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void showRegisterDialog(){
        View dialogView  = View.inflate(mContext,R.layout.dialog_register_success,null);
        TextView content = (TextView) dialogView.findViewById(R.id.look_content);
        // The "view details" label gets a trailing '>' and is wrapped in <u> so Html.fromHtml
        // renders it underlined; tapping it only shows a toast.
        content.setText(Html.fromHtml("<u>"+getString(R.string.view_details)+"></u>"));
        Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,getString(R.string.jump_to_activity_interface),Toast.LENGTH_SHORT).show();
            }
        });
        // Both buttons navigate first and then dismiss the dialog: positive returns to the main
        // screen, negative opens the personal info page with the REGISTER mark.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPersonView();
                DialogUtil.Dismiss(dialog);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Person_home_view.gotoPersonInfo(getActivity(), Person_home_view.REGISTER);
                DialogUtil.Dismiss(dialog);
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(dialogView);
        // Outside touches cannot dismiss the dialog, so the user must choose one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window attributes are read after show() and set back once the gravity is CENTER, so
        // the dialog is centered on screen.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //设置dialog居中显示
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

}
