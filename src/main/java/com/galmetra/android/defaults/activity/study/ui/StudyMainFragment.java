/*
 * Builds the study home tab: it inflates the layout, wires buttons to the course, study, live,
 * search and micro-course screens, and sets up three list sections plus a grid of common apps.
 * Which sections load depends on flags that initData computes from app codes. loadRefreshData asks
 * the presenter for each enabled section, and the presenter answers through the StudyMainView
 * callbacks, which fill adapters and show or hide layouts. Data reloads on view creation, on every
 * resume while the fragment is shown, and when a scroll or refresh gesture reaches the top.
 */
package com.galmetra.android.defaults.activity.study.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.live.LiveActivity;
import com.galmetra.android.defaults.activity.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.study.adapter.StudyCommModelListAdapter;
import com.galmetra.android.defaults.activity.study.adapter.StudyLatestCoursesAdapter;
import com.galmetra.android.defaults.activity.study.adapter.StudyLatestMicroCoursesAdapter;
import com.galmetra.android.defaults.activity.study.adapter.StudyLatestSubjectlListAdapter;
import com.galmetra.android.defaults.activity.study.presenter.StudyMainPresenter;
import com.galmetra.android.defaults.activity.study.view.GridSpacingItemDecoration;
import com.galmetra.android.defaults.activity.study.view.StudyMainView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcMainActivity;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;

import java.util.List;

public class StudyMainFragment extends BaseMVPFragment<StudyMainPresenter> implements StudyMainView {

    private ImageView mHeadImgIv;
    private RelativeLayout mRlTop;
    private HomeScrollViewExtend mSvFresh;
    private ProgressBar mPbLoad;

    private ImageView mIvCourseCenter;
    private ImageView mIvStudyCenter;
    private ImageView mIvLiveCenter;
    private RecyclerView mCommonModelLv;

    private LinearLayout mLatestSubjectLayout;
    private TextView mTvSubjectMore;
    private StudyLatestSubjectlListAdapter mSubjectlListAdapter;

    private LinearLayout mLatestCourseLayout;
    private StudyLatestCoursesAdapter mCoursesAdapter;

    private LinearLayout mLatestMicroCourseLayout;
    private StudyLatestMicroCoursesAdapter mMicroCoursesAdapter;

    private View mfragmentView;
    private Context mContext;

    /**
     * Tracks whether the fragment is currently shown in its host. onResume reloads only while this
     * is true, and onHiddenChanged keeps it in step with hide and show.
     */
    private boolean mIsShowing = true;
    /**
     * These start true, but initData overwrites them before the first load. Each flag gates one
     * presenter request in loadRefreshData.
     */
    private boolean mIsSubjectEnabled = true;
    private boolean mIsTmcEnabled = true;
    private boolean mIsElsEnabled = true;

    public static StudyMainFragment newInstance() {
        return new StudyMainFragment();
    }

    @Override
    protected StudyMainPresenter initPresenter() {
        return new StudyMainPresenter(this);
    }

    @Override
    public void showLatestSubject(List<CourseSubjectInfo> latestSubjectInfo) {
        // freshData is the only place that makes the progress bar visible, and only when subjects
        // are enabled. So both subject callbacks, this one and hideLatestSubjectLayout, must hide
        // it again.
        mPbLoad.setVisibility(View.GONE);
        mLatestSubjectLayout.setVisibility(View.VISIBLE);

        // The adapter was created with null data in initComponents. Each call replaces the list it
        // shows.
        mSubjectlListAdapter.updateData(latestSubjectInfo);
    }

    @Override
    public void showLatestCourses(List<LatestCourseInfo> latestCourseInfoList) {
        mLatestCourseLayout.setVisibility(View.VISIBLE);

        mCoursesAdapter.updateData(latestCourseInfoList);
    }

    @Override
    public void showLatestMicroCourses(List<TimeMicroCourse> latestMicroCourseInfoList) {
        mLatestMicroCourseLayout.setVisibility(View.VISIBLE);

        mMicroCoursesAdapter.updateData(latestMicroCourseInfoList);
    }

