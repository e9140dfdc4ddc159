/*
 * Shows a static points help page: the toolbar title is set to the about_points string, and
 * tapping the toolbar back icon closes the screen. ActivityMyPoints opens it with
 * FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

public class ActivityPointsHelp extends CommonBaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBack;

    @Override
    protected void initView() {
        mTitle = getViewbyId(R.id.common_view_toolbar_name);
        mBack = getViewbyId(R.id.common_toolbar_back);
    }

    @Override
    protected void initData() {
        mTitle.setText(R.string.about_points);
    }

    @Override
    protected void initListener() {
        // Only the back icon gets a listener, and onClick also checks that id before finishing, so
        // no other view closes the page.
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // back event
        if (v.getId() == R.id.common_toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_points);
        setDefaultInit();
    }
}
