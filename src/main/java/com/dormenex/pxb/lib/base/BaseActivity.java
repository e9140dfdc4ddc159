/*
 * Base activity for screens with an optional presenter, fixing the order of setup calls. onCreate
 * sets the layout, gets the progress helper, colors the status bar, then calls initialize and
 * initView. onPostCreate then calls setUpView and getData, so views exist before they are wired
 * and before data is requested. onDestroy dismisses the loading dialog, then unsubscribes and
 * drops the presenter.
 */
package com.dormenex.pxb.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dormenex.pxb.lib.R;
import com.dormenex.pxb.lib.base.delegate.IActivity;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;
import com.dormenex.pxb.lib.util.BarUtils;
import com.dormenex.pxb.lib.util.ProgressUtil;
import com.dormenex.pxb.lib.util.Utils;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity
        implements IActivity,IView<P> {


    @Nullable
    protected P mPresenter;

    /**
     * Set in onCreate before initialize runs. showLoading, hideLoading and onDestroy use it
     * without a null check, so none of them may run before onCreate.
     */
    ProgressUtil mProgressUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything else so that initView, called later in this method,
        // can find its views.
        setContentView();
        mProgressUtil = ProgressUtil.instance();
        setStatusBar();
       initialize();
        initView();
    }

    protected void setStatusBar() {
        //常规
        BarUtils.setColorNoTranslucent(this, Utils.getColor(this,R.color.tablayout_tab_selected_text_color));
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressUtil.dismiss();
        // Unsubscribing before the reference is cleared ends the presenter's work tied to this
        // activity; clearing alone would leave that work running.
        if (mPresenter != null) mPresenter.unSubscribe();
        this.mPresenter = null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setUpView();
        getData();
    }

    protected abstract void setContentView();

    @Override
    public void showLoading(String message) {
        // The message text itself is not displayed; it only decides whether the dialog appears. A
        // message that Utils.isEmpty accepts skips the dialog.
        if(!Utils.isEmpty(message)){
            mProgressUtil.showLoading(this);
        }

    }

    @Override
    public void hideLoading(String message) {
        mProgressUtil.dismiss();
    }

    @Override
    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initialize() {

    }
}
