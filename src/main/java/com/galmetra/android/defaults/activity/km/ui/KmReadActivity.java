/*
 * Plays a downloaded knowledge file from the device in a VideoView, with a control overlay that a
 * tap toggles. onCreate reads the id extra, loads the local record and wires the views and
 * listeners. It then posts a play message to PlayCtrlHandler, which drives playback on the main
 * thread: 31 starts the local file, 10 refreshes the time labels and seek bar once a second, and
 * 33 goes to pauseVideo. Leaving by the back key, a name tap, onPause or playback completion all
 * send 33, and onDestroy clears the handler's queue.
 */
package com.galmetra.android.defaults.activity.km.ui;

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
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 本地知识播放界面
 */
public class KmReadActivity extends BaseAppCompatActivity {

    private VideoView mVideoView;

    private RelativeLayout mCtrlRelativeLayout;
    private PlayCtrlHandler mPlayCtrlHandler;

    private RelativeLayout mCtrlTopRelativeLayout;
    private TextView mScoNameTextView;

    private RelativeLayout mCtrlBottomRelativeLayout;
    private ImageView mPlayBtn;
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar mSeekBar;

    private TextView mCtrlCenterTextView;

    /**
     * Null when the id extra matches no local row; initQuitBtn and playVideo both check for that.
     */
    private KnowledgeInfo knowledgeInfo;
    /**
     * Length in milliseconds, set in onPrepared. It is zero before then, which keeps drags on the
     * seek bar from seeking.
     */
    private int duration;
    private long playStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_km_read);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the message 10 loop, which otherwise keeps
        // rescheduling itself every second.
        mPlayCtrlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * initViews must run first because every later step uses the views. initData must come before
     * initQuitBtn and before message 31, because both read knowledgeInfo. Playback is posted as
     * message 31 rather than called directly, so it starts after onCreate returns, when the main
     * looper handles the message.
     */
    private void init() {
        initViews();
        initData();
        initVideoView();
        initQuitBtn();
        initPlayBtn();
        initProgressSeekBar();
        mPlayCtrlHandler = new PlayCtrlHandler(this);
        mPlayCtrlHandler.sendEmptyMessage(31);
    }


    private void initViews() {
        mVideoView = (VideoView) findViewById(R.id.km_video_player_videoview);
        mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_rl);
        mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_top);
        mScoNameTextView = (TextView) findViewById(R.id.km_video_player_sco_name);
        mCtrlCenterTextView = (TextView) findViewById(R.id.km_video_player_ctrl_center);
        mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_bottom);
        mPlayBtn = (ImageView) findViewById(R.id.km_video_player_play_btn);
        playTimeTextView = (TextView) findViewById(R.id.km_video_player_play_time);
        totalTimeTextView = (TextView) findViewById(R.id.km_video_player_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.km_video_player_progress_seekbar);
    }

    /**
     * 初始化本地知识数据
     */
    private void initData() {
        String id = getIntent().getStringExtra("id");
        knowledgeInfo = KmLocalDataSource.getKm(id);
    }

    private void initPlayBtn() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    // Only pausing sends 33. Resuming sends no message, and the message 10 loop
                    // that playVideo started keeps running in both states.
                    mPlayCtrlHandler.sendEmptyMessage(33);
                } else {
                    mVideoView.start();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }


    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek positions are in milliseconds because updateSeekbar sets the bar's max to
                // the duration, so a drag to 30000 seeks to 30 s. Before onPrepared sets duration,
                // a drag is ignored.
                if (duration > 0) {
                    int progress = seekBar.getProgress();
                    mVideoView.seekTo(progress);

                    // Refreshed at once so the labels and bar match the new position without
                    // waiting for the next message 10.
                    updateSeekbar(KmReadActivity .this);
                }
            }
        });
    }

    private void initQuitBtn() {
        if (knowledgeInfo != null) {
            mScoNameTextView.setText(knowledgeInfo.getKnowledgeName());
        }
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 结束学习
                mPlayCtrlHandler.sendEmptyMessage(33);
                finish();
            }
        });
    }

    private void initVideoView() {
        // The top and bottom bars consume every touch, so taps on the controls are not passed on
        // to views beneath them.
        mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles the overlay, between GONE and VISIBLE; an INVISIBLE
                // overlay is left as it is. Returning true for the down event keeps the rest of
                // that gesture with this view, while every other event returns false.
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
                // getDuration reports milliseconds, or -1 when no duration is available. A value
                // of -1 still leaves seeking disabled, because the seek check needs a value above
                // zero.
                duration = mp.getDuration();
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moves to the final position and pauses, then sends 33 as every other stop path
                // does.
                mVideoView.seekTo(duration);
                mVideoView.pause();

                mPlayCtrlHandler.sendEmptyMessage(33);
            }
        });
    }


    /**
     * Static so the handler can call it with the activity taken from its weak reference. Secondary
     * progress is the buffered share of the duration: 200000 ms at 50 percent buffered gives
     * 100000. The product is computed as a long because 30000000 ms times 100 exceeds the int
     * range. A negative duration leaves the total label and the bar untouched, but the play time
     * label is still updated.
     */
    private static void updateSeekbar(KmReadActivity KmPlayer) {
        int position = KmPlayer.mVideoView.getCurrentPosition();
        String playTime = ElsPlayUtil.stringForTime(position);
        KmPlayer.playTimeTextView.setText(playTime);
        int duration = KmPlayer.mVideoView.getDuration();
        if (duration >= 0) {
            String totalTime = ElsPlayUtil.stringForTime(duration);
            KmPlayer.totalTimeTextView.setText(totalTime);
            KmPlayer.mSeekBar.setMax(duration);
            KmPlayer.mSeekBar.setSecondaryProgress(
                    (int) ((long) duration * KmPlayer.mVideoView.getBufferPercentage() / 100));
            KmPlayer.mSeekBar.setProgress(position);

        }
    }


    /**
     * The handler is static and holds the activity only through a weak reference, so queued
     * messages do not keep a finished activity alive. Once the activity is collected, incoming
     * messages are dropped.
     */
    private static class PlayCtrlHandler extends Handler {
        private WeakReference<KmReadActivity> mReference;

        public PlayCtrlHandler(KmReadActivity KmPlayer) {
            mReference = new WeakReference<>(KmPlayer);
        }

        @Override
        public void handleMessage(Message msg) {

            KmReadActivity KmPlayer = mReference.get();
            if (KmPlayer != null) {
                switch (msg.what) {
                    case 10:
                        updateSeekbar(KmPlayer);// 10为每秒更新进度
                        // Reschedules itself, so a single message 10 keeps the refresh running
                        // every second until onDestroy clears the queue.
                        sendEmptyMessageDelayed(10, 1000);
                        break;
                    case 11:
                        break;
                    case 31:
                        playVideo(KmPlayer);//31为播放
                        break;
                    case 33:
                        pauseVideo(KmPlayer);//33为暂停
                        break;
                }
            }
            super.handleMessage(msg);
        }


        private void pauseVideo(KmReadActivity KmPlayer) {
        }


        /**
         * Plays only when the record exists, its local path is not blank and the file is on disk;
         * otherwise the centre text says that no video was found. stopPlayback resets any earlier
         * playback before the new path is set, and sending message 10 here starts the progress
         * loop.
         */
        private void playVideo(KmReadActivity KmPlayer) {
            KnowledgeInfo knowledgeInfo = KmPlayer.knowledgeInfo;
            if (knowledgeInfo != null
                    && !StringUtils.isBlank(knowledgeInfo.getFileLocalPath())
                    && new File(knowledgeInfo.getFileLocalPath()).exists()) {
                KmPlayer.mVideoView.stopPlayback();
                KmPlayer.mVideoView.setVideoPath(knowledgeInfo.getFileLocalPath());
                KmPlayer.mVideoView.setKeepScreenOn(true);
                KmPlayer.mVideoView.requestFocus();
                KmPlayer.mVideoView.seekTo(0);
                KmPlayer.mVideoView.start();
                KmReadActivity.updateSeekbar(KmPlayer);
                KmPlayer.mPlayCtrlHandler.sendEmptyMessage(10);
            } else {
                KmPlayer.mCtrlCenterTextView.setText("未找到视频资源");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends 33 and finishes on the back key press, then still passes the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果退出知识播放界面，结束播放
            mPlayCtrlHandler.sendEmptyMessage(33);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // 离开界面时发送一次暂停消息
        mPlayCtrlHandler.sendEmptyMessage(33);
        super.onPause();
    }


}
