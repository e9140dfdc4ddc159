/*
 * Shows a category's promoted content in four collapsible sections (courses, micro courses,
 * subjects and knowledge items) and lets the user search within that category. onCreate reads the
 * category id from the intent, asks EsotericaPresenter for its content with a null keyword, then
 * binds views and search listeners. showEsoterica, the EsotericaView callback, fills each section
 * and starts it collapsed to two items when it holds more than two. The read-more buttons handled
 * in onClick flip a section between its full list and its first two items by building a new
 * adapter, using the button's own text as the state. Course taps open a web page, and micro-course
 * taps go to the presenter's getMultitaskCourse; the three navigation callbacks at the end open
 * the micro-course screens.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.app.Activity;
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
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.race.adapter.RaceKnowledgeAdapter;
import com.galmetra.android.defaults.activity.race.adapter.RacePromoteCourseAdapter;
import com.galmetra.android.defaults.activity.race.adapter.RaceSubjectAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.presenter.EsotericaPresenter;
import com.galmetra.android.defaults.activity.race.view.EsotericaView;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RacePromoteMainActivity  extends BaseMVPActivity<EsotericaPresenter> implements View.OnClickListener, EsotericaView,
    RacePromoteCourseAdapter.OnItemClickListener {

  /**
   * Intent extra key under which callers pass the category id that initData reads.
   */
  public static String CATEGORY_ID = "CATEGORY_ID";

  /**
   * Category whose content is requested; it is sent with every query, both the first one and each
   * later search.
   */
  private String categoryId;

  /**
   * Read-more buttons. Their text is either "查看更多" (view more) or "收起" (collapse), and it is the
   * only record of whether a section is expanded.
   */
  private TextView moreCourseBtn;
  private TextView moreMicroBtn;
  private TextView moreSubjectBtn;
  private TextView moreKnowledgeBtn;

  private RecyclerView courseRecycleView;
  private RecyclerView microCoursesView;
  private RecyclerView subjectView;
  private RecyclerView knowledgeView;

  private LinearLayout courseLayout;
  private LinearLayout microCoursesLayout;
  private LinearLayout subjectLayout;
  private LinearLayout knowledgeLayout;
  private LinearLayout hintLayout;

  private EditText searchEdt;

  /**
   * Shared by the course and micro-course sections, so it holds whichever of the two adapters was
   * built last.
   */
  private RacePromoteCourseAdapter courseAdapter;

  private RaceSubjectAdapter raceSubjectAdapter;

  private RaceKnowledgeAdapter raceKnowledgeAdapter;

  /**
   * Full lists from the latest result. The collapsed view binds only the first two entries, so the
   * full lists are kept here to rebuild the expanded view.
   */
  private List<MyCourseStudy> courseList;
  private List<MyCourseStudy> microCourseList;
  private List<CourseSubjectInfo> subjectList;
  private List<Knowledge> knowledgeList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promote_main);
    initData();
    initView();
    // Must follow initView, because it attaches listeners to hintLayout and searchEdt, which are
    // found there.
    search();
  }

  /**
   * Returns a new list of the first two items, which is the collapsed view of a section. The input
   * needs at least two elements, or get(1) throws IndexOutOfBoundsException; showEsoterica calls
   * it only after checking size() > 2.
   */
  private List<Knowledge> getKnowledgeList(List<Knowledge> list) {
    List<Knowledge> mList = new ArrayList<>();
    mList.add(list.get(0));
    mList.add(list.get(1));
    return mList;
  }

  @Override
  protected void setStatusBar() {
    StatusBarUtil.setTransparentForImageViewInFragment(this, null);
  }

  private void initData() {
    categoryId = getIntent().getStringExtra(CATEGORY_ID);
    // The first request carries a null keyword; searchData later repeats the request with the
    // typed keyword and the same category id.
    mPresenter.getEsoterica(categoryId, null);
  }

  private void initView() {
    initFinishBtn((TextView) findViewById(R.id.iv_back));
    courseRecycleView = (RecyclerView) findViewById(R.id.race_promote_course_recycle_view);
    microCoursesView = (RecyclerView) findViewById(R.id.race_promote_micro_courses_recycle_view);
    subjectView = (RecyclerView) findViewById(R.id.race_promote_subject_recycle_view);
    knowledgeView = (RecyclerView) findViewById(R.id.race_promote_knowledge_recycle_view);
    moreCourseBtn = (TextView) findViewById(R.id.race_promote_courses_read_more_btn);
    moreMicroBtn = (TextView) findViewById(R.id.race_micro_courses_read_more_btn);
    moreSubjectBtn = (TextView) findViewById(R.id.race_subject_read_more_btn);
    moreKnowledgeBtn = (TextView) findViewById(R.id.race_knowledge_read_more_btn);
    courseLayout = (LinearLayout) findViewById(R.id.race_promote_course_layout);
    microCoursesLayout = (LinearLayout) findViewById(R.id.race_promote_micro_courses_layout);
    subjectLayout = (LinearLayout) findViewById(R.id.race_promote_subject_layout);
    knowledgeLayout = (LinearLayout) findViewById(R.id.race_promote_knowledge_layout);

    searchEdt = (EditText) findViewById(R.id.race_promote_search_edittext);
    hintLayout = (LinearLayout) findViewById(R.id.race_search_hint_layout);

    moreCourseBtn.setOnClickListener(this);
    moreMicroBtn.setOnClickListener(this);
    moreSubjectBtn.setOnClickListener(this);
    moreKnowledgeBtn.setOnClickListener(this);

    // Start empty so the lists are non-null before any result arrives; showEsoterica replaces
    // them.
    courseList = new ArrayList<>();
    microCourseList = new ArrayList<>();
    subjectList = new ArrayList<>();
    knowledgeList = new ArrayList<>();
  }

  private void search() {
    // Tapping the hint swaps it for the edit box and raises the keyboard, and emptying the box
    // swaps them back, so the two views take turns.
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
        String keyword = s.toString();
        // Once the box has been cleared, the hint takes its place again.
        if (StringUtils.isEmpty(keyword)) {
          hintLayout.setVisibility(View.VISIBLE);
          searchEdt.setVisibility(View.GONE);
        }
      }
    });

    searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard before searching. Returning false leaves the action unconsumed, so
        // the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 判断是否是“SEARCH”键
          InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          searchData();
        }
        return false;
      }
    });
  }

  private void searchData() {
    Editable editable = searchEdt.getText();
    // A null or blank keyword is rejected with a toast saying the keyword can't be empty, and no
    // request is made.
    if (editable == null || StringUtils.isBlank(editable.toString())) {
      ActivityUtils.showMiddleShortToast(this, "关键词不能为空");
    } else {
      String keyword = editable.toString();
      mPresenter.getEsoterica(categoryId, keyword);
    }
  }

  /**
   * 设置RecycleView适配器显示状态
   * @param button 按钮
   * @param adapter 适配器
   * @param list 列表参数，用于适配器数据显示
   * @param mRecyclerView 列表组件
   */
  private void setAdapterStatus(TextView button, RacePromoteCourseAdapter adapter, List<MyCourseStudy> list, RecyclerView mRecyclerView, boolean isCourseList) {
    // The button text is the state. "查看更多" means the section is collapsed, so the tap binds the
    // full list and relabels the button "收起"; any other text binds only the first two items again.
    // The adapter parameter is reassigned only locally, so the caller's field keeps its previous
    // adapter and only the RecyclerView holds the new one.
    if ("查看更多".equalsIgnoreCase(button.getText().toString())) {
      button.setText("收起");
      adapter = new RacePromoteCourseAdapter(this, list, isCourseList);
    } else {
      button.setText("查看更多");
      adapter = new RacePromoteCourseAdapter(this, getCourseList(list), isCourseList);
    }
    // A fresh adapter is built on each toggle instead of changing the old adapter's data, and the
    // layout manager is set again with it.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  public void onItemClick(String id, boolean isCourse) {
    // Course taps open ElsMainActivity with the module's title and the course's detail link,
    // formatted by LinkUtil. Micro-course taps are passed to the presenter by id.
    if (isCourse) {
      Intent intent = new Intent();
      intent.setClass(this, ElsMainActivity.class);
      intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
      String courseUrl = MobileAppUtil.getModelDetailLink("up_my_course", id);
      intent.putExtra("url", LinkUtil.getFormatLink(courseUrl, "android_banner"));
      startActivity(intent);
    } else {
      mPresenter.getMultitaskCourse(id);
    }
  }

  /**
   * The same two-item cut as getKnowledgeList, applied to the course and micro-course lists; it is
   * public, unlike the knowledge version.
   */
  public List<MyCourseStudy> getCourseList(List<MyCourseStudy> list) {
    List<MyCourseStudy> mList = new ArrayList<>();
    mList.add(list.get(0));
    mList.add(list.get(1));
    return mList;
  }

  /**
   * Two-item cut for the subject section, with the same at-least-two precondition.
   */
  public List<CourseSubjectInfo> getSubjectList(List<CourseSubjectInfo> list) {
    List<CourseSubjectInfo> mList = new ArrayList<>();
    mList.add(list.get(0));
    mList.add(list.get(1));
    return mList;
  }

  @Override
  public void onClick(View v) {
    // Each case flips one section between expanded and collapsed. The subject and knowledge cases
    // repeat setAdapterStatus's logic inline because their adapters take other item types.
    switch (v.getId()) {
      case R.id.race_promote_courses_read_more_btn:
        setAdapterStatus(moreCourseBtn, courseAdapter, courseList, courseRecycleView, true);
        break;
      case R.id.race_micro_courses_read_more_btn:
        setAdapterStatus(moreMicroBtn, courseAdapter, microCourseList, microCoursesView, false);
        break;
      case R.id.race_subject_read_more_btn:
        if ("查看更多".equalsIgnoreCase(moreSubjectBtn.getText().toString())) {
          moreSubjectBtn.setText("收起");
          raceSubjectAdapter = new RaceSubjectAdapter(this, subjectList);
        } else {
          moreSubjectBtn.setText("查看更多");
          List<CourseSubjectInfo> mList = getSubjectList(subjectList);
          raceSubjectAdapter = new RaceSubjectAdapter(this, mList);
        }
        subjectView.setLayoutManager(new LinearLayoutManager(this));
        subjectView.setAdapter(raceSubjectAdapter);
        break;
      case R.id.race_knowledge_read_more_btn:
        if ("查看更多".equalsIgnoreCase(moreKnowledgeBtn.getText().toString())) {
          moreKnowledgeBtn.setText("收起");
          raceKnowledgeAdapter = new RaceKnowledgeAdapter(this, knowledgeList);
        } else {
          moreKnowledgeBtn.setText("查看更多");
          List<Knowledge> mList = getKnowledgeList(knowledgeList);
          raceKnowledgeAdapter = new RaceKnowledgeAdapter(this, mList);
        }
        knowledgeView.setLayoutManager(new LinearLayoutManager(this));
        knowledgeView.setAdapter(raceKnowledgeAdapter);
        break;
      default:
        break;
    }
  }

  /**
   * 参数设置到adapter上,并显示列表
   * @param esoterica
   */
  @Override
  public void showEsoterica(ExerciseCategory esoterica) {
    // Each section follows the same rule. It is hidden when its list is empty. It shows every item
    // when the list has one or two. When the list has more, it shows the first two and a read-more
    // button. For example, five courses show two rows, and tapping read more shows all five.
    courseList = esoterica.getCourseList();
    if (ListUtil.isNotEmptyList(courseList)) {
      courseLayout.setVisibility(View.VISIBLE);
      if (courseList.size() > 2) {
        moreCourseBtn.setVisibility(View.VISIBLE);
        // Resetting the label matters after a new search. Without it, a section left expanded
        // would still read "收起" while only two items are bound, and the next tap would collapse
        // instead of expand.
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

    microCourseList = esoterica.getMicroCourseList();
    if (ListUtil.isNotEmptyList(microCourseList)) {
      microCoursesLayout.setVisibility(View.VISIBLE);
      if (microCourseList.size() > 2) {
        moreMicroBtn.setVisibility(View.VISIBLE);
        moreMicroBtn.setText("查看更多");
        // Overwrites courseAdapter; the course section's adapter stays bound to courseRecycleView.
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

    subjectList = esoterica.getSubjectList();
    if (ListUtil.isNotEmptyList(subjectList)) {
      subjectLayout.setVisibility(View.VISIBLE);
      if (subjectList.size() > 2) {
        moreSubjectBtn.setVisibility(View.VISIBLE);
        moreSubjectBtn.setText("查看更多");
        raceSubjectAdapter = new RaceSubjectAdapter(this, getSubjectList(subjectList));
      } else {
        moreSubjectBtn.setVisibility(View.GONE);
        raceSubjectAdapter = new RaceSubjectAdapter(this, subjectList);
      }
      subjectView.setLayoutManager(new LinearLayoutManager(this));
      subjectView.setAdapter(raceSubjectAdapter);
    } else {
      subjectLayout.setVisibility(View.GONE);
    }

    knowledgeList = esoterica.getKnowledgeList();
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

  /**
   * 让输入框获取焦点并弹出软键盘
   */
  public void showSoftInputFromWindow(EditText editText) {
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard once the focused box
    // can take input.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  @Override
  protected EsotericaPresenter initPresenter() {
    return new EsotericaPresenter(this);
  }

  @Override
  public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
    // Opens the action review screen, passing the micro course's title and id as extras.
    Intent intent = new Intent(this, TmcActionReviewActivity.class);
    intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
    intent.putExtra("courseId", timeMicroCourse.getId());
    startActivity(intent);
  }

  @Override
  public void toTmcCourseSummary(String courseId) {
    Intent intent = new Intent();
    intent.setClass(this, TmcCourseSummaryActivity.class);
    intent.putExtra("courseId", courseId);
    this.startActivity(intent);
  }

  @Override
  public void navigationToTmcCourseMultitaskAndDetailsActivity(
      TimeMicroCourse timeMicroCourse) {
    Intent intent = new Intent();
    intent.setClass(this, TmcCourseMultitaskAndDetailsActivity.class);
    intent.putExtra("TimeMicroCourse", timeMicroCourse);
    // FLAG_ACTIVITY_CLEAR_TOP: if that activity is already in the task, the activities above it
    // are closed and it is brought forward instead of a second copy being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
}
