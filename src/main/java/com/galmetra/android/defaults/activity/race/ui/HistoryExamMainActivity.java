/*
 * Shows a list of past exam results passed in through the launching intent, and opens a grade
 * screen for the one tapped. onCreate reads the category id, exam info and result list from the
 * extras, wires the back button and the list click, and then binds the adapter. Binding needs both
 * the list read from the intent and the ListView found in initView, so the three steps must keep
 * this order.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.race.adapter.RaceHistoryExamAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

public class HistoryExamMainActivity extends BaseAppCompatActivity {
	
	private ListView listView;
	private RaceHistoryExamAdapter adapter;
	private List<ExamResult> list;
	private String categoryId;
	private ExamInfo mExamInfo;
	
	
	/** 
	* 初始化数据
	*/
	private void initData(){
		Intent intent = getIntent();
		//获取考试类别id
		categoryId = intent.getStringExtra("exam_category_id");
		//获取考试信息
		mExamInfo = (ExamInfo) intent.getSerializableExtra(ExerciseConstants.EXAM_INFO);
		//获取历史考试信息
		list = (List<ExamResult>) intent.getSerializableExtra(ExerciseConstants.EXAM_RESULT);
	};
	
	
	/** 
	* 初始化视图
	*/
	private void initView(){
		//返回
		TextView finishBtn = (TextView)findViewById(R.id.iv_back);
		initFinishBtn(finishBtn);
		//列表
		listView = (ListView)findViewById(R.id.race_look_history_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter supplies the item at the clicked position, so it must hold the same
				// list that was read from EXAM_RESULT.
				ExamResult examResult = (ExamResult)parent.getItemAtPosition(position);
				Intent intent = new Intent(HistoryExamMainActivity.this,RaceGradeMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(RaceGradeMainActivity.EXAM_RESULT, examResult);
				bundle.putSerializable(ExerciseConstants.EXAM_INFO, mExamInfo);
				intent.putExtras(bundle);
				// The category id travels as a plain string extra outside the bundle, under the
				// same key it was read with.
				intent.putExtra("exam_category_id", categoryId);
				startActivity(intent);
			}
		});
	};
	
	
	
	/** 
	* 设置数据
	*/
	private void setdata(){
		adapter = new RaceHistoryExamAdapter(list, this,mExamInfo);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_exam_main);
		initData();
		initView();
		setdata();
	}
}
