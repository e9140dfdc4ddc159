/*
 * Stand-in for the Qiniu QPlayer media engine (com.qiniu.qplayer.mediaEngine, a native player that
 * no registry serves), under the names its callers use (com.pili.pldroid.player.ManagedMediaPlayer
 * and its bridges). The engine is not rebuilt: it decodes nothing. It keeps the source, the state
 * and the position, and answers prepare, seek and errors through the callbacks on the main looper.
 */
package com.qiniu.qplayer.mediaEngine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the source, state and position of a player that decodes nothing; t posts a check to the
 * main looper that, while the state is still PREPARING (u and v drop the post), moves to PREPARED
 * and calls the prepared listener, or to ERROR with ERROR_INVALID_ARG when no source was set.
 */
public class MediaPlayer {

    /** Audio frames. */
    public interface a_2 {
        void a(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp);
    }

    /** Buffering percent. */
    public interface b_2 {
        void a(MediaPlayer player, int percent);
    }

    /** Prepared. */
    public interface c_2 {
        void a(MediaPlayer player);
    }

    /** Error: true when handled. */
    public interface d_2 {
        boolean a(MediaPlayer player, int errorCode);
    }

    /** Info. */
    public interface e_2 {
        boolean a(MediaPlayer player, int what, int extra);
    }

    /** Seek completed. */
    public interface f_2 {
        void a(MediaPlayer player, int position);
    }

    /** Playback completed. */
    public interface g_2 {
        void a(MediaPlayer player);
    }

    /** Video frames. */
    public interface h_2 {
        void a(byte[] data, int size, int width, int height, int format, long timestamp);
    }

    /** Video size. */
    public interface i_2 {
        void a(MediaPlayer player, int width, int height);
    }

    private static final int ERROR_INVALID_ARG = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options;
    /**
     * Only the prepared, error and seek listeners are ever called here; the audio, buffering,
     * info, seek-free completion, video-frame and size listeners are stored and never called, as
     * no frames are played.
     */
    private a_2 audioListener;
    private b_2 bufferingListener;
    private c_2 preparedListener;
    private d_2 errorListener;
    private e_2 infoListener;
    private f_2 seekListener;
    private g_2 completionListener;
    private h_2 videoListener;
    private i_2 sizeListener;

    private PlayerState state = PlayerState.IDLE;
    private String source;
    private Map<String, String> headers;
    private Object display;
    private long position;
    private boolean looping;
    private boolean muted;
    private float volume = 1f;

    public MediaPlayer(Context context, AVOptions options) {
        this.options = options;
    }

    public void a(a_2 l) { audioListener = l; }
    public void a(b_2 l) { bufferingListener = l; }
    public void a(c_2 l) { preparedListener = l; }
    public void a(d_2 l) { errorListener = l; }
    public void a(e_2 l) { infoListener = l; }
    public void a(f_2 l) { seekListener = l; }
    public void a(g_2 l) { completionListener = l; }
    public void a(h_2 l) { videoListener = l; }
    public void a(i_2 l) { sizeListener = l; }

    public void a(AVOptions options) {
        this.options = options;
    }

    /** Source. */
    public void a(String url) throws IOException {
        a(url, null);
    }

    public void a(String url, Map<String, String> headers) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no data source");
        }
        this.source = url;
        this.headers = headers;
    }

    public void a(SurfaceHolder holder) { display = holder; }
    public void a(Surface surface) { display = surface; }

    /** Prepares asynchronously: prepared, or an error when there is no source. */
    public void t() {
        state = PlayerState.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.PREPARING) {
                    return;
                }
                if (source == null) {
                    state = PlayerState.ERROR;
                    if (errorListener != null) {
                        errorListener.a(MediaPlayer.this, ERROR_INVALID_ARG);
                    }
                    return;
                }
                state = PlayerState.PREPARED;
                if (preparedListener != null) {
                    preparedListener.a(MediaPlayer.this);
                }
            }
        });
    }

    /** Start. */
    public void s() {
        state = PlayerState.PLAYING;
    }

    /** Pause. */
    public void r() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    /** Release. */
    public void u() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.DESTROYED;
    }

    /** Reset. */
    public void v() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.IDLE;
        position = 0;
    }

    /** Seek. */
    public void a(final int msec) {
        position = msec;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null) {
                    seekListener.a(MediaPlayer.this, msec);
                }
            }
        });
    }

    public void a(boolean mute) { muted = mute; }
    public void b(boolean loop) { looping = loop; }
    public void a(float volume) { this.volume = volume; }
    public void a(Context context, int wakeMode) { }

    /** Track selection: nothing is decoded, so there are no tracks. */
    public boolean b(int track) { return false; }

    public boolean p() { return state == PlayerState.PLAYING; }
    public boolean q() { return false; }
    public PlayerState i() { return state; }
    public String f() { return source; }
    public long j() { return position; }
    /**
     * Always 0, as are g, m, n and o, since nothing is decoded.
     */
    public long k() { return 0; }
    public long l() { return position; }
    public long g() { return 0; }
    public long e() { return position; }
    public HashMap<String, String> h() { return new HashMap<>(); }
    public int m() { return 0; }
    public int n() { return 0; }
    public int o() { return 0; }
}
