/*
 * Plays one course unit's video, limits where the learner may seek, and saves study progress
 * whenever playback pauses. The host hands over a course id and unit id in the intent, the
 * presenter loads them, and playSco either shows a data-error dialog or wires up the player and
 * controls. Playback commands go through a handler that pulls the activity state it needs from a
 * weak reference and runs on the main thread. The same handler also runs a one-second loop that
 * refreshes the seek bar. PAUSE messages, sent on button press, pause, completion and quit, are
 * where the study record gets saved for the course's standard.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.activity.els.view.ElsScoPlayerView;
import com.galmetra.android.defaults.activity.els.widget.IjkVideoView;
import com.galmetra.android.mc.character.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * None of the controls or the handler exist until playSco succeeds, so code paths that can run
 * earlier null-check mPlayCtrlHandler before using it.
 */
public class ElsScoPlayerActivity extends BaseMVPActivity<ElsScoPlayerPresenter> implements ElsScoPlayerView{
    /**
     * These two keys hold the same strings that initData reads from the intent extras as literals.
     */
    public final static String SCOID = "sco_id";
    public final static String COURSEID = "course_id";

    /**
     * Static, so its value is shared by every instance. findData sets it, and showQuitDialog
     * passes it to the sync service.
     */
    private static boolean isComplete;
    private String scoId;
    private String courseId;

    private ElsCourseInfo mElsCourseInfo;
    private ElsScoInfo mElsScoInfo;
    private ElsScoStudyRecord mElsScoStudyRecord;

    private IjkVideoView mVideoView;
    private RelativeLayout mCtrlRelativeLayout;
    private RelativeLayout mCtrlTopRelativeLayout;
    private RelativeLayout mCtrlBottomRelativeLayout;
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mScoNameTextView;
    private TextView mCtrlCenterTextView;
    private X5WebView mLectureX5WebView;

    private TextView mShowLectureTextView;
    private TextView mLoadingView;

    /**
     * Player duration in milliseconds, set in onPrepared. While it is still 0, seek gestures are
     * ignored. pauseVideo passes it to the position-based savers.
     */
    private int duration;

    /**
     * Wall-clock millisecond mark for the start of the current playing interval. pauseVideo
     * measures elapsed time from it and then moves it forward, so each interval is counted once.
     */
    private long playStartTime;
    private long playEndTime;

    /**
     * Created only at the end of a successful playSco. Until then it stays null, and pause or quit
     * before that point saves nothing.
     */
    private PlayCtrlHandler mPlayCtrlHandler;

    /**
     * Marks the course complete when its local record has a study rate of at least 100. For
     * example, 100.0 gives true, 99.5 gives false, and a missing record gives false.
     */
    public static void findData(String courseId){

        ElsCourseStudyRecord mElsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);

