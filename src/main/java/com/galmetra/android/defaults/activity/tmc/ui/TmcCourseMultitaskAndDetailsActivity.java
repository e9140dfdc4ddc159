/*
 * Hosts the micro-course screens in one frame and picks between a single detail fragment and a
 * multitask list fragment from the launching intent's extras. onCreate sets the layout, then
 * initData reads the extras. It opens the detail fragment directly when TmcUtil.isDetalFragment
 * accepts the detail_fragment extra; otherwise viewDistribute chooses by how many course items the
 * course has. The two Boolean flags record which path was taken. onBackPressed reads them, along
 * with the fragment registered through setSelectedFragment, to decide whether to finish or pop the
 * back stack.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;

public class TmcCourseMultitaskAndDetailsActivity extends BaseAppCompatActivity
    implements BackHandledFragment.BackHandledInterface {

  /**
   * Registered by the current fragment through setSelectedFragment; when its onBackPressed returns
   * true, this activity finishes.
   */
  private BackHandledFragment mBackHandedFragment;
  private TimeMicroCourse timeMicroCourse;
  private String detail_fragment;
  private String course_name;
  private String detail_url;
  private String courseId;
  private int itemPosition;
  /**
   * Reassigned at the end of initData, so it holds whichever instance was created most recently.
   */
  public static TmcCourseMultitaskAndDetailsActivity instance;
  /**
   * Set once the multitask list has been shown; read by initTmcCourseDetailFragment and
   * onBackPressed.
   */
  public Boolean isMultitaskEndterDetails = false;
  /**
   * True only when a detail fragment was opened without first passing through the multitask list.
   */
  public Boolean isEndterDetails = false;

  private void init() {
    setContentView(R.layout.tmc_course_frame);
    initData();
  }

  private void initData() {
    Bundle bundle = getIntent().getExtras();
    timeMicroCourse = bundle.getParcelable("TimeMicroCourse");
    detail_fragment = bundle.getString("detail_fragment", null);
    courseId = bundle.getString("courseId");
    if (TmcUtil.isDetalFragment(detail_fragment)) {
      course_name = bundle.getString("courseName");
      detail_url = bundle.getString("detail_url");
      initTmcCourseDetailFragment(timeMicroCourse, 0);
    } else {
      viewDistribute();
    }
    instance = this;
  }

  private void viewDistribute() {
    // A null or empty item list adds no fragment, so the frame stays blank. One item opens its
    // detail at position 0; two or more open the multitask list.
    if (timeMicroCourse.getCourseItems() != null) {
      if (timeMicroCourse.getCourseItems().size() == 1) {
        initTmcCourseDetailFragment(timeMicroCourse, 0);
      } else if (timeMicroCourse.getCourseItems().size() > 1) {
        initTmcMultitaskCourseFragment(timeMicroCourse);
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private void initTmcCourseDetailFragment(TimeMicroCourse courseItem, int itemPosition) {
    // If the list was shown earlier, the detail sits one level deeper. Back should then pop to the
    // list, so isEndterDetails stays false. Otherwise the detail is the first screen and back
    // finishes.
    if (isMultitaskEndterDetails) {
      isEndterDetails = false;
    } else {
      isEndterDetails = true;
    }
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // A recognised detail_fragment builds the fragment from the string extras; otherwise it is
    // built from the course and item position.
    fragmentTransaction.replace(
        R.id.tmc_course_frame,
        TmcUtil.isDetalFragment(detail_fragment)
            ? TmcCourseDetailFragment.newInstance(detail_fragment, courseId, course_name, detail_url)
            : TmcCourseDetailFragment.newInstance(courseItem, itemPosition));
    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

    // Even the first screen is pushed, so the back stack count is at least one after either path.
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();
  }

  private void initTmcMultitaskCourseFragment(TimeMicroCourse timeMicroCourse) {
    isMultitaskEndterDetails = true;
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(
        R.id.tmc_course_frame, TmcMultitaskCourseFragment.newInstance(timeMicroCourse));
    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();
  }

  @Override
  public void setSelectedFragment(BackHandledFragment selectedFragment) {
    this.mBackHandedFragment = selectedFragment;
  }

  @Override
  public void onBackPressed() {
    // Cases in order: a registered fragment that handles back finishes the activity; an empty back
    // stack gets default handling; a detail opened directly finishes. Anything else, such as a
    // detail over the list, pops one entry to return to the list.
    if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
      if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
        super.onBackPressed();
      } else if (!isMultitaskEndterDetails && isEndterDetails) {
        finish();
      } else {
        getSupportFragmentManager().popBackStack();
      }
    } else {
      finish();
    }
  }
}
