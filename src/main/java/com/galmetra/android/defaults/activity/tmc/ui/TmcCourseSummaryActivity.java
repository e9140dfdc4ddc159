/*
 * Shows a course summary page in a web view and lets the page hand control back to native code to
 * open the course. onCreate reads courseId from the intent before the base class is set up.
 * initWebView then builds the page URL from the host, session id and courseId, and injects an
 * object named mobile_android. The page's enterTinyCourseTask calls ask the presenter for the
 * course. navigationToNextPage then opens either the action review screen or the multitask and
 * details screen.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewMVPActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcCourseSummaryPresenter;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.defaults.activity.tmc.view.TmcCourseSummaryView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

public class TmcCourseSummaryActivity extends BaseWebViewMVPActivity<TmcCourseSummaryPresenter>
    implements TmcCourseSummaryView {
  private String courseId;
  /**
   * Name under which the page's JavaScript reaches the injected object.
   */
  public static final String JSOBJECTNAME = "mobile_android";

  private void init() {
    initData();
  }

  private void initData() {
    Intent intent = getIntent();
    courseId = intent.getStringExtra("courseId");
  }

  @Override
  protected TmcCourseSummaryPresenter initPresenter() {
    return new TmcCourseSummaryPresenter(this);
  }

  @Override
  protected View initTitleLayout() {
    // Inflates the title bar whose back button is wired by initFinishBtn.
    View view = LayoutInflater.from(this).inflate(R.layout.tmc_course_summary, null);
    TbcDrawableTextView tvBack = view.findViewById(R.id.tmc_course_detail_return_btn);
    initFinishBtn(tvBack);
    return view;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    try {
      super.onConfigurationChanged(newConfig);
      System.out.println("------------onconfig");
      if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
        int orientation = getResources().getConfiguration().orientation;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // init runs before super.onCreate so courseId is already set when any base-class setup runs.
    init();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initWebView(@NonNull X5WebView webView) {
    String url;
    // Example: with courseId 42 the URL ends in #/sgwk/viewDetails/42, a route placed after the
    // query that carries the session id.
    url =
        "https://"
            + AppEnvConstants.host
            + "/mobile/html/mobile/tmCourse.index.do?eln_session_id="
            + MainApplication.getSessionId()
            + "#/sgwk/viewDetails/"
            + courseId;
    webView.loadUrl(url);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    //H5调本地接口
    webView.addJavascriptInterface(
        new WebViewJavaScriptFunction() {
          @Override
          public void onJsFunctionCalled(String tag) {}

          @JavascriptInterface
          public void enterTinyCourseTask() {
            mPresenter.getMultitaskCourse(courseId);
          }

          @JavascriptInterface
          public void enterTinyCourseTask(boolean isMultiCourse) {
            // true loads the multitask course; false lets the presenter select and load a single
            // course.
            if (isMultiCourse) {
              mPresenter.getMultitaskCourse(courseId);
            } else {
              mPresenter.selectAndGetCourse(courseId);
            }
          }
        },
        JSOBJECTNAME);
  }

  /**
   * Loads the summary data for the current courseId through the presenter.
   */
  public void loadData() {
    mPresenter.loadData(courseId);
  }

  @Override
  public void navigationToNextPage(TimeMicroCourse data) {
    // When TmcUtil judges every item complete, the review screen opens with the title and id, and
    // this activity stays open.
    if (TmcUtil.isCompleteAllCourse(data)) {
      Intent intent = new Intent(this, TmcActionReviewActivity.class);
      intent.putExtra("courseName", data.getCourseTitle());
      intent.putExtra("courseId", courseId);
      startActivity(intent);
    } else {
      Intent intent = new Intent();
      intent.setClass(this, TmcCourseMultitaskAndDetailsActivity.class);
      // The whole course goes in the TimeMicroCourse extra that
      // TmcCourseMultitaskAndDetailsActivity reads in initData. finish then removes this summary
      // once the next screen starts.
      intent.putExtra("TimeMicroCourse", data);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }
  }
}
