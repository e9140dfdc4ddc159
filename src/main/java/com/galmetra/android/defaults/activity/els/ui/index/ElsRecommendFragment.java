/*
 * Shows a recommended-course list whose content a radio group switches between newest, excellent
 * and top-ranking courses, starting with top ranking. Every switch builds a fresh adapter of the
 * chosen kind on the same list view and loads it. A single item listener covers all three adapters
 * and sends the course's check value and id to the presenter. checkUserCanLoadCourse then opens
 * the stored course or shows a permission toast.
 */
package com.galmetra.android.defaults.activity.els.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsExcellentAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsNewestAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsTopRankingAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 课程推荐页
 */
public class ElsRecommendFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements
        ElsCourseInfoView {
    private RadioGroup radioGroup;
    /**
     * Assigned only when the newest option is checked; onResume reloads through this field.
     */
    private ElsNewestAdapter elsNewestAdapter;
    private ElsExcellentAdapter elsExcellentAdapter;
    private ElsTopRankingAdapter elsTopRankingAdapter;
    private TbcListView tbcListView;
    /**
     * Static and set by newInstance, so all instances share it and the last call wins.
     */
    private static int mType;
    /**
     * Static, so all instances share it; it holds the id of the last tapped course and is read by
     * checkUserCanLoadCourse.
     */
    private static String courseId;
    private boolean isUpdate = false;
    private Fragment mFragment;

    /**
     * 初始化数据
     */
    private void initData(){
        // Gives the listeners a reference to this fragment, which is passed to every adapter built
        // on a radio change.
        mFragment = this;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        radioGroup = view.findViewById(R.id.els_recommend_course_state_group);
        tbcListView = view.findViewById(R.id.recommend_course_listview);
        // Top ranking is the content shown before any radio change happens.
        elsTopRankingAdapter = new ElsTopRankingAdapter(tbcListView,mFragment);
        tbcListView.setAdapter(elsTopRankingAdapter);
        elsTopRankingAdapter.updateData(true);
        // Each change builds a new adapter instead of reusing the earlier one, so the chosen list
        // loads from the start again; an id matching none of the three branches leaves the current
        // adapter in place.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.els_newest_course) {
                    elsNewestAdapter = new ElsNewestAdapter(tbcListView,mFragment);
                    tbcListView.setAdapter(elsNewestAdapter);
                    elsNewestAdapter.updateData(true);
                } else if (checkedId == R.id.els_excent_course) {
                    elsExcellentAdapter = new ElsExcellentAdapter(tbcListView,mFragment);
                    tbcListView.setAdapter(elsExcellentAdapter);
                    elsExcellentAdapter.updateData(true);
                } else if (checkedId == R.id.els_top_ranking_course) {
                    elsTopRankingAdapter = new ElsTopRankingAdapter(tbcListView,mFragment);
                    tbcListView.setAdapter(elsTopRankingAdapter);
                    elsTopRankingAdapter.updateData(true);

                }
            }
        });

        // One listener serves every adapter because it reads the item through the AdapterView,
        // whichever adapter is set at the time.
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects each of the three adapters to return ElsCourseInfo items; a
                // null item is skipped and no request is sent.
                ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (courseInfo != null) {
                    courseId = courseInfo.getId();
                    // ElsNativeUtil derives the check value from the course status, and the
                    // presenter receives it together with the stored id.
                    mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(
                            courseInfo.getCourseStatus()),
                            courseId);
                }
            }
        });

    }

    /**
     * 实例化-课程推荐
     */
    public static ElsRecommendFragment newInstance(int type) {
        ElsRecommendFragment recommendelsFragment = new ElsRecommendFragment();
        // The type is stored in the static field for the whole class, not on the returned
        // instance.
        mType = type;
        return recommendelsFragment;
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_els, container, false);
        // initData must run before initView, because initView hands mFragment to the adapters and
        // would otherwise pass null.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is true, the newest list is reloaded once and the flag is cleared.
        if (isUpdate) {
            elsNewestAdapter.updateData(true);
            isUpdate = false;
        }
    }


    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // getHasAuth is a Boolean, so null and false both lead to the toast, and only an explicit
        // true opens the course.
        if (!(elsCourseVerification.getHasAuth() != null&& elsCourseVerification.getHasAuth())) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            // The id comes from the static courseId set by the last click; the resource protocol
            // comes from the verification.
            ElsNativeUtil.openElsMainActivity(mFragment,courseId,
                    elsCourseVerification.getResourceProtocol());
        }
    }

    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Matching is by substring, so any error code containing the privilege phrase gets the
        // toast; all other errors go to the base class.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
