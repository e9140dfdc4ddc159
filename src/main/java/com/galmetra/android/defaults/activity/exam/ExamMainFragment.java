/*
 * Runs the exam hall screen, which lists exams filtered by status tab, scope, major and keyword.
 * The fields typeStatus, rangeStatus and majorStatus, together with the search box text, are the
 * shared filter state. refreshListView turns that state into an ExamInfo condition and installs a
 * fresh ExamListAdapter2. onClick switches between three panels (the exam list, the scope picker
 * and the major picker), and the picker confirm buttons go back to the list and refresh it.
 * Opening an exam sets isUpdate, so the next onResume reloads the list once.
 */
package com.galmetra.android.defaults.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.guard.ems.adapter.ExamListAdapter2;
import com.galmetra.android.guard.ems.adapter.MajorAdapter;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamMajor;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcTabButton;
import com.galmetra.android.mc.comp.listview.TbcListView;

import app.exam.util.ExamUtils;

/**
 * @Title: ExamMainFragment.java
 * @Package com.galmetra.android.defaults.activity.exam
 * @Description: 考试大厅
 */
public class ExamMainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout; every findViewById in initView goes through it, so initView
	 * must run after it is assigned.
	 */
	private View mfragmentView;
	private TbcListView listView;
	private RadioGroup radioGroup;
	private ExamListAdapter2 adapter;
	private EditText editText;
	/**
	 * Set after an exam is opened and cleared by onResume, so the list reloads only once per
	 * return from the entrance screen.
	 */
	private boolean isUpdate = false;
	private Context mContext;

	private ImageView imgExamLocate;
	private ImageView imgExamMajor;
	private Button rangeBtn;
	private Button majorBtn;
	private ListView majorListView;
	private ListView companyListView;
	private LinearLayout examDataLinearLayout;
	private LinearLayout examRangeLinearLayout;
	private LinearLayout examMajorLinearLayout;
	private MajorAdapter majorAdapter;

	/**
	 * Either "not" or "has", kept in step with the radio tabs; it starts as "not" to match the
	 * first adapter built in initView.
	 */
	public String typeStatus = "not";
	/**
	 * Scope code chosen in the company picker, starting at "All"; majorStatus starts empty, so no
	 * major is selected at first.
	 */
	public String rangeStatus = "All";
	public String majorStatus = "";
	private TbcTabButton mRadioNotFinished;
	private TbcTabButton mRadioFinished;

	public static ExamMainFragment newInstance() {
		return new ExamMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater
			, @Nullable ViewGroup container
			, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mfragmentView = inflater.inflate(R.layout.fragment_exam_main, container, false);
		mContext = mfragmentView.getContext();
		initView();
		return mfragmentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show and hide transactions do not run the lifecycle callbacks, so they are forwarded
		// here; showing the fragment again runs the isUpdate reload in onResume.
		if (hidden){
			onPause();
		} else{
			onResume();
		}
	}

	private void initView() {
		listView = (TbcListView) mfragmentView.findViewById(R.id.ems_exam_center_list_view);
		ExamInfo info = new ExamInfo();
		info.setType("not");
		// The first load filters on type "not" only, leaving scope, major and keyword unset.
		adapter = new ExamListAdapter2(listView, mContext, info);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		//考试信息的布局
		examDataLinearLayout = (LinearLayout) mfragmentView.findViewById(R.id.exam_listview_linearlayout);
		//考试范围布局
		examRangeLinearLayout = (LinearLayout) mfragmentView.findViewById(R.id.exam_range_linearlayout);
		examMajorLinearLayout = (LinearLayout) mfragmentView.findViewById(R.id.exam_listview_major_linearlayout);

		imgExamLocate = (ImageView) mfragmentView.findViewById(R.id.exam_location_img);
		imgExamMajor = (ImageView) mfragmentView.findViewById(R.id.exam_major_img);
		rangeBtn = (Button) mfragmentView.findViewById(R.id.exam_range_button);
		majorBtn = (Button) mfragmentView.findViewById(R.id.exam_major_button);
		majorListView = (ListView) mfragmentView.findViewById(R.id.exam_listview_major);
		companyListView = (ListView) mfragmentView.findViewById(R.id.exam_listview_company);

		editText = (EditText) mfragmentView.findViewById(R.id.search_exam_keyword_edittext);
		radioGroup = (RadioGroup) mfragmentView.findViewById(R.id.radiogroup_exam_status);
		mRadioNotFinished = (TbcTabButton) mfragmentView.findViewById(R.id.exam_not_finished);
		mRadioFinished = (TbcTabButton) mfragmentView.findViewById(R.id.exam_has_finished);

		imgExamLocate.setOnClickListener(this);
		imgExamMajor.setOnClickListener(this);
		rangeBtn.setOnClickListener(this);
		majorBtn.setOnClickListener(this);

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 隐藏虚拟键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				// Hides the keyboard before searching; returning false lets the editor's default
				// action handling continue.
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
						.HIDE_NOT_ALWAYS);
				search();
				return false;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke filters the current adapter's rows locally, while search()
				// rebuilds the adapter with an examName condition.
				adapter.filterByKeyword(s.toString());
			}
		});

		companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Scope rows are ExamMajor items whose major code serves as the scope code; the
				// choice is only highlighted here, and the list is refreshed when the scope button
				// is pressed.
				ExamMajor scopeCode = (ExamMajor) adapterView.getItemAtPosition(i);
				rangeStatus = scopeCode.getMajorCode();
				majorAdapter.setFilterCode(rangeStatus);
			}
		});

		majorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Only records and highlights the major; the list reloads when the major button is
				// pressed.
				ExamMajor major = (ExamMajor) adapterView.getItemAtPosition(i);
				majorStatus = major.getMajorCode();
				majorAdapter.setSelectedMajorCode(majorStatus);
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// setCompoundDrawables uses the drawable's bounds as given, so they must be set
				// here; the checked image is placed in the bottom slot of the selected tab.
				Drawable checked = mContext.getDrawable(R.drawable.img_radio_checked);
				checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
				// 切换考试状态并标记选中项，然后刷新列表
				if (checkedId == R.id.exam_not_finished) {
					typeStatus = "not";
					mRadioNotFinished.setCompoundDrawables(null,null,null,checked);
					mRadioFinished.setCompoundDrawables(null,null,null,null);
				} else if (checkedId == R.id.exam_has_finished) {
					typeStatus = "has";
					mRadioNotFinished.setCompoundDrawables(null,null,null,null);
					mRadioFinished.setCompoundDrawables(null,null,null,checked);
				}
				// Runs for any checked id; an id that is neither tab leaves typeStatus unchanged
				// and reloads the list with the current filters.
				refreshListView();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent = new Intent();
				Bundle data = new Bundle();
				ExamInfo examInfo = (ExamInfo) adapterView.getItemAtPosition(i);
				String status = examInfo.getStatus();
				// Only these four statuses open the entrance screen; a tap on an exam with any
				// other status does nothing.
				if (!status.equals("enterExam") && !status.equals("enterMakeup")
						&& !status.equals("pass") && !status.equals("notPass")) {
					return;
				}
				data.putSerializable("examInfo", examInfo);

				intent.putExtras(data);
				intent.setClass(getActivity(), ExamEntranceActivity.class);
				startActivity(intent);
				isUpdate = true;

			}
		});

	}

	/**
	 * Builds a new adapter from the current filter state instead of updating the existing one.
	 * Example: tab "has", scope "All", no major and an empty box give type "has", companyName
	 * "All", major "" and examName null.
	 */
	private void refreshListView() {
	    ExamInfo condition = new ExamInfo();
	    condition.setType(typeStatus);
	    condition.setCompanyName(rangeStatus);
	    condition.setMajor(majorStatus);
		if (StringUtils.isNotEmpty(editText.getText().toString())) {
			condition.setExamName(editText.getText().toString());
		} else{
		    condition.setExamName(null);
        }

		adapter = new ExamListAdapter2(listView, mContext, condition);
		listView.setAdapter(adapter);
		adapter.updateData(true);
	}

	private void search() {
		Editable editValue = editText.getText();
		// A null or blank keyword shows a short toast saying the keyword cannot be empty and does
		// not reload.
		if (null != editValue && !StringUtils.isBlank(editValue.toString())) {
			refreshListView();
		} else {
			ActivityUtils.showShortToast(getActivity(), "关键词不能为空");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.exam_location_img:
				examDataLinearLayout.setVisibility(View.GONE);
				examRangeLinearLayout.setVisibility(View.VISIBLE);
				examMajorLinearLayout.setVisibility(View.GONE);
				// Each time a picker opens, a new MajorAdapter replaces the shared majorAdapter
				// field, so the item listeners act on the picker shown last; both pickers are
				// given the current scope as filter code and the current major as the selection.
				majorAdapter = new MajorAdapter(mContext, ExamUtils.getExamScopes());
				companyListView.setAdapter(majorAdapter);
				majorAdapter.setFilterCode(rangeStatus);
				majorAdapter.setSelectedMajorCode(majorStatus);
				break;
			case R.id.exam_range_button:
			// Both confirm buttons close the pickers, show the exam list and reload it with the
			// chosen scope and major.
			case R.id.exam_major_button:
				examRangeLinearLayout.setVisibility(View.GONE);
				examDataLinearLayout.setVisibility(View.VISIBLE);
				examMajorLinearLayout.setVisibility(View.GONE);
				refreshListView();
				break;
			case R.id.exam_major_img:
				examDataLinearLayout.setVisibility(View.GONE);
				examRangeLinearLayout.setVisibility(View.GONE);
				examMajorLinearLayout.setVisibility(View.VISIBLE);
				majorAdapter = new MajorAdapter(mContext, ExamUtils.getExamMajors());
				majorListView.setAdapter(majorAdapter);
				majorAdapter.setFilterCode(rangeStatus);
				majorAdapter.setSelectedMajorCode(majorStatus);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads only after an exam was opened, then clears the flag so later resumes skip the
		// reload.
		if (isUpdate) {
			adapter.updateData(true);
			isUpdate = false;
		}
	}

}
