/*
 * Shows the user's own courses in a TbcListView and opens one after an access check. The radio
 * group switches the sort key between study time, task time and limit time. Each switch builds a
 * new adapter, reattaches it with a new empty view and reloads. A row click stores the course id
 * in the static courseId and calls loadCourse with isAllow. checkUserCanLoadCourse then either
 * opens the course or shows a no-permission toast, and showErrorMessage shows the same toast for a
 * no-privilege error.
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
import com.galmetra.android.defaults.activity.els.adapter.ElsMyCourseAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 我的课程--------fragment
 */

public class ElsMyCourseFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    private TbcListView tbcListView;
    private Fragment mFragment;
    private ElsMyCourseAdapter adapter;
    private RadioGroup radioGroup;
    /**
     * Static, and passed as loadCourse's first argument on every row click.
     */
    private static boolean isAllow = true;
    /**
     * Shared by all instances, and read back in checkUserCanLoadCourse when the access check
     * answers.
     */
    private static String courseId;//点击的课程的id

    private void initDada() {

        mFragment = this;
    }

    private void initView(View view) {
        tbcListView = (TbcListView) view.findViewById(R.id.my_course_listview);
        radioGroup = (RadioGroup) view.findViewById(R.id.els_my_course_state_group);
        // Starts sorted by "STUDYTIME" with the schedule value MeUtil.getStudySchedule gives for
        // "全部", the same as the btn_recent_study choice.
        adapter = new ElsMyCourseAdapter(tbcListView, mFragment, "STUDYTIME", MeUtil.getStudySchedule("全部"));
        tbcListView.setAdapter(adapter);
        // The first empty view uses my_course_have_no_data, while a change of sort switches to
        // tmc_main_learning_listview_empty.
        tbcListView.setEmptyView(View.inflate(mFragment.getActivity(), R.layout.my_course_have_no_data, null));
        adapter.updateData(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each button maps to a sort key: btn_recent_study to STUDYTIME,
                // btm_recent_allocation to TASKTIME and btn_recent_expire to LIMITTIME. An id that
                // matches none leaves adapter unchanged, so the old adapter is reattached and
                // reloaded.
                if (checkedId == R.id.btn_recent_study) {

                    adapter = new ElsMyCourseAdapter(tbcListView, mFragment, "STUDYTIME", MeUtil.getStudySchedule("全部"));

                } else if (checkedId == R.id.btm_recent_allocation) {
                    adapter = new ElsMyCourseAdapter(tbcListView, mFragment, "TASKTIME", MeUtil.getStudySchedule("全部"));

                } else if (checkedId == R.id.btn_recent_expire) {
                    adapter = new ElsMyCourseAdapter(tbcListView, mFragment, "LIMITTIME", MeUtil.getStudySchedule("全部"));

                }

                // Attaching the new adapter replaces the old one's rows, and updateData(true) then
                // fills it for the new sort key.
                tbcListView.setAdapter(adapter);
                tbcListView.setEmptyView(View.inflate(mFragment.getActivity(), R.layout.tmc_main_learning_listview_empty, null));
                adapter.updateData(true);
            }
        });

        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items here are MyCourseStudy rather than ElsCourseInfo, so the id comes from
                // getCourseId.
                MyCourseStudy myCourseStudy = (MyCourseStudy) parent.getItemAtPosition(position);
                if (null != myCourseStudy) {
                    courseId = myCourseStudy.getCourseId();
                    mPresenter.loadCourse(isAllow, courseId);

                }


            }
        });
    }

    public static ElsMyCourseFragment newInstance() {
        return new ElsMyCourseFragment();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course, container, false);
        initDada();
        initView(view);
        return view;
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {

    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        //判断用户是否有这个权限打开这门课程
        if (elsCourseVerification.getHasAuth() == null ? true : !elsCourseVerification.getHasAuth()) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            return;
        }
        ElsNativeUtil.openElsMainActivity(mFragment, courseId, elsCourseVerification.getResourceProtocol());

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // The match is a substring check on the error code; any code containing the no-privilege
        // text gets the toast, and all others go to the base handler.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }

    }
}
