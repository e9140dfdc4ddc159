/*
 * Screen that hosts ExerciseCategoryFragment in a container under a toolbar with a title and a
 * back button. setUpView configures mToolbar, which is only assigned in initView, so initView must
 * run before it.
 */
package com.dormenex.component.exercise.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class ExerciseCategoryActivity extends BaseActivity {
    private ToolbarActionBar mToolbar;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ExerciseCategoryActivity.class));
    }

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ExerciseCategoryFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.core_toolbar_container);
    }

    @Override
    public void setUpView() {
        ToolbarConfig toolbarConfig = new ToolbarConfig.Builder()
                .title(R.string.exercise)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build();
        mToolbar.setUpView(toolbarConfig);
    }

    /**
     * Left empty because the hosted fragment loads its own data through its presenter.
     */
    @Override
    public void getData() {

    }
}
