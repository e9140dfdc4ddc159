/*
 * Lets the user change their password by confirming a phone number with an SMS code, and sends the
 * request through ResetPswPresenter. Asking for a code needs a non-empty phone number. The
 * presenter answers through showSecurityCode, which disables the button and starts a 60-second
 * countdown, or through hideSecurityCode, which re-enables it. Confirming checks four fields for
 * content and the new password against its confirmation before the presenter is called. Success
 * and back both open LoginNewActivity and close this screen.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.uc.presenter.ResetPswPresenter;
import com.galmetra.android.defaults.activity.uc.view.ResetPswView;
import com.galmetra.android.mc.character.StringUtils;

public class ResetPswActivity extends BaseMVPActivity<ResetPswPresenter> implements ResetPswView {

    private EditText confirmEdt;
    private TextView getCode;
    private Button confirmBtn;
    private EditText phoneEdt;
    private EditText codeEdt;
    private EditText oldpsdEdt;
    private EditText newPsdEdt;
    /**
     * Created in initTimer, started only by showSecurityCode, and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    private void initReturnBtn() {
        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back icon behaves the same as the hardware back key and returns to
                        // login.
                        finishBtn();
                    }
                });
    }

    private void initTimer() {
        //获取验证码
        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isInfoNotEmpty(phoneEdt)) {
                    mPresenter.sendPhoneSecurityCode(phoneEdt.getText().toString());
                }
            }
        });
        //验证码已发送展示
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + " s    ");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("获取验证码");
            }
        };
    }

    private void initView() {
        phoneEdt = (EditText) findViewById(R.id.uc_reset_pas_phone_edt);
        codeEdt = (EditText) findViewById(R.id.uc_reset_pas_code_edt);
        oldpsdEdt = (EditText) findViewById(R.id.uc_reset_old_password_edt);
        newPsdEdt = (EditText) findViewById(R.id.uc_reset_new_psw_edt);
        confirmBtn = (Button) findViewById(R.id.uc_reset_pas_confirm_btn);
        getCode = (TextView) findViewById(R.id.uc_reset_pas_getcode_text);
        confirmEdt = (EditText) findViewById(R.id.uc_reset_confirm_new_psw_edt);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation field is not in this list, but newPsdEdt must be non-empty, so
                // an empty confirmation always fails the match check below.
                if (isInfoNotEmpty(phoneEdt, codeEdt, oldpsdEdt, newPsdEdt)) {
                    if (isTowNewPwMatch(newPsdEdt, confirmEdt)) {
                        // The arguments go in the order phone, new password, old password, code,
                        // which differs from the field order on screen; keep this order if the
                        // presenter signature changes.
                        mPresenter.modifyUserPasswordCheckPhoneSecurity(phoneEdt.getText().toString(),
                                newPsdEdt.getText().toString(),
                                oldpsdEdt.getText().toString(),
                                codeEdt.getText().toString());
                    }
                }
            }
        });
    }

    private boolean isTowNewPwMatch(EditText firstEdt, EditText secondEdt) {
        // Exact string comparison, so a trailing space in one field counts as a mismatch.
        if (!firstEdt.getText().toString().equals(secondEdt.getText().toString())) {
            ActivityUtils.showShortToast(this, R.string.me_new_password_not_match);
            return false;
        }
        return true;
    }

    public void finishBtn() {
        // Starts a new login screen instead of returning to whatever was below this one.
        Intent intent = new Intent();
        intent.setClass(ResetPswActivity.this, LoginNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideSecurityCode(String sendPhoneSecurityCode) {
        // Lets the user request a code again and shows the presenter's message; the countdown is
        // not started on this path.
        getCode.setEnabled(true);
        getCode.setText("获取验证码");
        ActivityUtils.showMiddleShortToast(this, sendPhoneSecurityCode);
    }

    public boolean isInfoNotEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Stops at the first blank field and shows that field's content description as the
            // prompt, so every field passed in needs a content description in the layout.
            if (StringUtils.isBlank(editText.getText().toString())) {
                ActivityUtils.showShortToast(this, editText.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psw);

        initReturnBtn();
        // initView must run before initTimer, because initTimer attaches the listener to getCode,
        // which initView binds.
        initView();
        initTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void resetPswSuccess() {
        ActivityUtils.showMiddleShortToast(this, "修改成功");
        finishBtn();
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // Any cause that contains "validatecode" is replaced by a fixed "wrong code" message;
        // other causes are shown as they are.
        if (error.getCause().contains("validatecode")) {
            ActivityUtils.showMiddleShortToast(this, "验证码错误");
        } else {
            ActivityUtils.showMiddleShortToast(this, error.getCause());
        }


    }

    @Override
    public void showSecurityCode(String receiveIdentifyingCode) {
        // Disabled until the timer's onFinish, which stops repeat requests during the countdown.
        getCode.setEnabled(false);
        timer.start();
    }

    @Override
    protected ResetPswPresenter initPresenter() {
        return new ResetPswPresenter(this);
    }
}
