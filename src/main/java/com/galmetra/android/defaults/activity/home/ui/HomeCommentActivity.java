/*
 * Shows the daily headline list in a vertical RecyclerView. Each resume asks the presenter to load
 * headlines, and the presenter calls back showHeadlineList, which builds a fresh adapter. Tapping
 * an item opens the headline detail through HeadlineUtil and asks the presenter to record the
 * headline id.
 */
package com.galmetra.android.defaults.activity.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.activity.headline.util.HeadlineUtil;
import com.galmetra.android.defaults.activity.home.adapter.HomeCommentAdapter;
import com.galmetra.android.defaults.activity.home.presenter.HomeCommentPresenter;
import com.galmetra.android.defaults.activity.home.view.HomeCommentView;

import java.util.List;

public class HomeCommentActivity extends BaseMVPActivity<HomeCommentPresenter> implements HomeCommentView, HomeCommentAdapter.OnItemClickListener {

    /**
     * This is replaced with a new instance on every non-empty load and is not reused.
     */
    HomeCommentAdapter commentAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_comment);

        // No layout manager or adapter is set here. Both are attached only once headlines arrive.
        recyclerView = (RecyclerView) findViewById(R.id.home_comment_list);

        initFinishBtn(R.id.iv_back);
    }


    @Override
    public void onItemClick(String headLineId, String type, Context context) {
        // Navigation happens before the record request, and the record request does not wait for
        // any result.
        HeadlineUtil.navigateToHeadlineDetail(headLineId, type, context);
        mPresenter.addInfoContentRecord(headLineId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user returns from a detail page,
        // and each reload shows progress again.
        mPresenter.getDailyHeadlineList();
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> dailyHeadlines) {
        // An empty or null list keeps the previous adapter, so old headlines stay visible.
        if (dailyHeadlines != null && dailyHeadlines.size() > 0) {
            commentAdapter = new HomeCommentAdapter(this, dailyHeadlines);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(commentAdapter);
        }
    }

    @Override
    protected HomeCommentPresenter initPresenter() {
        // The activity itself is the view the presenter attaches to.
        return new HomeCommentPresenter(this);
    }

}
