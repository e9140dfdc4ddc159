/*
 * A FrameLayout that inflates a PLVideoView with loading, tips and media-controller views in its
 * constructor, then waits for setupPlayer to supply the activity, URL and live flag. setupPlayer
 * sets player options, registers listener objects that each hold this instance, and sets the video
 * path. startPlayback and setFullscreen rely on the activity stored there, so setupPlayer must run
 * first. A main-looper handler receives the delayed update messages that scheduleInfoUpdate posts.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.ManagedMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.streaming.demo.R;
import com.qiniu.pili.droid.streaming.demo.utils.UniversalMediaController;

public class PLVideoViewFragment extends FrameLayout {

  /**
   * Resolved once, at class load, from the external storage root. playerDir appends a fixed
   * subfolder to it.
   */
  public static final String externalStorageDir = Environment.getExternalStorageDirectory()
          .getAbsolutePath();
  public static final String playerDir = externalStorageDir + "/PLDroidPlayer";
  static final String TAG = PLVideoViewFragment.class.getSimpleName();
  private final static int MSG_UPDATE = 1;
  /**
   * Bound to the main looper, so PlaybackHandler processes its messages on the UI thread.
   */
  protected Handler handler = new PlaybackHandler(this, Looper.getMainLooper());
  /**
   * Set by the hosting activity through setmIsActivityPaused.
   */
  boolean isActivityPaused = false;
  PLVideoView videoView;
  boolean isLive;
  UniversalMediaController mediaController;
  Activity activity;
  View tipsView;
  TextView tipsTextView;
  int stateFlag;
  String videoPath;
  private View rootView;
  /**
   * Starts at 1, and switchAspectRatio advances it modulo 5.
   */
  private int aspectRatioMode = 1;
  private OnFullScreenChangeListener fullScreenChangeListener;

  /**
   * Views are inflated here, so they exist before any call to setupPlayer.
   */
  public PLVideoViewFragment(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  /**
   * Field initializers run before the constructor body, so these listener objects already exist
   * when initViews runs.
   */
  private ManagedMediaPlayer.OnInfoListener onInfoListener = new InfoListenerImpl(this);

  private ManagedMediaPlayer.OnErrorListener onErrorListener = new ErrorListenerImpl(this);

  private ManagedMediaPlayer.OnCompletionListener onCompletionListener = new CompletionListenerImpl(this);

  private ManagedMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new BufferingListenerImpl(this);

  private ManagedMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new VideoSizeListenerImpl(this);

  private ManagedMediaPlayer.OnVideoDataListener onVideoFrameListener = new VideoFrameListenerImpl(this);

  private ManagedMediaPlayer.OnAudioDataListener onAudioFrameListener = new AudioFrameListenerImpl(this);

  // Builds a bitrate/fps summary; the result is not used.
  final void buildStreamInfo() {
    String format = "kbps, ";
    String info = videoView.getVideoBitrate() / 1024 + format + videoView.getVideoFps() + "fps";

  }

  public void setFullscreen(boolean isFull) {
    // isFull switches to landscape with FLAG_FULLSCREEN; otherwise the flag is cleared and the
    // orientation returns to portrait. Needs setupPlayer first, since activity is used.
    if (!isFull) {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  public void setOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
    fullScreenChangeListener = listener;
  }

  public void setmIsActivityPaused(boolean mIsActivityPaused) {
    this.isActivityPaused = mIsActivityPaused;
  }

  /**
   * Clearing every pending message first keeps at most one MSG_UPDATE queued. Repeated calls
   * within 500 ms keep pushing the update back.
   */
  final void scheduleInfoUpdate() {
    handler.removeCallbacksAndMessages(null);
    handler.sendMessageDelayed(handler.obtainMessage(MSG_UPDATE), 500);
  }

  /**
   * aspectRatioMode is left unchanged, so the next switchAspectRatio call continues from its old
   * index, not from this mode.
   */
  public void setAspectRatioPaved() {
    this.videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
  }

  public void setAspectRatioFitParent() {
    this.videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
  }

  /**
   * Inflating with this as the root attaches the children to this layout. The layout must contain
   * every id looked up here, or the later calls on the results fail.
   */
  public void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    rootView = inflater.inflate(R.layout.fragment_pl_video_view, this);
    this.videoView = (PLVideoView) findViewById(R.id.VideoView);
    View mLoadingView = findViewById(R.id.LoadingView);
    tipsView = findViewById(R.id.tipsView);
    tipsTextView = (TextView) findViewById(R.id.tipsView_tv);
    // The loading view starts visible and is then handed to the video view as its buffering
    // indicator.
    mLoadingView.setVisibility(View.VISIBLE);
    this.videoView.setBufferingIndicator(mLoadingView);
    tipsView.setVisibility(View.INVISIBLE);
    mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
    // The controller gets a back-reference before it is attached to the video view.
    mediaController.setPLVideoViewFragment(this);
    this.videoView.setMediaController(mediaController);
  }

  public void stopPlayback() {
    videoView.stopPlayback();
  }

  public void pausePlayback() {
    videoView.pause();
  }

  /**
   * Until setupPlayer has stored an activity, this does nothing, so playback cannot start before a
   * path is set.
   */
  public void startPlayback() {
    if (activity != null) {
      videoView.start();
    }
  }

  public void setupPlayer(Activity activity, String url, boolean isLive) {
    this.activity = activity;
    videoPath = url;
    this.isLive = isLive;
    AVOptions options = new AVOptions();
    // The timeout option is set to 10 * 1000 = 10000.
    options.setInteger("timeout", 10 * 1000);
    // These local constants are converted to 1/0: mediacodec becomes 0, and both data-callback
    // options become 1.
    boolean mediacodec = false;
    options.setInteger("mediacodec", mediacodec ? 1 : 0);
    boolean video = true;
    options.setInteger("video-data-callback", video ? 1 : 0);
    boolean audio = true;
    options.setInteger("audio-data-callback", audio ? 1 : 0);
    // Options are applied before any listener or path is set.
    videoView.setAVOptions(options);
    boolean debugLog = true;
    videoView.setDebugLoggingEnabled(debugLog);
    videoView.setOnInfoListener(onInfoListener);
    videoView.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    videoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
    videoView.setOnCompletionListener(onCompletionListener);
    videoView.setOnErrorListener(onErrorListener);
    videoView.setOnVideoFrameListener(onVideoFrameListener);
    videoView.setOnAudioFrameListener(onAudioFrameListener);
    // A new PreparedListener is created on each call, while the other listeners are shared fields.
    videoView.setOnPreparedListener(new PreparedListener(this));
    // The path is set only after every listener is registered.
    videoView.setVideoPath(url);
    videoView.setLooping(false);
    // The live flag is passed to the controller only when one was found during inflation.
    if (mediaController != null) {
      mediaController.setLiveMode(isLive);
    }
  }

  public void switchAspectRatio(View view) {
    // The index cycles 1→2→3→4→0→1, so the first call moves to index 2.
    aspectRatioMode = (aspectRatioMode + 1) % 5;
    videoView.setDisplayAspectRatio(aspectRatioMode);
    // The ratio is read back from the view, so the message matches what the view reports. Values
    // outside these five constants show no message.
    switch (videoView.getDisplayAspectRatio()) {
      case PLVideoView.ASPECT_RATIO_ORIGIN:
        showMessage("Origin mode");
        break;
      case PLVideoView.ASPECT_RATIO_FIT_PARENT:
        showMessage("Fit parent !");
        break;
      case PLVideoView.ASPECT_RATIO_PAVED_PARENT:
        showMessage("Paved parent !");
        break;
      case PLVideoView.ASPECT_RATIO_16_9:
        showMessage("16 : 9 !");
        break;
      case PLVideoView.ASPECT_RATIO_4_3:
        showMessage("4 : 3 !");
        break;
    }
  }

  /**
   * Returns true at the first network whose state is CONNECTED. Returns false when the service is
   * missing, the array is null, or no entry is connected.
   */
  public boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      Log.i("NetWorkState", "Unavailabel");
      return false;
    } else {
      NetworkInfo[] info = cm.getAllNetworkInfo();
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
            Log.i("NetWorkState", "Availabel");
            return true;
          }
        }
      }
    }
    return false;
  }

  private void showMessage(String message) {
  }

  /**
   * Callback interface for full-screen and small-screen transitions, stored through
   * setOnFullScreenChangeListener.
   */
  public interface OnFullScreenChangeListener {
    void onfullScren();

    void onSmallScren();
  }

}
