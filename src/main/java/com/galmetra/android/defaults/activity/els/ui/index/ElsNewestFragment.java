/*
 * Shows the newest courses in a list and, when a course is tapped, asks the presenter to check
 * whether the user may open it. onCreateView sets mFragment and then builds the list, its adapter
 * and a click listener. The tapped course's id is kept in a static field so that
 * checkUserCanLoadCourse can open that course once the verification arrives. Missing permission
 * ends in a short toast instead of navigation, whether it comes as a verification without auth or
 * as an error code containing a fixed privilege phrase.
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
import com.galmetra.android.defaults.activity.els.adapter.ElsNewestAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 最新课程
 */
public class ElsNewestFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private ElsNewestAdapter elsNewestAdapter;
    /**
     * Static, so one value is shared by every instance of this class; it holds the id of the most
     * recently tapped course and is read later by checkUserCanLoadCourse.
     */
    private static String courseId;
    private TbcListView listView;
    /**
     * Checked in onResume: when true, the list is loaded again once and the flag is cleared.
     */
    private boolean isUpdate = false;
    private Fragment mFragment;

    /**
     * 初始化数据
     */
    private void initData() {
        // Holds the same object as this; the callbacks below use it to reach the activity and to
        // start screens.
        mFragment = this;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        listView = view.findViewById(R.id.all_courses_list);
        // The adapter receives both the list and this fragment, and loading starts at once with
        // updateData(true).
        elsNewestAdapter = new ElsNewestAdapter(listView, this);
        listView.setAdapter(elsNewestAdapter);
        elsNewestAdapter.updateData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is cast to ElsCourseInfo; a null item is skipped, so no request
                // is sent.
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
     * 实例化-最新课程
     */
    public static ElsNewestFragment newInstance() {
        // No arguments are set, so the fragment needs nothing from its caller.
        return new ElsNewestFragment();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // getHasAuth returns a Boolean, so null and false both count as no permission and only an
        // explicit true opens the course; for example, null shows the toast.
        if (!(elsCourseVerification.getHasAuth() != null && elsCourseVerification.getHasAuth())) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            // The id comes from the static courseId set by the last click, not from the
            // verification; only the resource protocol comes from the verification.
            ElsNativeUtil.openElsMainActivity(mFragment, courseId,
                    elsCourseVerification.getResourceProtocol());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_newest_els_fragment, container, false);
        // initData runs first so that mFragment is set before any callback can use it.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUpdate) {
            elsNewestAdapter.updateData(true);
            isUpdate = false;
        }
    }


    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        // The whole course object goes into the intent as a Serializable extra under the key
        // courseinfo, and the detail screen is started from this fragment.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Matching is by substring on the error code, so any code containing the privilege phrase
        // gets the permission toast; every other error goes to the base class handling.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
