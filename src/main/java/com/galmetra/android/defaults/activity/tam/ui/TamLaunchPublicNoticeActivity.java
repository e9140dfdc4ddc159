/*
 * Lets the user write a public notice for one activity and publish it. Input is limited to 500
 * characters, with a live count of the characters left. onCreate switches the window to resize
 * mode, then initData reads the activity id, builds the presenter and gets the input method
 * service before the editor and release button are wired to those fields. Blank text is rejected
 * on the screen; otherwise the presenter is asked to publish and reports back through progress,
 * error and backToTamChat, which returns the notice's ids and title to the caller as an OK result.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.tam.presenter.TamLaunchPublicNoticePresenter;
import com.galmetra.android.defaults.activity.tam.view.TamLaunchPublicNoticeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcTextView;

public class TamLaunchPublicNoticeActivity extends BaseAppCompatActivity
        implements TamLaunchPublicNoticeView {

    private static final int TEXT_MAX_LENGTH = 500;
    private InputMethodManager inputManager;
    private EditText contentEt;
    private String mActivityId;
    private TamLaunchPublicNoticePresenter mLaunchPublicNoticePresenter;
    private Context mContext;

    private TbcProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_launch_public_notice);
        //输入框显示在虚拟软键盘上面
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initData();
        initComponents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, so it does not stay open
        // over the next screen.
        hideSoftInput();
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        initEditText();
        initLaunchBtn();
    }

    private void initEditText() {
        final TextView textCount = (TextView) findViewById(R.id.tam_public_notice_text_count_tv);
        if (textCount != null) {
            // Before any typing the counter shows the full 500 characters as remaining.
            textCount.setText(ResourcesUtils.getString(R.string.app_word_edit_limit, TEXT_MAX_LENGTH));
        }
        contentEt = (EditText) findViewById(R.id.tam_public_notice_content_et);
        // The length filter also cuts pasted text down to 500 characters, so the remaining count
        // below never goes negative.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                TEXT_MAX_LENGTH)});
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 120 characters typed leaves 500 - 120 = 380 shown on the counter.
                int count = TEXT_MAX_LENGTH - s.length();
                if (textCount != null) {
                    textCount.setText(ResourcesUtils.getString(R.string.app_word_edit_limit, count));
                }
            }

        });
    }

    private void initLaunchBtn() {
        TbcTextView releaseBtn = (TbcTextView) findViewById(R.id.tam_launch_notice_release_btn);
        if (releaseBtn != null) {
            releaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = contentEt.getText().toString();
                    // isNotBlank also rejects text that is only whitespace; that case shows the
                    // same toast path that the presenter uses for its errors.
                    if (StringUtils.isNotBlank(content)) {
                        hideSoftInput();
                        launchNotice(content);
                    } else {
                        AppErrorInfo appErrorInfo = new AppErrorInfo();
                        appErrorInfo.setCause(ResourcesUtils
                                .getString(R.string.tam_public_notice_empty_content_remind));
                        showErrorMessage(appErrorInfo);
                    }
                }
            });
        }
    }

    private void hideSoftInput() {
        // inputManager is filled in initData; the null check covers the case where the system
        // service is not returned.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
        }
    }

    private void initData() {
        mContext = this;
        mActivityId = getIntent().getStringExtra("activityId");
        mLaunchPublicNoticePresenter = new TamLaunchPublicNoticePresenter(this);
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void launchNotice(String content) {
        mLaunchPublicNoticePresenter.launchNotice(mActivityId, content);
    }

    @Override
    public void showProgress() {
        // As on the design screen, each call builds a new bar, and hideProgress dismisses only the
        // latest one.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void backToTamChat(String materialId, String actMatId, String title) {
        // Built as a result for the caller, which reads the notice's materialId, actMatId and
        // title from these extras; no chat activity is started here.
        Intent intent = new Intent(mContext, EimChatActivity.class);
        intent.putExtra("materialId", materialId);
        intent.putExtra("actMatId", actMatId);
        intent.putExtra("material_content", title);
        setResult(RESULT_OK, intent);
        finish();
    }
}
