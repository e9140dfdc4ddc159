package com.galmetra.android.defaults.home.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.hx.huanxin.HuanxinHelper;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.anywhere.ui.AnyWhereShakeActivity;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.ui.TaskMainActivity;
import com.galmetra.android.defaults.task.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;
import com.galmetra.android.mc.util.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView, View.OnClickListener, HuanxinHelper.MessageStatisticsListener {

  public static final String RANK_ACTIVE = "RANK_LOGIN";
  public static final String RANK_STUDY = "RANK_STUDY";
  public static final String RANK_RICH = "RANK_REGISTER";
  private String rankType;
  private static final long AUTOPLAY_DELAY = 3 * 1000;
  private static final int UPDATE_PAGE = 100;
  private static final int STOP_UPDATE = 200;
  private StatusBarSet mStatusBarSet;

  private View mfragmentView;
  private RelativeLayout mHomeTitleRelativeLayout;
  private PopupWindow mFunctionMenu;
  private RelativeLayout mSignBtnLayout;
  private TextView mSignIcon;
  private TextView mSignText;
  private ViewPager mBannerViewPager;
  private RelativeLayout mARBtnLayout;
  private ImageView mMsgNoticePoint;
  private HomeScrollViewExtend mHomeScrollViewExtend;

  private boolean mIsBannerAutoPlay = false;
  private boolean mAllowBannerAutoPlay = false;
  private boolean mIsShowing = true;

  private boolean mIsEimEnabled = false;
  private boolean mIsSeeEnabled = false;
  private int mDefaultAppNoticeCount = 0;
  private int mEimNoticeCount = 0;
  private int studyImUnreadMsgCount = 0;

  private boolean showConstruction = false;

  private HomeBannerPagerAdapter mBannerAdapter;

  private boolean mIsSignOpening;
  private ImageView[] pots;

  private boolean mIsElsEnabled = true;
  private Context mContext;

  private RecyclerView mCommonModelListView;
  List<MobileApp> mCommonApps;
  private HomeTodayTaskAdapter mTodayTaskAdapter;
  private TextView mTodayTaskReadMoreBtn;
  private LinearLayout mTodayTaskLayout;
  private TextView mUnCompleteTaskCountTv;

  private LinearLayout mLatestCoursesLayout;
  private HomeLatestCoursesAdapter mCoursesAdapter;
  private RelativeLayout mHeadlineLayout;
  private HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;

  private LinearLayout rankStudy_layout;
  private LinearLayout rankRich_layout;
  private LinearLayout rankActive_layout;

  private RelativeLayout titleRl;
  private int titleRlHeight;

  public HomeFragment() {
  }

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override protected HomePresenter initPresenter() {
    return new HomePresenter(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters: initData sets mContext and the feature flags used by initComponents. Views
    // must exist before loadData triggers presenter callbacks. initListeners needs the title view.
    mfragmentView = inflater.inflate(R.layout.home_fragment, container, false);
    initData();
    initComponents();
    loadData();
    initListeners();
    return mfragmentView;
  }

  private void initData() {
    mContext = mfragmentView.getContext();
    mIsEimEnabled =
        MobileAppLocalDataSource.getMobileAppByAppCode("im_information_manager") != null;
    mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
    mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.home_active_list_layout:
        v.getBackground();
        if (v.getTag() != null) {
          ActivityUtils.showShortToast(mContext,R.string.rank_under_construction);
          break;
        }
        Intent activeIntent = new Intent(mContext, DisRankListActivity.class);
        activeIntent.putExtra(rankType, RANK_ACTIVE);
        startActivity(activeIntent);
        break;
      case R.id.home_super_scholar_list_layout:
        v.getBackground();
        if (v.getTag() != null) {
          ActivityUtils.showShortToast(mContext,R.string.rank_under_construction);
          break;
        }
        Intent studyIntent = new Intent(mContext, DisRankListActivity.class);
        studyIntent.putExtra(rankType, RANK_STUDY);
        startActivity(studyIntent);
        break;
      case R.id.home_rich_redneck_list_layout:
        // The tag is set by showRankListMessage only for UNDER_CONSTRUCTION ranks.
        if(v.getTag() == null) {
          Intent richIntent = new Intent(mContext, DisRankListActivity.class);
          richIntent.putExtra(rankType, RANK_RICH);
          startActivity(richIntent);
        }else{
          ActivityUtils.showShortToast(mContext,R.string.rank_under_construction);
        }

        break;
    }
  }




  private void loadData() {
    mPresenter.getSignSettingStatus();
    mPresenter.getARSettingStatus();
    mPresenter.getBannerInfo();
    mPresenter.getCommonModelList();
    mPresenter.getDailyHeadlineList();
    mPresenter.loadAppExtension();
    // The unread-count broadcast and the badge fetch apply only when the im_information_manager
    // app exists. onDestroy unregisters in a try because of this condition.
    if (mIsEimEnabled) {
      IntentFilter filter = new IntentFilter("unread_count_broadcast");
      getActivity().registerReceiver(mBroadcastReceiver, filter);
      mPresenter.getCurrentEimBadgeCount();
    }
  }

  private void loadRefreshData() {
    mPresenter.getAppNoticeInfo();
    // Daily sign info is refetched on each resume only after the presenter has reported the sign
    // feature open.
    if (mIsSignOpening) {
      mPresenter.getDailySignInfo();
    }
    if(mIsElsEnabled){
    }
    mPresenter.getTopThreeRanksByType();
  }

  private void initComponents() {
    mHomeTitleRelativeLayout =
        (RelativeLayout) mfragmentView.findViewById(R.id.home_title_rl);
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // The title bar is pushed down by the status bar height so it sits below the status bar.
    lp.setMargins(0, DeviceInfoUtil.getStatusBarHeight(getActivity()),0,0);
    mHomeTitleRelativeLayout.setLayoutParams(lp);

    final ImageView msgNoticeBtn = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_btn);
    if (msgNoticeBtn != null) {
      msgNoticeBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          startActivity(new Intent(mContext, NoticeCenterActivity.class));
        }
      });
    }
    mMsgNoticePoint =
        (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_point);

    final ImageView menuBtn = (ImageView) mfragmentView.findViewById(R.id.home_more_menu_btn);
    if (menuBtn != null) {
      // The popup holds the sign and AR buttons. Without the menu button they are never created,
      // which is why the sign and AR methods null-check them.
      mFunctionMenu = initFunctionMenu();
      menuBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          showFunctionMenu(view);
        }
      });
    }

    mBannerViewPager =
        (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
    mCommonModelListView =
        (RecyclerView) mfragmentView.findViewById(R.id.home_common_model_listview);
    mCommonModelListView.setFocusable(false);
    mCommonModelListView.setLayoutManager(new GridLayoutManager(mContext, 4));


    //每日头条
    mHeadlineLayout = (RelativeLayout) mfragmentView.findViewById(R.id.home_daily_headline_layout);
    if(mHeadlineLayout != null) {
      mHeadlineLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
        }
      });
    }
    mHomeHeadlineScrollTopView =
        (HomeHeadlineScrollTopView) mfragmentView.findViewById(R.id.home_daily_headline_content_wheel);
    mHomeHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
      @Override public void onAdapterClick(View v, DailyHeadline dailyHeadline) {
        ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
      }
    });



    mTodayTaskLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_today_task_layout);
    mUnCompleteTaskCountTv =
        (TextView) mfragmentView.findViewById(R.id.home_today_task_uncompleted_count_tv);
    RecyclerView todayTaskListView =
        (RecyclerView) mfragmentView.findViewById(R.id.home_today_task_listview);
    if(todayTaskListView != null) {
      todayTaskListView.setFocusable(false);
      LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      todayTaskListView.setLayoutManager(layoutManager);
      mTodayTaskAdapter = new HomeTodayTaskAdapter(null, this);
      todayTaskListView.setAdapter(mTodayTaskAdapter);
      mTodayTaskAdapter.setOnTaskClickListener(new HomeTodayTaskAdapter.OnTaskClickListener() {
        @Override public void onModelTaskClick(String type, String title, String resourceId, Context context) {
          TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", title, mContext);
        }

        @Override public void onMicroTaskClick(String resourceId, Context context) {
            mPresenter.getMultitaskCourseInfo(resourceId);
        }
      });
    }

    mTodayTaskReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_today_task_read_more_btn);
    if(mTodayTaskReadMoreBtn != null) {
      mTodayTaskReadMoreBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ActivityUtils.startActivity(getActivity(), TaskMainActivity.class);
        }
      });
    }

    mLatestCoursesLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_latest_courses_layout);
    RecyclerView latestCourseListView =
        (RecyclerView) mfragmentView.findViewById(R.id.home_latest_courses_listview);
    if(latestCourseListView != null) {
      latestCourseListView.setFocusable(false);
      latestCourseListView.setLayoutManager(new GridLayoutManager(mContext, 3));
      mCoursesAdapter = new HomeLatestCoursesAdapter(null, this);
      latestCourseListView.setAdapter(mCoursesAdapter);
    }

    TextView courseReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_latest_courses_read_more_btn);
    if(courseReadMoreBtn != null) {
      courseReadMoreBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          MobileAppUtil.openDefaultApp(getActivity(), "up_my_course",
              MobileAppUtil.getAppName("up_my_course"), "android_banner");
        }
      });
    }
  }

  @Override public void openSignFunction() {
    // Remembers the feature is on so loadRefreshData keeps refreshing sign info on later resumes.
    mIsSignOpening = true;
    mPresenter.getDailySignInfo();
    if (mSignBtnLayout != null) {
      mSignBtnLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public void closeSignFunction() {
    mIsSignOpening = false;
    if (mSignBtnLayout != null) {
      mSignBtnLayout.setVisibility(View.GONE);
    }
  }

  @Override public void setSignBtnDisable() {
    if (mSignIcon != null) {
      mSignIcon.setEnabled(false);
    }
    if (mSignText != null) {
      mSignText.setEnabled(false);
      mSignText.setText(ResourcesUtils.getString(R.string.home_signed_text));
    }
    if (mSignBtnLayout != null) {
      mSignBtnLayout.setClickable(false);
    }
  }

  @Override public void setSignBtnEnable() {
    if (mSignIcon != null) {
      mSignIcon.setEnabled(true);
    }
    if (mSignText != null) {
      mSignText.setEnabled(true);
      mSignText.setText(ResourcesUtils.getString(R.string.home_unsigned_text));
    }
    if (mSignBtnLayout != null) {
      mSignBtnLayout.setClickable(true);
    }
  }

  @Override public void showSignSuccessToast(String score) {
    View view =
        LayoutInflater.from(mContext).inflate(R.layout.home_sign_success_toast_layout, null);
    TextView scoreTv =
        (TextView) view.findViewById(R.id.home_sign_toast_score_tv);
    // A null score hides the score line, though its text is still formatted.
    if (score != null) {
      scoreTv.setVisibility(View.VISIBLE);
    } else {
      scoreTv.setVisibility(View.GONE);
    }
    scoreTv.setText(ResourcesUtils.getString(R.string.home_sign_success_get_score, score));
    Toast toast = new Toast(mContext);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(view);
    toast.show();
  }

  @Override public void openARFunction() {
      if (mARBtnLayout != null) {
        mARBtnLayout.setVisibility(View.VISIBLE);
      }
  }

  @Override public void closeARFunction() {
      if (mARBtnLayout != null) {
        mARBtnLayout.setVisibility(View.GONE);
      }
  }

  @Override public void showCommModel(List<MobileApp> commonApps) {
    mCommonApps = commonApps;
  }

  @Override public void showHeadlineList(List<DailyHeadline> headlineList) {
    mHomeHeadlineScrollTopView.setData(headlineList);
  }

  @Override public void hideDailyHeadlineLayout() {
    mHeadlineLayout.setVisibility(View.GONE);
  }

  @Override public void showDailyHeadlineLayout() {
    mHeadlineLayout.setVisibility(View.VISIBLE);
  }

  @Override public void showBannerBoard(List<PopularizeInfo> popularizeList) {
    // Auto play needs both the user setting and more than one page. With a single page there is
    // nothing to rotate.
    mAllowBannerAutoPlay = mIsBannerAutoPlay && popularizeList.size() > 1;
    final ArrayList<HomeBannerBarFragment> list = new ArrayList<>();
    for (int i = 0; i < popularizeList.size(); i++) {
      PopularizeInfo info = popularizeList.get(i);
      String imageUrl = info.getImagePath();
      if (StringUtils.isNotBlank(imageUrl)) {
        String imageName = info.getSubFileName3();
        if (StringUtils.isNotEmpty(imageName)) {
          // Swaps the last path segment for the alternative file name. Example: ".../img/pic.jpg"
          // with subFileName3 "pic_s.jpg" becomes ".../img/pic_s.jpg".
          String oldName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
          imageUrl = imageUrl.replace(oldName, imageName);
        }
      }
      HomeBannerBarFragment fragment = HomeBannerBarFragment.newInstance(info.getSourceType(),
          info.getLinkTitle(), imageUrl, info.getResourceId(), info.getLinkUrl(),
          info.getPopularizeId());
      list.add(fragment);
    }

    // With more than one page, the first and last pages are read as wrap-around copies, so they
    // get no dot of their own. Example: 5 pages give 3 dots; a single page gives 1.
    showExtensionPots(list.size() == 1 ? 1 : list.size() - 2);

    FragmentManager manager = getChildFragmentManager();
    mBannerAdapter = new HomeBannerPagerAdapter(manager, list);
    mBannerViewPager.setAdapter(mBannerAdapter);
    // Starts on index 1, the first real page, when copies surround the real pages.
    mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
    mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        changeExtensionPotsState(getRealPosition(list.size(), position));
        // Every page change, manual or automatic, drops the pending tick and restarts the 3-second
        // countdown. This message is what keeps auto play running.
        if (mAllowBannerAutoPlay) {
          if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
          }
          mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {
        // Once a swipe settles on a copy, jump without animation to the real page it mirrors: the
        // last index goes to 1, and index 0 goes to size - 2. The carousel then seems endless.
        if (list.size() > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
          if (mBannerViewPager.getCurrentItem() == list.size() - 1) {
            mBannerViewPager.setCurrentItem(1, false);
          }
          if (mBannerViewPager.getCurrentItem() == 0) {
            mBannerViewPager.setCurrentItem(list.size() - 2, false);
          }
        }
      }
    });

    if (mAllowBannerAutoPlay) {
      startAutoPlayBanner();
    }
  }

  @Override public void showTodayTaskLayout() {
    mTodayTaskLayout.setVisibility(View.VISIBLE);
  }

  @Override public void hideTodayTaskLayout() {
    mTodayTaskLayout.setVisibility(View.GONE);
  }

  @Override public void showUncompleteTaskCount(int uncompletedCount) {
    // Zero hides the badge instead of showing "0".
    if (uncompletedCount == 0) {
      mUnCompleteTaskCountTv.setVisibility(View.GONE);
    } else {
      mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
      mUnCompleteTaskCountTv.setText(String.valueOf(uncompletedCount));
    }
  }

  @Override public void showTodayTaskList(List<StudyTask> studyTasks) {
    mTodayTaskAdapter.updateData(studyTasks);
  }

  @Override public void showTaskReadMore() {
    mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
  }

  @Override public void hideTaskReadMore() {
    mTodayTaskReadMoreBtn.setVisibility(View.GONE);
  }

  @Override public void showLatestCoursesLayout() {
    mLatestCoursesLayout.setVisibility(View.VISIBLE);
  }

  @Override public void hideLatestCoursesLayout() {
    mLatestCoursesLayout.setVisibility(View.GONE);
  }

  @Override public void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos) {
    mCoursesAdapter.updateData(elsCourseInfos);
  }

  @Override public void getDefaultNoticeCount(int noticeCount) {
    mDefaultAppNoticeCount = noticeCount;
    updateMsgNoticePointStatus();
  }

  @Override public void getEimNoticeCount(int unreadCount) {
    mEimNoticeCount = unreadCount;
    updateMsgNoticePointStatus();
  }

  @Override public void navigationToTmcActionReviewActivity(
      TimeMicroCourse timeMicroCourse) {
    Intent intent =
        new Intent(getActivity(), TmcActionReviewActivity.class);
    intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
    intent.putExtra("courseId", timeMicroCourse.getId());
    startActivity(intent);
  }

  @Override public void navigationToTmcCourseMultitaskAndDetailsActivity(
      TimeMicroCourse timeMicroCourse) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
    intent.putExtra("TimeMicroCourse", timeMicroCourse);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Anything other than ONLINE_TIME or SCORE, including null, is treated as the rich_redneck rank.
   */
  private String getViewType(String statisticType) {
    return "ONLINE_TIME".equals(statisticType)
        ? "active"
        : "SCORE".equals(statisticType) ? "super_scholar" : "rich_redneck";
  }

  @Override public void showRankListMessage(List<RankList> rankLists) {
    try {
      for (int i = 0; i < rankLists.size(); i++) {
        RankList rankList = rankLists.get(i);
        String statisticsType = rankList.getStatisticType();
        String rankStatus = rankList.getRankStatus();

        String viewType = getViewType(statisticsType);
        // Ids are found by name through reflection, so the layout ids must stay named
        // home_<viewType>_list_layout, _name, _face_img, _imperial_crown, _image and _text for all
        // three view types. A missing field or view throws, the catch below swallows it, and every
        // rank after it in the list is left unrendered.
        Field field = R.id.class.getField("home_" + viewType + "_list_layout");
        int layout_id = field.getInt(null);
        LinearLayout linearLayout = (LinearLayout) mfragmentView.findViewById(layout_id);
        linearLayout.setOnClickListener(this);
        linearLayout.setTag(null);

        field = R.id.class.getField("home_" + viewType + "_name");
        int text_id = field.getInt(null);
        TextView textView = (TextView) mfragmentView.findViewById(text_id);
        textView.setText(rankList.getUserName());

        field = R.id.class.getField("home_" + viewType + "_face_img");
        int img_id = field.getInt(null);

        field = R.id.class.getField("home_" + viewType + "_imperial_crown");
        int crownImg_id = field.getInt(null);

        ImageView faceImg = (ImageView) mfragmentView.findViewById(img_id);
        ImageView crownImg = (ImageView) mfragmentView.findViewById(crownImg_id);

        if("UNDER_CONSTRUCTION".equals(rankStatus)){
          field = R.id.class.getField("home_" + viewType + "_image");
          int constructionImg_id = field.getInt(null);
          field = R.id.class.getField("home_" + viewType + "_text");
          int constructionText_id = field.getInt(null);
          ImageView constructionImg = (ImageView) mfragmentView.findViewById(constructionImg_id);
          TextView constructionText = (TextView) mfragmentView.findViewById(constructionText_id);
          textView.setText("敬请期待");
          // A non-null tag marks the rank as under construction. onClick then shows a toast
          // instead of opening the rank list.
          linearLayout.setTag(1);
        }else if("NOT_EXIST".equals(rankStatus)){
          Glide.with(HomeFragment.this)
              .load( R.drawable.home_rank_list_default)
              .into(faceImg);
          faceImg.setBackgroundResource(R.drawable.home_hollow_not_exist_circle);
          Glide.with(HomeFragment.this)
              .load(R.drawable.home_imperial_crown_gray)
              .into(crownImg);
          textView.setText(R.string.home_no_userId);
        }else if("ENABLE".equals(rankStatus)){
          //用户有排名
          setRankView(rankList,faceImg);
        }else{
          Log.w("unknown RankStatus",">>>>>>>!!!!!!!!!!!!!");
        }
      }
    } catch (Exception e) {

    }
  }

  private void setRankView(RankList rankList,final ImageView faceImg){
    String faceUrl;

    if(StringUtils.isNotBlank(rankList.getFaceUrl())) {
      faceUrl = rankList.getFaceUrl();
      // A face URL without "http" is taken as a path on the app host and gets the scheme and host
      // prepended. If both face URLs are blank, the image view is left as it was.
      if (!rankList.getFaceUrl().contains("http")) {
        faceUrl = "http://" + AppEnvConstants.host + rankList.getFaceUrl();
      }
      Glide.with(this)
          .load(faceUrl).asBitmap()
          .centerCrop()
          .into(new BitmapImageViewTarget(faceImg) {
            @Override
            protected void setResource(Bitmap resource) {
              // The plain bitmap is set first, then replaced by a circular drawable of the same
              // bitmap.
              super.setResource(resource);
              RoundedBitmapDrawable circularBitmapDrawable =
                  RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
              circularBitmapDrawable.setCircular(true);
              faceImg.setImageDrawable(circularBitmapDrawable);
            }

          });
    }else if(StringUtils.isNotBlank(rankList.getOldFaceUrl())){
      faceUrl = rankList.getOldFaceUrl();
      Glide.with(this)
          .load(faceUrl).asBitmap()
          .centerCrop()
          .into(new BitmapImageViewTarget(faceImg) {
            @Override
            protected void setResource(Bitmap resource) {
              super.setResource(resource);
              RoundedBitmapDrawable circularBitmapDrawable =
                  RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
              circularBitmapDrawable.setCircular(true);
              faceImg.setImageDrawable(circularBitmapDrawable);
            }

          });
    }

  }

  @Override public void showRankListMessageError(AppErrorInfo appErrorInfo) {
    LinearLayout rankListLayout =
        (LinearLayout) mfragmentView.findViewById(R.id.home_ranking_list_layout);
    rankListLayout.setVisibility(View.GONE);
  }

  @Override public void showReminder(Map<String, Long> reminder) {
    // Builds the grid from the app list stored by showCommModel. That list must arrive before the
    // reminders, or the adapter gets null.
    HomeCommModelListAdapter commModelListAdapter =
        new HomeCommModelListAdapter(mCommonApps, this, reminder);
    mCommonModelListView.setAdapter(commModelListAdapter);
  }

  @Override public void showAppExtension(final PopularizeInfo popularizeInfo) {
    final String type = popularizeInfo.getSourceType();
    final String resourceId = popularizeInfo.getResourceId();
    final String linkTitle = popularizeInfo.getLinkTitle();


    // The dialog cannot be cancelled by back or outside taps. It closes only through the image or
    // the exit button.
    final ExamGuidDialog guideDialog = new ExamGuidDialog(mContext, R.style.app_dialog_with_shadow_theme);
    guideDialog.setCancelable(false);
    guideDialog.show();

    // Views are looked up after show(), because the dialog inflates its layout in onCreate, which
    // runs on the first show.
    ImageView imageView = (ImageView) guideDialog.findViewById(R.id.home_exam_dialog_img);
    ImageLoader.setImageView(imageView,popularizeInfo.getLinkUrl(), R.drawable.uc_welcome_bg,mContext);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        guideDialog.dismiss();
        // The source type decides the target screen. An unknown type just closes the dialog.
        if ("LINK".equals(type)) {
          Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
          String url = LinkUtil.getFormatLink(popularizeInfo.getResourceId(), "android_banner");
          intent.putExtra("url", url);
          intent.putExtra("title", linkTitle);
          startActivity(intent);
        } else if ("COURSE".equals(type)) {
          Intent intent = new Intent(getActivity(), ElsMainActivity.class);
          intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
          String url =
              LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId),
                  "android_banner");
          intent.putExtra("url", url);
          startActivity(intent);
        } else if ("ACTIVITY".equals(type)) {
          Intent intent = new Intent();
          intent.putExtra("activityId", resourceId);
          intent.putExtra("need_authority", true);
          intent.putExtra("is_extension", true);
          intent.setClass(getActivity(), TamActivityDetailActivity.class);
          startActivity(intent);
        } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
          Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
          String url = LinkUtil.getFormatLink(
              TamUtil.getMircoActivityLink(type, null, resourceId,null), "android_banner");
          intent.putExtra("url", url);
          startActivity(intent);
        } else if ("SUBJECT".equals(type)) {
          Intent intent = new Intent(getActivity(), ElsMainActivity.class);
          intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
          String url =
              LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId),
                  "android_banner");
          intent.putExtra("url", url);
          startActivity(intent);
        } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
          TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTitle,
              getActivity());
        } else if ("ELE_LIVE".equals(type)) {
          ElecLiveMainActivity.toActivity(getActivity(), resourceId);
        } else if ("EXERCISE".equals(type)) {
          Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
          intent.putExtra(RaceDetailActivity.Exercise_Id,resourceId);
          startActivity(intent);
        }

      }
    });
    ImageView exitImg = (ImageView) guideDialog.findViewById(R.id.home_dialog_exit_exam);
    exitImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        guideDialog.dismiss();
      }
    });
  }

  @Override public void hideAppExtension(AppErrorInfo errorInfo) {
    ActivityUtils.showShortToast(mContext, errorInfo.getCause());
  }

  private class ExamGuidDialog extends Dialog{
    public ExamGuidDialog(Context context, int themeResId) {
      super(context, themeResId);
    }

    /**
     * The content layout is set here, so the dialog's views exist only once it has been shown.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.home_exam_dialog);
    }
  }
  private void updateMsgNoticePointStatus() {
    // The notice dot shows whenever the app notices, IM notices and study IM unread counts sum to
    // non-zero.
    int totalCount = mDefaultAppNoticeCount + mEimNoticeCount+studyImUnreadMsgCount;
    mMsgNoticePoint.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
  }

  private void showExtensionPots(int dataSize) {
    LinearLayout potLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_extend_bar_sliding_pot_layout);
    // Rebuilds the dot array for the current banner list. Dot 0 starts selected.
    pots = new ImageView[dataSize];
    for (int i = 0; i < dataSize; i++) {
      ImageView potView = new ImageView(mContext);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(10, 0, 0, 0);
      potView.setLayoutParams(params);
      potView.setBackgroundResource(R.drawable.home_extension_pot_normal);
      potLayout.addView(potView);
      pots[i] = potView;
    }
    pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
  }

  /**
   * Maps a pager index to a dot index, index 0 and the last index being the wrap-around copies.
   * With size 5: 0 gives 2 (last real item), 4 gives 0 (first real item), and 1, 2, 3 give 0, 1,
   * 2.
   */
  private int getRealPosition(int size, int position) {
    return position == 0 ? size - 3 : (position == size - 1 ? 0 : position - 1);
  }

  private void changeExtensionPotsState(int position) {
    if (pots != null) {
      for (int i = 0; i < pots.length; i++) {
        // Marks the chosen dot selected and resets every other dot to normal.
        pots[position].setBackgroundResource(R.drawable.home_extension_pot_selected);
        if (position != i) {
          pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
        }
      }
    }
  }

  private void startAutoPlayBanner() {
    mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
  }

  /**
   * Clears the pending page tick so no page turn happens while paused.
   */
  private void pauseAutoPlay() {
    if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
      mBannerScrollHandler.removeMessages(UPDATE_PAGE);
    }
    mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
  }

  private void showFunctionMenu(View btnView) {
    mFunctionMenu.showAtLocation(btnView, Gravity.TOP | Gravity.RIGHT, 30, 130);
  }

  private PopupWindow initFunctionMenu() {
    @SuppressLint("InflateParams") View functionView = LayoutInflater.from(mContext).inflate(R.layout.home_function_menu_layout, null);
    // The popup is one third of the screen wide. The background drawable together with
    // outside-touchable lets taps outside the popup dismiss it.
    PopupWindow functionMenu = new PopupWindow(functionView, DensityUtils.getScreenWidth(mContext)/3, ViewGroup.LayoutParams.WRAP_CONTENT);
    functionMenu.setBackgroundDrawable(new BitmapDrawable());
    functionMenu.setOutsideTouchable(true);
    functionMenu.setFocusable(true);
    mSignBtnLayout = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_sign_btn);
    mSignBtnLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
        mPresenter.goToSign();
      }
    });
    mSignIcon = (TextView) functionView.findViewById(R.id.home_menu_sign_icon_iv);
    mSignText = (TextView) functionView.findViewById(R.id.home_menu_sign_text);

    RelativeLayout scanBtn =
        (RelativeLayout) functionView.findViewById(R.id.home_function_menu_scan_btn);
    scanBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
        Intent intent=new Intent();
        intent.setClass(getActivity(), QrcodeMainActivity.class);
        intent.putExtra("enter_from", "HOME");
        startActivity(intent);
      }
    });
    RelativeLayout shakeBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_shake_btn);
    // The shake entry is always hidden; its listener is still attached.
    shakeBtn.setVisibility(View.GONE);
    shakeBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
        Intent intent = new Intent(getActivity(), AnyWhereShakeActivity.class);
        intent.putExtra("AUTO_SEARCH", false);
        startActivity(intent);
      }
    });
    mARBtnLayout = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_see_btn);
    mARBtnLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
        Intent intent = new Intent(getActivity(), SeeMainActivity.class);
        intent.putExtra("enter_from", "HOME_PAGE");
        startActivity(intent);
      }
    });
    RelativeLayout chatBtn =
        (RelativeLayout) functionView.findViewById(R.id.home_function_menu_chat_btn);
    chatBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
      }
    });
    RelativeLayout serviceBtn =
        (RelativeLayout) functionView.findViewById(R.id.home_function_menu_service_btn);
    serviceBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mFunctionMenu.dismiss();
        Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
        String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_cos"), "ME");
        String title = MeUtil.getFunctionTitle("my_cos");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
      }
    });
    return functionMenu;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Opens the AR screen only when the first requested permission was granted for request code 1.
    if(requestCode==1
        &&grantResults.length>0
        &&grantResults[0]==PackageManager.PERMISSION_GRANTED
        ){
      Intent intent=new Intent(getActivity(),SeeMainActivity.class);
      startActivity(intent);
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // A hidden fragment is not paused by the system, so the lifecycle hooks are called by hand.
    // mIsShowing stops onResume from refreshing data while hidden.
    if(hidden) {
      mIsShowing = false;
      onPause();
    }else{
      mIsShowing = true;
      onResume();
    }
  }

  private void initListeners() {
    titleRl = (RelativeLayout) mfragmentView.findViewById(R.id.home_title_rl);
    ViewTreeObserver vto = titleRl.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // Removed on the first layout pass so the height is read once, when it is already
        // measured. The scroll listener is installed only after titleRlHeight is known.
        titleRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        titleRlHeight = titleRl.getHeight();
        showTitleBg();
      }
    });
  }

  private void showTitleBg() {
    mHomeScrollViewExtend = (HomeScrollViewExtend)mfragmentView.findViewById(R.id.home_scrollview_layout);
    mHomeScrollViewExtend.setScrollViewListener(new HomeScrollViewExtend.ScrollViewListener() {
      @Override public void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx,
          int oldy) {
        int color = ResourcesUtils.getColor(R.color.themeColor);
        // Splits the theme colour into RGB channels for the status bar. Example: 0xFF3366CC gives
        // red 51, green 102, blue 204.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        if (y <= 0) {   //未滑动时去掉标题背景
          titleRl.setBackgroundDrawable(null);
          titleRl.setAlpha(1f);
          mStatusBarSet.setStatusBarWithScroll(0, red, green, blue);
        } else if (y > 0 && y <= titleRlHeight) { //滑动距离小于标题栏高度时，状态栏透明度渐变
          // The fade is proportional to scroll distance. Example: titleRlHeight 120 and y 60 give
          // scale 0.5 and alpha 127 after the int cast.
          float scale = (float) y / titleRlHeight;
          float alpha = (255 * scale);
          mStatusBarSet.setStatusBarWithScroll((int) alpha, red, green, blue);
          titleRl.setAlpha(scale);
          titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {  //滑动超过标题栏高度时设置普通颜色
          mStatusBarSet.setStatusBarWithScroll(255, red, green, blue);
          titleRl.setAlpha(1f);
          titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));
        }
      }
    });
  }
  Handler mBannerScrollHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      // STOP_UPDATE carries no work. Pausing relies on removing the pending UPDATE_PAGE.
      if (STOP_UPDATE == msg.what) {
        return;
      }
      if (UPDATE_PAGE == msg.what) {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
          mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        // Advances one page. The resulting onPageSelected posts the next UPDATE_PAGE, so the chain
        // continues with no repost here.
        mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
      }
      super.handleMessage(msg);
    }
  };

  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        // A missing extra counts as zero unread messages.
        mEimNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0);
        updateMsgNoticePointStatus();
      }
    }
  };

  @Override
  public void notifyUnreadMsgCount(int count) {
    studyImUnreadMsgCount = count;
    updateMsgNoticePointStatus();
  }
  @Override
  public void notifyNewMessageUser(String userId) {

  }

  public interface StatusBarSet {
    void setStatusBarWithScroll(int alpha, int red, int green, int blue);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement StatusBarSet, otherwise this cast throws ClassCastException
    // on attach. The scroll listener relies on mStatusBarSet being non-null.
    mStatusBarSet = (StatusBarSet) context;
  }

  @Override public void onResume() {
    super.onResume();
    // Refresh and auto play run only while the fragment is visible. The message listener is
    // attached on every resume and detached on every pause.
    if (mIsShowing) {
      loadRefreshData();
      if (mAllowBannerAutoPlay) {
        startAutoPlayBanner();
      }
    }
    HuanxinHelper.getInstance().addMessageStatisticsListener(this);
  }

  @Override public void onPause() {
    super.onPause();
    if (mAllowBannerAutoPlay) {
      pauseAutoPlay();
    }
    HuanxinHelper.getInstance().removeMessageStatisticsListener(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The receiver was registered only when the IM app was present. unregisterReceiver throws
    // IllegalArgumentException for an unregistered receiver, hence the catch.
    try {
      getActivity().unregisterReceiver(mBroadcastReceiver);
      HuanxinHelper.getInstance().removeMessageStatisticsListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
