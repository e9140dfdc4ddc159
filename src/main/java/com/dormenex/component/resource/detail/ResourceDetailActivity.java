/*
 * Shows a resource as a list of its pages. The id and title arrive in the intent, the presenter
 * loads the page URLs, and showContent puts them into a list that snaps one page at a time and
 * shows the current position against the total. A switch button toggles the screen orientation,
 * and landscape hides the toolbar.
 */
package com.dormenex.component.resource.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.TextView;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.recyclerview.SnapOnScrollListener;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

import java.util.List;
import java.util.Objects;

public class ResourceDetailActivity extends BaseActivity<ResourceDetailContract.Presenter> implements ResourceDetailContract.View {

    private RecyclerView mRecyclerView;
    private PlaceHolderTextView mIndicator;
    private ToolbarActionBar mToolbar;
    private TextView mSwitchButton;

    private ResourceDetailAdapter2 mAdapter;
    private String resourceId;//需要加载资源信息的id
    private String title;//页面标题

    /**
     * The two extra keys must match the ones read back in initialize.
     */
    public static void startActivity(Context context, String id, String title) {
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra("intent_key_id", id);
        intent.putExtra("intent_key_title", title);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key first returns to portrait and only a second press finishes;
        // the toolbar's back button finishes directly in either orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.res_activity_detail);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mIndicator = findViewById(R.id.tv_indicator);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwitchButton = findViewById(R.id.tv_switch);
    }

    @Override
    public void getData() {
        // resourceId is read from the intent in initialize and is null if that extra was not
        // supplied.
        Objects.requireNonNull(mPresenter).queryResourceDetailById(resourceId);
    }

    @Override
    public void initialize() {
        super.initialize();
        Intent intent = getIntent();
        resourceId = intent.getStringExtra("intent_key_id");
        title = intent.getStringExtra("intent_key_title");
        // setUpView attaches this adapter to the list, and the scroll listener reads its item
        // count, so the adapter must exist before either runs.
        mAdapter = new ResourceDetailAdapter2();
        setPresenter(new ResourceDetailPresenter(this));
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder().title(title)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());

        mSwitchButton.setOnClickListener(v -> {
            int orientation = getResources().getConfiguration().orientation;
            // An undefined orientation matches neither branch, and the press does nothing.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // PagerSnapHelper settles the scroll on one item at a time, making the list behave like a
        // pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new SnapOnScrollListener(snapHelper,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
                pos -> mIndicator.setTxt(Math.min(pos + 1, mAdapter.getItemCount()), mAdapter.getItemCount())));
        mRecyclerView.setAdapter(mAdapter);
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and relabels the switch button to offer portrait; portrait
        // restores the toolbar and the landscape label.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSwitchButton.setText(R.string.res_portrait);
            mToolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSwitchButton.setText(R.string.res_landscape);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent(List<String> urls) {
        mAdapter.addAll(urls);
        // Sets the indicator to the first page; Math.min makes an empty list show 0 of 0 rather
        // than 1 of 0.
        mIndicator.setTxt(Math.min(1, urls.size()), urls.size());
    }
}
