/*
 * Wraps one engine MediaPlayer behind a listener-based public API. Nine bridge objects are
 * registered on each engine instance and read the listener fields only when a callback fires, so
 * listeners can be set or replaced at any time and carry over when the engine is rebuilt. The
 * player remembers its options, source, headers and display so that, when ErrorBridge sees a codec
 * failure in decode mode 2, PrepareTask can rebuild the engine on the main thread with decode mode
 * 0. An idle flag makes startPlayback reset first once start has been called.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.log.Logger;
import com.qiniu.qplayer.mediaEngine.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ManagedMediaPlayer {
    /**
     * ERROR_CODEC_FAILURE and INFO_CODEC_FALLBACK are matched and sent as the literals -2003 and
     * 802 in ErrorBridge, so changing either constant here does not change that behaviour.
     */
    public static final int ERROR_CODEC_FAILURE = -2003;
    public static final int ERROR_DECODE = 20002;
    public static final int ERROR_GENERAL = -1;
    public static final int ERROR_INVALID_ARG = -2;
    public static final int ERROR_NETWORK = 20001;
    public static final int ERROR_NO_DECODER = -2008;
    public static final int ERROR_NO_MEMORY = -3;
    public static final int ERROR_PERMISSION = -4;
    public static final int ERROR_TIMEOUT = 20004;
    public static final int ERROR_UNKNOWN = -9527;
    public static final int ERROR_UNSUPPORTED = 20003;
    public static final int HTTP_OK = 200;
    public static final int INFO_AUDIO_RENDERING_START = 10003;
    public static final int INFO_BUFFERING_END = 702;
    public static final int INFO_BUFFERING_START = 701;
    public static final int INFO_CODEC_FALLBACK = 802;
    public static final int INFO_METADATA_UPDATE = 10005;
    public static final int INFO_ROTATION_CHANGED = 10001;
    public static final int INFO_SUBTITLE_UPDATE = 10004;
    public static final int INFO_VIDEO_FIRST_FRAME = 10002;
    public static final int LOCAL_PORT = 8088;
    public static final int MODE_DEFAULT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_STARTED = 3;
    public static final int TIMEOUT_MS = 340;
    /**
     * Replaced by initPlayer each time PrepareTask rebuilds, so every wrapper method acts on
     * whichever engine is current.
     */
    MediaPlayer mediaPlayer;
    OnInfoListener infoListener;
    OnSeekCompleteListener seekCompleteListener;
    OnPreparedListener preparedListener;
    OnBufferingUpdateListener bufferingUpdateListener;
    OnCompletionListener completionListener;
    OnVideoSizeChangedListener videoSizeChangedListener;
    OnErrorListener errorListener;
    OnVideoDataListener videoDataListener;
    OnAudioDataListener audioDataListener;
    /**
     * Starts from the "mediacodec" option when that value is an Integer; ErrorBridge lowers it
     * from 2 to 0 and writes it back into options.
     */
    int decodeMode = 0;
    // True after a reset until playback is started again
    private boolean idle = true;
    /**
     * Source, headers and display are kept only so PrepareTask can restore them on the rebuilt
     * engine.
     */
    String dataSource = null;
    Map<String, String> headers = null;
    SurfaceHolder surfaceHolder = null;
    Surface surface = null;
    /**
     * Never null after construction; ErrorBridge changes it and PrepareTask rebuilds the engine
     * from it.
     */
    AVOptions options = null;
    private Context context;

    public interface OnAudioDataListener {
        void onAudioData(byte[] data, int size, int pts, int flags, int stamp, long time);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ManagedMediaPlayer player, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(ManagedMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(ManagedMediaPlayer player, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(ManagedMediaPlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(ManagedMediaPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ManagedMediaPlayer player, int timeMs);
    }

    public interface OnVideoDataListener {
        void onVideoData(byte[] data, int size, int pts, int flags, int width, long time);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ManagedMediaPlayer player, int width, int height);
    }

    public ManagedMediaPlayer(Context context) {
        this(context, null);
    }

    public ManagedMediaPlayer(Context context, AVOptions options) {
        // Keeps the application context, so the engine is built from a context that lives as long
        // as the process.
        this.context = context.getApplicationContext();
        this.options = options;
        if (this.options == null) {
            this.options = new AVOptions();
        }
        Object mode = this.options.getValue("mediacodec");
        if (mode instanceof Integer) {
            this.decodeMode = (Integer) mode;
        }
        // Receives the caller's argument, not this.options, so with a null argument the engine
        // gets null and applyOptions does nothing.
        initPlayer(options);
    }

    /**
     * Each getter below simply returns the current engine's value, with no caching or checks.
     */
    public long getBufferedPosition() {
        return this.mediaPlayer.l();
    }

    public long getBytesRead() {
        return this.mediaPlayer.g();
    }

    public long getCurrentPosition() {
        return this.mediaPlayer.j();
    }

    public long getDuration() {
        return this.mediaPlayer.k();
    }

    public HashMap<String, String> getMetadata() {
        return this.mediaPlayer.h();
    }

    public PlayerState getState() {
        return this.mediaPlayer.i();
    }

    public String getSourceUrl() {
        return this.mediaPlayer.f();
    }

    public long getTimestamp() {
        return this.mediaPlayer.e();
    }

    public int getVideoHeight() {
        return this.mediaPlayer.n();
    }

    public int getVideoRotation() {
        return this.mediaPlayer.o();
    }

    public int getVideoWidth() {
        return this.mediaPlayer.m();
    }

    /**
     * Called from the constructor and again by PrepareTask; the bridge fields are already set here
     * because Java runs field initializers before any constructor body, even though they are
     * declared at the end of the class.
     */
    void initPlayer(AVOptions options) {
        this.mediaPlayer = new MediaPlayer(this.context, options);
        this.mediaPlayer.a(this.seekBridge);
        this.mediaPlayer.a(this.infoBridge);
        this.mediaPlayer.a(this.errorBridge);
        this.mediaPlayer.a(this.preparedBridge);
        this.mediaPlayer.a(this.bufferingBridge);
        this.mediaPlayer.a(this.completionBridge);
        this.mediaPlayer.a(this.videoSizeBridge);
        this.mediaPlayer.a(this.videoDataBridge);
        this.mediaPlayer.a(this.audioDataBridge);
        applyOptions(options);
    }

    public boolean isBuffering() {
        return this.mediaPlayer.q();
    }

    public boolean isPlaying() {
        return this.mediaPlayer.p();
    }

    public void pause() throws IllegalStateException {
        this.mediaPlayer.r();
    }

    public void release() throws IllegalStateException {
        this.mediaPlayer.u();
    }

    public void reset() throws IllegalStateException {
        this.mediaPlayer.v();
        this.idle = true;
    }

    /**
     * Identical to startPlayback, including its reset when start has run.
     */
    public void resume() {
        startPlayback();
    }

    public boolean selectTrack(int trackIndex) {
        return this.mediaPlayer.b(trackIndex);
    }

    public void setAudioDataListener(OnAudioDataListener listener) {
        this.audioDataListener = listener;
    }

    public void setBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        setDataSourceWithHeaders(path, null);
    }

    /**
     * DNS rewriting is skipped when a "cache-dir" option is set; the possibly rewritten URL, not
     * the original, is stored for PrepareTask to reuse.
     */
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) throws IOException {
        if (DnsManager.getInstance().isEnabled() && this.options.getValue("cache-dir") == null) {
            url = DnsManager.getInstance().resolve(url);
        }
        this.mediaPlayer.a(url, headers);
        // Stored only after the engine call returns, so an IOException leaves the previous source
        // and headers in place.
        this.dataSource = url;
        this.headers = headers;
    }

    /**
     * If both a holder and a surface were set, PrepareTask restores only the holder.
     */
    public void setDisplay(SurfaceHolder sh) {
        this.mediaPlayer.a(sh);
        this.surfaceHolder = sh;
    }

    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setLooping(boolean looping) {
        this.mediaPlayer.b(looping);
    }

    public void setMute(boolean muted) {
        this.mediaPlayer.a(muted);
    }

    public void setPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setSurface(Surface surface) {
        this.mediaPlayer.a(surface);
        this.surface = surface;
    }

    public void setUnsupportedFlag(boolean unsupported) {
        Logger.warn("PLMediaPlayer", "not implemented !");
    }

    public void setVideoDataListener(OnVideoDataListener listener) {
        this.videoDataListener = listener;
    }

    public void setVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.mediaPlayer.a(leftVolume);
    }

    public void setWakeMode(Context context, int mode) {
        this.mediaPlayer.a(context, mode);
    }

    /**
     * The cast keeps the low 32 bits, so positions above 2147483647 ms wrap; 2147483648 becomes
     * -2147483648.
     */
    public void seekTo(long msec) throws IllegalStateException {
        this.mediaPlayer.a((int) msec);
    }

    public void start() throws IllegalStateException {
        this.mediaPlayer.s();
        // Cleared only after the engine call returns without throwing.
        this.idle = false;
    }

    /**
     * Once start has succeeded since the last reset, calls reset first, setting idle back to true,
     * then makes the same engine call PrepareTask makes after its reset.
     */
    public void startPlayback() {
        if (!this.idle) {
            reset();
        }
        this.mediaPlayer.t();
    }

    /**
     * A fresh main-looper Handler per call runs PrepareTask later on the main thread rather than
     * inside the error callback that requested it.
     */
    final void postPrepareTask() {
        new Handler(Looper.getMainLooper()).post(new PrepareTask(this));
    }

    /**
     * Always reports -1, ERROR_GENERAL, and ignores the listener's return value.
     */
    final void reportError() {
        if (this.errorListener != null) {
            this.errorListener.onError(this, -1);
        }
    }

    private void applyOptions(AVOptions options) {
        if (options != null) {
            this.mediaPlayer.a(options);
        }
    }

    /**
     * Bridges are built once per wrapper and reused on every engine that initPlayer creates.
     */
    private MediaPlayer.i_2 videoSizeBridge = new VideoSizeBridge(this);

    private MediaPlayer.f_2 seekBridge = new SeekBridge(this);

    private MediaPlayer.g_2 completionBridge = new CompletionBridge(this);

    private MediaPlayer.e_2 infoBridge = new InfoBridge(this);

    private MediaPlayer.b_2 bufferingBridge = new BufferingBridge(this);

    private MediaPlayer.c_2 preparedBridge = new PreparedBridge(this);

    private MediaPlayer.h_2 videoDataBridge = new VideoDataBridge(this);

    private MediaPlayer.a_2 audioDataBridge = new AudioDataBridge(this);

    private MediaPlayer.d_2 errorBridge = new ErrorBridge(this);
}
