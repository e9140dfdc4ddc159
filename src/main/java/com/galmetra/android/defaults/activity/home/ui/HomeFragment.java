/*
 * Builds and drives the home screen as the view half of a presenter pair. onCreateView inflates
 * the layout, reads two settings, wires the views and fires a batch of presenter requests. The
 * presenter answers through the HomeView callbacks implemented here, covering the banner, the app
 * grid, news, hot courses, live items, the sign and AR menu entries and the promotion dialog. Each
 * callback fills an adapter or toggles a section's visibility, and clicks become Intents for other
 * screens or go back to the presenter. Banner auto-play is a self-rescheduling Handler message
 * that starts and stops with the fragment's resume, pause and hidden state.
 */
package com.galmetra.android.defaults.activity.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.anywhere.ui.AnyWhereShakeActivity;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsNewLearnActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.home.adapter.HomeAppsViewPagerAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeHotAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeLiveAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeNewestAdapter;
import com.galmetra.android.defaults.activity.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;
import com.galmetra.android.defaults.activity.home.presenter.HomePresenter;
import com.galmetra.android.defaults.activity.home.view.HomeView;
import com.galmetra.android.defaults.activity.live.LiveActivity;
import com.galmetra.android.defaults.activity.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.activity.news.NewsActivity;
import com.galmetra.android.defaults.activity.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.ui.SkillLawNewActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.study.view.GridSpacingItemDecoration;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.task.util.TaskUtil;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页-homeView View
 */
