/*
 * Shows the top-ranking course list and turns a tap on a course into a permission check through
 * the presenter. onCreateView sets mFragment, then builds the list, adapter and click listener.
 * The tapped course's id is kept in a static field that checkUserCanLoadCourse reads when it opens
 * the course. showCourseInfo opens the course detail screen, and missing permission, whether from
 * the verification or from an error code, shows a short toast.
 */
package com.galmetra.android.defaults.activity.els.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsTopRankingAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsTopRankingFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private ElsTopRankingAdapter elsTopRankingAdapter;
    /**
     * Static, so every instance of this class shares one value: the id of the course tapped last.
     */
    private static String courseId;
    private TbcListView listview;
    /**
     * Read in onResume: when true, the list reloads once and the flag is reset.
     */
    private boolean isUpdate = false;
    private Fragment mFragment;


    /**
     * 初始化数据
     */
    private void initData(){
        // The same object as this, kept so the callbacks can start activities from the fragment.
        mFragment = this;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        listview = view.findViewById(R.id.top_ranking_courses_list);
        // The adapter is given the list and this fragment, and the first load starts right away
        // with updateData(true).
        elsTopRankingAdapter = new ElsTopRankingAdapter(listview,this);
        listview.setAdapter(elsTopRankingAdapter);
        elsTopRankingAdapter.updateData(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at the tapped position is skipped, so the presenter is not called.
                ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (courseInfo != null) {
                    courseId = courseInfo.getId();
                    // The check value comes from the course status through ElsNativeUtil and is
                    // sent with the stored id.
                    mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(
                            courseInfo.getCourseStatus()),
                            courseId);
                }
            }
        });
    }

    /**
     * 实例化-热门课程
     */
    public static ElsTopRankingFragment newInstance() {
        return new ElsTopRankingFragment();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        // Each fragment builds its own presenter and passes itself as the view that receives the
        // results.
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // Because getHasAuth is a Boolean, null counts the same as false; only an explicit true
        // opens the course.
        if (!(elsCourseVerification.getHasAuth() != null && elsCourseVerification.getHasAuth())) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            // The course id comes from the static field written by the last click, and the
            // protocol comes from the verification.
            ElsNativeUtil.openElsMainActivity(mFragment,courseId,
                    elsCourseVerification.getResourceProtocol());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_top_ranking_fragment, container, false);
        // Order matters: mFragment is set before the view and its callbacks are built.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUpdate) {
            elsTopRankingAdapter.updateData(true);
            isUpdate = false;
        }
    }


    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        // The course object is put into a bundle as a Serializable under the key courseinfo, and
        // the detail activity is started from this fragment.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // The error code is checked by substring for the privilege phrase; a match shows the
        // permission toast, and anything else goes to the base class.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
