/*
 * Plays a course video, or one chapter section of it, and reports watch progress to the server.
 * initialize reads from the intent the URL, the resume point in seconds, the title, and the course
 * and section ids. setUpView builds the controller, seeks to the resume point and starts playback.
 * Progress is saved on every fifteenth second reported by the control bar, on pause and on
 * completion. A non-empty sectionId selects the chapter-section save, otherwise the course save is
 * used. Each save's response comes back through showContent and replaces the record ids, which
 * later saves and the back result then use.
 */
package com.dormenex.pxb.component.player;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.dormenex.lib.entity.course.CourseChapterRecordBean;
import com.dormenex.lib.entity.course.CourseRecordBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.util.Utils;

import okhttp3.HttpUrl;

public class PlayerActivity extends BaseActivity<PlayerContract.Presenter> implements PlayerContract.View {

    private VideoView mVideoView;
    private StandardVideoController mController;
    public static final String SAMPLE_URL = "http://vfx.mtime.cn/Video/2019/03/14/mp4/190314223540373995.mp4";

    // 单位：ms/毫秒
    private static final int SECONDS = 1000;
    // 开播默认不是直播
    private boolean isLiveMode = false;
    /**
     * Resume point in whole seconds from the intent; multiplied by SECONDS before seeking.
     */
    private long position;
    private String title;
    private String url;
    private String courseId;
    /**
     * Replaced by the record id the server returns after each save, through showContent.
     */
    private String courseRecordId;//用于保存播放进度
    private String sectionId;
    /**
     * Refreshed from the chapter record id in each chapter-section save response.
     */
    private String sectionRecordId;
    private static final boolean IS_LIVE = false;

    /**
     * String forms of the finished flag, as the save calls send it.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private static final int FIFTEEN = 15;//播放15秒保存一次进度
    /**
     * Cover image loaded into the prepare view's thumbnail in setUpView.
     */
    private static final String THUMB = "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg";

    private void adaptCutoutAboveAndroidP() {
        // Short-edges mode lets the window draw into the display cutout; the field exists only
        // from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // onBack runs only when mController.onBackPressed() returns false. super.onBackPressed is never
        // called.
        if (!mController.onBackPressed()) {
            onBack();
        }
    }

