/*
 * Plays one course video from a local file and records study progress for it. onCreate finds the
 * views and loads the SCO, its course and its study record from local data sources, using the SCO
 * id from the intent. It then posts message 31 to a handler that holds a weak reference to the
 * activity. That handler starts playback and runs a once-per-second message 10 loop that refreshes
 * the time labels and seek bar. Pausing, quitting, completion and the back key all go through
 * pauseVideo, directly or via message 33, which saves a record in a form chosen by the course
 * standard. The static isComplete flag is shared by every instance and is set by findData just
 * before it is read.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.content.Intent;
import android.media.MediaPlayer;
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
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

public class ElsVideoPlayerActivity extends BaseAppCompatActivity {

	public static final String COURSEID = "course_id";
	/**
	 * Intent extra key holding the SCO id that initData reads.
	 */
	public static final String SCOID = "sco_id";
	/** views */
	private VideoView mVideoView;
	private RelativeLayout mCtrlRelativeLayout;
	private RelativeLayout mCtrlTopRelativeLayout;
	private TextView mScoNameTextView;
	private TextView mShowLectureTextView;
	private TextView mCtrlCenterTextView;
	private X5WebView mLectureX5WebView;
	private RelativeLayout mCtrlBottomRelativeLayout;
	private ImageView mPlayBtn;
	private TextView playTimeTextView;
	private TextView totalTimeTextView;
	private SeekBar mSeekBar;
	/** control */
	private int duration;
	private PlayCtrlHandler mPlayCtrlHandler;
	// 播放视频的开始计时
	private long playStartTime;
	private long playEndTime;
	/**
	 * Static, so it is shared across all instances; only findData writes it, so callers run
	 * findData right before reading it.
	 */
	private static boolean isComplete;
	/** content */
	private DmSco mDmSco;
	private ElsScoInfo mElsScoInfo;
	private ElsCourseInfo mElsCourseInfo;
	/**
	 * Loaded once in initData and may be null when the SCO has no record; the seek listener reads
	 * it as the furthest-studied bound and raises its in-memory position.
	 */
	private ElsScoStudyRecord mElsScoStudyRecord;

	/**
	 * Sets isComplete to true only when a course record exists with a study rate of at least 100;
	 * a missing record or a rate of 99 gives false.
	 */
	public static void findData(String courseId) {
		ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		if (record == null || record.getStudyRate() < 100) {
			isComplete = false;
		} else {
			isComplete = true;
		}
	}

	@Override
	protected void setStatusBar(){};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.els_video_player);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every queued message, including the self-repeating refresh (10), so the handler
		// stops touching the views once the activity is destroyed.
		mPlayCtrlHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The pause and save run before this method goes on, and the completion flag is then
			// read for this course. The sync service is then started for this course alone.
			mPlayCtrlHandler.pauseVideo(this);
			findData(mElsScoInfo.getCourseId());
			Intent intent = new Intent();
			intent.putExtra("singleSync", true);
			intent.putExtra("isComplete", isComplete);
			intent.putExtra("courseId", mElsScoInfo.getCourseId());
			ElsSyncServiceUtil.startService(ElsVideoPlayerActivity.this, intent);
			finish();
		}
		// Passes the key on to the base class after finish(), so the default back handling still
		// runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The save is queued, not run inline; it executes on a later loop turn, after onPause has
		// returned.
		mPlayCtrlHandler.sendEmptyMessage(33);
		super.onPause();
	}

	private void init() {
		initViews();
		initData();
		initVideoView();
		initShowLetureBtn();
		initQuitBtn();
		initPlayBtn();
		initProgressSeekBar();
		// The handler must exist before message 31 is posted; the listeners set up above only
		// reach it later, when the user acts.
		mPlayCtrlHandler = new PlayCtrlHandler(this);
		mPlayCtrlHandler.sendEmptyMessage(31);
	}

	private void initData() {
		String scoId = getIntent().getStringExtra(SCOID);
		// dm
		mDmSco = DmCourseLocalDataSource.getDmSco(scoId);
		// els
		mElsScoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
		// Needs SCO info for the id, because the course lookup uses its course id.
		mElsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(mElsScoInfo.getCourseId());
		// study
		mElsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
	}

	private void initPlayBtn() {
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
					// The video is already paused here, so pauseVideo skips its own pause and only
					// saves the record.
					mPlayCtrlHandler.sendEmptyMessage(33);
				} else {
					mVideoView.start();
					// Before the player is prepared, onPrepared sets the start time instead.
					if (duration > 0) {
						playStartTime = new Date().getTime();
					}
					mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
				}
			}
		});
	}

	private void initProgressSeekBar() {
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			private int startProgress;

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Recorded so a drag can be classed as forward or backward once the touch ends.
				startProgress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (duration > 0) {
					int progress = seekBar.getProgress();
					// For two- and three-screen courses, forward drags are limited. With no
					// record, or an unknown completion state, a toast is shown and no seek
					// happens. For an unfinished SCO with a saved position of 60000, a drag from
					// 30000 to 90000 shows a toast and is clamped to 60000. Backward drags always
					// pass.
					if (("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())
							|| "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) && progress > startProgress) {
						if (mElsScoStudyRecord == null || mElsScoStudyRecord.getStudyComplete() == null) {
							ActivityUtils.showShortToast(ElsVideoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
							return;
						}
						if (!mElsScoStudyRecord.getStudyComplete()) {
							int studiedPosition = mElsScoStudyRecord.getCurrentPosition() == null ? 0 : mElsScoStudyRecord.getCurrentPosition();
							if (progress > studiedPosition) {
								ActivityUtils.showShortToast(ElsVideoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
								progress = studiedPosition;
							}
						}
					}
					// Progress is in milliseconds, because updateSeekbar sets the bar's maximum to
					// the video length.
					if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
							|| progress > mElsScoStudyRecord.getCurrentPosition())) {
						// Raises the in-memory position to a further seek target for later drag
						// checks.
						mElsScoStudyRecord.setCurrentPosition(progress);
					}
					mVideoView.seekTo(progress);
					// Refreshes the labels and bar at once instead of waiting up to a second for
					// the next tick.
					updateSeekbar(ElsVideoPlayerActivity.this);
				}
			}
		});
	}

	private void initQuitBtn() {
		mScoNameTextView.setText(mElsScoInfo.getScoName());
		mScoNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The queued save runs on a later loop turn, after finish() has returned.
				mPlayCtrlHandler.sendEmptyMessage(33);
				finish();
			}
		});
	}

	private void initShowLetureBtn() {
		mShowLectureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each time the panel is shown it reloads the lecture URL; a view in INVISIBLE
				// state matches neither branch and is left as it is.
				if (mLectureX5WebView.getVisibility() == View.VISIBLE) {
					mLectureX5WebView.setVisibility(View.GONE);
				} else if (mLectureX5WebView.getVisibility() == View.GONE) {
					mLectureX5WebView.setVisibility(View.VISIBLE);
					mLectureX5WebView.loadUrl(mElsScoInfo.getLectureUrl());
				}
			}
		});
	}

	private void initVideoView() {
		// Both bars consume every touch, so taps on them do not reach the video view below and
		// toggle the controls.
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
				// Only ACTION_DOWN toggles the controls, and returning true claims the rest of
				// that gesture.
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
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				duration = mp.getDuration();
				playStartTime = new Date().getTime();
				System.out.println("________>"+duration);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Holding at the end before the save makes the current position equal the
				// duration, so the stored position marks the SCO as watched to the end.
				mVideoView.seekTo(duration);
				mVideoView.pause();
				mPlayCtrlHandler.sendEmptyMessage(33);
			}
		});
	}

	private void initViews() {
		mVideoView = (VideoView) findViewById(R.id.els_video_player_videoview);

		mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl);
		mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
		mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
		mShowLectureTextView = (TextView) findViewById(R.id.els_video_player_lecture_show_btn);
		mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
		mLectureX5WebView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);

		mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
		mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
		playTimeTextView = (TextView) findViewById(R.id.els_video_player_play_time);
		totalTimeTextView = (TextView) findViewById(R.id.els_video_player_total_time);
		mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
	}

	/**
	 * Static so the handler can call it with the activity it got from its weak reference. A
	 * negative length skips the total label and the bar. With a total of 200000 and 50 percent
	 * buffered, the secondary progress is 100000; the long cast keeps total times 100 from
	 * overflowing int for long videos.
	 */
	static private void updateSeekbar(ElsVideoPlayerActivity activity) {
		int currentPosition = activity.mVideoView.getCurrentPosition();
		String playTime = ElsPlayUtil.stringForTime(currentPosition);
		activity.playTimeTextView.setText(playTime);
		int totalTime = activity.mVideoView.getDuration();
		if (totalTime >= 0) {
			String playTotalTime = ElsPlayUtil.stringForTime(totalTime);
			activity.totalTimeTextView.setText(playTotalTime);
			int increaseProgress = activity.mVideoView.getBufferPercentage();
			activity.mSeekBar.setMax(totalTime);
			activity.mSeekBar.setSecondaryProgress((int) ((long) totalTime * increaseProgress / 100));
			activity.mSeekBar.setProgress(currentPosition);
		}
	}

	/**
	 * Messages: 10 refreshes and reschedules itself, 31 starts playback, 33 pauses and saves.
	 * Messages that arrive after the activity has been collected are ignored.
	 */
	private static class PlayCtrlHandler extends Handler {

		private WeakReference<ElsVideoPlayerActivity> mReference;

		public PlayCtrlHandler(ElsVideoPlayerActivity videoPlayerActivity) {
			mReference = new WeakReference<>(videoPlayerActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			ElsVideoPlayerActivity activity = mReference.get();
			if (activity != null) {
				switch (msg.what) {
					case 10:
						updateSeekbar(activity);
						// Posting itself again forms the one-second loop; only
						// removeCallbacksAndMessages in onDestroy ends it.
						sendEmptyMessageDelayed(10, 1000);
						break;
					case 31:
						playVideo(activity);
						break;
					case 33:
						pauseVideo(activity);
						break;
				}
			}
			super.handleMessage(msg);
		}

		/**
		 * Refreshes isComplete, then saves progress. Elapsed time example: playback restarted 45 s
		 * ago gives duringMillis 45000; a second pause a moment later adds only the few
		 * milliseconds in between, because the start time was moved forward.
		 */
		private void pauseVideo(ElsVideoPlayerActivity activity) {
			if (activity.mVideoView.isPlaying()) {
				activity.mVideoView.pause();
			}
			ElsScoInfo elsScoInfo = activity.mElsScoInfo;
			ElsCourseInfo elsCourseInfo = activity.mElsCourseInfo;
			String scoId = elsScoInfo.getScoId();
			String courseId = elsCourseInfo.getId();
			
			ElsVideoPlayerActivity.findData(courseId);
			String courseStandard = elsCourseInfo.getCourseStandard();
			int currentPosition = activity.mVideoView.getCurrentPosition();
			int duration = activity.duration;
			// one screen video / online package video / online url / online doc
			Date playEndDate = new Date();
			long duringMillis = 0;
			// With no start time (0), elapsed time stays 0 and nothing is added for the time-based
			// standards.
			if (activity.playStartTime > 0) {
				duringMillis = playEndDate.getTime() - activity.playStartTime;
				activity.playStartTime = playEndDate.getTime();
			}
			// Both SCORM standards reuse the two-screen saver, and the three online standards
			// share the package saver. An unmatched standard saves nothing.
			if ("THREESCREEN".equals(courseStandard)) {
				ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, duringMillis);
			} else if ("ONLINEPACKAGE".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duringMillis);
			} else if ("OLINEURL".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duringMillis);
			} else if ("ONLINEDOC".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, duringMillis);
			} else if ("SCORM12".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("SCORM14".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			}
		}

		/**
		 * Plays only when the downloaded SCO path is non-blank and the file exists.
		 */
		private void playVideo(ElsVideoPlayerActivity activity) {
			ElsScoInfo elsScoInfo = activity.mElsScoInfo;
			ElsCourseInfo elsCourseInfo = activity.mElsCourseInfo;
			DmSco dmSco = activity.mDmSco;
			if (dmSco != null && !StringUtils.isBlank(dmSco.getPath()) && new File(dmSco.getPath()).exists()) {

				String videoPath = dmSco.getPath();
				int playStartPosition = 0;
				// resume from the last studied position
				if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard()) || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
					ElsScoStudyRecord scoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(elsScoInfo.getScoId());
					// Only a positive saved position resumes; a null or 0 position starts from the
					// beginning.
					if (scoStudyRecord != null && scoStudyRecord.getCurrentPosition() != null && scoStudyRecord.getCurrentPosition() > 0) {
						playStartPosition = scoStudyRecord.getCurrentPosition();
					}
				}
				// Stops any earlier stream before the new path is set.
				activity.mVideoView.stopPlayback();
				activity.mVideoView.setVideoPath(videoPath);
				activity.mVideoView.setKeepScreenOn(true);
				activity.mVideoView.requestFocus();
				// The seek is set before start so playback begins at the resume point once the
				// file is prepared.
				activity.mVideoView.seekTo(playStartPosition);

				activity.mVideoView.start();
				updateSeekbar(activity);
				// Starts the one-second refresh loop; it starts only on this branch.
				activity.mPlayCtrlHandler.sendEmptyMessage(10);
			} else {
				// Without a file there is no playback and no refresh loop, only this message in
				// the centre of the screen.
				activity.mCtrlCenterTextView.setText("未找到视频资源");
			}
		}
	}
}
