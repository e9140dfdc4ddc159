/*
 * Shows a competition category's four study sections (courses, micro courses, recommended subjects
 * and knowledge items), each in its own RecyclerView, and lets the user filter them by keyword.
 * onCreate reads the category id, asks EsotericaPresenter for the data, then wires up the views.
 * The presenter answers through showEsoterica, which shows or hides each section and caps it at
 * two rows behind a toggle button. Submitting the search box sends the same request again with a
 * keyword. Taps on course rows come back through onItemClick, which either opens a web page in
 * ElsMainActivity or hands the id to the presenter, while the remaining navigation methods start
 * the Tmc activities.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.race.adapter.RaceKnowledgeAdapter;
import com.galmetra.android.defaults.race.adapter.RacePromoteCourseAdapter;
import com.galmetra.android.defaults.race.adapter.RaceSubjectAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.presenter.EsotericaPresenter;
import com.galmetra.android.defaults.race.view.EsotericaView;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞赛推进
 */
public class RacePromoteMainActivity extends BaseMVPActivity<EsotericaPresenter> implements View.OnClickListener , EsotericaView ,RacePromoteCourseAdapter.OnItemClickListener{

    /**
     * Intent extra key under which the caller passes the category id; initData reads it with
     * getStringExtra, so a missing extra gives null, which goes to the presenter unchanged.
     */
    public static String CATEGORY_ID = "CATEGORY_ID";

    // 课程RecyclerView
    private RecyclerView courseRecycleView;
    // 微课程RecyclerView
    private RecyclerView microCoursesView;
    // 推荐学习RecyclerView
    private RecyclerView subjectView;
    // 网络精粹RecyclerView
    private RecyclerView knowledgeView;

    /**
     * These hold the latest lists from showEsoterica so the toggle buttons can rebuild adapters
     * from the full list; initView starts them empty and each showEsoterica call replaces them
     * with the presenter's lists.
     */
    private List<MyCourseStudy> courseList;
    private List<MyCourseStudy> microCourseList;
    private List<CourseSubjectInfo> subjectList;
    private List<Knowledge> knowledgeList;

    /**
     * courseAdapter is shared by two sections: showEsoterica assigns the course adapter first and
     * then the micro-course adapter, so after a refresh with micro courses present it refers to
     * the micro-course one.
     */
    private RacePromoteCourseAdapter courseAdapter;
    private RaceSubjectAdapter raceSubjectAdapter;
    private RaceKnowledgeAdapter raceKnowledgeAdapter;

    /**
     * Each button's text doubles as toggle state: onClick and setAdapterStatus compare it with
     * "查看更多" to decide whether the next tap expands or collapses, so the label strings must match
     * in every place they appear.
     */
    private TextView moreCourseBtn;
    private TextView moreMicroBtn;
    private TextView moreSubjectBtn;
    private TextView moreKnowledgeBtn;

    private LinearLayout courseLayout;
    private LinearLayout microCoursesLayout;
    private LinearLayout subjectLayout;
    private LinearLayout knowledgeLayout;

    /**
     * hintLayout and searchEdt swap visibility so that only one of them is shown at a time; see
     * search().
     */
    private LinearLayout hintLayout;
    private EditText searchEdt;

