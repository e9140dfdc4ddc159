/*
 * Lists the user's courses in one TbcListView, filtered along two dimensions: a time ordering
 * chosen from the recent-study dropdown and a progress filter chosen from the schedule dropdown. A
 * tapped row opens its course. Each tap on one of the seven filter options goes through onClick,
 * which rebuilds MeLastStudyAdapter from the tapped option plus the other dropdown's current
 * header label, then reloads it. A row tap stores the course id in a static field and asks
 * ElsCourseInfoPresenter to load the course. Results come back through checkUserCanLoadCourse,
 * showCourseInfo or showErrorMessage, and the first of these reads the stored id to build the
 * course link.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.activity.me.adapter.MeLastStudyAdapter;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class MeMyCourseActivity extends BaseMVPActivity<ElsCourseInfoPresenter>
    implements ElsCourseInfoView, View.OnClickListener{
  private ImageView cursorImvLeft;
  private ImageView cursorImvRight;
  private ImageView imageLeft;
  private ImageView imageRight;
  private ImageView imageViewPop;
  private ImageView imageViewPopSchedule;
  private LinearLayout linearLayoutRencentStudy;
  private LinearLayout linearLayoutStudySchedule;
  private TbcListView listview;
  private MeLastStudyAdapter meLastStudyAdapter;
  private RelativeLayout relativeLayoutRecentStudy;
  private RelativeLayout relativeLayoutStudySchedule;
  private TextView tvItemCompleteCourse; // 已完成
  private TextView tvItemAllMyCourse; // 全部
  private TextView tVItmeRecentAllocation; //  最近分配
  private TextView tvItemRecentStudy; //  最近学习
  private TextView tvItemUnderWayCourse; // 进行中
  private TextView tvItmeRecentExpire; // 最近过期
  private TextView tvItemNoStudyCourse; // 未学习
  private TextView tvRecentStudy; // 最近学习
  private TextView tvStudySchedule; // 学习进度
  
  /**
   * Static, so shared across instances: set on each row tap and read later in
   * checkUserCanLoadCourse, which therefore builds its link for the most recently tapped course.
   */
  private static String courseId;
  /**
   * Passed to loadCourse on each row tap; it starts true and nothing in this class assigns it.
   */
  private static boolean isAllow = true;
  /**
   * Header texts captured in onClick, so each filter tap can combine its own value with the other
   * dropdown's current label, converted through MeUtil.
   */
  private String recentStudy;
  private String scheduleStudy;
  /**
   * onResume reloads the list only while this is true, then clears it so later resumes skip the
   * reload.
   */
  private boolean isUpdate = false;
  
  /**
   * 所有选项的字体颜色都为灰色
   */
  private void colorClean() {
    // Resets the progress dropdown so the caller can highlight only the tapped option. The right
    // arrow takes the selected drawable and the left the unselected one. The schedule header takes
    // themeColor, the recent header native_els_center, and all four progress options turn gray.
    imageRight.setImageResource(R.drawable.me_course_down_select);
    imageLeft.setImageResource(R.drawable.me_course_down_no_select);
    tvStudySchedule.setTextColor(getResources().getColor(
        R.color.themeColor));
    tvRecentStudy.setTextColor(getResources()
        .getColor(R.color.native_els_center));
    tvItemAllMyCourse.setTextColor(getResources().getColor(
        R.color.app_text_gray));
    tvItemCompleteCourse.setTextColor(getResources().getColor(
        R.color.app_text_gray));
    tvItemNoStudyCourse.setTextColor(getResources().getColor(
        R.color.app_text_gray));
    tvItemUnderWayCourse.setTextColor(getResources().getColor(
        R.color.app_text_gray));
  }
  
  /**
   * 初始化数据
   */
  private void initView() {
    relativeLayoutRecentStudy = (RelativeLayout) findViewById(R.id.relative_my_recent_study);
    relativeLayoutStudySchedule = (RelativeLayout) findViewById(R.id.relative_study_schedule);
    linearLayoutRencentStudy = (LinearLayout) findViewById(R.id.my_course_recent_study_linearlayout);
    linearLayoutStudySchedule = (LinearLayout) findViewById(R.id.my_course_study_schedule_linearlayout);
    tvRecentStudy = (TextView) findViewById(R.id.tv_recent_study);
    tvStudySchedule = (TextView) findViewById(R.id.tv_study_scheldue);
    tvItemRecentStudy = (TextView) findViewById(R.id.textview_item_recent_study);
    tVItmeRecentAllocation = (TextView) findViewById(R.id.textview_item_recent_allocation);
    tvItmeRecentExpire = (TextView) findViewById(R.id.textview_item_recent_expire);
    tvItemAllMyCourse= (TextView) findViewById(R.id.textview_item_all_my_course);
    tvItemCompleteCourse = (TextView) findViewById(R.id.textview_item_my_complete_study);
    tvItemNoStudyCourse = (TextView) findViewById(R.id.textview_item_my_no_study_course);
    tvItemUnderWayCourse = (TextView) findViewById(R.id.textview_item_my_underway_course);

    tvItemRecentStudy.setOnClickListener(this);
    tVItmeRecentAllocation.setOnClickListener(this);
    tvItmeRecentExpire.setOnClickListener(this);
    tvItemAllMyCourse.setOnClickListener(this);
    tvItemCompleteCourse.setOnClickListener(this);
    tvItemNoStudyCourse.setOnClickListener(this);
    tvItemUnderWayCourse.setOnClickListener(this);
  
    // A header tap shows its own options list and close image and hides the other list, so after
    // any header tap at most one dropdown is open.
    relativeLayoutRecentStudy.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        linearLayoutRencentStudy.setVisibility(View.VISIBLE);
        linearLayoutStudySchedule.setVisibility(View.GONE);
        imageViewPop.setVisibility(View.VISIBLE);
      }
    });
    
    relativeLayoutStudySchedule.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        linearLayoutRencentStudy.setVisibility(View.GONE);
        linearLayoutStudySchedule.setVisibility(View.VISIBLE);
        imageViewPopSchedule.setVisibility(View.VISIBLE);
      }
    });
  
    listview = (TbcListView) findViewById(R.id.my_course_listview);
    imageLeft = (ImageView) findViewById(R.id.image_recent_study);
    imageRight = (ImageView) findViewById(R.id.image_study_schedule);
    imageViewPop = (ImageView) findViewById(R.id.image_me_study_pop_img);
    imageViewPopSchedule = (ImageView) findViewById(R.id.image_me_study_pop_schedule);
    cursorImvLeft = (ImageView) findViewById(R.id.view_recent_study);
    cursorImvRight = (ImageView) findViewById(R.id.view_study_scheldue);
    // The starting state marks the recent-study header as active, matching the default adapter
    // built next.
    cursorImvLeft.setVisibility(View.VISIBLE);
    
    // 默认状态为最近学习的全部课程
    meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
        "STUDYTIME",
        MeUtil.getStudySchedule("\u5168\u90e8"));
    // The default list is ordered by STUDYTIME, with the progress filter MeUtil derives from the
    // all-courses label, and updateData(true) loads it. The empty view set here differs from the
    // one onClick installs later.
    listview.setAdapter(meLastStudyAdapter);
    listview.setEmptyView(View.inflate(this,
        R.layout.my_course_have_no_data, null));
    meLastStudyAdapter.updateData(true);
    
    // Tapping a dropdown's image only hides its options list; header text and the list contents
    // stay as they were.
    imageViewPop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayoutRencentStudy.setVisibility(View.GONE);
      }
    });
    
    imageViewPopSchedule.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayoutStudySchedule.setVisibility(View.GONE);
      }
    });
    
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view,
          int id, long position) {
        // The int argument, which Android supplies as the clicked row's position, selects the
        // MyCourseStudy. A null item is ignored, so no load starts.
        MyCourseStudy myCourseStudy = (MyCourseStudy) parent
            .getItemAtPosition(id);
        if (myCourseStudy != null) {
          // checkUserCanLoadCourse reads courseId instead of taking it as an argument, so the id
          // must be stored before loadCourse runs.
          courseId = myCourseStudy.getCourseId();
          mPresenter.loadCourse(isAllow,courseId);
        }
      }
    });
  }
  
  /**
   * 实现返回按钮
   */
  private void initbtn() {
    findViewById(R.id.iv_back).setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            finish();
          }
        });
  }
  
  /**
   * 头部图片切换
   */
  private void recentStudyViewMethod() {
    cursorImvLeft.setVisibility(View.VISIBLE);
    cursorImvRight.setVisibility(View.GONE);
  }
  
  /**
   * 所有选项的字体颜色都为灰色
   */
  private void studyColorClean() {
    // Mirror of colorClean for the recent dropdown. The left arrow is shown selected, the recent
    // header takes themeColor and the schedule header native_els_center, and the three ordering
    // options turn gray.
    imageLeft.setImageResource(R.drawable.me_course_down_select);
    imageRight.setImageResource(R.drawable.me_course_down_no_select);
    tvRecentStudy.setTextColor(getResources().getColor(R.color.themeColor));
    tvStudySchedule.setTextColor(getResources().getColor(
        R.color.native_els_center));
    tvItemRecentStudy.setTextColor(getResources().getColor(
        R.color.app_text_gray));
    tVItmeRecentAllocation.setTextColor(getResources().getColor(R.color.app_text_gray));
    tvItmeRecentExpire.setTextColor(getResources().getColor(
        R.color.app_text_gray));
  }
  
  /**
   * 头部图片切换
   */
  private void viewMethod() {
    // Shows the cursor under the schedule header and hides the one under the recent header;
    // recentStudyViewMethod does the reverse.
    cursorImvLeft.setVisibility(View.GONE);
    cursorImvRight.setVisibility(View.VISIBLE);
  }

  @Override
  public void checkUserCanLoadCourse(ElsCourseVerification result) {
    // A null hasAuth counts as no permission, so only an explicit true opens the course.
    boolean hasAuth = result.getHasAuth() == null ? false : result.getHasAuth();
    if (!hasAuth) {
      ActivityUtils.showShortToast(MeMyCourseActivity.this,
          R.string.have_no_permission);
      return;
    }
    Intent courseHome = new Intent(MeMyCourseActivity.this, ElsMainActivity.class);
    courseHome.putExtra("title",
        MobileAppUtil.getAppName("up_my_course"));
    // The link starts from the up_my_course module's detail link for the stored courseId and is
    // formatted by LinkUtil with the argument ME. ElsNativeUtil then combines it with the result's
    // resource protocol before ElsMainActivity opens it.
    String link = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(
        "up_my_course",courseId), "ME");
    courseHome.putExtra("url", ElsNativeUtil.getLink(link, result.getResourceProtocol()));
    startActivity(courseHome);
  }

  @Override
  public void onClick(View v) {
    // Both header labels are read before the switch so that a filter from one dropdown is combined
    // with the other dropdown's current choice. For example, tapping completed after choosing
    // recent allocation builds the adapter with MeUtil.getStudyType of the recent-allocation label
    // and HAS_ENDED.
    scheduleStudy = tvStudySchedule.getText().toString();
    recentStudy = tvRecentStudy.getText().toString();
    switch (v.getId()) {
    // 点击"学习进度"--->"全部课程"
      case R.id.textview_item_all_my_course:
        colorClean();
        tvItemAllMyCourse.setTextColor(getResources()
            .getColor(R.color.native_els_center));
        linearLayoutStudySchedule.setVisibility(View.GONE);
        tvStudySchedule.setText(R.string.my_all_study_course);
        viewMethod();
        // All courses passes every status the other progress options use: STUDY, NOT_STARTED,
        // HAS_EXPIRED and HAS_ENDED.
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            MeUtil.getStudyType(recentStudy),
            "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED");
        break;
      
    // 点击"学习进度"--->"已完成"
      case R.id.textview_item_my_complete_study:
        colorClean();
        tvItemCompleteCourse.setTextColor(getResources()
            .getColor(R.color.native_els_center));
        linearLayoutStudySchedule.setVisibility(View.GONE);
        tvStudySchedule.setText(R.string.my_course_complete);
        viewMethod();
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            MeUtil.getStudyType(recentStudy),
            "HAS_ENDED");
        break;
     // 点击"学习进度"--->"未学习"
      case R.id.textview_item_my_no_study_course:
        colorClean();
        tvItemNoStudyCourse.setTextColor(getResources()
            .getColor(R.color.native_els_center));
        linearLayoutStudySchedule.setVisibility(View.GONE);
        tvStudySchedule.setText(R.string.my_course_no_study);
        viewMethod();
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            MeUtil.getStudyType(recentStudy),
            "NOT_STARTED");
        break;
      case R.id.textview_item_my_underway_course:
        colorClean();
        tvItemUnderWayCourse.setTextColor(getResources()
            .getColor(R.color.native_els_center));
        linearLayoutStudySchedule.setVisibility(View.GONE);
        tvStudySchedule.setText(R.string.my_course_underway);
        viewMethod();
        // In-progress covers both the STUDY and HAS_EXPIRED statuses.
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            MeUtil.getStudyType(recentStudy),
            "STUDY,HAS_EXPIRED");
        break;
      case R.id.textview_item_recent_allocation:
        studyColorClean();
        tVItmeRecentAllocation.setTextColor(getResources().getColor(
            R.color.native_els_center));
        linearLayoutRencentStudy.setVisibility(View.GONE);
        tvRecentStudy.setText(R.string.recent_allocation);
        recentStudyViewMethod();
        // Ordering options fix the sort field (TASKTIME here, LIMITTIME and STUDYTIME below) and
        // keep the progress filter derived from the schedule header's current text.
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            "TASKTIME",
            MeUtil.getStudySchedule(scheduleStudy));
        break;
      case R.id.textview_item_recent_expire:
        studyColorClean();
        tvItmeRecentExpire.setTextColor(getResources().getColor(
            R.color.native_els_center));
        linearLayoutRencentStudy.setVisibility(View.GONE);
        tvRecentStudy.setText(R.string.recent_expire);
        recentStudyViewMethod();
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            "LIMITTIME",
            MeUtil.getStudySchedule(scheduleStudy));
        break;
     // 点击"最近学习"--->"最近学习"
      case R.id.textview_item_recent_study:
        studyColorClean();
        tvItemRecentStudy.setTextColor(getResources().getColor(
            R.color.native_els_center));
        tvRecentStudy.setText(R.string.recent_study);
        recentStudyViewMethod();
        linearLayoutRencentStudy.setVisibility(View.GONE);
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this,
            "STUDYTIME",
            MeUtil.getStudySchedule(scheduleStudy));
        break;
        // Any other view reaching here keeps the current adapter, which is still reattached and
        // reloaded below.
        default:
          break;
    }
    // Labels are read again after the switch so the fields hold the new header text.
    scheduleStudy = tvStudySchedule.getText().toString();
    recentStudy = tvRecentStudy.getText().toString();
    // Each tap attaches the adapter, replaces the empty view with the learning-list layout and
    // reloads the data.
    listview.setAdapter(meLastStudyAdapter);
    listview.setEmptyView(View.inflate(MeMyCourseActivity.this,
        R.layout.tmc_main_learning_listview_empty, null));
    meLastStudyAdapter.updateData(true);
    
  }
  
  @SuppressWarnings("static-access")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout comes first, because initbtn and initView look up views in it.
    setContentView(R.layout.activity_my_els_main);
    initbtn();
    initView();

  }

  @Override
  protected void onResume() {
    super.onResume();
    if (isUpdate) {
      meLastStudyAdapter.updateData(true);
      isUpdate = false;
    }
  }

  @Override
  public void showCourseInfo(ElsCourseInfo courseInfo) {
    Intent intent = new Intent();
    // The course info is passed to ElsDetailsMainActivity as a Serializable extra under the key
    // courseinfo.
    intent.setClass(this, ElsDetailsMainActivity.class);
    Bundle courseInfoBundle = new Bundle();
    courseInfoBundle.putSerializable("courseinfo", courseInfo);
    intent.putExtras(courseInfoBundle);
    startActivity(intent);
  }

  @Override
  public void showErrorMessage(AppErrorInfo error) {
    // Matching is by substring of the error code. A privilege-denied code gets the same toast as a
    // failed auth check, and every other error goes to the base class handler.
    if (error.getErrorCode().contains("user has no privilege with this course")) {
      ActivityUtils.showShortToast(MeMyCourseActivity.this,
          R.string.have_no_permission);
    } else {
      super.showErrorMessage(error);
    }
  }

  @Override
  protected ElsCourseInfoPresenter initPresenter() {
    return new ElsCourseInfoPresenter(this);
  }
}
