/*
 * Shows the resource category screen: a toolbar with a back button above a container, into which
 * the category list fragment is placed on first creation.
 */
package com.dormenex.component.resource.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class ResourceCategoryActivity extends BaseActivity {

    private ToolbarActionBar mToolbar;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ResourceCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
    }

    /**
     * Left empty because the category fragment loads its own data through its presenter.
     */
    @Override
    public void getData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means first creation; on recreation the fragment manager restores the
        // fragment already added, and adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            // Allows the commit even if the state was already saved, accepting that this
            // transaction may be lost in that case.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ResourceCategoryFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.core_toolbar_container);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder().title(R.string.res_category)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());
    }
}