public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView {
    /**
     * Milliseconds between automatic banner page turns; the same value is used for the first turn
     * after auto-play starts and for the turn re-armed after every page selection.
     */
    private static final long AUTOPLAY_DELAY = 3000;
    /**
     * What-codes for mBannerScrollHandler: UPDATE_PAGE advances the banner by one page, and
     * STOP_UPDATE is accepted by the handler and returns without doing anything.
     */
    private static final int UPDATE_PAGE = 100;
    private static final int STOP_UPDATE = 200;

    /**
     * Scroll container whose listener triggers a full reload through freshData when the content
     * reaches the top.
     */
    private HomeScrollViewExtend mSvFresh;
    private ProgressBar mPbLoad;
    /**
     * The sign and AR rows, together with mSignIcon and mSignText, live inside the popup menu
     * built by initFunctionMenu, so they stay null when the layout has no more-menu button; every
     * method that touches them checks for null first.
     */
    private RelativeLayout mSignBtnLayout;
    private RelativeLayout mARBtnLayout;
    private WrapContentHeightViewPager mVpApps;
    private ConstraintLayout mClAppDot;
    private ImageView mIvDotFst;
    private ImageView mIvDotScd;
    private RelativeLayout mRlBanner;
    private PopupWindow mFunctionMenu;
    /**
     * Set by openSignFunction and cleared by closeSignFunction; while true, every resume also
     * re-requests the daily sign state.
     */
    private boolean mIsSignOpening;
    private TextView mSignIcon;
    private TextView mSignText;
    private ViewPager mBannerViewPager;
    private RelativeLayout mRlHomeNewest;
    private RelativeLayout mRlHomeHot;
    private RelativeLayout mRlHomeLive;
    private RecyclerView mRvNewestData;
    private RecyclerView mRvHotData;
    private RecyclerView mRvLiveData;
    private TextView mTvNewestMore;
    private TextView mTvHotMore;
    private TextView mTvLiveMore;
    /**
     * Banner auto-scroll preference read in initData; on its own it never starts auto-play, see
     * mAllowBannerAutoPlay.
     */
    private boolean mIsBannerAutoPlay = false;
    private HomeLatestCoursesAdapter mCoursesAdapter;
    private HomeTodayTaskAdapter mTodayTaskAdapter;
    private HomeBannerPagerAdapter mBannerAdapter;
    private HomeAppsViewPagerAdapter mAppAdapter;
    private HomeNewestAdapter mNewestAdapter;
    private HomeHotAdapter mHotAdapter;
    private HomeLiveAdapter mLiveAdapter;
    /**
     * True only when the preference allows auto-play and the latest banner data has more than one
     * entry. It is computed in showBannerBoard and checked on pause, resume and page selection, so
     * before any banner arrives, or with a single banner, no page turn is ever scheduled.
     */
    private boolean mAllowBannerAutoPlay = false;
    private TextView mUnCompleteTaskCountTv;
    private LinearLayout mTodayTaskLayout;
    private LinearLayout mLatestCoursesLayout;
    private TextView mTodayTaskReadMoreBtn;
    /**
     * Filtered app list from the last showCommModel call; it is cleared and rebuilt on each call
     * with data, and left untouched when the list is empty.
     */
    private ArrayList<MobileApp> mCommonApps;
    private Context mContext;
    private ArrayList<Fragment> mAppFragments;
    private IconResponse.IconData mIconData;
    /**
     * Starts true and is set false while the fragment is hidden through onHiddenChanged; it gates
     * the reload in onResume so a hidden fragment does not request data.
     */
    private boolean mIsShowing = true;
    /**
     * Computed once in initData from whether the app list contains the up_my_course code.
     */
    private boolean mIsElsEnabled = true;

    /**
     * Static, so every instance shares the same list; each call to newInstance replaces it with a
     * new empty list.
     */
    public static List<Department> savedList;

    private View mfragmentView;

    /**
     * One indicator dot per real banner page; rebuilt by showExtensionPots and recoloured by
     * changeExtensionPotsState.
     */
    private ImageView[] pots;

    /**
     * Called by the base fragment to create the presenter; passing this lets the presenter reach
     * back through the HomeView methods below.
     */
    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    /**
     * Stores the two message strings in the arguments bundle under messageType and messageValue,
     * so they survive the fragment being recreated by the framework; also resets the shared
     * savedList.
     */
    public static HomeFragment newInstance(String messageType, String messageValue) {
        savedList = new ArrayList<>();
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("messageType", messageType);
        bundle.putString("messageValue", messageValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be stored before the helpers run: initData takes mContext from it,
        // initComponents finds every child view in it, and loadData's answers fill those views, so
        // the three calls must stay in this order.
        mfragmentView = inflater.inflate(R.layout.home_fragment_new, container, false);
        initData();
        initComponents();
        loadData();
        return mfragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Showing or hiding through a fragment transaction does not call onPause or onResume, so they
     * are invoked here by hand; mIsShowing is set first so the resume path knows whether it may
     * reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is only cancelled when auto-play could have been scheduled.
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the See screen only for request code 1 and only when the first result is a grant;
        // a denial or an empty result array does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), SeeMainActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, neither the reload nor auto-play runs; when onHiddenChanged(false) calls
        // onResume, mIsShowing is already true so both proceed.
        if (mIsShowing) {
            loadRefreshData();
            // Pairs with the cancel in onPause; a turn already queued is not removed here, but the
            // handler drops duplicates when it fires.
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
        }
    }

    @Override
    public void openARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openSignFunction() {
        // Besides showing the row, it requests the daily sign state, so the row can then be
        // switched to its enabled or disabled form.
        mIsSignOpening = true;
        mPresenter.getDailySignInfo();
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeSignFunction() {
        mIsSignOpening = false;
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSignBtnDisable() {
        // Disables the icon and text, shows the signed label and makes the row unclickable, so its
        // click listener and the sign request behind it no longer fire.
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

    @Override
    public void setSignBtnEnable() {
        // Reverses setSignBtnDisable: both views are enabled again, the unsigned label is shown
        // and the row becomes clickable.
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

    @Override
    public void showAppExtension(PopularizeInfo popularizeInfo) {
        // 获取推广内容的类型
        final String type = popularizeInfo.getSourceType();
        final String resourceId = popularizeInfo.getResourceId();
        final String linkTitle = popularizeInfo.getLinkTitle();
        final ExamGuidDialog guideDialog = new ExamGuidDialog(mContext, R.style.app_dialog_with_shadow_theme);
        // Not cancelable, so the back key does not close it; only the close icon or a tap on the
        // image dismisses it.
        guideDialog.setCancelable(false);
        // The dialog's layout is attached in ExamGuidDialog.onCreate, which runs during the first
        // show(), so show() must come before the findViewById calls below or they would find
        // nothing.
        guideDialog.show();
        ImageView examIcon = (ImageView) guideDialog.findViewById(R.id.home_exam_dialog_img);
        // The picture comes from the promotion's link URL, not from its resource id, which the
        // click branches use instead.
        ImageLoader.setImageView(examIcon, popularizeInfo.getLinkUrl(), R.drawable.uc_welcome_bg, mContext);
        examIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("PMD")
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog for every type, including a type that none of
                // the branches below handles, which then just closes.
                guideDialog.dismiss();
                // For LINK the resource id itself is handed to getFormatLink as the page link; the
                // other types use it as an id. Every web page opened from here is tagged
                // android_banner.
                if ("LINK".equals(type)) {
                    Intent elsIntent = new Intent(getActivity(), AppWebViewActivity.class);
                    elsIntent.putExtra("url", LinkUtil.getFormatLink(popularizeInfo.getResourceId(), "android_banner"));
                    elsIntent.putExtra("title", linkTitle);
                    startActivity(elsIntent);
                } else if ("COURSE".equals(type)) {
                    Intent courseIntent = new Intent(getActivity(), ElsMainActivity.class);
                    courseIntent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
                    courseIntent.putExtra("url", LinkUtil
                            .getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId),
                                    "android_banner"));
                    startActivity(courseIntent);
                } else if ("ACTIVITY".equals(type)) {
                    // Opens the activity detail with the authority check and extension flags set
                    // to true.
                    Intent activityIntent = new Intent();
                    activityIntent.putExtra("activityId", resourceId);
                    activityIntent.putExtra("need_authority", true);
                    activityIntent.putExtra("is_extension", true);
                    activityIntent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(activityIntent);
                } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
                    Intent micIntent = new Intent(getActivity(), AppWebViewActivity.class);
                    String urlMicrocourse = TamUtil.getMircoActivityLink(type, null, resourceId, null);
                    String formatMicLink = LinkUtil.getFormatLink(urlMicrocourse, "android_banner");
                    micIntent.putExtra("url", formatMicLink);
                    startActivity(micIntent);
                } else if ("SUBJECT".equals(type)) {
                    Intent subjectIntent = new Intent(getActivity(), ElsMainActivity.class);
                    subjectIntent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
                    subjectIntent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil
                            .getModelDetailLink("els_subject_manage", resourceId), "android_banner"));
                    startActivity(subjectIntent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTitle, getActivity());
                } else if ("ELE_LIVE".equals(type)) {
                    ElecLiveMainActivity.toActivity(getActivity(), resourceId);
                    // 首页：练习
                } else if ("EXERCISE".equals(type)) {
                    Intent exerciseIntent = new Intent(getActivity(), RaceDetailActivity.class);
                    exerciseIntent.putExtra(RaceDetailActivity.Exercise_Id, resourceId);
                    startActivity(exerciseIntent);
                }
            }
        });
        // The close icon only dismisses the dialog and opens nothing.
        ImageView dialogExitExam = (ImageView) guideDialog.findViewById(R.id.home_dialog_exit_exam);
        dialogExitExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
            }
        });
    }

    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeInfos) {
        // Example: preference on with 5 entries gives true; 1 entry gives false whatever the
        // preference says.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && (popularizeInfos.size() > 1);
        // Final so the page listener can read its size. It holds one HomeBannerBarFragment per
        // entry in the given order, and with more than one entry the logic below treats the first
        // and last as wrap-around copies of the last and first real pages.
        final ArrayList list = new ArrayList<>();
        for (int i = 0; i < popularizeInfos.size(); i++) {
            PopularizeInfo popularizeInfo = popularizeInfos.get(i);
            String imageUrl = popularizeInfo.getImagePath();
            // A blank image path is passed on unchanged.
            if (StringUtils.isNotBlank(imageUrl)) {
                String subFileName3 = popularizeInfo.getSubFileName3();
                if (
                        StringUtils.isNotEmpty(subFileName3)
                 ) {
                    // Swaps the last path segment for subFileName3: with imageUrl a/b/full.jpg and
                    // subFileName3 full_s.jpg the result is a/b/full_s.jpg.
                    imageUrl = imageUrl.replace(imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length()), subFileName3);
                }
            }
            list.add(HomeBannerBarFragment.newInstance(
                    popularizeInfo.getSourceType(), popularizeInfo.getLinkTitle(),  imageUrl, popularizeInfo.getResourceId(), popularizeInfo.getLinkUrl(),
                    popularizeInfo.getPopularizeId()));
        }

        // With more than one page the two end pages are copies, so the dot count is size minus
        // two: 5 pages give 3 dots, while a single page gets 1 dot.
        int size = list.size() == 1 ? 1 : list.size() - 2;
        showExtensionPots(size);
        // The banner pages are owned by the child fragment manager, so they follow this fragment's
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        mBannerAdapter = new HomeBannerPagerAdapter(fragmentManager, list);
        mBannerViewPager.setAdapter(mBannerAdapter);
        // Page 1 is the first real page when copies exist; a single page starts at 0.
        mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
        // Banner data can arrive again on every refresh; clearing first keeps exactly one
        // listener, bound to the current list.
        mBannerViewPager.clearOnPageChangeListeners();
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to a dot index, then re-arms the timer, so each page,
                // whether reached by swipe or by auto-play, stays for the full delay before the
                // next turn.
                changeExtensionPotsState(getRealPosition(list.size(), position));
                if (mAllowBannerAutoPlay) {
                    if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                        mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                    }
                    mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 循环轮播：滑到首尾占位页时跳回对应的真实页
                if (list.size() > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    // Trace with 5 pages, real pages 1 to 3: settling on page 4, the copy of page
                    // 1, jumps without animation to 1; settling on page 0, the copy of page 3,
                    // jumps to 3. Waiting for the idle state keeps the jump from cutting into the
                    // swipe animation.
                    if (mBannerViewPager.getCurrentItem() == list.size() - 1) {
                        mBannerViewPager.setCurrentItem(1, false);
                    }
                    if (mBannerViewPager.getCurrentItem() == 0) {
                        mBannerViewPager.setCurrentItem(list.size() - 2, false);
                    }
                }
            }
        });
        // Arms the first turn; later turns are re-armed by onPageSelected.
        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    @Override
    public void showHotInfos(List<ElsCourseInfo> list) {
        // The hot section is shown only for a non-empty list; null and empty both hide the whole
        // section instead of showing an empty grid.
        if (list != null && list.size() > 0) {
            //热门课程数据
            mRlHomeHot.setVisibility(View.VISIBLE);
            mHotAdapter.updateData(list);
        } else {
            mRlHomeHot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNewestInfos(List<NewsInfo> list) {
        // Same rule for the news section: null or empty hides it.
        if (list != null && list.size() > 0) {
            //新闻数据
            mRlHomeNewest.setVisibility(View.VISIBLE);
            mNewestAdapter.updateData(list);
        } else {
            mRlHomeNewest.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLiveInfos(List<NewsInfo> list) {
        // Same rule for the live section: null or empty hides it.
        if (list != null && list.size() > 0) {
            mRlHomeLive.setVisibility(View.VISIBLE);
            mLiveAdapter.updateData(list);
        } else {
            mRlHomeLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommModel(List<MobileApp> list) {
        // Hides the progress bar shown by freshData whether or not any apps arrived.
        mPbLoad.setVisibility(View.GONE);
        // On null or empty the pager and its dots are hidden and nothing else changes, so
        // mCommonApps keeps whatever it held before.
        if (list == null || list.size() <= 0) {
            mVpApps.setVisibility(View.GONE);
            mClAppDot.setVisibility(View.GONE);
            return;
        } else {
            mVpApps.setVisibility(View.VISIBLE);
        }
        if (mCommonApps == null) {
            mCommonApps = new ArrayList<>();
        }
        mCommonApps.clear();
        boolean isOther = false;
        //微课大赛与学习圈判断字段调整
        for (MobileApp app : list) {
            if (!TextUtils.isEmpty(app.getAppName())) {
                if (app.getAppName().equals("微课大赛")) {
                    app.setAppCode("light_wkds");
                } else if (app.getAppName().equals("学习圈")) {
                    app.setAppCode("light_xxq");
                }
            }
            if (!TextUtils.isEmpty(app.getAppCode()) && app.getAppCode().startsWith("other_")) {
                isOther = true;
            } else {
                mCommonApps.add(app);
            }
        }
        // All withheld other_ apps are represented by one appended OTHER entry of type OTHER_ALL,
        // however many there were. Example: 14 apps with 3 other_ codes give 11 apps plus the
        // OTHER entry, 12 in total, which still fits one page.
        if (isOther) {
            MobileApp obj = new MobileApp();
            obj.setAppCode("OTHER");
            obj.setAppType("OTHER_ALL");
            mCommonApps.add(obj);
        }
        mAppFragments = new ArrayList<>();
        // At most two pages: up to 12 entries fit one page with no dots; beyond that the first 12
        // go to page one and all the rest to page two, so 30 entries become 12 and 18.
        if (mCommonApps.size() <= 12) {
            // 全部数据
            mAppFragments.add(HomeAppsAppFragment.newInstance(mCommonApps));
            mClAppDot.setVisibility(View.GONE);
        } else {
            // 截取数据
            ArrayList<MobileApp> firstPageApps = new ArrayList<>();
            // The subList ranges are copied into new lists, so each page's list does not depend on
            // mCommonApps, which is cleared on the next call.
            firstPageApps.addAll(mCommonApps.subList(0, 12));
            mAppFragments.add(HomeAppsAppFragment.newInstance(firstPageApps));
            ArrayList<MobileApp> secondPageApps = new ArrayList<>();
            secondPageApps.addAll(mCommonApps.subList(12, mCommonApps.size()));
            mAppFragments.add(HomeAppsAppFragment.newInstance(secondPageApps));
            mClAppDot.setVisibility(View.VISIBLE);
            mIvDotFst.setImageResource(R.drawable.img_home_selected_dot);
            mIvDotScd.setImageResource(R.drawable.img_home_unselected_dot);
        }
        // Replaces the adapter's pages and returns to the first one, matching the first dot marked
        // selected above.
        mAppAdapter.updateList(mAppFragments);
        mVpApps.setCurrentItem(0);
        // mAppPager recolours the two dots as the user swipes between app pages.
        mVpApps.addOnPageChangeListener(mAppPager);
    }

    @Override
    public void showTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.GONE);
    }

    @Override
    public void showTodayTaskList(List<StudyTask> list) {
        mTodayTaskAdapter.updateData(list);
    }

    @Override
    public void showTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> list) {
        mCoursesAdapter.updateData(list);
    }

    @Override
    public void showLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideAppExtension(AppErrorInfo errorInfo) {
        ActivityUtils.showShortToast(mContext, errorInfo.getCause());
    }

    @Override
    public void hideLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showUncompleteTaskCount(int count) {
        // Zero hides the badge; any other count is shown as its decimal text.
        if (count == 0) {
            mUnCompleteTaskCountTv.setVisibility(View.GONE);
        } else {
            mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
            mUnCompleteTaskCountTv.setText(String.valueOf(count));
        }
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse course) {
        // Course title and id are passed as separate extras.
        Intent i = new Intent(getActivity(), TmcActionReviewActivity.class);
        i.putExtra("courseName", course.getCourseTitle());
        i.putExtra("courseId", course.getId());
        startActivity(i);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse course) {
        Intent i = new Intent();
        i.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        // The whole course object goes in as one extra; FLAG_ACTIVITY_CLEAR_TOP reuses an instance
        // of the target already in the task and clears the activities above it.
        i.putExtra("TimeMicroCourse", course);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void checkUserCanLoadCourse(String coursestatus, ElsCourseVerification elsCourseVerification) {
        // A null hasAuth counts as no permission, so only an explicit true opens the course; the
        // course status and resource protocol then go to ElsNativeUtil with this fragment as the
        // host.
        if (elsCourseVerification.getHasAuth() == null ? true : !elsCourseVerification.getHasAuth()) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            ElsNativeUtil.openElsMainActivity(this, coursestatus, elsCourseVerification.getResourceProtocol());
        }
    }

    /**
     * 显示签到成功提示
     *
     * @param integral 获得的积分
     */
    @Override
    public void showSignSuccessToast(String integral) {
        // The toast uses a custom layout inflated without a parent.
        final View toastView = LayoutInflater.from(mContext).inflate(R.layout.home_sign_success_toast_layout, null);
        TextView integralTv = (TextView) toastView.findViewById(R.id.home_sign_toast_score_tv);
        // A null integral hides the score line; the text is still formatted afterwards, with the
        // null passed in as the argument.
        if (integral != null) {
            integralTv.setVisibility(View.VISIBLE);
        } else {
            integralTv.setVisibility(View.GONE);
        }
        integralTv.setText(ResourcesUtils.getString(R.string.home_sign_success_get_score, integral));
        // Long duration, centred on screen with no offset, showing the custom view.
        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * 顶部功能菜单
     *
     * @return PopupWindow
     */
    private PopupWindow initFunctionMenu() {
        // Width is a third of the screen: a 1080 px wide screen gives a 360 px menu, with height
        // wrapping its content.
        final View popupView = LayoutInflater.from(mContext).inflate(R.layout.home_function_menu_layout, null);
        int width = DensityUtils.getScreenWidth(mContext) / 3;
        PopupWindow daoMenu = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it; focusable lets it take the back key.
        daoMenu.setBackgroundDrawable(new BitmapDrawable());
        daoMenu.setOutsideTouchable(true);
        daoMenu.setFocusable(true);
        // The rows are kept in fields so the open and close functions can toggle them later; the
        // menu is built once, so the same views serve every showing.
        mSignBtnLayout = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_sign_btn);
        mSignBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签到
                mFunctionMenu.dismiss();
                // The menu closes before the sign request is sent to the presenter.
                mPresenter.goToSign();
            }
        });
        mSignIcon = (TextView) popupView.findViewById(R.id.home_menu_sign_icon_iv);
        mSignText = (TextView) popupView.findViewById(R.id.home_menu_sign_text);
        RelativeLayout scanBtnLayout = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_scan_btn);
        scanBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 扫一扫
                mFunctionMenu.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), QrcodeMainActivity.class);
                // Marks the scanner as opened from the home screen.
                intent.putExtra("enter_from", "HOME");
                startActivity(intent);
            }
        });
        RelativeLayout shakeBtn = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_shake_btn);
        //隐藏摇一摇选项
        shakeBtn.setVisibility(View.GONE);
        shakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 摇一摇
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), AnyWhereShakeActivity.class);
                intent.putExtra("AUTO_SEARCH", false);
                startActivity(intent);
            }
        });
        // Visibility of this row is driven by openARFunction and closeARFunction.
        mARBtnLayout = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_see_btn);
        mARBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 能见
                mFunctionMenu.dismiss();
                Intent seeIntent = new Intent(getActivity(), SeeMainActivity.class);
                seeIntent.putExtra("enter_from", "HOME_PAGE");
                startActivity(seeIntent);
            }
        });
        RelativeLayout chatBtn = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_chat_btn);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只关闭菜单
                mFunctionMenu.dismiss();
            }
        });
        RelativeLayout serviceBtn = (RelativeLayout) popupView.findViewById(R.id.home_function_menu_service_btn);
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到在线客服
                mFunctionMenu.dismiss();
                // The URL is read from shared preferences at click time, so a newly stored value
                // is used without rebuilding the menu; a missing or empty value ends the click
                // after the menu closes.
                String url = TbcSharedpreferences.get("online_service_url", "");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent serviceIntent = new Intent(getActivity(), AppWebViewActivity.class);
                serviceIntent.putExtra("url", url);
                serviceIntent.putExtra("title", "在线客服");
                startActivity(serviceIntent);
            }
        });
        return daoMenu;
    }

    private void initComponents() {
        mSvFresh = (HomeScrollViewExtend) mfragmentView.findViewById(R.id.sv_fresh);
        mPbLoad = (ProgressBar) mfragmentView.findViewById(R.id.pb_load);
        // Both triggers lead to freshData, which reloads every section and shows the progress bar.
        mSvFresh.setScrollViewListener(new HomeScrollViewExtend.ScrollViewListener() {
            @Override
            public void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {
                // 滑动到顶部时刷新
                if (y <= 0) {
                    freshData();
                }
            }

            @Override
            public void onRefresh() {
                // 横幅位于屏幕顶部时才刷新
                int[] location = {0, 0};
                mRlBanner.getLocationOnScreen(location);

                if (location[1] <= 0) {
                    freshData();
                }
            }
        });

        ImageView titleNoticeImg = (ImageView) mfragmentView
                .findViewById(R.id.home_msg_notice_btn);
        // Each title button is wired only when the layout contains it.
        if (titleNoticeImg != null) {
            titleNoticeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, NoticeCenterActivity.class));
                }
            });
        }
        ImageView titleMoreImg = (ImageView) mfragmentView.findViewById(R.id.home_more_menu_btn);
        if (titleMoreImg != null) {
            // The popup, and with it the sign and AR row fields, exists only when the more-menu
            // button is in the layout.
            mFunctionMenu = initFunctionMenu();
            titleMoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFunctionMenu(v);
                }
            });
        }
        mBannerViewPager = (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
        mRlBanner = (RelativeLayout) mfragmentView.findViewById(R.id.rl_banner);
        mVpApps = (WrapContentHeightViewPager) mfragmentView.findViewById(R.id.vp_model);
        mClAppDot = (ConstraintLayout) mfragmentView.findViewById(R.id.cl_app_dot);
        mIvDotFst = (ImageView) mfragmentView.findViewById(R.id.iv_dot_1);
        mIvDotScd = (ImageView) mfragmentView.findViewById(R.id.iv_dot_2);
        // App page fragments go to the activity's fragment manager, while banner pages use this
        // fragment's child manager.
        mAppAdapter = new HomeAppsViewPagerAdapter(getActivity().getSupportFragmentManager());
        mVpApps.setAdapter(mAppAdapter);
        ImageView announceBtn = (ImageView) mfragmentView.findViewById(R.id.home_notice_announce_img);
        announceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent announceIntent = new Intent(getActivity(),AppWebViewActivity.class);
                announceIntent.putExtra("title","通知公告");
                // The announcement page URL comes from a static constant and opens in the shared
                // web view screen.
                announceIntent.putExtra("url",AppEnvConstants.noticeAnnounceUrl);
                startActivity(announceIntent);
            }
        });
        ImageView lawBtn = (ImageView) mfragmentView.findViewById(R.id.home_policy_law_img);
        lawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lawIntent = new Intent(getActivity(), SkillLawNewActivity.class);
                startActivity(lawIntent);
            }
        });
        ImageView selfBtn = (ImageView) mfragmentView.findViewById(R.id.home_test_self_img);
        selfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selfIntent = new Intent(getActivity(), ElsNewLearnActivity.class);
                startActivity(selfIntent);
            }
        });
        mRlHomeNewest = (RelativeLayout) mfragmentView.findViewById(R.id.rl_home_newest);
        mTvNewestMore = (TextView) mfragmentView.findViewById(R.id.tv_newest_more);
        mTvNewestMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsIntent = new Intent(getActivity(), NewsActivity.class);
                getActivity().startActivity(newsIntent);
            }
        });

        mRvNewestData = (RecyclerView) mfragmentView.findViewById(R.id.rv_home_newest_data);
        // Each list is configured only if it exists in the layout; otherwise its adapter stays
        // null.
        if (mRvNewestData != null) {
            mRvNewestData.setFocusable(false);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvNewestData.setLayoutManager(manager);
            mNewestAdapter = new HomeNewestAdapter(getActivity());
            mRvNewestData.setAdapter(mNewestAdapter);
        }
        mRlHomeHot = (RelativeLayout) mfragmentView.findViewById(R.id.rl_home_hot);
        mTvHotMore = (TextView) mfragmentView.findViewById(R.id.tv_hot_more);
        mTvHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent elsIntent = new Intent(getActivity(), ElsIndexActivity.class);
                //热门推荐课程
                elsIntent.putExtra("course_type", 3);
                getActivity().startActivity(elsIntent);
            }
        });

        mRvHotData = (RecyclerView) mfragmentView.findViewById(R.id.rv_home_hot_data);
        if (mRvHotData != null) {
            mRvHotData.setFocusable(false);
            // Three-column grid, with a spacing decoration given the same column count.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            mRvHotData.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
            mRvHotData.setLayoutManager(manager);
            // mHotClick routes each tapped course to the presenter's access check.
            mHotAdapter = new HomeHotAdapter(getActivity(), mHotClick);
            mRvHotData.setAdapter(mHotAdapter);
        }
        mRlHomeLive = (RelativeLayout) mfragmentView.findViewById(R.id.rl_home_live);
        mTvLiveMore = (TextView) mfragmentView.findViewById(R.id.tv_live_more);
        mTvLiveMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveIntent = new Intent(getActivity(), LiveActivity.class);
                getActivity().startActivity(liveIntent);
            }
        });

        mRvLiveData = (RecyclerView) mfragmentView.findViewById(R.id.rv_home_live_data);
        if (mRvLiveData != null) {
            mRvLiveData.setFocusable(false);
            // Two-column grid for live items, with a decoration given the same column count.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            mRvLiveData.addItemDecoration(new GridSpacingItemDecoration(2, 50, false));
            mRvLiveData.setLayoutManager(manager);
            mLiveAdapter = new HomeLiveAdapter(getActivity());
            mRvLiveData.setAdapter(mLiveAdapter);
        }
    }

    //热门课程点击事件
    private HomeHotAdapter.IHotItemClick mHotClick = new HomeHotAdapter.IHotItemClick() {
        @Override
        public void onItemClick(ElsCourseInfo elsCourseInfo) {
            mPresenter.checkUserCanLoadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), elsCourseInfo.getId());
        }
    };

    /**
     * 获取数据
     */
    private void loadData() {
        // Fires one presenter request per home section; the icon request is keyed by the user id
        // held in MainApplication.
        mPresenter.getSignSettingStatus();
        mPresenter.getARSettingStatus();
        mPresenter.getBannerInfo();
        mPresenter.getCommonModelList();
        MainApplication application = (MainApplication) getActivity().getApplication();
        mPresenter.getIconPic(MainApplication.getUserInfo().getUserId());
        mPresenter.loadAppExtension();
        mPresenter.getNewest();
        mPresenter.getHot();
        mPresenter.getLive();
    }

    private void freshData() {
        // The same requests as loadData, but the progress bar is shown first; showCommModel hides
        // it again when the app list answers.
        mPbLoad.setVisibility(View.VISIBLE);
        mPresenter.getSignSettingStatus();
        mPresenter.getARSettingStatus();
        mPresenter.getBannerInfo();
        mPresenter.getCommonModelList();
        MainApplication application = (MainApplication) getActivity().getApplication();
        mPresenter.getIconPic(MainApplication.getUserInfo().getUserId());
        mPresenter.loadAppExtension();
        mPresenter.getNewest();
        mPresenter.getHot();
        mPresenter.getLive();

    }

    private void loadRefreshData() {
        // The lighter reload run on each visible resume covers notices, the three content lists,
        // and the daily sign state only while signing is enabled; the banner, the app grid and the
        // settings are not requested here.
        mPresenter.getAppNoticeInfo();
        //刷新数据
        mPresenter.getNewest();

        mPresenter.getHot();
        mPresenter.getLive();

        if (mIsSignOpening) {
            mPresenter.getDailySignInfo();
        }
        if (mIsElsEnabled) {
        }
    }

    @Override
    public void showIcon(IconResponse.IconData iconData) {
        // Stores the icon data; nothing else is done with it in this class.
        mIconData = iconData;
    }

    @Override
    public void showReminder(Map<String, Long> reminderMap) {

    }

    /**
     * Dialog whose layout is attached in onCreate, so its child views can only be found after
     * show() has run.
     */
    private class ExamGuidDialog extends Dialog {

        public ExamGuidDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.home_exam_dialog);
        }
    }

    /**
     * Dot listener for the app pager: since there are at most two pages, position 0 highlights the
     * first dot and any other position the second.
     */
    private ViewPager.OnPageChangeListener mAppPager = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mIvDotFst.setImageResource(R.drawable.img_home_selected_dot);
                mIvDotScd.setImageResource(R.drawable.img_home_unselected_dot);
            } else {
                mIvDotFst.setImageResource(R.drawable.img_home_unselected_dot);
                mIvDotScd.setImageResource(R.drawable.img_home_selected_dot);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void showFunctionMenu(View v) {
        // Shown in the window of v at the top-right corner, 30 px from the right edge and 130 px
        // from the top.
        mFunctionMenu.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 30, 130);
    }

    private void initData() {
        // Context comes from the inflated view; this must run before initComponents and
        // initFunctionMenu, which both use mContext.
        mContext = mfragmentView.getContext();
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
    }

    /**
     * Removes the old dots, adds size new ones with a 10 px left margin and marks the first
     * selected, matching the first real page chosen by setCurrentItem.
     */
    private void showExtensionPots(int size) {
        LinearLayout linearLayout = (LinearLayout) mfragmentView.findViewById(R.id
                .home_extend_bar_sliding_pot_layout);
        linearLayout.removeAllViews();
        pots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(10, 0, 0, 0);
            img.setLayoutParams(linearLayoutParams);
            img.setBackgroundResource(R.drawable.home_extension_pot_normal);
            linearLayout.addView(img);
            pots[i] = img;
        }
        pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
    }

    /**
     * Queues a single page turn after the delay; each following turn is queued by onPageSelected.
     */
    private void startAutoPlayBanner() {
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * Removing the queued turns stops the banner while paused or hidden; the STOP_UPDATE message
     * that follows is handled by returning immediately.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    /**
     * Gives pos the selected background and every other dot the normal one; pos must be below the
     * dot count.
     */
    private void changeExtensionPotsState(int pos) {
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                pots[pos].setBackgroundResource(R.drawable.home_extension_pot_selected);
                if (pos != i) {
                    pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
                }
            }
        }
    }

    /**
     * Converts a pager position to a dot index when the end pages are copies. With size 5:
     * position 0 gives 2, the last real dot; position 4 gives 0; positions 1 to 3 give 0 to 2.
     */
    private int getRealPosition(int size, int position) {
        if (position == 0) {
            return size - 3;
        }
        if (position == size - 1) {
            return 0;
        }
        return position - 1;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this fragment.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STOP_UPDATE == msg.what) {
                return;
            }

            if (UPDATE_PAGE == msg.what) {
                // Drops any other queued turn so two pending timers never advance the banner
                // twice, then moves one page forward with animation; the resulting onPageSelected
                // queues the next turn, giving one turn per delay. On the last copy page
                // onPageScrollStateChanged jumps back to page 1.
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };
}
