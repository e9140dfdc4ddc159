/*
 * Stand-in for PLDroidPlayer's PLVideoView (the Qiniu player SDK, which no registry serves): a
 * surface with the project's ManagedMediaPlayer behind it. The player engine is a stand-in too
 * (com.qiniu.qplayer.mediaEngine.MediaPlayer), so nothing is decoded or drawn.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.ManagedMediaPlayer;

import java.io.IOException;

/**
 * A FrameLayout around a full-size SurfaceView: setVideoPath releases any earlier player, builds a
 * new ManagedMediaPlayer with the stored options and listeners, and wraps its error and prepared
 * callbacks so the buffering indicator hides first and the media controller is shown once
 * prepared; start only acts after that.
 */
public class PLVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private static final String TAG = "PLVideoView";

    private final SurfaceView surfaceView;
    private ManagedMediaPlayer player;
    private AVOptions options;
    private View bufferingIndicator;
    private IMediaController mediaController;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private boolean debugLogging;
    private boolean looping;
    private boolean prepared;
    private String videoPath;

    private ManagedMediaPlayer.OnInfoListener infoListener;
    private ManagedMediaPlayer.OnErrorListener errorListener;
    private ManagedMediaPlayer.OnCompletionListener completionListener;
    private ManagedMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private ManagedMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ManagedMediaPlayer.OnVideoDataListener videoDataListener;
    private ManagedMediaPlayer.OnAudioDataListener audioDataListener;
    private ManagedMediaPlayer.OnPreparedListener preparedListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
        debugLogging = enabled;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnInfoListener(ManagedMediaPlayer.OnInfoListener l) { infoListener = l; }
    public void setOnErrorListener(ManagedMediaPlayer.OnErrorListener l) { errorListener = l; }
    public void setOnCompletionListener(ManagedMediaPlayer.OnCompletionListener l) { completionListener = l; }
    public void setOnBufferingUpdateListener(ManagedMediaPlayer.OnBufferingUpdateListener l) { bufferingUpdateListener = l; }
    public void setOnVideoSizeChangedListener(ManagedMediaPlayer.OnVideoSizeChangedListener l) { videoSizeChangedListener = l; }
    public void setOnVideoFrameListener(ManagedMediaPlayer.OnVideoDataListener l) { videoDataListener = l; }
    public void setOnAudioFrameListener(ManagedMediaPlayer.OnAudioDataListener l) { audioDataListener = l; }
    public void setOnPreparedListener(ManagedMediaPlayer.OnPreparedListener l) { preparedListener = l; }

    /** Opens the path: a new player, prepared at once; the buffering indicator shows until it is. */
    public void setVideoPath(String path) {
        videoPath = path;
        release();
        player = new ManagedMediaPlayer(getContext(), options);
        player.setInfoListener(infoListener);
        player.setErrorListener(new ManagedMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(ManagedMediaPlayer mp, int errorCode) {
                showBuffering(false);
                log("error " + errorCode);
                return errorListener != null && errorListener.onError(mp, errorCode);
            }
        });
        player.setCompletionListener(completionListener);
        player.setBufferingUpdateListener(bufferingUpdateListener);
        player.setVideoSizeChangedListener(videoSizeChangedListener);
        player.setVideoDataListener(videoDataListener);
        player.setAudioDataListener(audioDataListener);
        player.setPreparedListener(new ManagedMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(ManagedMediaPlayer mp) {
                prepared = true;
                showBuffering(false);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (mediaController != null) {
                    mediaController.show();
                }
            }
        });
        player.setLooping(looping);
        player.setDisplay(surfaceView.getHolder());
        showBuffering(true);
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            log("cannot open " + path + ": " + e.getMessage());
        }
        player.startPlayback();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is only stored; no measuring here reads it, so the surface always fills the
        // view, unlike the library, where it sets how the video is fitted to the view.
        aspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    /** Nothing is decoded, so no bitrate or frame rate is measured. */
    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            if (mediaController != null) {
                mediaController.show();
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (mediaController != null) {
                mediaController.show();
            }
        }
    }

    public void stopPlayback() {
        release();
        showBuffering(false);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public int getBufferPercentage() {
        // A fixed 0 or 100 taken from the prepared flag, not a measured buffer level.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
