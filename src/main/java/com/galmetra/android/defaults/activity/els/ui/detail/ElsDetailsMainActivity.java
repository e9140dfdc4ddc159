/*
 * Drives a course detail screen with three swipeable pages (intro, chapters, interactive), course
 * actions (apply, select, remove, collect, share, download) and an inline video player. onCreate
 * reads the course from the launching intent into a static field, builds the views and menu, then
 * sets the starting page and visible controls from the course's approval flag and status string.
 * Presenter callbacks arrive through the ElsDetailsCourseView methods. When the chapter page
 * reports a sco id, the presenter loads play data and playSco starts playback through
 * PlayCtrlHandler. The handler then refreshes the seek bar once a second, and on each pause it
 * saves a study record chosen by the course standard.
 */
package com.galmetra.android.defaults.activity.els.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.activity.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.presenter.ElsDetailsCoursePresenter;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.ui.detail.index.ElsChapterFragment;
import com.galmetra.android.defaults.activity.els.ui.detail.index.ElsInteractiveFragment;
import com.galmetra.android.defaults.activity.els.ui.detail.index.ElsIntroFragment;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.activity.els.view.ElsDetailsCourseView;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ElsDetailsMainActivity extends BaseMVPActivity<ElsDetailsCoursePresenter>
        implements ViewPager.OnPageChangeListener, ElsDetailsCourseView, ElsChapterFragment.CallBack {
    /**
     * Per instance, so each screen keeps its own collect state. 1 means the next tap collects,
     * and any other value means the next tap cancels.
     */
    private int collectionStatus = 1;

    /**
     * Shared by every instance of this screen and read directly by the static handler methods.
     * Both initData and playSco overwrite it, so it always holds the course set most recently.
     */
    public static ElsCourseInfo mElsCourseInfo;

    public static void setElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        mElsCourseInfo = elsCourseInfo;
    }

    public static ElsCourseInfo getElsCourseInfo() {
        return mElsCourseInfo;
    }

    private ViewPager viewPager;
    private ImageView imageViewCurSor;
    private TextView tvIntro, tvChapter, tvInteractive;
    private TbcImgButton tbcImgButtonMore;
    private EditText editTextComment;
    private ImageView imageViewDown;
    private ImageView imageViewCollect;
    private LinearLayout linearLayoutCollection;
    private LinearLayout linearLayoutShareCourse;
    private String courseId;
    /**
     * Width in pixels of the tab cursor bitmap, set by setImageStartMove and used for the slide
     * offsets in onPageSelected.
     */
    private int bmWidth;
    /**
     * Margin on each side of the cursor inside one tab third, also set by setImageStartMove.
     */
    private int gapWidth;
    /**
     * Index of the page shown before the latest onPageSelected call, so the cursor animation knows
     * where to start.
     */
    private int beforeItem = 0;
    private PopupWindow mFunctionMenu;
    private RelativeLayout mCommentBtnLayout;
    private RelativeLayout mRemoveBtnLayout;
    private VideoView mVideoView;
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar mSeekBar;
    private RelativeLayout mCtrlBottomRelativeLayout;
    /**
     * Video length in milliseconds from onPrepared. It stays 0 until the first prepare, and seek
     * handling is skipped while it is 0.
     */
    private int duration;
    private ImageView mPlayBtn;
    private TextView tvTitle;
    private TextView tvDemandStudy;
    private List<Fragment> fragmentList;

    /**
     * Null until playSco succeeds, which is why callers check it before sending messages.
     */
    private PlayCtrlHandler mPlayCtrlHandler;

    /**
     * Study record for the playing sco. The seek bar listener raises its current position as the
     * user seeks forward.
     */
    private ElsScoStudyRecord mElsScoStudyRecord;

    private ElsScoInfo mElsScoInfo;

    /**
     * Wall-clock milliseconds at which the current stretch of playback began. pauseVideo measures
     * elapsed study time from here and then resets it.
     */
    private long playStartTime;
    private long playEndTime;

    /**
     * Holds the activity only through a WeakReference, so pending or delayed messages do not keep
     * a finished screen in memory. Once the activity is collected, messages are dropped and the
     * refresh loop ends.
     */
    private static class PlayCtrlHandler extends Handler {

        private WeakReference<ElsDetailsMainActivity> mReference;

        public PlayCtrlHandler(ElsDetailsMainActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElsDetailsMainActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 33 pauses and saves the study record, 31 (re)starts playback, and 10
                // refreshes the seek bar.
                case 33:
                    pauseVideo(activity);
                    break;
                case 31:
                    playVideo(activity);
                    break;
                case 10:
                    updateSeekbar(activity);
                    // Message 10 reschedules itself every 1000 ms. The seek bar and time labels
                    // therefore keep updating until the activity reference is cleared.
                    this.sendEmptyMessageDelayed(10, 1000);
                    break;
                case 11:
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Reads the sco from the activity but the course from the static field. playSco sets both
         * before it sends message 31.
         */
        private void playVideo(ElsDetailsMainActivity activity) {
            ElsScoInfo elsScoInfo = activity.mElsScoInfo;
            ElsCourseInfo elsCourseInfo = ElsDetailsMainActivity.mElsCourseInfo;
            int position = 0;
            // Only these two standards resume from a saved local position. Every other standard,
            // or a record with a null or non-positive position, starts at 0.
            if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard()) || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
                ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(elsScoInfo.getScoId());
                if (elsScoStudyRecord != null && elsScoStudyRecord.getCurrentPosition() != null && elsScoStudyRecord.getCurrentPosition() > 0) {
                    position = elsScoStudyRecord.getCurrentPosition();
                }
            }
            // Stops any earlier stream before a new path is set, so replaying a different sco does
            // not overlap the old one.
            activity.mVideoView.stopPlayback();
            activity.mVideoView.setVideoPath(activity.mElsScoInfo.getVideoUrl());
            activity.mVideoView.setKeepScreenOn(true);
            activity.mVideoView.requestFocus();
            // Seeks before start so playback begins at the resumed position rather than jumping
            // there after starting.
            activity.mVideoView.seekTo(position);
            activity.mVideoView.start();
            updateSeekbar(activity);
            if (activity.mPlayCtrlHandler != null) {
                // Starts the once-per-second refresh loop handled by message 10.
                activity.mPlayCtrlHandler.sendEmptyMessage(10);
            }
        }

        /**
         * Pauses if needed, then saves progress. When called after the play button or completion
         * has already paused, only the save runs.
         */
        private void pauseVideo(ElsDetailsMainActivity activity) {
            if (activity.mVideoView.isPlaying()) {
                activity.mVideoView.pause();
            }
            ElsScoInfo scoInfo = activity.mElsScoInfo;
            ElsCourseInfo elsCourseInfo = ElsDetailsMainActivity.mElsCourseInfo;
            String scoId = scoInfo.getScoId();
            String courseId = elsCourseInfo.getId();
            String courseStandard = elsCourseInfo.getCourseStandard();
            int currentPosition = activity.mVideoView.getCurrentPosition();
            int totalDuration = activity.duration;
            // Elapsed study time is now minus playStartTime. For example, a start at 1,000,000 and
            // a pause at 1,045,000 gives 45,000 ms. Resetting playStartTime means the next pause
            // counts only the next stretch.
            long currentTime = new Date().getTime();
            long duration = currentTime - activity.playStartTime;
            activity.playStartTime = currentTime;
            // Position-based standards (THREESCREEN, TWOSCREEN, SCORM12, SCORM14) save position
            // and total length. The online and single-video standards save elapsed time instead.
            // Any other standard saves nothing.
            if ("THREESCREEN".equals(courseStandard)) {
                ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, currentPosition, totalDuration);
            } else if ("TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, totalDuration);
            } else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, duration);
            } else if ("ONLINEPACKAGE".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duration);
            } else if ("OLINEURL".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duration);
            } else if ("ONLINEDOC".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duration);
            } else if ("SCORM12".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, totalDuration);
            } else if ("SCORM14".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, totalDuration);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads mElsCourseInfo for the title
        // and status.
        setContentView(R.layout.els_details_mian);
        initData();
        initbtn();
        initView();
    }

    @Override
    protected ElsDetailsCoursePresenter initPresenter() {
        return new ElsDetailsCoursePresenter(this);
    }

    private void initData() {
        // The launching intent must carry the course under "courseinfo". Without it the cast
        // yields null and getId throws.
        mElsCourseInfo = (ElsCourseInfo) getIntent()
                .getSerializableExtra("courseinfo");
        setElsCourseInfo(mElsCourseInfo);
        courseId = mElsCourseInfo.getId();
    }

    private void initDownCourse() {
        imageViewDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDownLoad = new Intent();
                intentDownLoad.putExtra("courseId", mElsCourseInfo.getId());
                intentDownLoad.setClass(ElsDetailsMainActivity.this, CourseDownloadDetailActivity.class);
                startActivity(intentDownLoad);
            }
        });
    }

    private void initView() {
        tvTitle = findViewById(R.id.els_details_title);
        tvIntro = findViewById(R.id.els_intro);
        tvChapter = findViewById(R.id.els_chapter);
        tvInteractive = findViewById(R.id.els_interactive);
        tbcImgButtonMore = findViewById(R.id.els_details_more);
        if (tbcImgButtonMore != null) {
            // Building the menu also assigns mRemoveBtnLayout, which initCourseStatus and the
            // select helpers later dereference. It therefore has to happen before initCourseStatus
            // runs.
            mFunctionMenu = initFunctionMenu();
            tbcImgButtonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFunctionMenu(v);
                }
            });
        }
        imageViewCurSor = findViewById(R.id.view_els_details_cursor);
        tvDemandStudy =  findViewById(R.id.textview_me_demand_study);
        editTextComment = findViewById(R.id.els_write_comment);
        imageViewDown = findViewById(R.id.els_down_load_course);
        imageViewCollect = findViewById(R.id.tbc_tutton_collection);
        mVideoView = findViewById(R.id.els_details_video_player_videoview);
        mPlayBtn = findViewById(R.id.imageView_els_course_play);
        viewPager = findViewById(R.id.viewpager_course_details);
        playTimeTextView = findViewById(R.id.els_video_player_play_time);
        totalTimeTextView =  findViewById(R.id.els_video_player_total_time);
        mSeekBar =  findViewById(R.id.els_video_player_progress_seekbar);
        mCtrlBottomRelativeLayout = findViewById(R.id.els_buttom_course_play);
        linearLayoutCollection = findViewById(R.id.els_collection_linearlayout);
        linearLayoutShareCourse = findViewById(R.id.els_share_course_linearlayout);

        // List order fixes the page indices: 0 intro, 1 chapters, 2 interactive. onPageSelected
        // and UnSelectedCourse rely on these indices.
        fragmentList = new ArrayList<>();
        Fragment fragment_intro = ElsIntroFragment.newInstance();
        Fragment fragment_chapter = ElsChapterFragment.newInstance();
        Fragment fragment_interactive = ElsInteractiveFragment.newInstance();
        fragmentList.add(fragment_intro);
        fragmentList.add(fragment_chapter);
        fragmentList.add(fragment_interactive);
        ElsViewPagerAdapter mAdapter = new ElsViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        initCourseStatus();
        tvTitle.setText(mElsCourseInfo.getCourseTitle());
        setImageStartMove(imageViewCurSor);
        initDownCourse();
        initCollectionCourse();
        initShareCourse();
    }

    private void initCourseStatus() {
        // Approval is checked first, so a course needing approval shows the apply prompt whatever
        // its status. Unknown status strings leave the page and controls as the layout set them.
        if (mElsCourseInfo.getNeedApproval()){
            viewPager.setCurrentItem(0);
            tvDemandStudy.setText("该课程需要申请");
            initApplyCourse();
            mRemoveBtnLayout.setVisibility(View.GONE);
        } else if (mElsCourseInfo.getCourseStatus().equals("SELECTED"))  {
            viewPager.setCurrentItem(1);
            SelectedCourse();
        } else if (mElsCourseInfo.getCourseStatus().equals("UNCHECKED"))  {
            viewPager.setCurrentItem(0);
            UnSelectedCourse();
            // Only the unselected state makes the status text clickable for selecting.
            // initApplyCourse covers the approval case, and the remaining states get no listener.
            initSelectorCourse();
        } else if (mElsCourseInfo.getCourseStatus().equals("APPLYING"))  {
            viewPager.setCurrentItem(0);
            tvDemandStudy.setText("审核中");
            mRemoveBtnLayout.setVisibility(View.GONE);
        } else if (mElsCourseInfo.getCourseStatus().equals("REPULSE"))  {
            viewPager.setCurrentItem(0);
            tvDemandStudy.setText("审核未通过请联系管理员");
            mRemoveBtnLayout.setVisibility(View.GONE);
        } else if (mElsCourseInfo.getCourseStatus().equals("IN_PROGESS")) {
            viewPager.setCurrentItem(1);
            SelectedCourse();
        } else if (mElsCourseInfo.getCourseStatus().equals("FINISHED")){
            viewPager.setCurrentItem(1);
            SelectedCourse();
        }
    }

    // 根据屏幕宽度设置指示条图片的边距
    public void setImageStartMove(ImageView imageViewCurSor) {
        // Decodes the bitmap only to learn its width, so the cursor can be centred under each of
        // the three tabs.
        Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
                R.drawable.native_course_view);
        bmWidth = bitMap.getWidth();

        Display display = getWindowManager().getDefaultDisplay();
        int allWidth = display.getWidth();

        // Centres the cursor inside the first third of the screen. With a 1080 px screen and a 120
        // px bitmap, (360 - 120) / 2 = 120, so one tab step (2 * gap + width) is 360 px.
        gapWidth = (allWidth / 3 - bmWidth) / 2;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mParams.setMargins(gapWidth, 0, gapWidth, 0);
        imageViewCurSor.setLayoutParams(mParams);
    }

    @Override
    public void onPageSelected(int currentItem) {
        Animation animation = null;
        switch (currentItem) {
            case 0:
                if (getSelectStatus()) {
                    UnSelectedCourse();
                } else {
                    SelectedCourse();
                }
                if (beforeItem == 1) {
                    animation = new TranslateAnimation(gapWidth * 2 + bmWidth,
                            0, 0, 0);
                } else {
                    animation = new TranslateAnimation(
                            (gapWidth * 2 + bmWidth) * 2, 0, 0, 0);
                }

                tvIntro.setTextColor(getResources().getColor(R.color.themeColor));
                tvChapter.setTextColor(getResources().getColor(R.color.app_text_black));
                tvInteractive.setTextColor(getResources().getColor(R.color.app_text_black));
                tbcImgButtonMore.setVisibility(View.GONE);
                break;

            case 1:
                if (getSelectStatus()) {
                    UnSelectedCourse();
                } else {
                    SelectedCourse();
                }
                if (beforeItem == 0) {
                    animation = new TranslateAnimation(0, gapWidth * 2
                            + bmWidth, 0, 0);
                } else {
                    animation = new TranslateAnimation((gapWidth * 2 + bmWidth)
                            * 2, gapWidth * 2 + bmWidth, 0, 0);
                }

                tvIntro.setTextColor(getResources().getColor(R.color.app_text_black));
                tvChapter.setTextColor(getResources().getColor(R.color.themeColor));
                tvInteractive.setTextColor(getResources().getColor(R.color.app_text_black));
                tbcImgButtonMore.setVisibility(View.VISIBLE);
                break;

            case 2:
                // On the interactive page the comment box and download button are shown regardless
                // of selection state.
                tvDemandStudy.setVisibility(View.GONE);
                editTextComment.setVisibility(View.VISIBLE);
                imageViewDown.setVisibility(View.VISIBLE);

                if (beforeItem == 0) {
                    animation = new TranslateAnimation(0, 2 * (gapWidth * 2 + bmWidth), 0, 0);
                } else {
                    animation = new TranslateAnimation(gapWidth * 2 + bmWidth, 2 * (gapWidth * 2 + bmWidth), 0, 0);
                }
                tvIntro.setTextColor(getResources().getColor(R.color.app_text_black));
                tvChapter.setTextColor(getResources().getColor(R.color.app_text_black));
                tvInteractive.setTextColor(getResources().getColor(R.color.themeColor));
                tbcImgButtonMore.setVisibility(View.VISIBLE);
                break;
        }
        animation.setDuration(200);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        imageViewCurSor.startAnimation(animation);
        // Recorded after the animation is built, so the next change starts from this page's
        // position.
        beforeItem = currentItem;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private void initbtn() {
        // 返回按钮
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private PopupWindow initFunctionMenu() {
        View popUpView = LayoutInflater.from(this).inflate(R.layout.els_detail_tittle_function_menu_layout, null);
        // The popup is half the screen width. A background drawable is set so that outside touches
        // can dismiss it.
        final PopupWindow functionMenu = new PopupWindow(popUpView, (DensityUtils.getScreenWidth(this) / 2),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        functionMenu.setBackgroundDrawable(new BitmapDrawable());
        functionMenu.setOutsideTouchable(true);
        functionMenu.setFocusable(true);
        mCommentBtnLayout = popUpView.findViewById(R.id.els_function_menu_look_notes);
        mCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionMenu.dismiss();
            }
        });

        mRemoveBtnLayout = popUpView.findViewById(R.id.els_function_remove_course);
        mRemoveBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionMenu.dismiss();
                // Dismisses first, then asks the presenter to remove the course.
                // showremoveSelectedCourse handles the resulting view change.
                mPresenter.removeCourse(mElsCourseInfo.getId());
            }
        });
        return functionMenu;
    }

    /**
     * Reads the selection state from the remove entry's visibility: GONE gives true, while VISIBLE
     * or INVISIBLE gives false.
     */
    private boolean getSelectStatus() {
        if (mRemoveBtnLayout.getVisibility() == View.VISIBLE ) {
            return false;
        } else if (mRemoveBtnLayout.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * 显示本页面更多按钮的功能菜单
     *
     */
    private void showFunctionMenu(View v) {
        // Anchors the menu to the top-right corner of the window, offset 20 px horizontally and
        // 130 px vertically.
        mFunctionMenu.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 20, 130);
    }

    private void initApplyCourse() {
        tvDemandStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only when the course needs approval. showApplyCourse updates the status
                // text afterwards.
                mPresenter.applyCourse(mElsCourseInfo.getId());
            }
        });
    }

    private void initSelectorCourse() {
        tvDemandStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the unselected state, tapping the status text asks the presenter to load data
                // for the course. showOpenPhoneCourseStudyRecord then switches on the study
                // controls.
                mPresenter.loadData(mElsCourseInfo.getId());
            }
        });
    }


    // 收藏课程
    private void initCollectionCourse() {
        linearLayoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectionStatus of 1 sends "COLLECT" and anything else sends "CANCEL_COLLECT".
                // The status changes only when the presenter calls collectionOrCancelCourse back.
                if (collectionStatus == 1) {
                    mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), "COLLECT");
                } else {
                    mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), "CANCEL_COLLECT");
                }
            }
        });
    }

    @Override
    public void collectionOrCancelCourse(Boolean result) {
        if (collectionStatus == 1) {
            imageViewCollect.setImageResource(R.drawable.elsdetail_selector);
            collectionStatus = 2;
        } else {
            imageViewCollect.setImageResource(R.drawable.elsdetail_no_selector);
            collectionStatus = 1;
        }
    }

    // 分享课程
    private void initShareCourse() {
        linearLayoutShareCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a short toast is shown and no dialog is built.
                if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View view = layoutInflater.inflate(
                            R.layout.els_share_course_toweibo, null);
                    final EditText editTextShareContent = view
                            .findViewById(R.id.els_share_content);
                    Button cancleButton = view
                            .findViewById(R.id.btn_share_weibo_cancle);
                    Button shareButton = view
                            .findViewById(R.id.btn_share_weibo_send);
                    // Prefills the share text as title, a colon, then the course access URL. The
                    // user can edit it before sending.
                    editTextShareContent.setText(mElsCourseInfo.getCourseTitle()
                            + ":" + mElsCourseInfo.getAccessUrl());
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(
                            ElsDetailsMainActivity.this);
                    dialog.setView(view);
                    dialog.setTitle("分享到微博");

                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends whatever text the field holds when the send button is tapped,
                            // not the prefilled value.
                            mPresenter.shareCourseToWb(mElsCourseInfo.getId(),
                                    editTextShareContent.getText().toString());
                        }
                    });
                    dialog.show();

                } else {
                    ActivityUtils.showShortToast(ElsDetailsMainActivity.this, R.string.no_net_to_handle);
                }
            }
        });
    }


    @Override
    public void showOpenPhoneCourseStudyRecord(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
        SelectedCourse();
    }

    @Override
    public void showremoveSelectedCourse( boolean result) {
        UnSelectedCourse();

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        super.showErrorMessage(appErrorInfo);
    }

    @Override
    public void showApplyCourse() {
        tvDemandStudy.setText("申请中");
    }


    @Override
    public void shareCourseToWb(Boolean result) {
        ActivityUtils.showShortToast(this, R.string.share_els_to_weibo);
    }


    @Override
    public void playSco(ElsPlayerResult elsPlayerResult) {
        ElsCourseInfo elsCourseInfo = elsPlayerResult.getElsCourseInfo();
        if (elsCourseInfo == null) {
            new TbcDialog.Builder().context(ElsDetailsMainActivity.this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int selectItem, Dialog dialog) {
                            if (selectItem == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build().show();
            return;
        } else {
            // Single-video courses get a synthetic sco and study record built from the course
            // itself, with the course id used as the sco id. This lets them pass the completeness
            // check below.
            if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(courseId);
                elsScoInfo.setScoId(courseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                elsPlayerResult.setElsScoInfo(elsScoInfo);

                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(courseId);
                elsScoStudyRecord.setCourseId(courseId);
                elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
            }
        }

        // Non-short-circuit OR: both getters are evaluated, and either null leads to the error
        // dialog.
        if (elsPlayerResult.getElsScoInfo() == null | elsPlayerResult.getElsScoStudyRecord() == null) {
            new TbcDialog.Builder().context(ElsDetailsMainActivity.this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int selectItem, Dialog dialog) {
                            if (selectItem == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build().show();
        } else {
            // Replaces the static course with the player result's copy, which the handler methods
            // then read.
            mElsCourseInfo = elsPlayerResult.getElsCourseInfo();
            mElsScoInfo = elsPlayerResult.getElsScoInfo();
            mElsScoStudyRecord = elsPlayerResult.getElsScoStudyRecord();
            initVideoView();
            initPlayBtn();
            initProgressSeekBar();
            // A new handler is created for each successful call. Message 31 runs playVideo on it.
            mPlayCtrlHandler = new PlayCtrlHandler(ElsDetailsMainActivity.this);
            mPlayCtrlHandler.sendEmptyMessage(31);
        }
    }

    /**
     * Limits forward seeking for TWOSCREEN and THREESCREEN courses to positions already studied,
     * unless the record is marked complete. Backward seeks are never limited.
     */
    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Drags before the video is prepared are ignored.
                if (duration > 0) {
                    int progress = seekBar.getProgress();
                    if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard()) || "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                        // Only drags that end past their starting point are checked. For example,
                        // dragging from 30,000 to 20,000 ms always goes through.
                        if (progress > this.startProgress) {
                            // If the record or its completion flag is null, a forward drag is
                            // refused with a toast and no seek happens.
                            if (mElsScoStudyRecord == null || mElsScoStudyRecord.getStudyComplete() == null) {
                                ActivityUtils.showShortToast(ElsDetailsMainActivity.this, "对不起，只能移动到曾经学习过的位置");
                                return;
                            } else {
                                // For an incomplete record, the target is clamped to the saved
                                // position (null counts as 0). Dragging to 90,000 with a saved
                                // 60,000 seeks to 60,000.
                                if (!mElsScoStudyRecord.getStudyComplete()) {
                                    Integer currentPosition = mElsScoStudyRecord.getCurrentPosition();
                                    if (currentPosition == null) {
                                        currentPosition = 0;
                                    }
                                    if (progress > currentPosition) {
                                        ActivityUtils.showShortToast(ElsDetailsMainActivity.this, "对不起，只能移动到曾经学习过的位置");
                                        progress = currentPosition;
                                    }
                                }
                            }
                        }
                    }
                    if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
                            || progress > mElsScoStudyRecord.getCurrentPosition())) {
                        // The record keeps the furthest seek target, so later forward limits are
                        // checked against this value.
                        mElsScoStudyRecord.setCurrentPosition(progress);
                    }
                    // Seeks to the possibly clamped target, then refreshes the bar so the thumb
                    // moves back if the target was clamped.
                    mVideoView.seekTo(progress);
                    updateSeekbar(ElsDetailsMainActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records where the drag began, so onStopTrackingTouch can tell a forward drag
                // from a backward one.
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

    }


    private void initPlayBtn() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pause path shows the play button and sends message 33 to save the study
                // record. The resume path restarts the elapsed-time clock before starting.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setVisibility(View.VISIBLE);
                    if (mPlayCtrlHandler != null) {
                        mPlayCtrlHandler.sendEmptyMessage(33);
                    }
                } else {
                    playStartTime = new Date().getTime();
                    mVideoView.start();
                    mPlayBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initVideoView() {
        mCtrlBottomRelativeLayout.setOnTouchListener(new ControlButtomTouchListener());
        mVideoView.setOnTouchListener(new PlayButtonTouchListener());
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration in milliseconds becomes known only here, and playStartTime begins
                // counting from prepare.
                duration = mp.getDuration();
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the video is held at its last frame, and message 33 saves the
                // record at the end position.
                mVideoView.seekTo(duration);
                mVideoView.pause();
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(33);
                }
            }
        });
    }

    /**
     * Static so the handler can call it with its weakly held activity. Positions and durations are
     * in milliseconds.
     */
    private static void updateSeekbar(ElsDetailsMainActivity activity) {
        int currentPosition = activity.mVideoView.getCurrentPosition();
        String playTime = ElsPlayUtil.stringForTime(currentPosition);
        activity.playTimeTextView.setText(playTime);
        int duration = activity.mVideoView.getDuration();
        // VideoView reports -1 when no media is ready, so the labels and bar are left unchanged
        // until a length is known.
        if (duration >= 0) {
            String totalTime = ElsPlayUtil.stringForTime(duration);
            activity.totalTimeTextView.setText(totalTime);
            activity.mSeekBar.setMax(duration);
            // Converts the buffer percentage to a position. For example, 200,000 ms at 50 percent
            // gives 100,000. The long cast keeps duration * percent from overflowing int on long
            // videos.
            activity.mSeekBar.setSecondaryProgress((int) ((long) duration * activity.mVideoView.getBufferPercentage() / 100));
            activity.mSeekBar.setProgress(currentPosition);
        }
    }

    /**
     * Tapping the video toggles the play button between VISIBLE and GONE. The touch down is
     * consumed, and other actions are not.
     */
    class PlayButtonTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mPlayBtn.getVisibility() == View.GONE) {
                        mPlayBtn.setVisibility(View.VISIBLE);
                    } else {
                        if (mPlayBtn.getVisibility() == View.VISIBLE) {
                            mPlayBtn.setVisibility(View.GONE);
                        }
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Consumes every touch on the bottom control bar, so none of them is passed on from it.
     */
    class ControlButtomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    @Override
    public void getScoId(String scoId) {
        mPresenter.loadCoursePlayData(mElsCourseInfo.getId(), scoId);
    }

    /**
     * Shows the study controls, including the remove entry in the menu. getSelectStatus later
     * reads that entry to tell the states apart.
     */
    private void SelectedCourse() {
        tvDemandStudy.setVisibility(View.GONE);
        editTextComment.setVisibility(View.VISIBLE);
        imageViewDown.setVisibility(View.VISIBLE);
        mRemoveBtnLayout.setVisibility(View.VISIBLE);
    }

    private void UnSelectedCourse() {
        // On the interactive page only the remove entry is hidden, so the comment box and download
        // button stay visible there.
        if (viewPager.getCurrentItem() == 2) {
            mRemoveBtnLayout.setVisibility(View.GONE);
        } else {
            tvDemandStudy.setVisibility(View.VISIBLE);
            editTextComment.setVisibility(View.GONE);
            imageViewDown.setVisibility(View.GONE);
            mRemoveBtnLayout.setVisibility(View.GONE);
        }
    }
}