    private String categoryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_main);
        // initData sends the first, keyword-less request before initView finds the views and
        // resets the lists, so showEsoterica relies on the result arriving after onCreate returns.
        initData();
        initView();
        search();
    }

    /**
     * EditText竟然不能自动弹出:解决办法
     * @param editText 目标view
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Making the field focusable in touch mode, requesting focus and then setting
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE on the window is what opens the keyboard for it without
        // a second tap.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void search() {
        // Tapping the hint swaps it for the edit text and opens the keyboard on it.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(View.GONE);
                searchEdt.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(searchEdt);
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text is cleared the box collapses back to the hint, so deleting the
                // last character ends edit mode.
                if(StringUtils.isEmpty(s.toString())) {
                    hintLayout.setVisibility(View.VISIBLE);
                    searchEdt.setVisibility(View.GONE);
                }
            }
        });


        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; returning false leaves every
                // action to the default editor handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    searchData();
                }
                return false;
            }
        });
    }

    private void searchData() {

        // 获取搜索的关键字
        Editable editable = searchEdt.getText();
        // A null or whitespace-only query is rejected with a toast and sends no request.
        if (editable == null || StringUtils.isBlank(editable.toString())) {
            ActivityUtils.showMiddleShortToast(RacePromoteMainActivity.this, "关键词不能为空");
            return;
        }

        String keyWord = editable.toString();
        // This is the same request as the initial load, now with the keyword; its result again
        // arrives through showEsoterica, which rebuilds all four sections.
        mPresenter.getEsoterica(categoryId,keyWord);
    }

    @Override
    protected EsotericaPresenter initPresenter() {
        return new EsotericaPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID);
        // A null keyword asks for the category's unfiltered content.
        mPresenter.getEsoterica(categoryId,null);
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        // 返回按钮
        TextView returnBtn = findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);

        // 课程RecyclerView
        courseRecycleView = findViewById(R.id.race_promote_course_recycle_view);
        // 微课程RecyclerView
        microCoursesView = findViewById(R.id.race_promote_micro_courses_recycle_view);
        // 推荐学习RecyclerView
        subjectView = findViewById(R.id.race_promote_subject_recycle_view);
        // 网络精粹RecyclerView
        knowledgeView = findViewById(R.id.race_promote_knowledge_recycle_view);

        moreCourseBtn = findViewById(R.id.race_promote_courses_read_more_btn);
        moreMicroBtn = findViewById(R.id.race_micro_courses_read_more_btn);
        moreSubjectBtn = findViewById(R.id.race_subject_read_more_btn);
        moreKnowledgeBtn = findViewById(R.id.race_knowledge_read_more_btn);

        courseLayout = findViewById(R.id.race_promote_course_layout);
        microCoursesLayout = findViewById(R.id.race_promote_micro_courses_layout);
        subjectLayout = findViewById(R.id.race_promote_subject_layout);
        knowledgeLayout = findViewById(R.id.race_promote_knowledge_layout);

        searchEdt = findViewById(R.id.race_promote_search_edittext);
        hintLayout = findViewById(R.id.race_search_hint_layout);

        moreCourseBtn.setOnClickListener(this);
        moreMicroBtn.setOnClickListener(this);
        moreSubjectBtn.setOnClickListener(this);
        moreKnowledgeBtn.setOnClickListener(this);

        // Empty lists keep the fields non-null until showEsoterica supplies the real ones.
        courseList = new ArrayList<>();
        microCourseList = new ArrayList<>();
        subjectList = new ArrayList<>();
        knowledgeList = new ArrayList<>();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public void onClick(View v) {
        // Each section toggles between its first two items and its whole list; the subject and
        // knowledge cases repeat inline the logic that setAdapterStatus applies to the two course
        // sections.
        switch (v.getId()) {
            case R.id.race_promote_courses_read_more_btn:
                // true marks the regular-course section. The adapter argument is replaced inside
                // setAdapterStatus, so its current value has no effect.
                setAdapterStatus(moreCourseBtn,courseAdapter,courseList,courseRecycleView,true);
                break;
            case R.id.race_micro_courses_read_more_btn:
                setAdapterStatus(moreMicroBtn,courseAdapter,microCourseList,microCoursesView,false);
                break;
            case R.id.race_subject_read_more_btn:
                // Example: with 5 subjects, the first tap sees "查看更多", sets "收起" and shows all 5;
                // the next tap goes back to subjects 0 and 1.
                if("查看更多".equalsIgnoreCase(moreSubjectBtn.getText().toString())) {
                    moreSubjectBtn.setText("收起");
                    raceSubjectAdapter = new RaceSubjectAdapter(this,subjectList);
                } else {
                    moreSubjectBtn.setText("查看更多");
                    raceSubjectAdapter = new RaceSubjectAdapter(this,getSubjectList(subjectList));
                }
                // A fresh adapter and layout manager are set on every tap instead of updating the
                // old adapter's data.
                subjectView.setLayoutManager(new LinearLayoutManager(this));
                subjectView.setAdapter(raceSubjectAdapter);
                break;
            case R.id.race_knowledge_read_more_btn:
                if("查看更多".equalsIgnoreCase(moreKnowledgeBtn.getText().toString())) {
                    moreKnowledgeBtn.setText("收起");
                    raceKnowledgeAdapter = new RaceKnowledgeAdapter(this,knowledgeList);
                } else {
                    moreKnowledgeBtn.setText("查看更多");
                    raceKnowledgeAdapter = new RaceKnowledgeAdapter(this,getKnowledgeList(knowledgeList));
                }
                knowledgeView.setLayoutManager(new LinearLayoutManager(this));
                knowledgeView.setAdapter(raceKnowledgeAdapter);
                break;
        }
    }

    /**
     * Toggles one course section. The new adapter is assigned only to the parameter, so the
     * courseAdapter field keeps its old value and only the RecyclerView holds the new adapter. The
     * collapse branch calls getCourseList, which is reached only after showEsoterica has made the
     * button visible for a list of more than two items.
     */
    private void setAdapterStatus(TextView text, RacePromoteCourseAdapter adapter, List<MyCourseStudy> list, RecyclerView recycleView, boolean isCourse) {
        if("查看更多".equalsIgnoreCase(text.getText().toString())) {
            text.setText("收起");
            adapter = new RacePromoteCourseAdapter(this, list, isCourse);
        } else {
            text.setText("查看更多");
            adapter = new RacePromoteCourseAdapter(this,getCourseList(list),isCourse);
        }
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
    }

    /**
     * Returns a new list holding just the first two entries. The input needs at least two items,
     * or get(1) throws IndexOutOfBoundsException; callers reach this only for lists longer than
     * two.
     */
    public List<MyCourseStudy> getCourseList(List<MyCourseStudy> courseList) {
        List<MyCourseStudy> myCourseInfos = new ArrayList<>();
        myCourseInfos.add(courseList.get(0));
        myCourseInfos.add(courseList.get(1));
        return myCourseInfos;
    }

    /**
     * Same two-item cut as getCourseList, with the same precondition of at least two entries.
     */
    public List<CourseSubjectInfo> getSubjectList(List<CourseSubjectInfo> subjectList) {
        List<CourseSubjectInfo> myCourseInfos = new ArrayList<>();
        myCourseInfos.add(subjectList.get(0));
        myCourseInfos.add(subjectList.get(1));
        return myCourseInfos;
    }

    /**
     * The presenter calls this with a category's content. All four sections follow one pattern:
     * the section is hidden when ListUtil reports its list empty; with more than two items it
     * shows the first two plus a "查看更多" button; otherwise it shows everything and hides the
     * button. Example: 3 courses give an adapter over items 0 and 1 and a visible button, while 2
     * courses give both items and no button.
     */
    @Override
    public void showEsoterica(ExerciseCategory exerciseCategory) {
        courseList = exerciseCategory.getCourseList();
        if (ListUtil.isNotEmptyList(courseList)) {
            courseLayout.setVisibility(View.VISIBLE);
            if (courseList.size() > 2) {
                moreCourseBtn.setVisibility(View.VISIBLE);
                // Resetting the label here puts the toggle back into collapsed state after a new
                // search, matching the two-item adapter.
                moreCourseBtn.setText("查看更多");
                courseAdapter = new RacePromoteCourseAdapter(this, getCourseList(courseList), true);
            } else {
                moreCourseBtn.setVisibility(View.GONE);
                courseAdapter = new RacePromoteCourseAdapter(this, courseList, true);
            }
            courseRecycleView.setLayoutManager(new LinearLayoutManager(this));
            courseRecycleView.setAdapter(courseAdapter);
        } else {
            courseLayout.setVisibility(View.GONE);
        }

        microCourseList = exerciseCategory.getMicroCourseList();
        if (ListUtil.isNotEmptyList(microCourseList)) {
            microCoursesLayout.setVisibility(View.VISIBLE);
            if (microCourseList.size() > 2) {
                moreMicroBtn.setVisibility(View.VISIBLE);
                moreMicroBtn.setText("查看更多");
                // false marks the micro-course section, the same flag that onClick passes to
                // setAdapterStatus for it.
                courseAdapter = new RacePromoteCourseAdapter(this, getCourseList(microCourseList), false);
            } else {
                moreMicroBtn.setVisibility(View.GONE);
                courseAdapter = new RacePromoteCourseAdapter(this, microCourseList, false);
            }
            microCoursesView.setLayoutManager(new LinearLayoutManager(this));
            microCoursesView.setAdapter(courseAdapter);
        } else {
            microCoursesLayout.setVisibility(View.GONE);
        }

        subjectList = exerciseCategory.getSubjectList();
        if (ListUtil.isNotEmptyList(subjectList)) {
            subjectLayout.setVisibility(View.VISIBLE);
            if (subjectList.size() > 2) {
                moreSubjectBtn.setVisibility(View.VISIBLE);
                moreSubjectBtn.setText("查看更多");
                raceSubjectAdapter = new RaceSubjectAdapter(this,getSubjectList(subjectList));
            } else {
                moreSubjectBtn.setVisibility(View.GONE);
                raceSubjectAdapter = new RaceSubjectAdapter(this, subjectList);
            }
            subjectView.setLayoutManager(new LinearLayoutManager(this));
            subjectView.setAdapter(raceSubjectAdapter);
        } else {
            subjectLayout.setVisibility(View.GONE);
        }

        knowledgeList = exerciseCategory.getKnowledgeList();
        if (ListUtil.isNotEmptyList(knowledgeList)) {
            knowledgeLayout.setVisibility(View.VISIBLE);
            if (knowledgeList.size() > 2) {
                moreKnowledgeBtn.setVisibility(View.VISIBLE);
                moreKnowledgeBtn.setText("查看更多");
                raceKnowledgeAdapter = new RaceKnowledgeAdapter(this, getKnowledgeList(knowledgeList));
            } else {
                moreKnowledgeBtn.setVisibility(View.GONE);
                raceKnowledgeAdapter = new RaceKnowledgeAdapter(this, knowledgeList);
            }
            knowledgeView.setLayoutManager(new LinearLayoutManager(this));
            knowledgeView.setAdapter(raceKnowledgeAdapter);
        } else {
            knowledgeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse course) {
        // Passes the course's title and id as separate extras rather than the whole object.
        Intent intent = new Intent(this , TmcActionReviewActivity.class);
        intent.putExtra("courseName", course.getCourseTitle());
        intent.putExtra("courseId", course.getId());
        startActivity(intent);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse course) {
        Intent intent = new Intent();
        intent.setClass(this, TmcCourseMultitaskAndDetailsActivity.class);
        // The whole TimeMicroCourse goes in as one extra, so it must be Serializable or Parcelable
        // for putExtra to accept it. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
        // existing instance of the target in this task instead of stacking another one on top.
        intent.putExtra("TimeMicroCourse", course);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void toTmcCourseSummary(String courseId) {
        Intent intent = new Intent();
        intent.setClass(this, TmcCourseSummaryActivity.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    /**
     * Same two-item cut for knowledge entries; it needs at least two, and showEsoterica and
     * onClick reach it only for lists longer than two.
     */
    private List<Knowledge> getKnowledgeList(List<Knowledge> list) {
        List<Knowledge> myCourseInfos = new ArrayList<>();
        myCourseInfos.add(list.get(0));
        myCourseInfos.add(list.get(1));
        return myCourseInfos;
    }

    @Override
    public void onItemClick(String id, boolean isCourseOrMicroCourse) {
        // true opens ElsMainActivity with a title and a detail link built for the "up_my_course"
        // module and this id, formatted with the "android_banner" tag; false passes the id to the
        // presenter's getMultitaskCourse.
        if(isCourseOrMicroCourse) {
            Intent intent = new Intent();
            intent.setClass(this, ElsMainActivity.class);
            String appName = MobileAppUtil.getAppName("up_my_course");
            intent.putExtra("title", appName);
            String appUrl = MobileAppUtil
                    .getModelDetailLink("up_my_course", id);
            String url = LinkUtil.getFormatLink(appUrl,
                    "android_banner");
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            mPresenter.getMultitaskCourse(id);
        }
    }
}