    @Override
    public void hideLatestCourseLayout() {
        mLatestCourseLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLatestMicroCourseLayout() {
        mLatestMicroCourseLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLatestSubjectLayout() {
        mPbLoad.setVisibility(View.GONE);
        mLatestSubjectLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCommonApps(List<MobileApp> mobileAppList) {
        // A new adapter is built on every call instead of updating one, so the whole app grid is
        // replaced each time.
        StudyCommModelListAdapter studyCommModelListAdapter = new StudyCommModelListAdapter(mobileAppList, this);
        mCommonModelLv.setAdapter(studyCommModelListAdapter);
    }

    @Override
    public void updateHeadBannerInfo(String imgUrl, String link) {
        // search_head_bg is passed as the drawable resource to use alongside the loaded URL.
        ImageLoader.setImageView(mHeadImgIv, imgUrl, R.drawable.search_head_bg, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.study_fragment, container, false);

        // Order matters here. initData sets mContext and the section flags, and initComponents
        // uses mContext for intents and layout managers. loadData relies on mPbLoad and the
        // adapters already existing before any view callback touches them.
        initData();
        initComponents();
        loadData();

        return mfragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initComponents() {
        mRlTop = mfragmentView.findViewById(R.id.rl_top);
        mSvFresh = mfragmentView.findViewById(R.id.sv_fresh);
        mPbLoad = mfragmentView.findViewById(R.id.pb_load);

        mSvFresh.setScrollViewListener(new HomeScrollViewExtend.ScrollViewListener() {
            @Override
            public void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {
                // Triggers a reload whenever a scroll event reports a vertical offset of zero or
                // less. Each such event starts another round of requests.
                if (y <= 0) {
                    freshData();
                }
            }

            @Override
            public void onRefresh() {
                // Refresh only when the top bar has reached the top of the screen
                int[] location = new int[2];
                // location[1] is the bar's y coordinate on screen. A value of 0 or less means the
                // bar sits at or above the top edge.
                mRlTop.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    freshData();
                }
            }
        });

        mHeadImgIv = mfragmentView.findViewById(R.id.study_head_bg);

        TextView searchView = mfragmentView.findViewById(R.id.tv_study_search);
        // The layout may leave out this view, and some others that are null-checked below. When a
        // view is missing, its listener or adapter is simply never attached.
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SearchMainActivity.class);
                    startActivity(intent);
                }
            });
        }

        mCommonModelLv = mfragmentView.findViewById(R.id.study_common_model_listview);
        mCommonModelLv.setFocusable(false);
        // Spacing is set for three columns, matching the span count of the GridLayoutManager set
        // on the next line, with 50 passed as the spacing value.
        mCommonModelLv.addItemDecoration(new GridSpacingItemDecoration(3, 50, false));
        mCommonModelLv.setLayoutManager(new GridLayoutManager(mContext, 3));

        mIvCourseCenter = mfragmentView.findViewById(R.id.tv_course_center);
        mIvCourseCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElsIndexActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mIvStudyCenter = mfragmentView.findViewById(R.id.tv_study_center);
        mIvStudyCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app registered under the els_study_subject code with its looked-up
                // name and the "STUDY" tag. jump2CourseMore does the same for up_my_course.
                MobileAppUtil.openDefaultApp(getActivity(), "els_study_subject", MobileAppUtil.getAppName("els_study_subject"), "STUDY");
            }
        });
        mIvLiveCenter = mfragmentView.findViewById(R.id.tv_live_center);
        mIvLiveCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mLatestSubjectLayout = mfragmentView.findViewById(R.id.study_latest_subject_layout);
        mTvSubjectMore = mfragmentView.findViewById(R.id.tv_latest_subject_more);
        mTvSubjectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2SubjectMore();
            }
        });

        RecyclerView subjectlistview = mfragmentView.findViewById(R.id.study_latest_subject_listview);
        if (subjectlistview != null) {
            subjectlistview.setFocusable(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            subjectlistview.setLayoutManager(linearLayoutManager);

            // If the subject list view is absent, mSubjectlListAdapter stays null.
            // showLatestSubject depends on this list view existing in the layout.
            mSubjectlListAdapter = new StudyLatestSubjectlListAdapter(null, this);
            subjectlistview.setAdapter(mSubjectlListAdapter);
        }

        mLatestMicroCourseLayout = mfragmentView.findViewById(R.id.study_latest_micro_courses_layout);
        RecyclerView microcourselistview = mfragmentView.findViewById(R.id.study_latest_micro_courses_listview);

        if (microcourselistview != null) {
            microcourselistview.setFocusable(false);
            // Micro courses use a two-column grid without the spacing decoration that the other
            // grids get.
            microcourselistview.setLayoutManager(new GridLayoutManager(mContext, 2));
            mMicroCoursesAdapter = new StudyLatestMicroCoursesAdapter(null, this);
            microcourselistview.setAdapter(mMicroCoursesAdapter);
        }

        TextView microcourseMoreBtn = mfragmentView.findViewById(R.id.study_latest_micro_courses_read_more_btn);
        if (microcourseMoreBtn != null) {
            microcourseMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TmcMainActivity.class);
                    startActivity(intent);
                }
            });
        }

        mLatestCourseLayout = mfragmentView.findViewById(R.id.study_latest_courses_layout);
        RecyclerView courselistview = mfragmentView.findViewById(R.id.study_latest_courses_listview);

        if (courselistview != null) {
            courselistview.setFocusable(false);
            courselistview.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Latest courses use the same three-column grid and spacing as the common app grid.
            courselistview.addItemDecoration(new GridSpacingItemDecoration(3, 50, false));

            mCoursesAdapter = new StudyLatestCoursesAdapter(null, this);
            courselistview.setAdapter(mCoursesAdapter);
        }

        TextView courseMoreBtn = mfragmentView.findViewById(R.id.tv_latest_course_more);
        if (courseMoreBtn != null) {
            courseMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2CourseMore();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden: onHiddenChanged calls onResume directly and sets mIsShowing first,
        // so this check decides whether that call reloads.
        if (mIsShowing) {
            loadRefreshData();
        }
    }

    private void initData() {
        mContext = mfragmentView.getContext();

        // Subjects count as enabled when either of the two subject app codes exists. A single
        // match is enough.
        mIsSubjectEnabled = MobileAppUtil.appIsExistByAppCode("els_subject_manage") ||
                MobileAppUtil.appIsExistByAppCode("els_study_subject");
        mIsTmcEnabled = MobileAppUtil.appIsExistByAppCode("els_course_center");

        mIsTmcEnabled = false;

        // Latest courses are requested only when the up_my_course app code exists, which is the
        // same app that jump2CourseMore opens.
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
    }

    private void loadData() {
        loadRefreshData();
    }

    private void freshData() {
        // The spinner is shown only when the subject request will actually run, because only the
        // subject callbacks hide it. Showing it without that request would leave it on screen.
        if (mIsSubjectEnabled) {
            mPbLoad.setVisibility(View.VISIBLE);
        }
        loadRefreshData();
    }

    private void loadRefreshData() {
        // Each enabled section is requested on its own. A disabled section is never requested, so
        // its layout keeps whatever visibility the XML gives it.
        if (mIsSubjectEnabled) {
            mPresenter.getLatestSubjectList();
        }

        if (mIsTmcEnabled) {
            mPresenter.getLatestMicroCourseList();
        }

        if (mIsElsEnabled) {
            mPresenter.getLatestCourseList();
        }
    }

    private void jump2SubjectMore() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppWebViewActivity.class);
        // Both the page title and the URL come from the els_subject_manage app entry. The link is
        // formatted with the "STUDY" tag before it goes into the "url" extra of the web view
        // screen.
        intent.putExtra("title", MobileAppLocalDataSource.getMobileAppName("els_subject_manage"));
        intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink("els_subject_manage"), "STUDY"));
        startActivity(intent);
    }

    private void jump2CourseMore() {
        MobileAppUtil.openDefaultApp(getActivity(), "up_my_course", MobileAppUtil.getAppName("up_my_course"), "STUDY");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is set before onPause or onResume is called. That way a reshow reloads data
        // through onResume, and a later system resume while hidden skips the reload.
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }
}
