/*
 * Lists exams in a TbcListView and lets the user filter them by finished status, company range,
 * major and keyword. Filter choices live in static fields, and refreshListView builds a new
 * ExamInfo query from them and the search box, then swaps in a new EmsIndexAdapter. The range and
 * major panels replace the list while open, and their confirm buttons hide them and refresh.
 * Tapping an exam whose status allows it opens ExamEntranceActivity, and the list reloads once on
 * the next resume.
 */
package com.galmetra.android.defaults.ems.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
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
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.ems.adapter.EmsIndexAdapter;
import com.galmetra.android.defaults.ems.adapter.ExamMajorAdapter;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamMajor;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ExamIndexActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * The list panel and the two filter panels; onClick keeps exactly one of the three visible at
     * a time.
     */
    private LinearLayout examDataLinearLayout;

    private LinearLayout examRangeLinearLayout;
    private LinearLayout examMajorLinearLayout;
    private ImageView imgExamLocate;
    private ImageView imgExamMajor;
    private Button rangeBtn;
    private Button majorBtn;
    private RadioGroup radioGroup;
    private ListView majorListView;
    private ListView companyListView;
    /**
     * These static filters outlive the activity. The return button and back key reset rangeStatus
     * to "All" and majorStatus to "", and initData resets typeStatus to "not".
     */
    public static String typeStatus = "not";
    /**
     * Holds "All" or a company code chosen in the range panel.
     */
    public static String rangeStatus = "All";
    public static String majorStatus = "";

    /**
     * Set when an exam is opened, so that onResume reloads the list exactly once.
     */
    private boolean isUpdate = false;
    private TbcListView listView;
    private EmsIndexAdapter adapter;
    /**
     * Holds whichever filter adapter was built last, company or major; both filter item listeners
     * redraw it.
     */
    private ExamMajorAdapter majorAdapter;
    /**
     * Intent extra key for a keyword that seeds the search.
     */
    public static String EXAM_SEARCH = "exam_search";
    /**
     * Keyword from the intent; it stays fixed and is put in front of the typed text on every
     * refresh.
     */
    private String keyWorld;
    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_index);
        initView();
        // initView must run first, since initData sets the adapter on listView.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        keyWorld = intent.getStringExtra(EXAM_SEARCH);
        ExamInfo openExamInfo = new ExamInfo();
        // Only typeStatus is reset here. Range and major are not put on this first query at all,
        // so it filters by status and keyword only.
        typeStatus = "not";
        openExamInfo.setType("not");
        if (StringUtils.isNotEmpty(keyWorld)) {
            openExamInfo.setExamName(keyWorld);
        }

        adapter = new EmsIndexAdapter(listView, this, openExamInfo);
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }


    private void initView() {
        listView = (TbcListView) findViewById(R.id.ems_exam_center_list_view);
        TextView returnTv = (TextView) findViewById(R.id.return_btn);
        returnTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the range and major filters before leaving, since the static values would
                // otherwise carry into the next visit.
                ExamIndexActivity.rangeStatus = "All";
                ExamIndexActivity.majorStatus = "";
                ExamIndexActivity.this.finish();
            }
        });
        examDataLinearLayout = (LinearLayout) findViewById(R.id.exam_listview_linearlayout);
        examRangeLinearLayout = (LinearLayout) findViewById(R.id.exam_range_linearlayout);
        examMajorLinearLayout = (LinearLayout) findViewById(R.id.exam_listview_major_linearlayout);
        imgExamLocate = (ImageView) findViewById(R.id.exam_location_img);
        imgExamMajor = (ImageView) findViewById(R.id.exam_major_img);
        rangeBtn = (Button) findViewById(R.id.exam_range_button);
        majorBtn = (Button) findViewById(R.id.exam_major_button);
        majorListView = (ListView) findViewById(R.id.exam_listview_major);
        companyListView = (ListView) findViewById(R.id.exam_listview_company);
        editText = (EditText) findViewById(R.id.search_exam_keyword_edittext);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_exam_status);

        imgExamLocate.setOnClickListener(this);
        imgExamMajor.setOnClickListener(this);
        rangeBtn.setOnClickListener(this);
        majorBtn.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ExamIndexActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();
                // Returning false leaves the action unconsumed, so default handling still runs
                // after the search.
                return false;
            }
        });
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamMajor examMajor = (ExamMajor) parent.getItemAtPosition(position);
                // Stores the company code as the range filter, but the list is not reloaded until
                // the range button is pressed. The notify redraws majorAdapter, which at this
                // point is the company adapter built in onClick.
                ExamIndexActivity.rangeStatus = examMajor.getMajorCode();
                majorAdapter.notifyDataSetChanged();
            }
        });
        majorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamMajor examMajor = (ExamMajor) parent.getItemAtPosition(position);
                // The major filter works the same way and is applied when the major button is
                // pressed.
                ExamIndexActivity.majorStatus = examMajor.getMajorCode();
                majorAdapter.notifyDataSetChanged();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves typeStatus unchanged, but the list still reloads with the
                // current filters.
                if (checkedId == R.id.exam_not_finished) {
                    ExamIndexActivity.typeStatus = "not";
                } else if (checkedId == R.id.exam_has_finished) {
                    ExamIndexActivity.typeStatus = "has";
                }
                refreshListView();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamInfo examInfo = (ExamInfo) parent.getItemAtPosition(position);
                String status = examInfo.getStatus();
                // Only these four statuses open the entrance screen, and other taps do nothing.
                // status must be non-null because equals is called on it.
                if (status.equals("enterExam") || status.equals("enterMakeup") || status.equals("pass") || status.equals("notPass")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examInfo", examInfo);
                    intent.putExtras(bundle);
                    intent.setClass(ExamIndexActivity.this, ExamEntranceActivity.class);
                    startActivity(intent);
                    isUpdate = true;
                }
            }
        });
    }

    private void search() {
        Editable editable = editText.getText();
        // A blank box shows a toast instead of reloading.
        if (editable != null && !StringUtils.isBlank(editable.toString())) {
            refreshListView();
        } else {
            ActivityUtils.showShortToast(this, "关键词不能为空");
        }
    }

    private void refreshListView() {
        ExamInfo openExamInfo = new ExamInfo();
        openExamInfo.setType(typeStatus);
        openExamInfo.setCompanyName(rangeStatus);
        openExamInfo.setMajor(majorStatus);
        // Example: with keyWorld "math" and typed text "exam", the second branch overwrites the
        // first and the query name is "mathexam"; with nothing typed it is just "math".
        if (StringUtils.isNotEmpty(editText.getText().toString())) {
            openExamInfo.setExamName(editText.getText().toString());
        }
        //传入的搜索关键词不为空时，与搜索框内容拼接
        if (StringUtils.isNotEmpty(keyWorld)) {
            openExamInfo.setExamName(keyWorld + editText.getText().toString());
        }

        // A new adapter is built on every refresh instead of reusing the old one, and onResume
        // later reloads this latest one.
        adapter = new EmsIndexAdapter(listView, this, openExamInfo);
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_location_img:
                examDataLinearLayout.setVisibility(View.GONE);
                examRangeLinearLayout.setVisibility(View.VISIBLE);
                examMajorLinearLayout.setVisibility(View.GONE);
                // A fresh company adapter is built on each opening, and it becomes majorAdapter.
                majorAdapter = new ExamMajorAdapter(this, ExamUtil.getCompanyData());
                companyListView.setAdapter(majorAdapter);
                break;
            case R.id.exam_major_img:
                examDataLinearLayout.setVisibility(View.GONE);
                examRangeLinearLayout.setVisibility(View.GONE);
                examMajorLinearLayout.setVisibility(View.VISIBLE);
                // A fresh major adapter is built on each opening and is also stored in
                // majorAdapter.
                majorAdapter = new ExamMajorAdapter(this, ExamUtil.getMajorListData());
                majorListView.setAdapter(majorAdapter);
                break;
            case R.id.exam_range_button:
                // Both confirm buttons do the same thing: show the list again and refresh it with
                // all stored filters.
                examRangeLinearLayout.setVisibility(View.GONE);
                examDataLinearLayout.setVisibility(View.VISIBLE);
                examMajorLinearLayout.setVisibility(View.GONE);
                refreshListView();
                break;
            case R.id.exam_major_button:
                examRangeLinearLayout.setVisibility(View.GONE);
                examDataLinearLayout.setVisibility(View.VISIBLE);
                examMajorLinearLayout.setVisibility(View.GONE);
                refreshListView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            // Reloads with the query of the current adapter, so filters chosen before opening the
            // exam still apply.
            adapter.updateData(true);
            isUpdate = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key resets the same filters as the return button; super then handles the
            // key as usual.
            ExamIndexActivity.rangeStatus = "All";
            ExamIndexActivity.majorStatus = "";
        }
        return super.onKeyDown(keyCode, event);
    }

}
