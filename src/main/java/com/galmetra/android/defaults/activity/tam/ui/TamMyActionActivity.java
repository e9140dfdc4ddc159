/*
 * Hub screen for one activity as seen by the current user. initData reads the activity id, manager
 * ids, group id, name, a boolean flag and the state from the intent into fields. The header shows
 * the user's avatar, name and organization from MainApplication. Four rows open the review,
 * classmates, score and photo-wall screens, and each forwards a different subset of those fields.
 * initUserInfo must run before getUserInfo, because updateUserInfo writes into the views that
 * initUserInfo looks up.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;

public class TamMyActionActivity extends BaseAppCompatActivity {
  private TextView usernameTextView;
  private TextView organizenameTextView;
  private ImageView photoImageView;
  private String activityId;
  private String managerIds;
  /**
   * Set only when user info loads, and forwarded to the score screen; stays null if loading fails.
   */
  private String mFaceUrl;
  private String groupId;
  private String activityName;
  private Boolean mircoMyAction;
  private String activityState;

  private void getUserInfo() {
    UserInfo userInfo = MainApplication.getUserInfo();
    updateUserInfo(userInfo);
  }

  private void initBtn() {
    tamActionReview();
    tamAlumni();
    tamUserScore();
    tamPhotoWall();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    Intent intent = getIntent();
    activityId = intent.getStringExtra("activityId");
    managerIds = intent.getStringExtra("activity_charge_preson_id");
    groupId = intent.getStringExtra("activity_group_id");
    activityName = intent.getStringExtra("activityName");
    // Defaults to false when the caller omits "mircoSet".
    mircoMyAction = intent.getBooleanExtra("mircoSet", false);
    activityState = intent.getStringExtra("activityState");
  }

  /**
   * 初始化界面组件
   */
  private void initUserInfo() {
    photoImageView = (ImageView) findViewById(R.id.tam_my_action_head_show_image);
    usernameTextView = (TextView) findViewById(R.id.tam_my_action_username);
    organizenameTextView = (TextView) findViewById(R.id.tam_my_action_username_organizename);
  }

  private void returnBtn() {
    initFinishBtn(R.id.tam_my_action_return_btn);
  }

  private void tamActionReview() {
    RelativeLayout tamAction = (RelativeLayout) findViewById(R.id.tam_my_action_actionreview);
    tamAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(TamMyActionActivity.this, TamActionReviewActivity.class);
        // The review screen gets every value read in initData, under the same keys, so it can pass
        // them on in the same way.
        intent.putExtra("activityId", activityId);
        intent.putExtra("mircoSet", mircoMyAction);
        intent.putExtra("activity_group_id", groupId);
        intent.putExtra("activityName", activityName);
        intent.putExtra("activity_charge_preson_id", managerIds);
        intent.putExtra("activityState", activityState);
        TamMyActionActivity.this.startActivity(intent);
      }
    });
  }

  private void tamAlumni() {
    RelativeLayout tamAction = (RelativeLayout) findViewById(R.id.tam_action_classmates_layout);
    tamAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(TamMyActionActivity.this, TamAlumniActivity.class);
        // The classmates screen gets only the activity, group and manager ids.
        intent.putExtra("activityId", activityId);
        intent.putExtra("activity_group_id", groupId);
        intent.putExtra("activity_charge_preson_id", managerIds);
        TamMyActionActivity.this.startActivity(intent);
      }
    });
  }

  private void tamPhotoWall() {
    RelativeLayout tamAction = (RelativeLayout) findViewById(R.id.tam_my_action_photo_wall);
    tamAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent();
        // The photo wall needs only the activity id.
        intent.setClass(TamMyActionActivity.this, TamPhotoWallActivity.class);
        intent.putExtra("activityId", activityId);
        TamMyActionActivity.this.startActivity(intent);
      }
    });
  }

  private void tamUserScore() {
    RelativeLayout tamscoreLayout = (RelativeLayout) findViewById(R.id.tam_my_action_score);
    tamscoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(TamMyActionActivity.this, TamUserScoreAcitvity.class);
        intent.putExtra("activityId", activityId);
        // The user id comes from MainApplication, not from the intent, so the score screen always
        // shows the signed-in user.
        intent.putExtra("userId", MainApplication.getUserId_2());
        intent.putExtra("faceUrl", mFaceUrl);
        TamMyActionActivity.this.startActivity(intent);
      }
    });
  }

  /**
   * 更新界面
   *
   * @param userInfo 实体类
   */
  private void updateUserInfo(UserInfo userInfo) {
    // On null the toast is the only feedback; the header views keep their layout defaults and
    // mFaceUrl stays null.
    if (userInfo == null) {
      ActivityUtils.showShortToast(TamMyActionActivity.this, "获取个人信息失败");
    } else {
      mFaceUrl = userInfo.getFaceUrl();
      // 设置图片
      ImageLoader.setRoundImageView(photoImageView, mFaceUrl,
              R.drawable.user_head_img_default_cover, TamMyActionActivity.this);
      usernameTextView.setText(userInfo.getUserName());
      organizenameTextView.setText(userInfo.getOrganizeName());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.tam_my_action);
    initData();
    returnBtn();
    initUserInfo();
    getUserInfo();
    initBtn();
  }

}
