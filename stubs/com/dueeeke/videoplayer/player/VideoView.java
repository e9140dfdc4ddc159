/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers. It decodes
 * no picture: it reads the video's length from the file's header (its mp4 "mvhd" box), and its
 * position moves with the time it plays, until the end. As the player's, its position and length
 * read 0 until it is prepared and once it has ended, and an ended video plays again from its start.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = () -> setPlayState(STATE_PLAYBACK_COMPLETED);
    private String mUrl;
    private long mCurrentPosition;
    /** When the play began (SystemClock.uptimeMillis), while it plays. */
    private long mPlayedFrom;
    private long mDuration;
    private int mPlayState = STATE_IDLE;
    private int mScreenScaleType;
    private View mController;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.clear();
        if (listener != null) mListeners.add(listener);
    }

    public void setVideoController(View controller) {
        if (mController != null) removeView(mController);
        mController = controller;
        if (controller instanceof StandardVideoController) ((StandardVideoController) controller).setMediaPlayer(this);
        if (controller != null) addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
    }

    public int getScreenScaleType() {
        return mScreenScaleType;
    }

    /**
     * Playback starts at this position (ms).
     */
    public void skipPositionWhenPlay(long position) {
        mCurrentPosition = position;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Prepares the video (its length read from the file, off the main thread), then plays it. */
    public void start() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        setPlayState(STATE_PREPARING);
        String url = mUrl;
        new Thread(() -> {
            long duration = -1;
            try (InputStream in = new URL(url).openStream()) {
                duration = duration(in.readAllBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long length = duration;
            mHandler.post(() -> {
                if (mPlayState != STATE_PREPARING || !url.equals(mUrl)) {
                    return;
                }
                if (length <= 0) {
                    setPlayState(STATE_ERROR);
                    return;
                }
                mDuration = length;
                mCurrentPosition = Math.min(mCurrentPosition, mDuration);
                setPlayState(STATE_PREPARED);
                play();
            });
        }).start();
    }

    /** The length (ms) in an mp4's movie header, or -1. */
    private static long duration(byte[] file) {
        for (int i = 4; i + 28 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(file, i + 4, file.length - i - 4);
                boolean wide = box.get() == 1;
                box.position(box.position() + 3 + (wide ? 16 : 8));
                long timescale = box.getInt() & 0xffffffffL;
                long duration = wide ? box.getLong() : box.getInt() & 0xffffffffL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
        }
        return -1;
    }

    private void play() {
        mPlayedFrom = SystemClock.uptimeMillis();
        mHandler.postDelayed(mEnd, mDuration - mCurrentPosition);
        setPlayState(STATE_PLAYING);
    }

    /** Keeps the position reached and stops the clock. */
    private void stop() {
        mCurrentPosition = getCurrentPosition();
        mHandler.removeCallbacks(mEnd);
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            stop();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) play();
    }

    public void release() {
        if (mPlayState != STATE_IDLE) {
            stop();
            setPlayState(STATE_IDLE);
        }
    }

    public long getCurrentPosition() {
        if (mPlayState != STATE_PLAYING) {
            return isInPlaybackState() ? mCurrentPosition : 0;
        }
        return Math.min(mDuration, mCurrentPosition + SystemClock.uptimeMillis() - mPlayedFrom);
    }

    public long getDuration() {
        return isInPlaybackState() ? mDuration : 0;
    }

    private boolean isInPlaybackState() {
        return mPlayState == STATE_PREPARED || mPlayState == STATE_PLAYING || mPlayState == STATE_PAUSED;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    private void setPlayState(int playState) {
        if (playState == STATE_PLAYBACK_COMPLETED) {
            stop();
            mCurrentPosition = 0;
        }
        mPlayState = playState;
        if (mController instanceof StandardVideoController) ((StandardVideoController) mController).setPlayState(playState);
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }
}