        if (mElsCourseStudyRecord != null && !(mElsCourseStudyRecord.getStudyRate().floatValue() < 100.0)) {
            isComplete = true;
        }else {
            isComplete = false;
        }
    }

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected ElsScoPlayerPresenter initPresenter() {
        return new ElsScoPlayerPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_sco_player);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages ends the SYNC_PLAY_PROGRESS loop, which would
        // otherwise reschedule itself every second after the activity is gone.
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the quit confirmation can save progress and start the sync before
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mVideoView.isPlaying()) {
            mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
        } else {
            mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
        }
        // Leaving the foreground routes through PAUSE, so progress is saved and the playing
        // interval is closed here too.
        if (mPlayCtrlHandler!= null) {
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PAUSE);
        }

        super.onPause();

    }


    private void init() {
        initViews();
        initData();
    }

    private void initData() {

        Intent intent = getIntent();

        scoId = intent.getStringExtra("sco_id");
        courseId = intent.getStringExtra("course_id");

        // The presenter loads course, unit and record data for these ids. Everything else is set
        // up when that result reaches playSco.
        mPresenter.loadData(courseId, scoId);

    }


    private void initPlayBtn() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    // PAUSE also saves the study record. Resuming through start() resets the
                    // timing mark.
                    if (mPlayCtrlHandler != null) {
                        mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PAUSE);
                    }

                } else {
                    mVideoView.start();
                    // Starting a new interval here keeps the paused time out of the playTime that
                    // the next PAUSE computes.
                    playStartTime = new Date().getTime();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }

    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before onPrepared sets duration, the gesture is dropped and the bar is corrected
                // on the next sync tick.
                if (duration > 0) {
                    // Progress and the record's currentPosition are both in milliseconds, because
                    // updateSeekbar sets the bar's max to the video duration.
                    int seekProgress = seekBar.getProgress();
                    // Two/three-screen courses may only seek forward to positions already studied
                    if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())
                            || "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                        // Only forward moves are checked. Dragging back to a point before
                        // startProgress is always allowed.
                        if (seekProgress > startProgress) {

                            // With no record, or with an unknown completion state, a forward move
                            // is refused outright and no seek happens.
                            if (mElsScoStudyRecord == null || mElsScoStudyRecord.getStudyComplete() == null) {
                                ActivityUtils.showShortToast(ElsScoPlayerActivity.this,"对不起，只能移动到曾经学习过的位置");
                                return;
                            } else {
                                if (!mElsScoStudyRecord.getStudyComplete()) {
                                    // For an unfinished unit the target is clamped. If the drag
                                    // began at 10000, went to 50000, and currentPosition is 30000,
                                    // the seek goes to 30000.
                                    int completedPosition=mElsScoStudyRecord.getCurrentPosition() == null ? 0 : mElsScoStudyRecord.getCurrentPosition();
                                    if (seekProgress > completedPosition) {
                                        ActivityUtils.showShortToast(ElsScoPlayerActivity.this,"对不起，只能移动到曾经学习过的位置");
                                        seekProgress = completedPosition;
                                    }
                                }
                            }
                        }
                    }
                    // The in-memory record keeps the furthest accepted seek, so later forward-limit
                    // checks compare against this value.
                    if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
                            || seekProgress > mElsScoStudyRecord.getCurrentPosition())) {
                        // Only the in-memory record changes here. playVideo reads the stored
                        // record from the local data source instead.
                        mElsScoStudyRecord.setCurrentPosition(seekProgress);
                    }
                    mVideoView.seekTo(seekProgress);
                    // Refreshing at once moves the bar and time labels to the accepted position,
                    // which may be the clamped one and not where the finger stopped.
                    updateSeekbar(ElsScoPlayerActivity.this);

                }

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The position at touch start is the baseline that onStopTrackingTouch uses to
                // tell forward moves from backward ones.
                startProgress = seekBar.getProgress();
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    private void initQuitBtn() {
        mScoNameTextView.setText(mElsScoInfo.getScoName());
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
    }

    private void initShowLetureBtn() {
        // Called only when the unit has a non-empty lecture URL, so without one the button keeps
        // its layout default.
        mShowLectureTextView.setVisibility(View.VISIBLE);
        mShowLectureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLectureX5WebView.getVisibility() == View.VISIBLE) {
                    mLectureX5WebView.setVisibility(View.GONE);
                } else if (mLectureX5WebView.getVisibility() == View.GONE) {
                    mLectureX5WebView.setVisibility(View.VISIBLE);
                    // The URL is loaded every time the panel is shown again, so the page reloads
                    // on each toggle.
                    mLectureX5WebView.loadUrl(mElsScoInfo.getLectureUrl());
                }
            }
        });
    }

    private void initVideoView() {

        try {
            // Loads the native player libraries. Any Throwable raised while loading is caught and
            // ignored, and setup continues.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
        }
        // The top and bottom control bars consume every touch, so taps on them stop there instead
        // of reaching the views beneath them.
        mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each finger-down on the video flips the control overlay between shown and
                // hidden. Other touch actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCtrlRelativeLayout.getVisibility() == View.GONE) {
                        mCtrlRelativeLayout.setVisibility(View.VISIBLE);
                    } else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE) {
                        mCtrlRelativeLayout.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mPlayCtrlHandler != null) {
                    // After a player error, a fresh PLAY message restarts the whole load sequence:
                    // stop, set path, seek to the resume point and start.
                    mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PLAY);
                }
                return false;
            }
        });
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mLoadingView.setVisibility(View.GONE);
                // The native duration is a long in milliseconds, and this narrows it to int for
                // the seek bar and the savers.
                duration = (int)mp.getDuration();
                // The playing interval begins once the video is prepared, so loading time is not
                // counted as study time.
                playStartTime = new Date().getTime();
                System.out.println("________>"+duration);
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Seeking to the full duration before pausing makes the PAUSE handler read a
                // current position at the end of the video.
                mVideoView.seekTo(duration);
                mVideoView.pause();

                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PAUSE);
                }
            }
        });
    }

    /**
     * Static with a weak reference, so pending delayed messages do not keep a finished activity
     * alive. If the activity has been collected, messages are ignored.
     */
    private static class PlayCtrlHandler extends Handler {
        private WeakReference<ElsScoPlayerActivity> mReference;
        public final static int SYNC_PLAY_PROGRESS = 10;
        public final static int UPDATE_PLAY_BTN_IMG = 11;
        public final static int PLAY = 31;
        public final static int PAUSE = 33;

        public PlayCtrlHandler(ElsScoPlayerActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElsScoPlayerActivity activity = mReference.get();
            if (activity != null ) {
                switch (msg.what) {
                case SYNC_PLAY_PROGRESS:
                    updateSeekbar(activity);
                    // Reposting itself makes this a one-second refresh loop. It keeps going until
                    // onDestroy clears the queue, and each PLAY starts another chain.
                    this.sendEmptyMessageDelayed(SYNC_PLAY_PROGRESS, 1000);
                    break;
                case UPDATE_PLAY_BTN_IMG:
                    break;
                case PLAY:
                    playVideo(activity);
                    break;
                case PAUSE:
                    pauseVideo(activity);
                    break;
                default :
                    break;
                }

            }
            super.handleMessage(msg);
        }


        private void playVideo(ElsScoPlayerActivity activity) {
            // The loading view stays until onPrepared hides it.
            activity.mLoadingView.setVisibility(View.VISIBLE);
            ElsScoInfo scoInfo = activity.mElsScoInfo;
            ElsCourseInfo courseInfo = activity.mElsCourseInfo;
            int completePosition = 0;
            // Resume two/three-screen courses from the last saved position
            if("THREESCREEN".equals(courseInfo.getCourseStandard())
                    || "TWOSCREEN".equals(courseInfo.getCourseStandard())){

                // The resume point comes from the stored record, so a seek made in this session
                // but never saved has no effect on it.
                ElsScoStudyRecord mElsScoStudyRecord =ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoInfo.getScoId());

                    if(mElsScoStudyRecord != null
                            && mElsScoStudyRecord.getCurrentPosition() !=null
                            && mElsScoStudyRecord.getCurrentPosition()> 0){
                        // Only a positive stored position is used. Null, zero or negative values
                        // leave playback at the start.
                        completePosition = mElsScoStudyRecord.getCurrentPosition();
                    }

            }

            // Stopping first discards any earlier player, so PLAY can be sent again, for example
            // after an error.
            activity.mVideoView.stopPlayback();
            activity.mVideoView.setVideoPath(activity.mElsScoInfo.getVideoUrl());
            activity.mVideoView.setKeepScreenOn(true);
            activity.mVideoView.requestFocus();
            // The seek to the resume point is issued before start, so playback begins there and
            // not at zero.
            activity.mVideoView.seekTo(completePosition);
            activity.mVideoView.start();
            updateSeekbar(activity);
            if (activity.mPlayCtrlHandler != null) {
                activity.mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.SYNC_PLAY_PROGRESS);
            }
        }

        private void pauseVideo(ElsScoPlayerActivity activity) {
            if (activity.mVideoView.isPlaying()) {
                activity.mVideoView.pause();
            }
            ElsScoInfo scoInfo = activity.mElsScoInfo;
            ElsCourseInfo courseInfo = activity.mElsCourseInfo;
            String scoId = scoInfo.getScoId();
            String courseId = courseInfo.getId();
            String courseStandard = courseInfo.getCourseStandard();
            int currentPosition = activity.mVideoView.getCurrentPosition();
            int duration = activity.duration;
            long playEndTime = new Date().getTime();
            // Elapsed time for this interval. With a start of 1000 and an end of 61000, playTime
            // is 60000. If playback was never prepared or started, the start mark is 0 and
            // playTime is 0.
            long playTime = activity.playStartTime > 0 ? playEndTime - activity.playStartTime : 0;
            // Moving the mark to now means a later pause counts only the time played after this
            // one.
            activity.playStartTime=playEndTime;
            // Two-screen, three-screen and both SCORM standards save by player position and
            // duration. ONESCREEN and the online package, URL and doc standards save elapsed
            // playTime per course. Any other standard saves nothing.
            if ("THREESCREEN".equals(courseStandard)) {
                ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId,courseId, currentPosition, duration);
            } else if ("TWOSCREEN".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
            } else if ("ONESCREEN".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId,playTime);
            } else if ("ONLINEPACKAGE".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,playTime);
            }else if ("OLINEURL".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,playTime);
            }else if ("ONLINEDOC".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,playTime);
            }else if ("SCORM12".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
            }else if ("SCORM14".equals(courseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
            }
        }

    }

    private static void updateSeekbar(ElsScoPlayerActivity activity) {
        // The position and duration here come straight from the video view, not from the cached
        // duration field.
        int position = activity.mVideoView.getCurrentPosition();
        String currentTimeStr =ElsPlayUtil.stringForTime(position);
        activity.playTimeTextView.setText(currentTimeStr);

        int duration = activity.mVideoView.getDuration();
        // A negative duration means the player has no length yet, so only the current-time label
        // is updated.
        if (duration >= 0) {
            String durationStr =ElsPlayUtil.stringForTime(duration);
            activity.totalTimeTextView.setText(durationStr);
            int percent = activity.mVideoView.getBufferPercentage();
            activity.mSeekBar.setMax(duration);
            // The long cast prevents int overflow. For example, 30000000 ms times 100 percent is
            // 3000000000, which is beyond the int range. With a duration of 120000 and 50 percent
            // buffered, secondary progress is 60000.
            activity.mSeekBar.setSecondaryProgress((int) ((long) duration * percent / 100));
            activity.mSeekBar.setProgress(position);
        }
    }

    private void initViews() {
        mVideoView= (IjkVideoView) findViewById(R.id.els_video_player_videoview);
        mCtrlRelativeLayout =  (RelativeLayout)findViewById(R.id.els_video_player_ctrl_rl);
        mCtrlTopRelativeLayout= (RelativeLayout)findViewById(R.id.els_video_player_ctrl_top);
        mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
        mShowLectureTextView = (TextView) findViewById(R.id.els_video_player_lecture_show_btn);
        mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
        mLectureX5WebView =(X5WebView) findViewById(R.id.els_video_player_lecture_content);
        mCtrlBottomRelativeLayout= (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
        mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
        playTimeTextView = (TextView) findViewById(R.id.els_video_player_play_time);
        totalTimeTextView = (TextView) findViewById(R.id.els_video_player_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
        mLoadingView = (TextView) findViewById(R.id.els_video_player_loading_view);
    }

    private void showQuitDialog() {
        new TbcDialog.Builder().context(this)
        .setContent(R.string.els_sco_play_quit_tip).setBtnList(
                new int[]{R.string.app_cancel, R.string.app_ok})
        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String btnText,
                    int position, Dialog dialog) {
                // Index 1 is the second button in the list, which is OK. Cancel, at index 0, just
                // closes the dialog.
                if (position == 1) {
                    if (mPlayCtrlHandler != null) {
                        // The queued PAUSE saves the current progress for this unit as the
                        // activity begins to finish.
                        mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PAUSE);
                    }

                    Intent loginServiceIntent = new Intent();
                    // The service receives the completion flag from findData, a single-course sync
                    // flag, and the course id. The id falls back to the intent's course id when no
                    // unit info was loaded.
                    loginServiceIntent.putExtra("isComplete",isComplete);
                    loginServiceIntent.putExtra("singleSync",true);
                    loginServiceIntent.putExtra("courseId",mElsScoInfo != null ? mElsScoInfo.getCourseId() : courseId);
                    ElsSyncServiceUtil.startService(ElsScoPlayerActivity.this,loginServiceIntent);
                    finish();
                }
            }
        }).setShadow(true).build().show();
    }

    @Override
    public void playSco(ElsPlayerResult result) {
        ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
        // Without course info, the only option is to show the error dialog and finish when its
        // single button, index 0, is pressed.
        if (elsCourseInfo == null){
            new TbcDialog.Builder().context(this)
            .setContent(R.string.els_sco_play_data_error).setBtnList(
                    new int[]{R.string.app_ok})
            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                @Override
                public void itemSelected(String btnText,
                        int position, Dialog dialog) {
                    if (position == 0) {
                        finish();
                    }
                }
            }).setShadow(true).build().show();
            return;
        }else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
            // One-screen courses have no SCO data; build it from the course itself
            ElsScoInfo elsScoInfo = new ElsScoInfo();
            // The synthetic unit takes the intent's course id as both course and unit id. Its
            // record starts blank, so it has no currentPosition and no completion state.
            elsScoInfo.setCourseId(courseId);
            elsScoInfo.setScoId(courseId);
            elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
            elsScoInfo.setShowOrder("1.0");
            elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
            elsScoInfo.setIsChapter(false);
            result.setElsScoInfo(elsScoInfo);
            ElsScoStudyRecord correctECSR = new ElsScoStudyRecord();
            correctECSR.setScoId(courseId);
            correctECSR.setCourseId(courseId);
            result.setElsScoStudyRecord(correctECSR);
        }
        // Any other standard without unit info or a unit record ends in the same error dialog and
        // finish.
        boolean isEmptyData = result.getElsScoInfo() == null
                | result.getElsScoStudyRecord() == null;
        if (isEmptyData) {
            new TbcDialog.Builder().context(this)
            .setContent(R.string.els_sco_play_data_error).setBtnList(
                    new int[]{R.string.app_ok})
            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                @Override
                public void itemSelected(String btnText,
                        int position, Dialog dialog) {
                    if (position == 0) {
                        finish();
                    }
                }
            }).setShadow(true).build().show();
        } else {

            mElsCourseInfo = result.getElsCourseInfo();
            mElsScoInfo = result.getElsScoInfo();
            mElsScoStudyRecord = result.getElsScoStudyRecord();
            // Completion is looked up by the unit's own course id, which for ONESCREEN is the
            // intent course id set above.
            findData(mElsScoInfo.getCourseId());

            // Player listeners are attached before the handler exists, which is why each one
            // null-checks mPlayCtrlHandler.
            initVideoView();

            if (StringUtils.isNotEmpty(mElsScoInfo.getLectureUrl())) {
                initShowLetureBtn();
            }

            initQuitBtn();
            initPlayBtn();
            initProgressSeekBar();
            // The handler is created only after every control is wired, and the first PLAY message
            // then loads and starts the video.
            mPlayCtrlHandler = new PlayCtrlHandler(ElsScoPlayerActivity.this);


            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PLAY);
        }
    }
}
