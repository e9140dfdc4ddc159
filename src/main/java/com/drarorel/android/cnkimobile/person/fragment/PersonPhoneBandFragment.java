/*
 * Shows and binds the account's phone number on a screen that swaps between two layouts: a masked
 * view of the bound number, and an entry form for a number and a verification code. On view
 * creation it asks PersonPhoneNumber for the current number. The replies to that lookup, to the
 * code request and to the bind request all come back through MyHandler, keyed by the message codes
 * below, and they drive refreshView. Requesting a code starts a 60-second MyCountDown that
 * disables and relabels the code button until it finishes or a code is typed. A successful bind
 * stores the number on the account, notifies attached watchers and lets the back button return the
 * masked number to the calling activity.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.watch.Watched;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonPhoneBandActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("InflateParams")
public class PersonPhoneBandFragment extends PersonBaseFragment implements
        View.OnFocusChangeListener, Watched {
    /**
     * Message codes. Each request passes one as "what", and MyHandler's switch dispatches the
     * reply on it; PHONE_GETIDENTIFY_CODE and PHONENUM_FOCUS are posted locally instead.
     */
    private final static int GETRBINDCODE = 0x00;
    private final static int PHONE_GETIDENTIFY_CODE = 0x01;
    private final static int PHONEBIND = 0x02;
    private final static int PHONENUM_FOCUS = 0x03;
    private final static int GETPHONENUM = 0x04;
    /**
     * Key under which the code request's reply carries the code id, and under which the bind
     * request sends it back.
     */
    private final static String IDENTID = "identid";
    private RelativeLayout relativeLayout;
    private Button mChangeBind;
    private EditText mPhoneNum;
    private Button mBindBtn;
    private EditText mIdentify;
    private TextView mBtn;
    private TextView mBindedPhone;
    private ProgressDialog mProgressDialog;
    private MyHandler mHandler;
    /**
     * Re-read from the number field each time it is validated or sent, so a bind success stores
     * the number as typed at bind time.
     */
    private String sPhoneNum;
    /**
     * Set only from a successful code-request reply; the bind click stops while it is null or
     * empty.
     */
    private String sIdentid;
    private String sIdentify;
    private View mBack;
    private Context context;
    private List<Watcher> mWatcherLst = new ArrayList<Watcher>();
    private String TAG = "PersonPhoneBandFragment";
    /**
     * mPhoneNumOK and mPhoneIdentifyOk only track whether each field is non-empty; the number's
     * format is checked separately in checkUserName.
     */
    private boolean mPhoneNumOK = false;
    private boolean mPhoneIdentifyOk = false;
    /**
     * When true, checkUserName rejects every number without showing a tip; it is set through
     * setResult.
     */
    private boolean mRet = false;
    private MyCountDown myCountDown;
    /**
     * True from the moment a code is requested until the countdown's onFinish, and keeps the
     * PHONE_GETIDENTIFY_CODE case from resetting the button label meanwhile.
     */
    private boolean mFinished = false;
    /**
     * Set only after a successful bind reply; the back button returns a result only when it is
     * true.
     */
    private boolean isBindSucced = false;

    /**
     * Clickability and background change together, so a disabled button both ignores taps and
     * looks grey.
     */
    private void EnableIdentifyBtn(boolean bEnable) {
        mBtn.setClickable(bEnable);
        mBtn.setBackgroundResource(bEnable ? R.color.common_blue
                : R.drawable.edittext_shape_grey);
    }

    /**
     * Sends the code request (type 2) with the typed number, and MyHandler reads the reply under
     * GETRBINDCODE. The countdown starts at once rather than on the reply, so the button stays
     * disabled for the full 60 seconds regardless of what the reply says.
     */
    private void getIdentifyCode() {
        Map<String, Object> arg2 = new HashMap<String, Object>();
        arg2.put("phonenum", sPhoneNum);
        arg2.put("handler", mHandler);
        arg2.put("what", GETRBINDCODE);
        PersonPhoneNumber.getData(arg2, 2);
        myCountDown.start();
        mFinished = true;
        EnableIdentifyBtn(false);
    }

    /**
     * Requires init to have run, since mHandler goes into the request map. MyHandler reads the
     * type 4 reply under GETPHONENUM, and that case always calls refreshView(false) to build the
     * first layout.
     */
    private void initView() {
        mBack = mRootView.findViewById(R.id.band_back);
        mBack.setOnClickListener(this);
        relativeLayout = (RelativeLayout) mRootView
                .findViewById(R.id.person_phone_band_root);
        Map<String, Object> arg0 = new HashMap<String, Object>();
        arg0.put("handler", mHandler);
        arg0.put("what", GETPHONENUM);
        PersonPhoneNumber.getData(arg0, 4);
    }

    /**
     * Rebuilds the only child of the root layout. bGetBand forces the entry form even when a
     * number is bound, which is how the change-binding button works; otherwise the form is shown
     * only when the account has no number.
     */
    private void refreshView(boolean bGetBand) {
        relativeLayout.removeAllViews();
        String phoneNum = MainActivity.getMyCnkiAccount().getPhoneNum();
        View view = null;

        // The lookup reply may arrive after the fragment is detached; returning here leaves the
        // container empty instead of inflating without an activity.
        if (getActivity() == null) {
            return;
        }
        if (phoneNum != null && !phoneNum.isEmpty() && !bGetBand) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.person_phone_banded, null, false);
            mBindedPhone = (TextView) view
                    .findViewById(R.id.bandding_phonenum);
            mChangeBind = (Button) view.findViewById(R.id.phone_changbind);
            mChangeBind.setOnClickListener(this);
            String strPhone = "";
            try {
                // Keeps the first three characters and everything from index 7, e.g. 13812345678
                // becomes 138****5678. A number shorter than 7 characters throws, the exception is
                // caught, and the label is left blank.
                strPhone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBindedPhone.setText(strPhone);
        } else {
            if (getActivity() == null) {
                return;
            }
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.person_phone_banding, null, false);
            mPhoneNum = (EditText) view.findViewById(R.id.phone_name);
            mBtn = (TextView) view
                    .findViewById(R.id.phone_getidentify_code);
            mBtn.setOnClickListener(this);
            // Every newly built form starts with the code button enabled.
            EnableIdentifyBtn(true);

            mBindBtn = (Button) view.findViewById(R.id.phone_bind);
            mBindBtn.setOnClickListener(this);
            mIdentify = (EditText) view.findViewById(R.id.phone_identify);
            // Watchers and focus listeners are attached to each newly inflated field, since the
            // old fields are discarded with the previous layout.
            mPhoneNum.addTextChangedListener(mPhoneNumWatcher);
            mIdentify.addTextChangedListener(mPhoneIdentifyWatcher);
            mPhoneNum.setOnFocusChangeListener(this);
            mIdentify.setOnFocusChangeListener(this);
        }
        if (view != null) {
            // Inflating with a null parent drops the layout's own root params, so fill-parent
            // params are set before adding.
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            relativeLayout.addView(view);
        }
    }

    /**
     * Moves the view 10 px right and back in a sine cycle repeated counts times over 500 ms; with
     * counts 5, each shake lasts 100 ms.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void attach(Watcher watcher) {
        mWatcherLst.add(watcher);
    }

    /**
     * Returns true only for an 11-character string that does not start with "11" or "12":
     * "13812345678" passes, while "12345678901" and "1381234" fail. Each failure shows a tip
     * (-10120 for null, -10119 for empty, -10111 otherwise) and shakes the number field; mRet
     * short-circuits to false with neither.
     */
    public Boolean checkUserName(String str) {
        if (mRet) {
            return false;
        }
        boolean bRet = false;
        if (str != null) {
            if (!str.isEmpty()) {
                if (str.length() == 11) {
                    if (str.substring(0, 2).equals("11")
                            || (str.substring(0, 2).equals("12"))) {
                        bRet = true;
                        TipManager.getInstance().show(getActivity(), "-10111");
                    }
                } else {
                    bRet = true;
                    TipManager.getInstance().show(getActivity(), "-10111");
                }
            } else {
                bRet = true;
                TipManager.getInstance().show(getActivity(), "-10119"); // 手机号为空
            }
        } else {
            bRet = true;
            TipManager.getInstance().show(getActivity(), "-10120"); // 手机号为空
        }
        if (bRet) {
            setShakeAnimation(mPhoneNum);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void detach(Watcher watcher) {
        if (mWatcherLst.size() > 0 && mWatcherLst.contains(watcher)) {
            mWatcherLst.remove(watcher);
        }
    }

    /**
     * Runs on the looper that was current when init created it; every UI update from the three
     * requests happens here.
     */
    @SuppressLint("ShowToast")
    private class MyHandler extends Handler {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETPHONENUM:
                    // A null reply skips parsing but still reaches refreshView, so the screen is
                    // built even when the lookup returns nothing. Parse errors are swallowed with
                    // the same outcome.
                    if (msg.obj != null) {
                        MyLog.v("phone_bind", "result = " + msg.obj.toString());
                        try {
                            Object json = ((JSONTokener) msg.obj).nextValue();
                            if (((JSONObject) json).getBoolean("result")) {
                                String phonenum = ((JSONObject) json).getString("mobile");
                                if (phonenum != null && !phonenum.isEmpty()) {
                                    MainActivity.getMyCnkiAccount().setPhoneNum(
                                            phonenum);
                                }
                            } else {
                                // A false result stores an empty number.
                                MyCnkiAccount.getInstance().setPhoneNum("");
                            }
                        } catch (Exception e) {

                        }
                    }
                    refreshView(false);
                    break;
                case GETRBINDCODE:
                    Object json = null;
                    // 解析json字符串
                    boolean bGetCodeSuccess = false;
                    if (msg.obj != null) {
                        try {
                            // nextValue consumes the tokener, so the failure path below builds a
                            // fresh JSONTokener from the parsed object's text for TipManager.
                            json = ((JSONTokener) msg.obj).nextValue();
                            bGetCodeSuccess = ((JSONObject) json)
                                    .getBoolean("result");
                            MyLog.d(TAG, "phone " + json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (bGetCodeSuccess) {
                            try {
                                // The id is kept for the bind request. If the reply says true but
                                // has no id, the exception is caught and sIdentid keeps its
                                // previous value.
                                sIdentid = ((JSONObject) json).getString(IDENTID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONTokener jsontoken = null;
                            if (json != null) {
                                jsontoken = new JSONTokener(json.toString());
                            }
                            // When the reply could not be parsed, jsontoken stays null and
                            // TipManager receives null.
                            TipManager.getInstance().show(getActivity(), jsontoken);
                        }
                    }
                    break;
                case PHONEBIND:
                    // The dialog and button are restored before parsing, so an empty or
                    // unparseable reply still leaves the form usable.
                    DialogUtil.Dismiss(mProgressDialog);
                    mBindBtn.setEnabled(true);
                    if (msg.obj != null) {
                        Object obj = null;
                        try {
                            obj = ((JSONTokener) msg.obj)
                                    .nextValue();
                            // bGetCodeSuccess is the variable declared in the GETRBINDCODE case,
                            // visible here through the shared switch scope; both the try and the
                            // catch assign it before it is read.
                            bGetCodeSuccess = ((JSONObject) obj).getBoolean("result");
                            MyLog.d(TAG, "phone " + obj.toString());
                        } catch (JSONException e) {
                            bGetCodeSuccess = false;
                            e.printStackTrace();
                        }

                        if (bGetCodeSuccess) {
                            // Stores sPhoneNum, the number captured when bind was clicked, not a
                            // value taken from the reply.
                            MainActivity.getMyCnkiAccount().setPhoneNum(
                                    sPhoneNum);
                            TipManager.getInstance().show(getActivity(), "-10202"); // 绑定成功。
                            // refreshView(false) now finds a number and shows the masked layout;
                            // update() then notifies every attached watcher.
                            refreshView(false);
                            update();
                            isBindSucced = true;
                        } else {// 解析返回的错误信息
                            TipManager.getInstance().show(getActivity(),
                                    obj != null ? new JSONTokener(obj.toString()) : null);
                        }
                    }
                    break;
                // Posted from onFocusChange, so refocusing runs after the current focus change has
                // been dispatched.
                case PHONENUM_FOCUS:
                    mPhoneNum.requestFocus();
                    mPhoneNum.setFocusableInTouchMode(true);
                    mIdentify.clearFocus();
                    break;
                case PHONE_GETIDENTIFY_CODE:
                    // While mFinished is true the label is left as the countdown set it. When the
                    // number field is non-empty, getIdentifyCode sends the request and disables
                    // the button; the case then falls into default, which only breaks.
                    if (!mFinished) {
                        EnableIdentifyBtn(true);
                        mBtn.setText(CnkiApplication.getInstance().getResources()
                                .getString(R.string.text_getidentify));
                    }
                    if (mPhoneNumOK) {
                        getIdentifyCode();
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void init() {
        // A 60-second countdown ticking once per second; each tick shows the remaining whole
        // seconds.
        myCountDown = new MyCountDown(60000, 1000);
        // Created here because initView puts mHandler into its request, so init must run before
        // onViewCreated.
        mHandler = new MyHandler();
        // Not cancelable, so it stays up while a bind is pending until the PHONEBIND reply or a
        // failed check dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.band_back:  //返回
                // The result (code 32, viewtype 4, masked number) is set only after a bind
                // succeeded on this screen. context must have been set through setContext to an
                // Activity before this click.
                String boundPhone = MainActivity.getMyCnkiAccount().getPhoneNum();
                if (boundPhone != null && boundPhone.length() > 0 && isBindSucced) {
                    Intent intent = new Intent();
                    intent.putExtra("content", boundPhone.substring(0, 3) + "****" + boundPhone.substring(7));
                    intent.putExtra("viewtype", 4);
                    ((Activity) context).setResult(32, intent);
                    PersonPhoneBandActivity.setPhone(boundPhone);
                }
                ((Activity) context).finish();
                break;
            case R.id.phone_getidentify_code: // 获取验证码 向服务器发送请求
                // The number is validated before the network check, so an invalid number shows its
                // own tip even when offline.
                sPhoneNum = mPhoneNum.getText().toString();
                if (!checkUserName(sPhoneNum)) {
                    return;
                }
                //判断网络是否可用
                if (GeneralUtil.isNetworkConnected(getActivity())) {
                    // Posting instead of calling getIdentifyCode directly lets the
                    // PHONE_GETIDENTIFY_CODE case also reset the button when no countdown is
                    // running.
                    mHandler.sendMessage(mHandler
                            .obtainMessage(PHONE_GETIDENTIFY_CODE));
                } else {
                    TipManager.getInstance().show(getActivity(), "-10128");
                }
                break;
            case R.id.phone_bind: // 绑定
                // 关闭软键盘
                final InputMethodManager ipm1 = (InputMethodManager) mPhoneNum
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ipm1.isActive()) {
                    ipm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                final InputMethodManager ipm2 = (InputMethodManager) mIdentify
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ipm2.isActive()) {
                    ipm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Login is checked before the dialog is shown, so a user who is not logged in gets
                // only a toast.
                if (!MainActivity.getMyCnkiAccount().isLogin()) {
                    Toast.makeText(getActivity(), R.string.unlogin,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog and button go up before validation; each early return below dismisses
                // the dialog and re-enables the clicked view, which is mBindBtn.
                mProgressDialog.show();
                mBindBtn.setEnabled(false);
                // 进入绑定时重新判断手机号是否正确
                sPhoneNum = mPhoneNum.getText().toString();
                sIdentify = mIdentify.getText().toString();
                if (!checkUserName(sPhoneNum)) {
                    requestFocus(mPhoneNum);
                    v.setEnabled(true);
                    DialogUtil.Dismiss(mProgressDialog);
                    return;
                }

                // The flag follows the code field's emptiness through its watcher. In this branch
                // the field is cleared, and if the captured code was empty the field is focused
                // and shaken and tip -10123 is shown.
                if (!mPhoneIdentifyOk) {
                    mIdentify.setText("");
                    if (sIdentify.isEmpty()) {
                        requestFocus(mIdentify);
                        setShakeAnimation(mIdentify);
                        v.setEnabled(true);
                        TipManager.getInstance().show(getActivity(), "-10123"); // 验证码为空
                    }
                    v.setEnabled(true);
                    DialogUtil.Dismiss(mProgressDialog);
                    return;
                }
                // A code must have been requested and answered successfully before binding.
                if (sIdentid == null || sIdentid.isEmpty()) {
                    TipManager.getInstance().show(getActivity(), "-10108"); // 未获取验证码
                    v.setEnabled(true);
                    DialogUtil.Dismiss(mProgressDialog);
                    return;
                }
                //判断网络是否可用
                if (GeneralUtil.isNetworkConnected(getActivity())) {
                    Map<String, Object> arg3 = new HashMap<String, Object>();
                    arg3.put("phonenum", sPhoneNum);
                    arg3.put("handler", mHandler);
                    arg3.put("what", PHONEBIND);
                    arg3.put(IDENTID, sIdentid);
                    arg3.put("code", sIdentify);
                    // Bind request type 3 carries the number, code id and typed code; the button
                    // stays disabled until the PHONEBIND case re-enables it.
                    PersonPhoneNumber.getData(arg3, 3);
                    v.setEnabled(false);
                } else {
                    TipManager.getInstance().show(getActivity(), "-10128");
                    v.setEnabled(true);
                    DialogUtil.Dismiss(mProgressDialog);
                }

                break;
            case R.id.phone_changbind: //重新绑定
                // Swaps in the entry form while the account still holds the old number.
                refreshView(true);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.person_phone_band_main_fragment,
                container, false);
        return mRootView;
    }

    /**
     * s is the field's own text, so in practice the flag becomes true whenever the number field is
     * non-empty, whatever its format.
     */
    private TextWatcher mPhoneNumWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (s.toString().equals(mPhoneNum.getText().toString())) {
                if (s.toString().length() > 0) {
                    mPhoneNumOK = true;
                } else {
                    mPhoneNumOK = false;
                }
            } else {
                mPhoneNumOK = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    private TextWatcher mPhoneIdentifyWatcher = new TextWatcher() {
        // Typing any code cancels the countdown and re-enables the code button with its normal
        // label, so a new code can be requested at once; mFinished is not reset here.
        public void afterTextChanged(Editable s) {
            if (s.toString().equals(mIdentify.getText().toString())) {
                if (s.toString().length() > 0) {
                    mPhoneIdentifyOk = true;
                    if (myCountDown != null) {
                        myCountDown.cancel();
                    }
                    EnableIdentifyBtn(true);
                    mBtn.setText(getActivity().getResources()
                            .getString(R.string.text_getidentify));
                } else {
                    mPhoneIdentifyOk = false;

                }
            } else {
                mPhoneIdentifyOk = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.phone_name:
                // The number is validated only when focus leaves a visible field and the network
                // is up; offline, a network tip is shown instead and the number is not checked.
                if (!hasFocus) {
                    if (view.isShown()) {
                        sPhoneNum = mPhoneNum.getText().toString();
                        //判断网络是否可用
                        if (GeneralUtil.isNetworkConnected(getActivity())) {
                            if (!checkUserName(sPhoneNum)) {
                                mHandler.sendEmptyMessage(PHONENUM_FOCUS);
                            }
                        } else {
                            TipManager.getInstance().show(getActivity(), "-10128");
                        }
                    }
                }
                break;
            case R.id.phone_identify:
                if (!hasFocus) {
                    if (view.isShown()) {
                        sIdentify = mIdentify.getText().toString();
                        if (sIdentify.isEmpty()) {
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads mRootView, which onCreateView has set by this point.
        initView();
    }

    public void requestFocus(View view) {
        if (null != view) {
            if (view.isShown()) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResult(boolean bRet) {
        mRet = bRet;
    }

    public void setShakeAnimation(EditText view) {
        view.startAnimation(shakeAnimation(5));
    }

    /**
     * Notifies each attached watcher in attach order; it is called after a successful bind.
     */
    @Override
    public void update() {
        if (mWatcherLst.size() > 0) {
            for (Watcher w : mWatcherLst) {
                w.update();
            }
        }

    }

    @Override
    public void update(int what) {

    }

    private class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Skips the reset once the activity is gone or closing; otherwise it clears mFinished
            // so the next PHONE_GETIDENTIFY_CODE resets the button.
            if (mBtn != null && getActivity() != null && !getActivity().isFinishing()) {
                try {
                    mBtn.setText(getActivity().getResources()
                            .getString(R.string.text_getidentify));
                    mFinished = false;
                    EnableIdentifyBtn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the context from setContext; for example, 45000 ms remaining shows 45 in the
            // resend format.
            if (mBtn != null) {
                mBtn.setText(String.format(
                        context.getString(R.string.resend),
                        millisUntilFinished / 1000));
            }
        }

    }
}