    private void onBack() {
        Intent intent = new Intent();
        // Milliseconds are cut to whole seconds, so 61500 ms returns 61.
        intent.putExtra("intent_key_position", mVideoView.getCurrentPosition() / SECONDS);
        intent.putExtra("intent_key_course_record_id", courseRecordId);
        // Section ids are returned only when a section was being played, matching how the saves
        // pick their call.
        if (!Utils.isEmpty(sectionId)) {
            intent.putExtra("intent_key_section_id", sectionId);
            intent.putExtra("intent_key_section_record_id", sectionRecordId);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adaptCutoutAboveAndroidP();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentPosition = mVideoView.getCurrentPosition();
        // The positive check stops a position and duration both at 0 from counting as finished.
        boolean isFinished = currentPosition >= mVideoView.getDuration() && currentPosition > 0;
        // 5：播放完成
        if (mVideoView.getCurrentPlayState() == 5) {
            isFinished = true;
        }
        // Nothing is saved while the position is still 0, for example when playback never started.
        if (currentPosition > 0) {
            if (!Utils.isEmpty(sectionId)) {
                // progressTime is always the fifteen-second save interval, not the time watched.
                mPresenter.saveChapterSectionProgress(courseRecordId, courseId, sectionRecordId, sectionId,
                        String.valueOf(currentPosition / SECONDS), String.valueOf(FIFTEEN),
                        String.valueOf(isFinished));
            } else {
                mPresenter.saveCourseProgress(courseRecordId, String.valueOf(currentPosition / SECONDS),
                        String.valueOf(isFinished), courseId);
            }
        }
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void getData() {
    }

    @Override
    public void initView() {
        mVideoView = findViewById(R.id.player);
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On completion the position is sent as "0" with the finished flag set.
                if (playState == 5) {
                    if (!Utils.isEmpty(sectionId)) {
                        mPresenter.saveChapterSectionProgress(courseRecordId, courseId,
                                sectionRecordId, sectionId, "0", String.valueOf(FIFTEEN), TRUE);
                    } else {
                        mPresenter.saveCourseProgress(courseRecordId, "0", TRUE, courseId);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new PlayerPresenter(this));
        Intent intent = getIntent();
        if (null != intent) {
            try {
                // HttpUrl.get throws on a string it cannot parse as an http or https URL. The
                // exception is only printed, and url stays null, which setUpView then passes to
                // setUrl.
                url = HttpUrl.get(HelpUtils.url(intent.getStringExtra("intent_key_url"))).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            position = intent.getLongExtra("intent_key_position", 0);
            // In live mode, seeking and dragging the progress bar are turned off in setUpView.
            isLiveMode = intent.getBooleanExtra("intent_key_is_live_mode", false);
            title = intent.getStringExtra("intent_key_title");
            courseId = intent.getStringExtra("intent_key_course_id");
            courseRecordId = intent.getStringExtra("intent_key_course_record_id");
            sectionId = intent.getStringExtra("intent_key_section_id");
            sectionRecordId = intent.getStringExtra("intent_key_section_record_id");
        }
    }

    @Override
    public void setUpView() {
        // Releases any earlier player state before the new controller is attached.
        mVideoView.release();
        mController = new StandardVideoController(this);
        PrepareView prepareView = new PrepareView(this);
        ImageView thumbView = prepareView.findViewById(R.id.thumb);
        Glide.with(this).load(THUMB).into(thumbView);
        mController.addControlComponent(prepareView);
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        TitleView titleView = new TitleView(this);
        titleView.findViewById(R.id.back).setOnClickListener(v -> onBack());
        titleView.setTitle(title);
        mController.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);
        // The listener reports duration and position in milliseconds to submitPlayProgress.
        vodControlView.setProgressListener((duration, position) -> submitPlayProgress(duration, position));
        //隐藏全屏按钮
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.GONE);
        //修改总共时长的右边距，用于隐藏全屏按钮
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16.0F);
        mController.addControlComponent(vodControlView);
        // Seeking and dragging are turned off together, so a live stream cannot be scrubbed by
        // gesture or by the bar.
        mController.setCanChangePosition(!isLiveMode);
        vodControlView.setDraggable(!isLiveMode);
        GestureView gestureView = new GestureView(this);
        mController.addControlComponent(gestureView);
        mVideoView.setVideoController(mController);
        mVideoView.setScreenScaleType(1);//16：9
        // 跳转到之前播放的位置
        if (position > 0) {
            // Seconds to milliseconds: a resume point of 90 seeks to 90000 ms.
            mVideoView.skipPositionWhenPlay(this.position * SECONDS);
        }
        mVideoView.setUrl(url);
        mVideoView.start();
    }

    /**
     * Saves on any report whose whole second is a positive multiple of FIFTEEN. At 30500 ms the
     * second is 30, 30 % 15 is 0, and "30" is sent. At 31000 ms the second is 31 and nothing is
     * sent. Several reports within the same second each send a save.
     */
    private void submitPlayProgress(int duration, int position) {
        // Finished only when the position has reached the duration and is above 0.
        boolean finished = position >= duration && position > 0;
        int currentSecond = position / SECONDS;
        String isFinished = finished ? TRUE : FALSE;
        if (currentSecond > 0 && currentSecond % FIFTEEN == 0) {
            if (!Utils.isEmpty(sectionId)) {
                mPresenter.saveChapterSectionProgress(courseRecordId, courseId, sectionRecordId, sectionId,
                        String.valueOf(currentSecond), String.valueOf(FIFTEEN), isFinished);
            } else {
                mPresenter.saveCourseProgress(courseRecordId, String.valueOf(currentSecond), isFinished, courseId);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_player);
    }

    @Override
    public void showContent(CourseRecordBean courseRecordBean) {
        // The course save's response carries the record id that later saves and the back result
        // use.
        this.courseRecordId = courseRecordBean.getCourseRecordId();
    }

    @Override
    public void showContent(CourseChapterRecordBean courseChapterRecordBean) {
        // A chapter-section save's response updates both the course and the section record id.
        this.courseRecordId = courseChapterRecordBean.getCourseRecord().getCourseRecordId();
        this.sectionRecordId = courseChapterRecordBean.getChapterRecord().getChapterRecordId();
    }
}
