/*
 * Lets the user search courses by keyword within the category given in the launching intent, and
 * open a tapped result. Pressing the keyboard's search action hides the keyboard and runs search,
 * which builds a new list adapter for the keyword and category and asks it to load data. Tapping a
 * result stores its id in courseId and asks the presenter to load that course, passing whether its
 * status allows opening. The checkUserCanLoadCourse callback then reads courseId to open the
 * course page, and showCourseInfo opens the detail screen.
 */
package com.galmetra.android.defaults.activity.els.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.SearchCourseAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 搜索课程
 */
public class ElsSearchCourseMainActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView {

	private TbcListView tbcListView_course;
	private EditText editText_keyword;
	private SearchCourseAdapter adapter;
	/**
	 * onResume reloads the list only while this is true, then sets it back to false so the reload
	 * happens once.
	 */
	private boolean isUpdate = false;
	/**
	 * Holds the id of the last tapped course. Each instance of this screen keeps its own, and
	 * checkUserCanLoadCourse reads it when the presenter calls back.
	 */
	private String categoryId;
	/**
	 * Set on each tap in the result list and read by checkUserCanLoadCourse, so the callback opens
	 * the course most recently tapped.
	 */
	private String courseId;

	private void initData() {
		// Category read from the launching intent; each search passes it to the adapter to narrow
		// the results. It is null if the extra is absent.
		categoryId = getIntent().getStringExtra("categoryId");
	}

	private void initbtn() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initview() {
		editText_keyword = (EditText) findViewById(R.id.search_course_keyword_edittext);
		tbcListView_course = (TbcListView) findViewById(R.id.search_course_list_view);
		editText_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a search; returning false lets the platform
				// continue its default handling of the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search();
				}
				return false;
			}
		});
	}

	private void search() {
		Editable editable = editText_keyword.getText();
		// A missing or blank keyword only shows a toast, so the list keeps whatever adapter and
		// results it had before.
		if (editable == null || StringUtils.isBlank(editable.toString())) {
			ActivityUtils.showShortToast(this, "关键词不能为空");
			return;
		} else {
			// A fresh adapter is built per search because the keyword and category are fixed when
			// it is constructed.
			adapter = new SearchCourseAdapter(this.tbcListView_course, this, editText_keyword.getText().toString(),
					categoryId);
		}
		tbcListView_course.setAdapter(adapter);
		adapter.updateData(true);
		//事件绑定
		tbcListView_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ElsCourseInfo entity = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (entity != null) {
					courseId=entity.getId();
					// The status decides the flag passed to the presenter: UNCHECKED, APPLYING and
					// REPULSE give false, and any other status gives true.
					boolean canLoadCourse = ElsNativeUtil.getCheckUserCanLoadCourse(entity.getCourseStatus());
					mPresenter.loadCourse(canLoadCourse, courseId);
				}
			}
		});

	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification verification) {
		// A null hasAuth counts as no permission, the same as false.
		if (verification.getHasAuth() == null ? true : !verification.getHasAuth()) {
			ActivityUtils.showShortToast(this, R.string.have_no_permission);
			return;
		}
		ElsNativeUtil.openElsMainActivity(this, courseId, verification.getResourceProtocol());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initbtn and initview look up their views.
		setContentView(R.layout.activity_search_course_main);
		this.initData();
		this.initbtn();
		this.initview();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdate) {
			adapter.updateData(true);
			isUpdate = false;
		}
	}


	@Override
	public void showCourseInfo(ElsCourseInfo courseInfo) {
		Intent intent = new Intent();
		intent.setClass(this, ElsDetailsMainActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the whole course object under the key "courseinfo".
		bundle.putSerializable("courseinfo", courseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);

	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}
}
