/*
 * Shows one tab of a category's course results as a list and handles taps on its courses.
 * onCreateView sets the self reference first, then builds an ElsCategoriesAdapter for the list and
 * loads it. A tap stores the course id in a static field and hands it to the presenter's
 * loadCourse. The view callbacks then open the details screen, open the course through
 * ElsNativeUtil when permission is granted, or show a no-permission toast.
 */
package com.galmetra.android.defaults.activity.els.ui.category.index;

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
import com.galmetra.android.defaults.activity.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 好评-ElsCategoriesResultMainActivity
 */

public class ElsGoodCommentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements
		ElsCourseInfoView {
	/**
	 * When true, the next onResume reloads the list once and then clears the flag, so one resume
	 * causes at most one reload.
	 */
	private boolean isUpdate = false;
	/**
	 * Points at this fragment; set in initData and used by the callbacks to reach the host
	 * activity and start activities.
	 */
	private Fragment mFragment;
	private TbcListView listView;
	private ElsCategoriesAdapter adapter;
	/**
	 * Static, so it keeps the id of the last tapped course from the click until
	 * checkUserCanLoadCourse uses it to open that course.
	 */
	private static String courseId;

	public static ElsGoodCommentFragment newInstance(){
		return new ElsGoodCommentFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initData runs before initView, so mFragment is set before any click can lead to a
		// callback that uses it.
		View view = inflater.inflate(R.layout.good_comment_fragment, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = view.findViewById(R.id.category_result_good_comment_courses_list);
		// Read from a static field of the result activity, which must have set it before this view
		// is inflated.
		String categoryId = ElsCategoriesResultMainActivity.categoryId;

		// The string "topRated" is what sets this list apart from the other tabs; the adapter also
		// gets the list view itself and the category id.
		adapter = new ElsCategoriesAdapter(listView, getContext(),"topRated",categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The cast assumes every adapter item is an ElsCourseInfo; a null item is skipped
				// and nothing is loaded.
				ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (courseInfo != null) {
					courseId=courseInfo.getId();
					mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(courseInfo.getCourseStatus()),courseId);
				}
			}
		});
	}

	private void initData() {
		this.mFragment = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isUpdate) {
			adapter.updateData(true);
			isUpdate = false;
		}
	}

	@Override
	public void showCourseInfo(ElsCourseInfo courseInfo) {
		Intent intent = new Intent();
		// The host activity is the context; the details screen receives the course as a
		// Serializable extra under the key "courseinfo".
		intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", courseInfo);
		intent.putExtras(bundle);
		mFragment.startActivity(intent);
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification courseVerfication) {
		Boolean hasAuth;
		// A missing flag counts as no permission: getHasAuth() returning null gives false, and the
		// toast is shown.
		if (courseVerfication.getHasAuth() == null) {
			hasAuth = false;
		} else {
			hasAuth = courseVerfication.getHasAuth();
		}

		if(!hasAuth){
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		}else{
			// Relies on the static courseId, so this opens whichever course was tapped last.
			ElsNativeUtil.openElsMainActivity(mFragment,courseId,courseVerfication.getResourceProtocol());
		}

	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// Only an error code containing this phrase gets the short toast; every other error goes
		// to the base fragment's handling.
		if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			super.showErrorMessage(errorInfo);
		}
	}
}
