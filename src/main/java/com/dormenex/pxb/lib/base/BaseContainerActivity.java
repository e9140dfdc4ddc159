/*
 * Activity shell that shows a toolbar layout with one container and fills that container with the
 * fragment from crateFragment. The fragment is added in initialize, which runs inside the base
 * onCreate. The toolbar is looked up only after that base onCreate returns.
 */
package com.dormenex.pxb.lib.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dormenex.pxb.lib.R;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;

public abstract class BaseContainerActivity<P extends IPresenter> extends BaseActivity<P> {

    protected ToolbarActionBar mToolbar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so mToolbar is still null inside a subclass's initialize
        // and initView.
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);

    }



    @Override
    protected void setContentView() {
        setContentView(R.layout.core_toolbar_container);
    }

    /**
     * Overrides must call super.initialize, or the container fragment is never added.
     */
    @CallSuper
    @Override
    public void initialize() {
        super.initialize();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs inside super.onCreate after setContentView, so fl_container already exists. A new
        // fragment is added only when none was restored into fl_container.
        if (fragmentManager.findFragmentById(R.id.fl_container) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container,crateFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 建立fragment 实例 eg.MainFragment.newInstance();
     *
     * @return
     */
    protected abstract Fragment crateFragment();
}
