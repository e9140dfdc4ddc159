/*
 * Edits one profile field and returns the new value to the caller. The field type and current
 * value arrive as USER_INFO_TYPE and USER_INFO_VALUE extras; the type is a localized label used in
 * the title and hint and compared with string resources to choose input rules. Save checks the
 * value and, if it passes, returns both extras with RESULT_OK; the return button finishes without
 * a result, so the caller sees RESULT_CANCELED.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

/**
 * 个人资料编辑信息页面
 */
public class MeEditActicity extends BaseAppCompatActivity {
    private Intent mDataIntent;
    private String infoType;
    private EditText mEditText;

    // 原值（修改的时候用来比对新值）
    private String mOriginalValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_edit_activity);

        initData();
        initComponents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDataIntent = getIntent();
        // Read first because the title, hint and input rules all depend on it; initComponents
        // relies on this running before it.
        infoType = mDataIntent.getStringExtra("USER_INFO_TYPE");
    }

    private void initComponents() {
        initTitle();
        initReturnBtn();
        initSaveBtn();
        initEditText();
    }

    /**
     * 初始化文本框
     */
    private void initEditText() {

        mEditText = (EditText) findViewById(R.id.me_edit_et);
        mOriginalValue = mDataIntent.getStringExtra("USER_INFO_VALUE");

        if (mEditText != null) {
            // The current value is shown as-is and also kept for the repeat check.
            mEditText.setText(mOriginalValue);

            // The hint and the title are both built by formatting a string resource with the field
            // type.
            mEditText.setHint(ResourcesUtils.getString(R.string.me_edit_hint, infoType));

            // 设置文本框中输入文字的类型
            if (ResourcesUtils.getString(R.string.me_info_phone).equals(infoType)) {
                // Phone entry gets the phone keypad; the 11-character check is done on save, not
                // while typing.
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (ResourcesUtils.getString(R.string.me_info_remark).equals(infoType)) {
                // Remarks get a taller box of at least 300 pixels and a hard limit of 100
                // characters.
                mEditText.setMinHeight(300);
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    /**
     * 标题
     */
    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.me_edit_title_tv);
        if (title != null) {
            title.setText(ResourcesUtils.getString(R.string.me_edit_title, infoType));
        }
    }

    /**
     * title的返回按钮
     */
    private void initReturnBtn() {
        TbcDrawableTextView returnBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        if (returnBtn != null) {
            returnBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * title的保存按钮
     */
    private void initSaveBtn() {
        TbcTextView save = (TbcTextView) findViewById(R.id.me_edit_save_btn);
        if (save != null) {
            save.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both checks must pass; each one shows its own toast when it fails, and the
                    // screen stays open.
                    if (isValid() && !isRepeat()) {
                        Intent intent = new Intent();
                        intent.putExtra("USER_INFO_TYPE", infoType);
                        intent.putExtra("USER_INFO_VALUE", mEditText.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 验证新值是否有效
     */
    private boolean isValid() {
        if (ResourcesUtils.getString(R.string.me_info_phone).equals(infoType)) {
            // Only the length is checked: exactly 11 characters passes, so "1380013800" (10
            // characters) is rejected with a toast.
            if (mEditText.getText().toString().length() != 11) {
                ActivityUtils.showShortToast(this, R.string.me_edit_invalid_phone_num);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查新值和原值是否一样，一样则提示不能重复修改
     */
    private boolean isRepeat() {
        // An empty or null original never counts as a repeat, so saving an empty field unchanged
        // still returns it; "abc" saved over "abc" is rejected.
        if (StringUtils.isNotEmpty(mOriginalValue) && mOriginalValue.equals(mEditText.getText().toString())) {
            ActivityUtils
                    .showShortToast(this, ResourcesUtils.getString(R.string.me_edit_repeat_value, infoType));
            return true;
        }
        return false;
    }
}
