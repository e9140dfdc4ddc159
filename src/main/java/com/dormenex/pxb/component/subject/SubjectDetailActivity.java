/*
 * Shows one subject followed by a paged list of its courses. The subject passed in the intent is
 * kept as item 0 of the adapter, and courses are fetched through SubjectDetailPresenter by the
 * subject's id, in pages of PAGE_SIZE. Pull-to-refresh reloads page one and replaces the list.
 * Load-more works out the next page from how many items the adapter holds, and showContent appends
 * each result and records the server's total.
 */
package com.dormenex.pxb.component.subject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.lib.entity.course.CourseBeans;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dormenex.pxb.component.course.recommend.CourseRecommendViewHolder;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.recyclerview.LinearLayoutColorDivider;
import com.dormenex.pxb.lib.recyclerview.adapter.MultiTypeAdapter;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

public class SubjectDetailActivity extends BaseActivity<SubjectDetailContract.Presenter> implements BGARefreshLayout.BGARefreshLayoutDelegate, SubjectDetailContract.View {

    private static final String INTENT_KEY_SUBJECT = "intent_key_subject";
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;
    private ToolbarActionBar mToolbar;
    /**
     * The page last requested; showContent reads it to decide whether to replace or append.
     */
    private int curPage = FIRST_PAGE;
    private BGARefreshLayout mRefreshLayout;
    private MultiTypeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Total course count from the last response, compared with the adapter size to decide whether
     * more can load.
     */
    private int totalCount;
    private SubjectBean sSubjectBean;

    private void initRefreshLayout() {
        mRefreshLayout = findViewById(R.id.pxb_refresh_layout);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on load-more in the BGA refresh holder.
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.pxb_theme_color);
    }


    public static void startActivity(Context context, SubjectBean model) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(INTENT_KEY_SUBJECT, model);
        context.startActivity(intent);
    }

    protected int calcCurrentPage() {
        // One is subtracted for the subject header at position 0.
        int count = mAdapter.getItemCount() - 1;
        if (Utils.isEmpty(mAdapter.getData())) {
            curPage = FIRST_PAGE;
        } else {
            // Example: header only gives count 0 and page 1; header plus 10 courses gives count
            // 10, 10 % 10 == 0, so page 2.
            curPage = count % PAGE_SIZE == 0 ? count / PAGE_SIZE + 1 : count / PAGE_SIZE + 2;
        }
        return curPage;
    }

    @Override
    public void getData() {
        // Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // fetches page one.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void hideLoading(String desc) {
        // Both are ended since the same request path serves refresh and load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    protected void initRecyclerView() {

        mRecyclerView = findViewById(R.id.pxb_recycler_view);


        mAdapter.registerViewType(SubjectBean.class, SubjectHeadViewHolder.class);
        mAdapter.registerViewType(CourseBean.class, CourseRecommendViewHolder.class);

        mAdapter.setOnItemClickListener((position, item) -> {
            // Only course rows open a detail screen; taps on the subject header are ignored.
            if (item instanceof CourseBean) {
                PxbCourseDetailActivity.startActivity(SubjectDetailActivity.this, ((CourseBean) item).getId());
            }
        });

        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, 0,
            DensityUtils.getDimensionPixelSize(this, R.dimen.pxb_course_recommend_divider), Utils.getColor(this, R.color.divider_color)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initialize() {
        // The adapter is built here because initRecyclerView and setUpView both use it.
        mAdapter = new MultiTypeAdapter(this);
        setPresenter(new SubjectDetailPresenter(this));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        calcCurrentPage();
        mPresenter.fetchCourseList(sSubjectBean.getId(), curPage, PAGE_SIZE);
        // The adapter count includes the header. With total 15, header plus 10 courses gives 11 <=
        // 15 and returns true, while header plus 15 gives 16 and false.
        return mAdapter.getItemCount() <= totalCount;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page one makes showContent clear the list before adding results.
        curPage = FIRST_PAGE;
        mPresenter.fetchCourseList(sSubjectBean.getId(), curPage, PAGE_SIZE);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_subject_detail);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
            .title(Utils.getString(getApplicationContext(), R.string.pxb_feature_detail))
            .backButton(R.drawable.pxb_back, view -> finish()).build());
        Intent intent = getIntent();
        if (intent != null) {
            sSubjectBean = (SubjectBean) intent.getSerializableExtra(INTENT_KEY_SUBJECT);
            // The subject is added as the header row and also supplies the id for every course
            // fetch.
            mAdapter.add(sSubjectBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showContent(CourseBeans beans) {
        if (curPage == FIRST_PAGE) {
            // Clearing drops old courses on refresh, and the subject header is re-added so it
            // stays at position 0.
            mAdapter.clear();
            mAdapter.add(sSubjectBean);
        }
        // Later pages are appended after the existing rows.
        mAdapter.addAll(beans.getCourses());
        mAdapter.notifyDataSetChanged();
        totalCount = beans.getTotal();
    }
}
