/*
 * Screen that holds the module grid fragment under a toolbar with a back button. startActivity
 * puts the all-modules flag into the intent. initialize reads that flag, and onCreate passes it to
 * a new fragment in the container. isAllModule must be set by initialize before onCreate builds
 * the fragment.
 */
package com.dormenex.pxb.component.home.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class PxbAllModuleActivity extends BaseActivity {


    private ToolbarActionBar mToolbar;
    private boolean isAllModule;

    public static void startActivity(Context context , boolean isAll) {
        Intent t = new Intent(context, PxbAllModuleActivity.class);
        t.putExtra("intent_key_is_all_module" , isAll);
        context.startActivity(t);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.core_toolbar_container);
    }

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
    }

    @Override
    public void getData() {

    }

    @Override
    public void initialize() {
        super.initialize();
        // A missing extra reads as true, so the full module list is the default.
        isAllModule = getIntent().getBooleanExtra("intent_key_is_all_module" , true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After re-creation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container ,PxbModuleListFragment.newInstance(isAllModule)).commitAllowingStateLoss();
        }
    }

    @Override
    public void setUpView() {
        // The back button only closes this screen.
        mToolbar.setUpView(new ToolbarConfig.Builder().title(R.string.pxb_home_all_application)
                .backButton(R.drawable.pxb_back , view -> finish())
                .build());
    }
}
