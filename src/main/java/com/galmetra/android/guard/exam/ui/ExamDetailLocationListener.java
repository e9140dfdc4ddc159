/*
 * Receives location fixes for the exam detail screen and writes the results straight into the
 * activity's fields. A successful fix with a non-empty address shows the sign-in button and stores
 * the address in activity.location. Error code 12 shows a toast asking the user to turn on
 * location permission, then stops the activity's location client.
 */
package com.galmetra.android.guard.exam.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/** 考试详情页定位监听器 */
class ExamDetailLocationListener implements AMapLocationListener {

  final ExamDetailActivity activity;

  ExamDetailLocationListener(ExamDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onLocationChanged(AMapLocation aMapLocation) {
    // Null callbacks are ignored. Any other outcome, including error code 0 with an empty address,
    // changes nothing on screen.
    if (aMapLocation != null) {
      /*判断是否已经获取到位置信息*/
      if (aMapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(aMapLocation.getAddress())) {
        activity.signInButton.setVisibility(View.VISIBLE);
        activity.location = aMapLocation.getAddress();
      }
      //判断定位错误码，12，开启GPS权限
      else if (aMapLocation.getErrorCode() == 12) {
        Toast.makeText(activity.getApplicationContext(), "请打开定位权限", Toast.LENGTH_SHORT).show();
        activity.locationClient.stopLocation();
      }
    }
  }
}
