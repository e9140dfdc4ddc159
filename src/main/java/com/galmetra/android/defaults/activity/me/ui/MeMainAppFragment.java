/*
 * Builds the personal page as the view side of MeMainPresenter: creating the view asks the
 * presenter for the function grid, and the presenter answers through the show methods here. User
 * statistics, level and base info are fetched again on every resume while the fragment is visible,
 * on scrolling to the top, on the scroll view's refresh callback and after a downward drag across
 * the grid. A progress bar stays visible until a result or an error comes back. Tapping a grid
 * cell routes by its app code to a web page, a native screen or a two-screen stack.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretec.base.CAppContext;
import com.elretec.topic.activity.TopicMainActivity;
import com.elretec.topic.activity.TopicUserDetailActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.comp.HomeAppsGridView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.activity.me.adapter.MeMainAppGridViewAdapter;
import com.galmetra.android.defaults.activity.me.domain.UserStatistics;
import com.galmetra.android.defaults.activity.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.defaults.activity.me.view.MeMainView;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.ui.TmcMainActivity;
import com.galmetra.android.guard.ems.ui.ExamIndexActivity;
import com.galmetra.android.mc.comp.scrollview.ZScrollView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @desc 我的模块主页面
 */
public class MeMainAppFragment extends BaseMVPFragment<MeMainPresenter> implements MeMainView {

    private View mfragmentView;
    private MeMainPresenter mMeMainPresenter;
    private ProgressBar mPbLoad;

    private ZScrollView mSvFresh;
    /**
     * False while the fragment is hidden, so onResume skips the refresh; onHiddenChanged keeps it
     * in step.
     */
    private boolean mIsShowing = true;
    private ImageView headView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the grid; only downY feeds the drag test.
     */
    private int downX;
    private int downY;
    /**
     * Set by a downward drag of at least 10 pixels on the grid, then acted on and reset at
     * ACTION_UP.
     */
    private boolean fresh=false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView requires; every later lookup searches this
        // view.
        mfragmentView = inflater.inflate(R.layout.me_fragment_main, container, false);

        // The presenter must exist before loadData asks it for the grid.
        initData();
        initComponents();

