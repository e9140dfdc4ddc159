/*
 * Lists courses through a TbcListView adapter that loads its own rows, and opens a course only
 * after checking that the user may. A row click saves the course id in the static courseId and
 * asks the presenter to check access, passing a value derived from the course status. The reply
 * arrives in checkUserCanLoadCourse, which either shows a no-permission toast or opens the course
 * with the returned resource protocol. showCourseInfo starts ElsDetailsMainActivity with the
 * course in its extras. showErrorMessage turns a no-privilege error into the same toast.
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
import com.galmetra.android.defaults.activity.els.adapter.ElsExcellentAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 优秀课程fragment
 */
public class ElsExcellentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    private TbcListView listview;
    private Fragment mFragment;
    private ElsExcellentAdapter elsExcellentAdapter;
    private boolean isUpdate = false;
    /**
     * Static, so it is shared between instances and must still hold the clicked id when the access
     * check answers; a second click before then overwrites it.
     */
    private static String courseId;//点击的课程id

    private void initData() {

        mFragment = this;
    }

    private void initView(View view) {
        listview = (TbcListView) view.findViewById(R.id.excellent_courses_list);
        elsExcellentAdapter = new ElsExcellentAdapter(listview, this);
        listview.setAdapter(elsExcellentAdapter);
        elsExcellentAdapter.updateData(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ElsCourseInfo elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                // A row whose item is null is ignored.
                if (null != elsCourseInfo) {
                    courseId = elsCourseInfo.getId();
                    // ElsNativeUtil computes the first argument from the course status.
                    mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), courseId);

                }
            }
        });
    }


    public static ElsExcellentFragment newInstance() {
        return new ElsExcellentFragment();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_excellent_course_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is one-shot: the flag is cleared right after, so later resumes do not fetch
        // again.
        if (isUpdate) {
            elsExcellentAdapter.updateData(true);
            isUpdate = false;
        }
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
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
        Bundle bundle = new Bundle();
        // The course is stored under the key "courseinfo" as a Serializable, so ElsCourseInfo must
        // stay Serializable for this call to compile.
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // The match is a substring check on the error code, so any code containing the
        // no-privilege text gets the toast; all other errors go to the base handler.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }

    }
}
