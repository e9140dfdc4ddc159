/*
 * Runs the first-login setup form shown inside the sign-in activity. The factory's arguments
 * supply a user name and a security code, and the user name prefills either the mobile field or
 * the account field. The "get code" button posts the account, phone and ID-card digits to request
 * a code, then disables itself for a 60-second countdown. When the ID-card field loses focus, the
 * server checks the account together with the ID card. Submitting runs checkFormat, which fills a
 * BindSettingVo and posts it through requestSignIn; on success the activity logs in with the phone
 * and the new password.
 */
package com.elretec.user.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.user.activity.SignInActivity;
import com.elretec.user.vo.BindSettingVo;
import com.elretec.user.widget.VerificationUtil;
import com.elretec.util.CUrl;
import com.elretec.util.DesEncrypt;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

//登陆注册的Fragment

public class FirstLoginSettingFragment extends CBaseFragment {

    /**
     * Defaults to empty and is overwritten from the arguments in initView. ValidateUtil.isPhone
     * then decides which input field it prefills.
     */
    private String userNameStr = "";
    /**
     * Read from the arguments in initView. It is replaced by the domain's extra value when a code
     * request fails, and randomVerificationImg draws its image from it.
     */
    private String securityCode = "";

    /**
     * The values travel in the fragment's arguments, not in fields, so they survive fragment
     * recreation; initView reads them back.
     */
    public static FirstLoginSettingFragment newInstance(String userName, String securityCode) {
        FirstLoginSettingFragment newFragment = new FirstLoginSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("securityCode", securityCode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Set only when the inherited context is a SignInActivity and stays null otherwise, so the
     * back button and the login success path both check for null before using it.
     */
    private SignInActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c_fragment_reg, container, false);
    }

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof SignInActivity) {
            activity = (SignInActivity) context;
        }
    }

    /**
     * Bound in initView. Most EditTexts get a VText validator, and its getHasError and
     * getErrorMessage drive the toasts shown before any request.
     */
    EditText account;//账号
    EditText identificationCard;//身份证后6位
    VText videntificationCard;
    EditText mobile;
    EditText code;
    EditText password;
    EditText rpassword;
    VText vpassword;
    VText vrpassword;
    EditText verCode;
    ImageView verImg;
    TextView btn_getcode;
    VerificationUtil verificationUtil;
    private VText vaccount;

    private VText vmobile;
    VText vcode;

    @Override
    protected void initView() {
        super.initView();
        setHeadText("首次登陆设置");
        // Without arguments, for example when the fragment was not built through newInstance, both
        // values keep their empty defaults.
        if (getArguments() != null) {
            userNameStr = getArguments().getString("userName");
            securityCode = getArguments().getString("securityCode");

        }
        head_operate.setVisibility(View.INVISIBLE);
        account = (EditText) getView().findViewById(R.id.account);
        identificationCard = (EditText) getView().findViewById(R.id.identificationCard);
        mobile = (EditText) getView().findViewById(R.id.mobile);
        code = (EditText) getView().findViewById(R.id.code);
        btn_getcode = (TextView) getView().findViewById(R.id.btn_getcode);
        password = (EditText) getView().findViewById(R.id.password);
        rpassword = (EditText) getView().findViewById(R.id.rpassword);

        // The label passed as the third argument is the field name the validator uses when it
        // builds its error message.
        vaccount = VText.validate(account, VText.Regex.TEXT, "协同办公账号");

        videntificationCard = VText.validate(identificationCard, VText.Regex.TEXT, "密码");

        vmobile = VText.validate(mobile, VText.Regex.PHOEN, "手机号码");
        vcode = VText.validate(code, VText.Regex.TEXT, "验证码");

        vpassword = VText.validate(password, VText.Regex.TEXT, "新密码");
        vrpassword = VText.validate(rpassword, VText.Regex.TEXT, "确认新密码");
        // The verification input and image are only looked up here; randomVerificationImg is the
        // method that draws into verImg.
        verCode = (EditText) getView().findViewById(R.id.reg_verification_edit);
        verImg = (ImageView) getView().findViewById(R.id.reg_verification_img);


        getView().findViewById(R.id.btn_getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must pass the PHOEN pattern before any network call, so an invalid
                // number only produces a toast.
                if (vmobile.getHasError()) {
                    showToastMsg(vmobile.getErrorMessage());
                    return;
                }
                getCode(vmobile.getText());
            }
        });
        getView().findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFormat();
            }
        });


        // Counts down 60 s in 1 s ticks. With 42,300 ms left, 42300 / 1000 gives 42, so the label
        // shows "42 s". onFinish re-enables the button and restores its caption. The timer is
        // started only from getCode's success callback.
        mSendCaptchaCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText(millisUntilFinished / 1000 + " s   ");
            }

            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    activity.onBackPressed();
            }
        });
        identificationCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an empty ID-card field shows a toast and pulls focus back to it after 1
                // s. Whatever view holds focus is cleared first, so requestFocus takes effect. A
                // non-empty value starts the server check instead. Focusing this field while the
                // account is empty sends focus back to the account field in the same way.
                if (!hasFocus) {
                    if (CommonUtil.isNullOrEmpty(identificationCard)) {
                        showToastMsg("请输入身份证后6位");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && getActivity().getCurrentFocus() != null)
                                    getActivity().getCurrentFocus().clearFocus();
                                identificationCard.requestFocus();
                            }
                        }, 1000);
                    } else {
                        validateAccountAndIdcard();
                    }
                } else {
                    if (CommonUtil.isNullOrEmpty(account)) {
                        showToastMsg("请输入账号");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && getActivity().getCurrentFocus() != null)
                                    getActivity().getCurrentFocus().clearFocus();
                                account.requestFocus();
                            }
                        }, 1000);
                    }
                }

            }
        });
        // A user name that looks like a phone number fills the mobile field; any other value,
        // including the empty default, fills the account field.
        if (ValidateUtil.isPhone(userNameStr)) {
            mobile.setText("" + userNameStr);
        } else {
            account.setText(userNameStr);
        }
    }

    CountDownTimer mSendCaptchaCountDownTimer;

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops later ticks from writing to the button after its view is
        // gone.
        if (mSendCaptchaCountDownTimer != null) {
            mSendCaptchaCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 监听验证数据的正确问题
     */
    private void checkFormat() {
        // Fields are checked in a fixed order: account, mobile, code, password, then the repeated
        // password. The first failure shows its message and returns, so nothing is sent.
        BindSettingVo vo = new BindSettingVo();
        if (vaccount.getHasError()) {
            showToastMsg(vaccount.getErrorMessage());
            return;
        }
        vo.setLoginName(vaccount.getText());
        if (vmobile.getHasError()) {
            showToastMsg(vmobile.getErrorMessage());
            return;
        }
        vo.setPhone(vmobile.getText());
        if (vcode.getHasError()) {
            showToastMsg(vcode.getErrorMessage());
            return;
        }
        vo.setCode(vcode.getText());

        if (vpassword.getHasError()) {
            showToastMsg(vpassword.getErrorMessage());
            return;
        }
        if (vrpassword.getHasError()) {
            showToastMsg(vrpassword.getErrorMessage());
            return;
        }
        // The two passwords are compared as plain text, before either one is encrypted.
        if (!vpassword.getText().equals(vrpassword.getText())) {
            showToastMsg("两次密码输入不一致");
            return;
        }

        // Both passwords are DES-encrypted with the same key that requestSignIn later uses to
        // decrypt.
        vo.setPassword(DesEncrypt.encrypt(vpassword.getText(), "tbc"));
        if (vrpassword.getHasError()) {
            showToastMsg(vrpassword.getErrorMessage());
            return;
        }
        vo.setRpassword(DesEncrypt.encrypt(vrpassword.getText(), "tbc"));

        // The ID card has no validator check in this method, so its text is copied as entered.
        vo.setIdCard(videntificationCard.getText());

        requestSignIn(vo);
    }

    /**
     * 更换验证码
     */
    private void randomVerificationImg() {
        // Renders securityCode as a bitmap through the VerificationUtil instance.
        verificationUtil = VerificationUtil.getInstance();
        Bitmap bitmap = verificationUtil.createOpenBitmap(securityCode);
            /* 将验证图片显示到ImageView中 */
        verImg.setImageBitmap(bitmap);
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // The request carries the account text as loginName, the validated phone, and the ID-card
        // text under the "password" key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", account.getText().toString());
        params.put("phone", mobile);
        params.put("password", identificationCard.getText().toString());
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.tbcSendValidateCode, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
                // On failure, the domain's extra value replaces securityCode.
                securityCode = domain.getExtral();
            }

            @Override
            public void pareserAll(CoreDomain domain, String response) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // The button stays disabled until the countdown's onFinish enables it again.
                btn_getcode.setEnabled(false);
                mSendCaptchaCountDownTimer.start();
            }
        });
    }

    /**
     * 进行注册
     */
    private void requestSignIn(final BindSettingVo vo) {
        Map<String, String> data = new HashMap<String, String>();
        // objectToMap turns the value object into the form parameters, replacing the empty map
        // created on the line before.
        data = CommonUtil.objectToMap(vo);
        showProgressDialog("正在进行绑定", true);
        HttpUtil.post(data, CUrl.tbcFirstLoginSetting, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
                // After a failed binding, focus returns to the ID-card field after 1 s, the same
                // way as in the focus listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity().getCurrentFocus() != null)
                            getActivity().getCurrentFocus().clearFocus();
                        identificationCard.requestFocus();
                    }
                }, 1000);
            }

            @Override
            public void pareserAll(CoreDomain domain, String response) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // On success the encrypted password is decrypted back to plain text, and the
                // activity logs in with the phone number. If the host is not a SignInActivity, the
                // host activity is finished instead.
                if (activity != null) {
                    String pass = DesEncrypt.decrypt(vo.getPassword(), "tbc");
                    activity.handleLogin("lbox", vo.getPhone(), pass);
                } else {
                    getActivity().finish();
                }
            }

        });
    }

    /**
     * Checks the account and ID-card pair on the server. Only the error callback shows a message;
     * success just closes the progress dialog.
     */
    private void validateAccountAndIdcard() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", account.getText().toString());
        params.put("idCard", identificationCard.getText().toString());
        HttpUtil.post(params, CUrl.tbcCheckOfficeAccount, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String response) {
                closeProgressDialog();
            }
        });
    }


}
