/*
 * Lists exams and lets the user narrow the list by status, scope, major and keyword. initView runs
 * first because initData hands examListView to ExamListAdapter2 with a first query for "not"
 * status, which carries the optional keyword and project fields. loadSearchResults builds a new
 * query from examStatus, the static companyFilter and majorFilter, and the keyword box, then
 * replaces the adapter and reloads it. onClick switches between the list and the two filter lists,
 * and the filter buttons trigger that reload. The static filters outlive each instance until the
 * back key resets them.
 */
package com.galmetra.android.guard.ems.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.guard.ems.adapter.ExamListAdapter2;
import com.galmetra.android.guard.ems.adapter.MajorAdapter;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcTabButton;
import com.galmetra.android.mc.comp.listview.TbcListView;

import app.exam.util.ExamUtils;

/**
 * 考试中心首页
 */
public class ExamIndexActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	private TbcListView examListView;

	ExamListAdapter2 examAdapter;
	MajorAdapter filterAdapter;

	String searchKeyword;
	/**
	 * onResume reloads once when this is true and then clears it.
	 */
	boolean needRefresh = false;
	/**
	 * Public and read by loadSearchResults as the query type; starts at "not", the same as the
	 * first query.
	 */
	public String examStatus = "not";
	TbcTabButton notFinishedTab;
	TbcTabButton finishedTab;
	/**
	 * Being static, these filters carry over to the next instance; onKeyDown puts back "All" and
	 * "" on back.
	 */
	public static String companyFilter = "All";
	public static String majorFilter = "";

	private LinearLayout listLayout;
	private LinearLayout rangeLayout;
	private LinearLayout majorLayout;
	private ImageView locationImage,majorImage;
	private Button rangeButton,majorButton;
	private ListView companyList;
	private ListView majorList;
	private EditText keywordEdit;

	private RadioGroup statusGroup;

	/**
	 * Intent extra key that initData reads for a preset search keyword.
	 */
	public static String EXAM_SEARCH_KEY = "exam_search";

	/**
	 * Both project fields come from the intent and are copied into every query.
	 */
	private String projectId = "";

	private String isProject = "";

	private void initData() {
		Intent intent = getIntent();
		searchKeyword = intent.getStringExtra(
				EXAM_SEARCH_KEY);
		projectId = intent.getStringExtra(
				"projectId");
		isProject = intent.getStringExtra("isProject");
		ExamInfo queryBean = new ExamInfo();
		queryBean.setType("not");
		if (StringUtils.isNotEmpty(searchKeyword)) {
			queryBean.setExamName(searchKeyword);
		}
		queryBean.setProjectId(projectId);
		queryBean.setIsProject(isProject);
		examAdapter = new ExamListAdapter2(examListView,
				this, queryBean);
		examListView.setAdapter(examAdapter);
		examAdapter.updateData(true);
	}

	private void initView() {
		examListView = (TbcListView) findViewById(R.id.ems_exam_center_list_view);
		ImageView backBtn = (ImageView) findViewById(R.id.iv_back);
		backBtn.setOnClickListener(new BackClickListener(this));
		listLayout = (LinearLayout) findViewById(R.id.exam_listview_linearlayout);
		rangeLayout = (LinearLayout) findViewById(R.id.exam_range_linearlayout);
		majorLayout = (LinearLayout) findViewById(R.id.exam_listview_major_linearlayout);
		locationImage = (ImageView) findViewById(R.id.exam_location_img);
		majorImage = (ImageView) findViewById(R.id.exam_major_img);
		rangeButton = (Button) findViewById(R.id.exam_range_button);
		majorButton=(Button) findViewById(R.id.exam_major_button);
		majorList = (ListView) findViewById(R.id.exam_listview_major);
		companyList = (ListView) findViewById(R.id.exam_listview_company);
		keywordEdit = (EditText) findViewById(R.id.search_exam_keyword_edittext);
		statusGroup = (RadioGroup) findViewById(R.id.radiogroup_exam_status);
		notFinishedTab = (TbcTabButton) findViewById(R.id.exam_not_finished);
		finishedTab = (TbcTabButton) findViewById(R.id.exam_has_finished);
		locationImage.setOnClickListener(this);
		majorImage.setOnClickListener(this);
		rangeButton.setOnClickListener(this);
		majorButton.setOnClickListener(this);
		keywordEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
		companyList
				.setOnItemClickListener(new CompanyItemClickListener(this));
		majorList.setOnItemClickListener(new MajorItemClickListener(this));
		statusGroup.setOnCheckedChangeListener(new StatusCheckedChangeListener(
				this));
		examListView.setOnItemClickListener(new ExamItemClickListener(this));
	}

	final void search() {
		// A null or blank keyword only shows a short message; anything else reloads the results.
		Editable querystring = keywordEdit.getText();
		if (querystring == null
				|| StringUtils.isBlank(querystring.toString())) {
			ActivityUtils.showShortToast(ExamIndexActivity.this, "\u5173\u952e\u8bcd\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			loadSearchResults();
		}
	}

	@Override
	public void onClick(View v) {
		// Each filter image hides the other panels and builds a MajorAdapter over scopes or
		// majors, marked with the current filters. Either filter button returns to the list and
		// reloads with the filters then in force.
		switch (v.getId()) {
		case R.id.exam_location_img:
			// 切换布局
			listLayout.setVisibility(View.GONE);
			rangeLayout.setVisibility(View.VISIBLE);
			majorLayout.setVisibility(View.GONE);
			filterAdapter = new MajorAdapter(ExamIndexActivity.this,
					ExamUtils.getExamScopes());
			companyList.setAdapter(filterAdapter);
			filterAdapter.setFilterCode(companyFilter);
			filterAdapter.setSelectedMajorCode(majorFilter);
			break;
		case R.id.exam_major_img:
			listLayout.setVisibility(View.GONE);
			rangeLayout.setVisibility(View.GONE);
			majorLayout.setVisibility(View.VISIBLE);
			filterAdapter = new MajorAdapter(ExamIndexActivity.this,
					ExamUtils.getExamMajors());
			majorList.setAdapter(filterAdapter);
			filterAdapter.setFilterCode(companyFilter);
			filterAdapter.setSelectedMajorCode(majorFilter);
			break;
		case R.id.exam_range_button:
		case R.id.exam_major_button:
			// 切换布局
			rangeLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			majorLayout.setVisibility(View.GONE);
			loadSearchResults();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_index);
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 初始化过滤器信息
			companyFilter = "All";
			majorFilter = "";
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the current adapter rather than rebuilding the query, so the filters in use
		// are kept.
		if (needRefresh == true) {
			examAdapter.updateData(true);
			needRefresh = false;
		}
	}

	/**
	 * 根据关键词和过滤类型加载搜索结果
	 */
	final void loadSearchResults() {
		// Builds a fresh query and adapter on each call, so paging state starts over and earlier
		// results are replaced.
		ExamInfo queryBean = new ExamInfo();
		queryBean.setType(examStatus);// 考试状态
		queryBean.setCompanyName(companyFilter);// 适用范围
		queryBean.setMajor(majorFilter);
		if (StringUtils.isNotEmpty(keywordEdit.getText().toString())) {
			queryBean.setExamName(keywordEdit.getText().toString());
		} else {
			queryBean.setExamName(null);
		}
		// A preset keyword from the intent is put in front of the typed text and overrides the
		// name set above; for example, "fire" with "drill" typed becomes "firedrill", and with
		// nothing typed it stays "fire".
		if (StringUtils.isNotEmpty(searchKeyword)) {
			queryBean.setExamName(searchKeyword + keywordEdit.getText().toString());
		}
		queryBean.setProjectId(projectId);
		queryBean.setIsProject(isProject);
		examAdapter = new ExamListAdapter2(examListView,
				this, queryBean);
		examListView.setAdapter(examAdapter);
		examAdapter.updateData(true);
	}
}
