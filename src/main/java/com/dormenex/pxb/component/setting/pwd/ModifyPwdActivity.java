/*
 * Screen for changing the password. On OK it checks the three fields in a fixed order and shows a
 * toast, stopping at the first failure: old, new and repeated passwords must be non-empty, new and
 * repeat must match, and lengths must fall within MIN_LENGTH to MAX_LENGTH. Only then does it pass
 * the current user id with the old and new passwords to ModifyPwdPresenter; success shows a toast
 * and closes the screen.
 */
package com.dormenex.pxb.component.setting.pwd;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.dormenex.pxb.component.PxbServiceFactory;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import retrofit2.entity.VVoid;

public class ModifyPwdActivity extends BaseActivity<ModifyPwdContract.Presenter> implements ModifyPwdContract.View {

    private EditText mOldPassword, mNewPassword, mRepeatNewPassword;
    private ToolbarActionBar mToolbar;
    /**
     * Inclusive password length bounds used by the check in the OK handler.
     */
    private final int MIN_LENGTH = 6;
    private final int MAX_LENGTH = 20;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mOldPassword = findViewById(R.id.pxb_et_old_pwd);
        mNewPassword = findViewById(R.id.pxb_et_new_pwd);
        mRepeatNewPassword = findViewById(R.id.pxb_et_repeat_new_pwd);

        findViewById(R.id.pxb_bt_ok).setOnClickListener(v -> {
            String oldPassword = mOldPassword.getText().toString();
            if (Utils.isEmpty(oldPassword)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_old_pwd_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            String newPassword = mNewPassword.getText().toString();
            if (Utils.isEmpty(newPassword)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_new_pwd_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            String repeatNewPassword = mRepeatNewPassword.getText().toString();
            if (Utils.isEmpty(repeatNewPassword)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_re_new_pwd_empty, Toast.LENGTH_SHORT).show();
                return;
            }


            // The match check comes before the length check, so mismatched short entries get the
            // mismatch message rather than the length one.
            if (!newPassword.equals(repeatNewPassword)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_renew_new_pwd_not_equals, Toast.LENGTH_SHORT).show();
                return;
            }

            // Bounds are inclusive: a 6 or 20 character password passes, while 5 or 21 characters
            // shows the length error.
            if (oldPassword.length() < MIN_LENGTH || oldPassword.length() > MAX_LENGTH ||
                newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH ||
                (repeatNewPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_password_length_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The user id is read from PxbServiceFactory at click time. Passwords are sent as
            // typed, without trimming, and the repeated copy is not sent.
            mPresenter.modifyPassword(PxbServiceFactory.getUserId(), oldPassword, newPassword);
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new ModifyPwdPresenter(this));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_modify_password);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
            .title(R.string.pxb_setting_modify_password)
            .backButton(R.drawable.pxb_back, v -> finish()).build());
    }

    @Override
    public void showModifySuccess(VVoid aVoid) {
        Toast.makeText(getApplicationContext(), R.string.pxb_setting_modify_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}