        // The grid is requested once per view creation, while user data comes from onResume and
        // the refresh paths.
        loadData();
        return mfragmentView;
    }

    private void initData() {
        mMeMainPresenter = new MeMainPresenter(this);
    }


    private void initComponents() {
        mSvFresh = (ZScrollView) mfragmentView.findViewById(R.id.sv_fresh);
        mPbLoad = (ProgressBar) mfragmentView.findViewById(R.id.pb_load);
        // Both callbacks lead to freshData, so a scroll to the top and the view's own refresh
        // gesture do the same work.
        mSvFresh.setScrollViewListener(new ZScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ZScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Fires on each scroll change that reaches or passes the top, so one fling can
                // trigger several refreshes, each showing the progress bar and asking for fresh
                // data.
                if (y <= 0) {
                    freshData();
                }
            }

            @Override
            public void onRefresh() {
                freshData();
            }
        });
        headView = (ImageView) mfragmentView.findViewById(R.id.me_main_head_view_iv);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadImgClick();
            }
        });
        TextView setting = (TextView)mfragmentView.findViewById(R.id.tv_setting) ;
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MeSettingActivity.class) ;
                startActivity(intent); 
            }
        });
    }

    private void freshData() {
        // Shown here and hidden again by showUserBaseInfo, showUserScoreInfo or showErrorMessage,
        // whichever arrives first.
        mPbLoad.setVisibility(View.VISIBLE);
        loadRefreshData();
    }

    private void onHeadImgClick() {
        Intent meDetailInfoIntent = new Intent(getActivity(), MeDetailInfoActivity.class);
        // Opens the detail page with request code 150.
        startActivityForResult(meDetailInfoIntent, 150);
    }

    private void loadData() {
        mMeMainPresenter.getGridViewAppList();
    }

    private void loadRefreshData() {
        // Two separate requests; each answer arrives through its own show method, in whatever
        // order the presenter delivers them.
        mMeMainPresenter.getUserScoreInfo();
        mMeMainPresenter.getUserBaseInfo();
    }

    /**
     * @Title newInstance
     * @Description 静态生成fragment实例
     */
    public static MeMainAppFragment newInstance() {
        return new MeMainAppFragment();
    }

    @Override
    public void showAppGridView(List<MobileApp> gridviewAppList) {
        // Called by the presenter with the app list; each call installs a new adapter and replaces
        // both listeners.
        HomeAppsGridView gridView = (HomeAppsGridView) mfragmentView.findViewById(R.id
                .me_fragment_content_gridview);
        gridView.setFocusable(false);
        MeMainAppGridViewAdapter adapter = new MeMainAppGridViewAdapter(gridviewAppList, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's app code picks the destination; a code that matches no branch makes
                // the tap do nothing.
                MobileApp mApp = (MobileApp) parent.getAdapter().getItem(position);
                String code = mApp.getAppCode();
                String url = "";
                String title = "";
                if ("sign_center".equals(code)) {
                    // Web functions open MeFunctionWebViewActivity with the url and title extras
                    // it reads; the link comes from MeUtil.getFunctionLink and passes through
                    // LinkUtil.getFormatLink with the ME tag.
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("sign_center"), "ME");
                    title = MeUtil.getFunctionTitle("sign_center");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("my_card".equals(code)) {
                    // Records the my-card entry event before the page opens.
                    new CkEventColectionUtil().pushMyCardsEnterData();
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_card"), "ME");
                    title = MeUtil.getFunctionTitle("my_card");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("is_store_user".equals(code)) {
                    // This code and km_user open AppWebViewActivity instead, titled with the app's
                    // own name and linked through MobileAppUtil.getModelLink.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AppWebViewActivity.class);
                    intent.putExtra("title", mApp.getAppName());
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink(code), "ME"));
                    startActivity(intent);
                } else if ("my_level".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_level"), "ME");
                    title = MeUtil.getFunctionTitle("my_level");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("download_manager".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DmMainActivity.class);
                    startActivity(intent);
                } else if ("my_collection".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_collection"), "ME");
                    title = MeUtil.getFunctionTitle("my_collection");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("els_mobile_my_course".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MeMyCourseActivity.class);
                    startActivity(intent);
                } else if ("els_course_center".equals(code)) {
                    Intent intent = new Intent();
                    intent.putExtra(TmcConstants.COURSE_CENTRE, "course_centre");
                    intent.setClass(getActivity(), TmcMainActivity.class);
                    startActivity(intent);
                } else if ("km_user".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AppWebViewActivity.class);
                    intent.putExtra("title", mApp.getAppName());
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink(code), "ME"));
                    startActivity(intent);
                } else if ("imall_exchange_record".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("imall_exchange_record"), "ME");
                    title = MeUtil.getFunctionTitle("imall_exchange_record");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("my_publish".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    // my_publish, my_comment and guang_hua_fulishe pass the code itself to MeUtil
                    // but otherwise take the same path as the web branches above.
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink(code), "ME");
                    title = MeUtil.getFunctionTitle(code);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("my_comment".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink(code), "ME");
                    title = MeUtil.getFunctionTitle(code);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("guang_hua_fulishe".equals(code)) {
                    Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                    url = LinkUtil.getFormatLink(MeUtil.getFunctionLink(code), "ME");
                    title = MeUtil.getFunctionTitle(code);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else if ("dzuo_zhihu".equals(code)) {
                    // startActivities puts TopicUserDetailActivity on top of TopicMainActivity, so
                    // the user detail shows first and Back lands on the topic main screen.
                    Intent[] intents = new Intent[2];
                    Intent intentMain = new Intent(getContext(), TopicMainActivity.class);
                    Intent intentChild = new Intent(getContext(), TopicUserDetailActivity.class);
                    // The account is turned into a string by concatenation before it is sent as
                    // userId.
                    intentChild.putExtra("userId", CAppContext.getInstance().getAccunt() + "");
                    intents[0] = intentMain;
                    intents[1] = intentChild;
                    getContext().startActivities(intents);
                }else if("exam_center".equals(code)){
                    // Started through the hosting activity rather than the fragment.
                    Intent intent = new Intent(getActivity(), ExamIndexActivity.class) ;
                    getActivity().startActivity(intent);
                }
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves each event to the grid, so item clicks and
                // scrolling still work alongside this drag check.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                         downX = (int) event.getRawX();
                         downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fresh) {
                            freshData();
                        }
                        // Reset on every release, so the next gesture starts unarmed.
                        fresh = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveY = (int) event.getRawY();
                        // For example, a press at y 300 and a move to 312 give dy 12, which arms
                        // the refresh, while a move to 295 gives -5 and does not.
                        int dy = moveY - downY;
                        if (dy>=10){
                            fresh = true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected MeMainPresenter initPresenter() {
        return new MeMainPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reached from onHiddenChanged when the fragment is shown again, so user data
        // refreshes each time it reappears.
        if (mIsShowing) {
            loadRefreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // mIsShowing is set before the lifecycle method is called directly, so onResume sees
            // the new state and hiding and showing act like pause and resume.
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();

        }
    }

    @Override
    public void showUserBaseInfo(UserInfo userInfo) {
        mPbLoad.setVisibility(View.GONE);
        // Looks up the head view again and loads the face url into it as a round image, passing
        // the default cover resource.
        headView = (ImageView) mfragmentView.findViewById(R.id.me_main_head_view_iv);
        ImageLoader.setRoundImageView(headView,
                userInfo.getFaceUrl(),
                R.drawable.user_head_img_default_cover, this);
        TextView usernameTv = (TextView) mfragmentView.findViewById(R.id.me_main_username_tv);
        usernameTv.setText(userInfo.getUserName());
        TextView departmentTv = (TextView) mfragmentView.findViewById(R.id.me_main_department_tv);
        departmentTv.setText(userInfo.getOrganizeName());
    }

    @Override
    public void showUserLevel(Integer level) {
        TextView levelTv = (TextView) mfragmentView.findViewById(R.id.me_main_level_tv);
        // If the layout has no level label, nothing changes; otherwise a null level hides it, and
        // any other value is formatted into the me_main_level_text string.
        if (levelTv != null) {
            if (level != null) {
                levelTv.setVisibility(View.VISIBLE);
                levelTv.setText(ResourcesUtils.getString(R.string.me_main_level_text, level));
            } else {
                levelTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUserScoreInfo(UserStatistics userStatistics) {
        // Either user response clears the progress bar, so it can disappear before the other
        // request has returned.
        mPbLoad.setVisibility(View.GONE);
        RelativeLayout finishPeriodRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_finish_period_layout);
        RelativeLayout studyScoreRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_study_score_layout);
        RelativeLayout learnTimeRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_learn_time_layout);
        RelativeLayout creditCanuseRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_credit_canuse_layout);
        RelativeLayout creditTotalRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_credit_total_layout);
        RelativeLayout guanghuaCoinRl = (RelativeLayout) mfragmentView.findViewById(R.id
                .me_main_guang_hua_coin_layout);
        TextView finishPeriodTv = (TextView) mfragmentView.findViewById(R.id
                .me_main_finish_period_tv);
        TextView studyScoreTv = (TextView) mfragmentView.findViewById(R.id.me_main_study_score_tv);
        TextView learnTimeTv = (TextView) mfragmentView.findViewById(R.id.me_main_learn_time_tv);
        TextView creditCanuseTv = (TextView) mfragmentView.findViewById(R.id
                .me_main_credit_canuse_tv);
        TextView creditTotalTv = (TextView) mfragmentView.findViewById(R.id.me_main_credit_total_tv);
        TextView guanghuaCoinTv = (TextView) mfragmentView.findViewById(R.id.me_main_guang_hua_coin_tv);
        ImageView firstDividerImg = (ImageView) mfragmentView.findViewById(R.id.me_main_first_divider);

        // One decimal place with at least one integer digit; for example 3 shows as 3.0, 0.46 as
        // 0.5 and 12.34 as 12.3.
        DecimalFormat    df   = new DecimalFormat("#0.0");
        Double finishPeriod = userStatistics.getFinishPeriod();
        // A null value hides the row. The first divider goes away with the finish-period row only.
        // A non-null value shows the row again, so a row hidden by one response comes back when a
        // later refresh returns a value for it.
        if (finishPeriod == null) {
            finishPeriodRl.setVisibility(View.GONE);
            firstDividerImg.setVisibility(View.GONE);
        } else {
            finishPeriodRl.setVisibility(View.VISIBLE);
            firstDividerImg.setVisibility(View.VISIBLE);
            finishPeriodTv.setText(df.format(finishPeriod));
        }
        Double studyScore = userStatistics.getStudyScore();
        if (studyScore == null) {
            studyScoreRl.setVisibility(View.GONE);

        } else {
            studyScoreRl.setVisibility(View.VISIBLE);
            studyScoreTv.setText(df.format(studyScore));
        }
        Double learnTime = userStatistics.getLearnTime();
        if (learnTime == null) {
            learnTimeRl.setVisibility(View.GONE);
        } else {
            learnTimeRl.setVisibility(View.VISIBLE);
            learnTimeTv.setText(df.format(learnTime));
        }
        Double creditCanUse = userStatistics.getCreditCanUse();
        if (creditCanUse == null) {
            creditCanuseRl.setVisibility(View.GONE);
        } else {
            creditCanuseRl.setVisibility(View.VISIBLE);
            creditCanuseTv.setText(df.format(creditCanUse));
        }
        Double creditTotal = userStatistics.getCreditTotal();
        if (creditTotal == null) {
            creditTotalRl.setVisibility(View.GONE);
        } else {
            creditTotalRl.setVisibility(View.VISIBLE);
            creditTotalTv.setText(df.format(creditTotal));
        }
        // The coin amount is a whole number, so it is shown as it is, without the decimal format.
        Integer coinAmount = userStatistics.getCoinAmount();
        if (coinAmount == null) {
            guanghuaCoinRl.setVisibility(View.GONE);
        } else {
            guanghuaCoinRl.setVisibility(View.VISIBLE);
            guanghuaCoinTv.setText(String.valueOf(coinAmount));
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Clears the progress bar so a failed request does not leave it showing, then shows the
        // error cause in a long toast.
        mPbLoad.setVisibility(View.GONE);
        ActivityUtils.showLongToast(getActivity(), errorInfo.getCause());
    }


}
