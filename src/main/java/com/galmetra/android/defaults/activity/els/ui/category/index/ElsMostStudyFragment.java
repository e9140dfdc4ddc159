/*
 * Lists a category's courses under the "popularity" key and turns a tap into a course load. The
 * view is built in onCreateView: the self reference is set, then the adapter is created and
 * filled. A click records the course id in a static field and passes it with a status-derived
 * value to the presenter. The callbacks open ElsDetailsMainActivity with the course, open the
 * course when the verification grants access, or toast a no-permission message.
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
 * 热门-ElsCategoriesResultMainActivity
 */

public class ElsMostStudyFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements
		ElsCourseInfoView {
	/**
	 * A one-shot reload flag checked in onResume; it is cleared right after the reload.
	 */
	private boolean isUpdate = false;
	/**
	 * Self reference set in initData, used to get the activity for intents and to start them.
	 */
	private Fragment mFragment;
	private TbcListView listView;
	private ElsCategoriesAdapter adapter;
	/**
	 * Static, holding the id of the most recently tapped course until the permission check that
	 * opens it.
	 */
	private static String courseId;

	public static ElsMostStudyFragment newInstance(){
		return new ElsMostStudyFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Sets mFragment before the list and its click listener exist, so callbacks triggered by a
		// tap always find it set.
		View view = inflater.inflate(R.layout.most_study_fragment, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = view.findViewById(R.id.category_result_most_study_courses_list);
		// Taken from the result activity's static field; that value has to be set before this
		// fragment creates its view.
		String categoryId = ElsCategoriesResultMainActivity.categoryId;

		// "popularity" is the string this tab passes to the adapter alongside the list view and
		// category id.
		adapter = new ElsCategoriesAdapter(listView, getContext(),"popularity",categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Items are cast to ElsCourseInfo; a null at the tapped position means no load is
				// requested.
				ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (courseInfo != null) {
					courseId=courseInfo.getId();
					// The course status is first mapped by ElsNativeUtil, and that result goes to
					// the presenter together with the id.
					mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(courseInfo.getCourseStatus()),courseId);
				}
			}
		});
	}

	private void initData() {
		this.mFragment = this;
	}

	@Override
	public void showCourseInfo(ElsCourseInfo courseInfo) {
		Intent intent = new Intent();
		intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
		Bundle bundle = new Bundle();
		// Packs the whole course object under "courseinfo" for the details activity started from
		// the host activity.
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
		// A null hasAuth is treated as false, so an answer without the flag shows the
		// no-permission toast.
		if (courseVerfication.getHasAuth() == null) {
			hasAuth = false;
		} else {
			hasAuth = courseVerfication.getHasAuth();
		}
		if(!hasAuth){
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		}else{
			// Opens the course saved in the static courseId, passing the verification's resource
			// protocol.
			ElsNativeUtil.openElsMainActivity(mFragment,courseId,courseVerfication.getResourceProtocol());

		}

	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// Error codes containing this phrase are shown as the no-permission toast instead of the
		// base handling.
		if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			super.showErrorMessage(errorInfo);
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is set; the flag is reset so later resumes do not reload
        // again.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }
}
