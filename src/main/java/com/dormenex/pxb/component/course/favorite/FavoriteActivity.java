/*
 * Hosts the favourites list: a toolbar titled with the favourites string, with a back button that
 * finishes the activity, above a container that receives one FavoriteFragment.
 */
package com.dormenex.pxb.component.course.favorite;

import android.content.Context;
import android.content.Intent;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class FavoriteActivity extends BaseActivity {

    private ToolbarActionBar mToolbar;

    /**
     * Launches the activity from the given context with an explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_favorite);
    }

    /**
     * Nothing is loaded here; the fragment requests the list through its presenter.
     */
    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {
        ToolbarConfig toolbarConfig = new ToolbarConfig.Builder()
                .title(R.string.pxb_user_favorite)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build();

        mToolbar.setUpView(toolbarConfig);

        // A new FavoriteFragment is added only when the container holds none yet. commitAllowingStateLoss does
        // not throw if the activity state has already been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, FavoriteFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
