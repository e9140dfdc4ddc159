/*
 * Screen for changing the user's phone number. The button handler validates the typed number with
 * Utils.isPhone, then asks ModifyPhonePresenter to send it; showModifySuccess shows a toast and
 * closes the screen.
 */
package com.dormenex.pxb.component.setting.phone;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import retrofit2.entity.VVoid;

public class ModifyPhoneActivity extends BaseActivity<ModifyPhoneContract.Presenter> implements ModifyPhoneContract.View {

    private EditText mPhone;
    private ToolbarActionBar mToolbar;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mPhone = findViewById(R.id.pxb_et_phone);

        findViewById(R.id.pxb_bt_ok).setOnClickListener(v -> {
            String phone = mPhone.getText().toString();
            // Validation runs on the raw text, but the value sent is trimmed, so surrounding
            // spaces reach the check but not the request.
            if (!Utils.isPhone(phone)) {
                Toast.makeText(getApplicationContext(), R.string.pxb_setting_modify_phone_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            mPresenter.modifyPhone(phone.trim());
        });
    }

    @Override
    public void initialize() {
        // The presenter is attached here so that mPresenter is set before the OK button can call
        // modifyPhone.
        super.initialize();
        setPresenter(new ModifyPhonePresenter(this));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_modify_phone);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
            .title(R.string.pxb_setting_modify_phone)
            .backButton(R.drawable.pxb_back, v -> finish()).build());
    }

    @Override
    public void showModifySuccess(VVoid aVoid) {
        // Closing after the toast returns the user to the previous screen.
        Toast.makeText(getApplicationContext(), R.string.pxb_setting_modify_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}
