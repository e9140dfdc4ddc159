/*
 * Shows a list of past exam results handed in through the launching intent and opens the grade
 * screen for whichever result is tapped. onCreate reads the intent extras first, then binds the
 * views, then builds the adapter, so setdata depends on both earlier steps. The tapped ExamResult
 * is forwarded to RaceGradeMainActivity together with the same ExamInfo and category id this
 * screen received.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.adapter.RaceHistoryExamAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;

import java.util.List;

public class HistoryExamMainActivity extends BaseAppCompatActivity
{

    /** 列表 */
    private ListView listView;

    /** 竞赛类别 Id */
    private String categoryId;

    /**
     * Past results read from the intent in initData; if the extra is absent this stays null and is
     * handed to the adapter as is.
     */
    private List<ExamResult> list;

    private RaceHistoryExamAdapter adapter;

    /** 跳回传输数据 */
    private ExamInfo mExamInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_exam_main);
        initData();
        initView();
        // Must come last: it needs list and mExamInfo from initData and listView from initView.
        setdata();
    }

    private void setdata()
    {
        /** 试卷 */
        adapter = new RaceHistoryExamAdapter(list, this, mExamInfo);
        listView.setAdapter(adapter);
    }

    private void initView()
    {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        listView = (ListView) findViewById(R.id.race_look_history_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // getItemAtPosition asks the adapter set in setdata for its item; the cast expects
                // that item to be an ExamResult.
                ExamResult examResult = (ExamResult) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(HistoryExamMainActivity.this, RaceGradeMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(RaceGradeMainActivity.EXAM_RESULT, examResult);
                bundle.putSerializable(ExerciseConstants.EXAM_INFO, mExamInfo);
                intent.putExtras(bundle);
                // Same literal key that initData reads, so the grade screen receives the category
                // id under the name this screen uses.
                intent.putExtra("exam_category_id", categoryId);
                startActivity(intent);
            }
        });
    }

    private void initData()
    {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("exam_category_id");
        mExamInfo = (ExamInfo) intent.getSerializableExtra(ExerciseConstants.EXAM_INFO);
        list = (List<ExamResult>) intent.getSerializableExtra(ExerciseConstants.EXAM_RESULT);
    }
}
