/*
 * Lists recommended courses in a list view and opens one when tapped. A tap records the course id
 * and asks the presenter to load it, passing whether the course status allows loading. The
 * presenter's verdict returns through checkUserCanLoadCourse, which either shows a no-permission
 * toast or opens the course with the returned resource protocol.
 */
package com.galmetra.android.defaults.activity.skill.ui;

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
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.activity.skill.adapter.SkillTestAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SkillRecommendFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

	private Fragment mFragment;

	private SkillTestAdapter elsNewestAdapter;

	private boolean isUpdate = false;

	/**
	 * Static, so the id recorded on tap is shared by all instances and read later when the
	 * presenter's check returns.
	 */
	private static String courseId;

	private TbcListView tbcListView;


	private RadioGroup radioGroup;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_skill_recommend, container,false);
		// mFragment must be set before initView, which hands it to the adapter.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		mFragment = this;
	}

	private void initView(View view) {
		tbcListView = (TbcListView) view.findViewById(R.id.skill_recommend_list_view);
		elsNewestAdapter = new SkillTestAdapter(tbcListView, mFragment);
		tbcListView.setAdapter(elsNewestAdapter);
		// Loads the list immediately once the adapter is attached.
		elsNewestAdapter.updateData(true);

		tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ElsCourseInfo elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (null != elsCourseInfo) {
					courseId = elsCourseInfo.getId();
					boolean checkUserCanLoadCourse = ElsNativeUtil
							.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus());
					mPresenter.loadCourse(checkUserCanLoadCourse, courseId);
				}
			}
		});
	}

	public static SkillRecommendFragment newInstance() {
		return new SkillRecommendFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list on resume only when the flag is set, then clears it so it reloads once.
		if (isUpdate) {
			elsNewestAdapter.updateData(true);
			isUpdate = false;
		}
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification verification) {
		// A null hasAuth counts as no permission, as does false.
		if (verification.getHasAuth() == null ? true :!verification.getHasAuth()) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			ElsNativeUtil.openElsMainActivity(mFragment, courseId, verification.getResourceProtocol());
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorEvent) {
		// A server error whose code contains this text becomes the same no-permission toast; other
		// errors go to the base handling.
		if (errorEvent.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			super.showErrorMessage(errorEvent);
		}
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}

	/**
	 * Sets the adapter's id first so the reload that follows uses it.
	 */
	public void updateAdapterData(String part) {
		this.elsNewestAdapter.updateId(part);
		this.elsNewestAdapter.updateData(true);
	}

	@Override
	public void showCourseInfo(ElsCourseInfo elsCourseInfo) {

	}
}
