package com.qiniu.pili.droid.streaming.demo.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.qiniu.pili.droid.streaming.MediaStreamingManager;

/**
 * FrameLayout holding the camera preview and the streaming manager that pushes it. The members
 * keep the names that the live pages call them by: a(...) sets up, k() resumes and starts, d()
 * pauses, j() destroys; k is the manager, null until set up.
 */
public class AVStreamingFragment extends FrameLayout {

  static final String TAG = AVStreamingFragment.class.getSimpleName();

  public MediaStreamingManager k;
  private OnFullScreenChangeListener fullScreenChangeListener;

  public AVStreamingFragment(Context context, AttributeSet attrs) {
    super(context, attrs);
    addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Sets up the streaming to publishUrl; a URL the manager refuses leaves k null.
   */
  public void a(Context context, String publishUrl, boolean frontCamera) {
    MediaStreamingManager manager = new MediaStreamingManager(context, frontCamera);
    if (manager.prepare(publishUrl)) {
      k = manager;
    } else {
      Log.e(TAG, "cannot stream to " + publishUrl);
    }
  }

  /**
   * Opens the camera and starts pushing.
   */
  public void k() {
    if (k != null) {
      k.resume();
      k.startStreaming();
    }
  }

  /**
   * Stops pushing and releases the camera.
   */
  public void d() {
    if (k != null) {
      k.stopStreaming();
      k.pause();
    }
  }

  public void j() {
    if (k != null) {
      k.destroy();
    }
  }

  public void setOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
    fullScreenChangeListener = listener;
  }

  public interface OnFullScreenChangeListener {
    void onfullScren();

    void onSmallScren();
  }
}
