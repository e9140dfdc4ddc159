/*
 * Activity base that holds at most one progress bar in the shared progressBar field and shows
 * errors as short toasts. hideProgress and onDestroy dismiss the bar only when it exists and is
 * still showing, so calling either before any showProgress, or twice, does nothing. Subclasses
 * call these methods rather than touching the dialog directly.
 */
package com.galmetra.android.defaults.activity.base.mvp;

import android.app.Dialog;
import android.os.Bundle;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;

/**
 * 规范接口方法
 */

public class BaseActivity extends BaseAppCompatActivity {
    protected TbcProgressBar progressBar;

    public void hideProgress() {
        if (null != progressBar && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well, so a bar still on screen is not left attached to a finished
        // activity.
        if (null != progressBar && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Only the cause text of errorInfo is shown; errorInfo must be non-null.
     */
    public void showErrorMessage(final AppErrorInfo errorInfo) {
        ActivityUtils.showShortToast(this, errorInfo.getCause());
    }

    /**
     * Each call dismisses any bar still showing before building a new one, so hideProgress and
     * onDestroy reach the only visible bar.
     */
    public void showProgress() {
        hideProgress();
        progressBar = new TbcProgressBar.Builder().createOn(this).build();
        progressBar.show();
    }
}
