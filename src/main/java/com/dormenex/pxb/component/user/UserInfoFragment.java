/*
 * Shows the user's profile page. initialize attaches a UserInfoPresenter, and getData asks it for
 * the profile, the study total and the unread message count. Each answer comes back through the
 * matching show method. initView binds the views and sends taps to the favorites, messages,
 * timeline and settings screens. Tapping the avatar opens a picture picker with request code 21,
 * and onActivityResult previews the chosen image and passes its path to the presenter for upload.
 */
package com.dormenex.pxb.component.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.component.GlideCircleTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.favorite.FavoriteActivity;
import com.dormenex.pxb.component.setting.SettingActivity;
import com.dormenex.pxb.component.user.message.MessageListActivity;
import com.dormenex.pxb.component.user.study.LearnTimelineActivity;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;
import com.dormenex.pxb.lib.util.Utils;

import java.util.Objects;

public class UserInfoFragment extends BaseFragment<UserInfoContract.Presenter> implements UserInfoContract.View {
  private ImageView  mAvatar;
  private TextView   mClassHour;
  private TextView   mLevel;
  private TextView   mNickName;
  private BootstrapLabel mUnReadMsgNum;

  @Override
  public void getData(@Nullable Bundle bundle) {
    // Each request fills only its own view, so the three do not depend on one another.
    this.mPresenter.fetchUserInfo();
    this.mPresenter.getUserCourseScoreSum();
    this.mPresenter.queryUnReadMsgNum();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pxb_fragment_userinfo;
  }

  @Override
  public void initView(View rootView) {
    // mAvatar also shows that the views exist, which onResume checks before it refreshes anything.
    this.mAvatar = (ImageView) rootView.findViewById(R.id.pxb_user_iv_head);
    this.mNickName = rootView.findViewById(R.id.pxb_user_tv_nickname);
    this.mLevel = rootView.findViewById(R.id.pxb_user_tv_level);
    this.mClassHour = rootView.findViewById(R.id.pxb_user_tv_class_hour);
    this.mUnReadMsgNum = rootView.findViewById(R.id.pxb_user_tv_unread_msg_num);
    rootView.findViewById(R.id.pxb_user_ll_favorite).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FavoriteActivity.startActivity(UserInfoFragment.this.getContext());
        }
    });
    rootView.findViewById(R.id.pxb_user_rl_message).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageListActivity.startActivity(UserInfoFragment.this.getContext());
        }
    });
    rootView.findViewById(R.id.pxb_user_ll_learn_timeline).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LearnTimelineActivity.startActivity(UserInfoFragment.this.getContext());
        }
    });
    rootView.findViewById(R.id.pxb_user_iv_setting).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The cast needs the fragment to be hosted by an Activity, since getContext returns the
          // host.
          SettingActivity.startActivity((Activity) UserInfoFragment.this.getContext());
        }
    });
    this.mAvatar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Request code 21 is the value onActivityResult checks to recognise the picker's result.
          PictureSelector.create(UserInfoFragment.this, 21).selectPicture(true, 200, 200, 1, 1);
        }
    });
  }

  @Override
  public void initialize() {
    super.initialize();
    // The presenter is set here because getData and onResume call it without creating one.
    this.setPresenter(new UserInfoPresenter(this));
  }

  public static UserInfoFragment newInstance() {
    UserInfoFragment userInfoFragment = new UserInfoFragment();
    userInfoFragment.setArguments(new Bundle());
    return userInfoFragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A result without data is skipped, so no picture is read from a null intent. The result code
    // is not checked.
    if (requestCode == 21 && intent != null) {
      PictureBean pictureBean = (PictureBean) intent.getParcelableExtra("picture_result");
      // The preview uses the cropped file path when the picture was cut and the original URI
      // otherwise. It is drawn as a circle.
      Glide.with(this).load(pictureBean.isCut() ? pictureBean.getPath() : pictureBean.getUri()).bitmapTransform(new GlideCircleTransform(this.getContext())).into(this.mAvatar);
      // The upload always sends the file path.
      this.mPresenter.uploadAvatar(pictureBean.getPath());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // mAvatar is null until initView runs, so a resume before the views exist skips the request.
    // Every later resume refreshes the unread badge.
    if (this.mAvatar != null) {
      Objects.requireNonNull(mPresenter).queryUnReadMsgNum();
    }
  }

  @Override
  public void setUpView(@NonNull View contentView, @Nullable Bundle bundle) {
  }

  @Override
  public void showUnReadMsgNum(int num) {
    // A count of 0 or less hides the badge. The text is still set, so the badge shows the right
    // number when it appears again.
    this.mUnReadMsgNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    this.mUnReadMsgNum.setText(String.valueOf(num));
  }

  @Override
  public void showUserCourseScoreSum(int sum) {
    this.mClassHour.setText(String.valueOf(sum));
  }

  @Override
  public void showUserInfo(UserInfo userInfo) {
    // When the name or position is empty, the label is cleared by setting null text.
    this.mNickName.setText(Utils.isEmpty(userInfo.getName()) ? null : userInfo.getName());
    this.mLevel.setText(Utils.isEmpty(userInfo.getPositionName()) ? null : userInfo.getPositionName());
    // Loads the remote avatar as a circle and shows the default head image while loading and on
    // failure.
    Glide.with(this.getContext()).load(HelpUtils.url(userInfo.getAvatar())).centerCrop().placeholder(R.drawable.pxb_user_default_head_img).error(R.drawable.pxb_user_default_head_img).bitmapTransform(new GlideCircleTransform(this.getContext())).crossFade().into(this.mAvatar);
  }

}
