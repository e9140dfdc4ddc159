/*
 * Course detail screen: a pull-to-refresh header with cover image and title sits above two tabs, a
 * profile fragment and a chapter fragment. getData starts the refresh, and the refresh delegate
 * asks the presenter for the course. showContent stores the result in courseDetailBean and pushes
 * it to both fragments; chapter rows read it back through getCourseDetailBean. Clicks on the
 * profile tab's favorite and rating views arrive in onClick and become presenter calls whose
 * success callbacks update that fragment, and results returned from the player write progress back
 * into the stored course.
 */
package com.dormenex.pxb.component.course.detail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.ScoreBean;
import com.dormenex.lib.entity.course.SectionBean;
import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.GlideRoundTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.tab.BaseTabActivity;
import com.dormenex.pxb.lib.base.tab.TabItem;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.entity.VVoid;

public class PxbCourseDetailActivity extends BaseTabActivity<PxbCourseDetailContract.Presenter>
        implements BGARefreshLayout.BGARefreshLayoutDelegate, PxbCourseDetailContract.View, View.OnClickListener {

    private ImageView mCoverImage;
    private TextView mVideoTitle;
    private BGARefreshLayout mRefreshLayout;
    private PxbCourseDetailProfileFragment mProfileFragment;
    private PxbCourseDetailChapterFragment mChapterFragment;
    /**
     * Read from the launching intent in initialize and sent with every presenter request.
     */
    private String courseId;
    private static final String INTENT_KEY_COURSE_ID = "intent_key_course_id";
    @Nullable
    private PxbScoreDialog mScoreDialog;

    /**
     * Last course shown; it is null until showContent runs, and the methods below that read its
     * fields check for null first.
     */
    private CourseDetailBean courseDetailBean;

    /**
     * Launch entry point; the id travels under INTENT_KEY_COURSE_ID for initialize to read.
     */
    public static void startActivity(Context context, String courseId) {
        Intent intent = new Intent(context, PxbCourseDetailActivity.class);
        intent.putExtra(INTENT_KEY_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    /**
     * Opens the player from the header's play button according to the course standard; any other
     * standard does nothing.
     */
    private void toPlayerActivity() {
        if (courseDetailBean == null) {
            return;
        }
        // TWOSCREEN is matched ignoring case, while VIDEO below must match exactly. For TWOSCREEN
        // the first section of the first chapter is played, and a missing or empty level stops
        // silently.
        if ("TWOSCREEN".equalsIgnoreCase(courseDetailBean.getCourseStandard())) {
            List<ChapterBean> chapterList = courseDetailBean.getChapterList();
            if (Utils.isEmpty(chapterList)) {
                return;
            }
            ChapterBean singleChapter = chapterList.get(0);
            if (singleChapter == null) {
                return;
            }
            List<SectionBean> sectionList = singleChapter.getSectionList();

            if (Utils.isEmpty(sectionList)) {
                return;
            }
            SectionBean singleSection = sectionList.get(0);
            if (singleSection == null) {
                return;
            }
            HelpUtils.startActivity(this, singleSection.getName(), singleSection.getUrl(), courseDetailBean.getId(), courseDetailBean.getCourseRecordId(), singleSection.getId(), singleSection.getSectionRecordId(), courseDetailBean.isLiveMode(), singleSection.getPosition());
        }
        if ("VIDEO".equals(courseDetailBean.getCourseStandard())) {
            // A VIDEO course plays as a whole, using the course's own title, url and position
            // instead of a section's.
            HelpUtils.startActivity(this, courseDetailBean.getCourseTitle(), courseDetailBean.getUrl(), courseDetailBean.getId(), courseDetailBean.getCourseRecordId(), courseDetailBean.isLiveMode(), courseDetailBean.getPosition());
        }
    }

    /**
     * Read by the chapter fragment's bind listener to pass the current course into each chapter
     * row; may be null before the first load.
     */
    public CourseDetailBean getCourseDetailBean() {
        return courseDetailBean;
    }

    @Override
    public void getData() {
        // Only starts the refresh indicator; the fetch itself happens in
        // onBGARefreshLayoutBeginRefreshing, which the layout calls back.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected List<TabItem> getTabItems() {
        // Tab order is profile first, then chapters; the fragments are the instances made in
        // initialize, which showContent later updates directly.
        ArrayList<TabItem> list = new ArrayList<>();
        list.add(new TabItem.Build()
                .title(Utils.getString(getApplicationContext(), R.string.pxb_course_detail_profile))
                .fragment(mProfileFragment)
                .build());

        list.add(new TabItem.Build()
                .title(Utils.getString(getApplicationContext(), R.string.pxb_course_detail_chapter))
                .fragment(mChapterFragment)
                .build());
        return list;
    }

    @Override
    public void hideLoading(String message) {
        // Ends both the refresh and the load-more indicators so neither keeps spinning once
        // loading is hidden.
        super.hideLoading(message);
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    @Override
    public void initView() {
        super.initView();
        mCoverImage = findViewById(R.id.iv_cover_img);
        mVideoTitle = findViewById(R.id.iv_video_title);
        mRefreshLayout = findViewById(R.id.pxb_refresh_layout);
        // This activity is the delegate, so a pull-down triggers
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, false);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.pxb_theme_color);
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new PxbCourseDetailPresenter(this));
        mProfileFragment = PxbCourseDetailProfileFragment.newInstance();
        mChapterFragment = PxbCourseDetailChapterFragment.newInstance();

        Intent intent = getIntent();
        if (intent != null) {
            // courseId stays null if the activity was started without the extra.
            courseId = intent.getStringExtra(INTENT_KEY_COURSE_ID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for REQUEST_CODE_1, only with data, and only once a course is
        // loaded.
        if (requestCode == Constants.REQUEST_CODE_1 && data != null && courseDetailBean != null) {
            // With a section id, every section with that id in any chapter gets the returned
            // record id and position; the position defaults to 0 when its extra is absent.
            if (data.hasExtra("intent_key_section_id")) {
                Iterator<ChapterBean> chapterBeanIterator = courseDetailBean.getChapterList().iterator();
                while (chapterBeanIterator.hasNext()) {
                    List<SectionBean> sectionList = chapterBeanIterator.next().getSectionList();
                    for (SectionBean sectionBean : sectionList) {
                        if (sectionBean.getId().equals(data.getStringExtra("intent_key_section_id"))) {
                            sectionBean.setSectionRecordId(data.getStringExtra("intent_key_section_record_id"));
                            sectionBean.setPosition(data.getLongExtra("intent_key_position", 0));
                        }
                    }
                }
            } else {
                // Without a section id, the position belongs to the course as a whole, as for
                // VIDEO courses.
                courseDetailBean.setPosition(data.getLongExtra("intent_key_position", 0));
            }
            // Applied in both cases; a missing extra sets the record id to null.
            courseDetailBean.setCourseRecordId(data.getStringExtra("intent_key_course_record_id"));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Each pull or getData call fetches the whole course again.
        mPresenter.fetchCourseDetail(courseId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, since the page holds a single course.
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Click on the rating row: builds a score dialog from the course score and the user's own
        // score; choosing a score submits it for courseId.
        if (viewId == R.id.pxb_ll_rating_bar) {
            if (courseDetailBean == null) {
                return;
            }
            mScoreDialog = new PxbScoreDialog(this, R.style.ScoreDialogStyle, String.valueOf(courseDetailBean.getScore()), courseDetailBean.getUserScore());
            mScoreDialog.setOnItemClickListener(s -> {
                mPresenter.submitScoreRequest(courseId, String.valueOf(s));
            });
        }
        if (viewId == R.id.pxb_tv_favorite) {
            // The selected state is set by updateFavoriteState, so it reflects the current
            // favorite status and a tap toggles it.
            if (v.isSelected()) {
                mPresenter.removeFavorite(courseId);
            } else {
                mPresenter.addFavorite(courseId);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_course_detail);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_course_detail)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());

        findViewById(R.id.iv_play_pause).setOnClickListener(view -> toPlayerActivity());
    }

    @Override
    public void showAddFavoriteSuccess(VVoid vVoid) {
        mProfileFragment.updateFavoriteState(true);
    }

    @Override
    public void showContent(CourseDetailBean courseDetailBean) {
        // Stored first so that getCourseDetailBean returns this course to chapter rows bound after
        // the update.
        this.courseDetailBean = courseDetailBean;
        // The cover is center-cropped, then rounded; the default cover shows while loading and on
        // error.
        Glide.with(this)
                .load(HelpUtils.url(courseDetailBean.getThumbnailUrl()))
                .transform(new CenterCrop(this), new GlideRoundTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.pxb_course_default_cover)
                .placeholder(R.drawable.pxb_course_default_cover)
                .dontAnimate().crossFade().into(mCoverImage);
        mVideoTitle.setText(courseDetailBean.getCourseTitle());
        mProfileFragment.updateUI(courseDetailBean);
        mChapterFragment.updateUI(courseDetailBean.getChapterList());
    }

    @Deprecated
    @Override
    public void showCourseScoreDetail(ScoreBean scoreBean) {
        // Parses the average score and clamps it to 1 to 5 stars, with an unparsable value falling
        // back to 1. For example "7.5" gives 5.0, "0.4" gives 1.0 and "n/a" gives 1.0.
        float score;
        try {
            score = Float.valueOf(scoreBean.getAverageScore());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            score = 1.0f;
        }
        mProfileFragment.updateRating(Math.min(5.0f, Math.max(score, 1.0f)));
    }

    @Override
    public void showPostScoreSuccess(String score) {
        if (courseDetailBean != null) {
            // Keeps the submitted score so the next dialog built in onClick starts from it.
            courseDetailBean.setUserScore(score);
        }
    }

    @Override
    public void showRemoveFavoriteSuccess(VVoid vVoid) {
        mProfileFragment.updateFavoriteState(false);
    }
}
