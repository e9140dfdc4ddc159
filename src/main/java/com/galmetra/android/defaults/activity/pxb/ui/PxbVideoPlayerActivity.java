/*
 * Player for a single remote video, built on IjkVideoView. onCreate binds the views, sets the
 * touch, error, prepared and completion listeners, then creates PlayCtrlHandler and posts message
 * 31. Message 31 loads and starts the clip and begins a self-repeating message 10, which refreshes
 * the time labels and seek bar every second. Message 33 pauses playback; it is posted from the
 * pause button, on completion, on activity pause and on a confirmed quit. The handler holds the
 * activity weakly, and onDestroy clears its queue, which ends the refresh loop.
 */
package com.galmetra.android.defaults.activity.pxb.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.els.widget.IjkVideoView;

import java.lang.ref.WeakReference;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PxbVideoPlayerActivity extends AppCompatActivity {
    /**
     * The class is static, so it holds no implicit reference to the activity. The WeakReference
     * lets the activity be collected while messages are still queued.
     */
    private static class PlayCtrlHandler extends Handler {
        private WeakReference<PxbVideoPlayerActivity> mReference;

        public PlayCtrlHandler(PxbVideoPlayerActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PxbVideoPlayerActivity activity = mReference.get();
            // A null referent means the activity is gone. The message is then dropped, and the
            // refresh loop stops because message 10 is not posted again.
            if (activity != null) {
                switch (msg.what) {
                    // Message 10 drives the progress loop: each run updates the bar and schedules
                    // the next run one second later, until the queue is cleared.
                    case 10:
                        updateSeekbar(activity);
                        sendEmptyMessageDelayed(10, 1000);
                        break;
                    case 11:
                        break;
                    case 31:
                        playVideo(activity);
                        break;
                    // Message 31 reloads and starts the video; message 33 pauses only if the video
                    // is playing, so posting it while paused has no effect.
                    case 33:
                        pauseVideo(activity);
                        break;
                }
            }
            super.handleMessage(msg);
        }

        private void pauseVideo(PxbVideoPlayerActivity activity) {
            if (activity.mVideoView.isPlaying()) {
                activity.mVideoView.pause();
            }
        }

        /**
         * Shows the loading label, which the prepared listener later hides. Stops any current
         * playback before the path is set again, which matters for reloads triggered by the error
         * listener. Then keeps the screen on, rewinds to 0, starts playback, refreshes the bar
         * once and starts the message-10 loop.
         */
        private void playVideo(PxbVideoPlayerActivity activity) {
            activity.mLoadingView.setVisibility(View.VISIBLE);
            activity.mVideoView.stopPlayback();
            activity.mVideoView.setVideoPath(
                "http://vfx.mtime.cn/Video/2017/03/31/mp4/170331093811717750" + ".mp4");
            activity.mVideoView.setKeepScreenOn(true);
            activity.mVideoView.requestFocus();
            activity.mVideoView.seekTo(0);
            activity.mVideoView.start();
            updateSeekbar(activity);
            if (activity.mPlayCtrlHandler != null) {
                activity.mPlayCtrlHandler.sendEmptyMessage(10);
            }
        }
    }
    /**
     * Copies the player position and duration into the labels and the seek bar; the bar's max is
     * the duration, in the same units as the position. Secondary progress is the buffered share of
     * the duration: with a total of 200000 and 25 percent buffered, it is 200000*25/100 = 50000.
     * The long cast keeps total*percent from overflowing int for very long durations. A negative
     * duration leaves the total label and the bar unchanged.
     */
    private static void updateSeekbar(PxbVideoPlayerActivity activity) {

        int currentPlayTime = activity.mVideoView.getCurrentPosition();

        String currentPlayTimeStr = ElsPlayUtil.stringForTime(currentPlayTime);
        activity.playTimeTextView.setText(currentPlayTimeStr);
        int total = activity.mVideoView.getDuration();

        if (total >= 0) {
            String totalTimeTextViewStr = ElsPlayUtil.stringForTime(total);
            activity.totalTimeTextView.setText(totalTimeTextViewStr);
            activity.mSeekBar.setSecondaryProgress((int) ((long) total * activity.mVideoView.getBufferPercentage() / 100));
            activity.mSeekBar.setMax(total);
            activity.mSeekBar.setProgress(currentPlayTime);
        }
    }
    /**
     * Set by the prepared listener. It stays 0 until then, and while it is 0, seek-bar drags are
     * ignored.
     */
    private int duration;
    private long playStartTime;
    private RelativeLayout mCtrlRelativeLayout;

    private RelativeLayout mCtrlTopRelativeLayout;

    private RelativeLayout mCtrlBottomRelativeLayout;

    private ImageView mPlayBtn;

    private IjkVideoView mVideoView;

    /**
     * Created in initPlayer, after the video listeners are set; every use of this field checks it
     * for null.
     */
    private PlayCtrlHandler mPlayCtrlHandler;

    private TextView playTimeTextView;

    private TextView totalTimeTextView;

    private TextView mScoNameTextView;

    private SeekBar mSeekBar;

    private TextView mLoadingView;
    /**
     * If the video is playing, the button pauses it, shows the play icon and also posts 33.
     * Otherwise it starts the video and shows the pause icon. The message-10 loop keeps running in
     * both states.
     */
    private void initPlayBtn() {

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    if (mPlayCtrlHandler != null) {
                        mPlayCtrlHandler.sendEmptyMessage(33);
                    }
                } else {
                    mVideoView.start();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }

    /**
     * The button and the seek bar are wired first. The handler must be assigned before 31 is
     * posted, because playVideo posts 10 through this field.
     */
    private void initPlayer() {
        initPlayBtn();
        initProgressSeekBar();
        mPlayCtrlHandler =  new PlayCtrlHandler(this);

        mPlayCtrlHandler.sendEmptyMessage(31);

    }
    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            // Seeks only after the clip is prepared (duration > 0), to the bar value. That value
            // is in player position units because updateSeekbar sets the max to the duration:
            // releasing at 30000 of 120000 seeks to 30000. The immediate updateSeekbar call avoids
            // waiting up to a second for the loop.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (duration > 0) {
                    int progress = seekBar.getProgress();
                    mVideoView.seekTo(progress);
                    updateSeekbar(PxbVideoPlayerActivity.this);
                }

            }
        });
    }
    /**
     * The title view shows a fixed text and also serves as the exit control, opening the quit
     * confirmation.
     */
    private void initQuitBtn() {
        mScoNameTextView.setText("标题");
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
    }

    private void initVideoView() {

        // Loads the ijkplayer native libraries before the video view is used. Any Throwable,
        // including an UnsatisfiedLinkError, is caught and ignored, and setup continues.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {

        }
        // Returning true marks every touch on the top and bottom bars as handled, so those touches
        // stop there.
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
        // Each finger-down on the video flips the control overlay between VISIBLE and GONE and
        // consumes the event; an INVISIBLE overlay is left as it is. All other actions return
        // false.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // On any player error, message 31 reloads the same path from the start. The false return
        // tells the player the error was not handled here.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(31);
                }
                return false;
            }
        });
        // Runs when the source is ready: it hides the loading label, records the duration that
        // seek-bar drags depend on, and stamps the start time in milliseconds. getDuration returns
        // a long, which is narrowed to int to match the seek bar.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mLoadingView.setVisibility(View.GONE);
                duration = (int) mp.getDuration();
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });
        // At the end, the position is set to the duration, the video is paused and 33 is posted as
        // well.
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mVideoView.seekTo(duration);
                mVideoView.pause();
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(33);
                }

            }
        });

    }
    private void initViews() {
        mScoNameTextView = ((TextView) findViewById(R.id.els_video_player_sco_name));
        mVideoView = ((IjkVideoView) findViewById(R.id.els_video_player_videoview));
        mCtrlRelativeLayout = ((RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl));
        mCtrlTopRelativeLayout = ((RelativeLayout) findViewById(R.id.els_video_player_ctrl_top));
        mCtrlBottomRelativeLayout = ((RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom));
        mPlayBtn = ((ImageView) findViewById(R.id.els_video_player_play_btn));

        playTimeTextView = ((TextView) findViewById(R.id.els_video_player_play_time));
        totalTimeTextView = ((TextView) findViewById(R.id.els_video_player_total_time));
        mSeekBar = ((SeekBar) findViewById(R.id.els_video_player_progress_seekbar));
        mLoadingView = ((TextView) findViewById(R.id.els_video_player_loading_view));

    }
    private void showQuitDialog() {
        TbcDialog tbcDialog = new TbcDialog.Builder().context(this)
                .setContent(com.galmetra.android.defaults.R.string.els_sco_play_quit_tip)
                .setBtnList(new int[] { com.galmetra.android.defaults.R.string.app_cancel, com.galmetra.android.defaults.R.string.app_ok })
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String item, int position, Dialog dialog) {
                        // Only a selection at position 1 pauses through message 33 and finishes
                        // the activity; any other position does nothing in this listener.
                        if (position == 1) {
                            if (mPlayCtrlHandler != null) {
                                mPlayCtrlHandler.sendEmptyMessage(33);
                            }
                            finish();
                        }
                    }
                })
                .setShadow(true)
                .build();
        tbcDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxb_video_player);

        // The order is required: views are bound before listeners use them, and the listeners are
        // set before initPlayer posts 31, so the prepared and error callbacks are in place when
        // loading begins.
        initViews();
        initVideoView();
        initPlayer();
        initQuitBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue drops any pending 31 or 33 and ends the message-10 loop, so no
        // handler work reaches the destroyed activity.
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    protected void onPause() {
        if (mVideoView.isPlaying()) {
            mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
        } else {
            mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
        }
        if (mPlayCtrlHandler != null) {
            // Because 33 is posted rather than handled directly, the pause runs when the main
            // looper next reaches the message, which happens after onPause returns.
            mPlayCtrlHandler.sendEmptyMessage(33);
        }
        super.onPause();
    }
}
