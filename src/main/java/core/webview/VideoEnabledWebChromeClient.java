/*
 * Moves an HTML5 video's custom view into a container the caller supplies, and back again. On
 * show, the WebView is detached from its parent with its index remembered, the container is made
 * visible and given the video view, the callback is told, and the activity switches to landscape.
 * On hide these steps run in reverse and the activity returns to portrait. isVideoFullscreen
 * guards both paths, and onBackPressed and onCompletion both exit through onHideCustomView.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoEnabledWebChromeClient extends WebChromeClient
		implements
			MediaPlayer.OnPreparedListener,
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener {

	/**
	 * Video view currently shown in fullView; it is null whenever playback is not full-screen.
	 */
	private View myView;

	private CustomViewCallback videoViewCallback;

	private ViewGroup fullView;

	private Activity activity;

	/**
	 * Original parent and index (oldPostion) of the WebView, saved on show so that hide can put it
	 * back in the same slot.
	 */
	private ViewGroup parent;

	private Context context;

	private boolean isVideoFullscreen;

	private View loadingView;

	private ToggledFullscreenCallback toggledFullscreenCallback;

	private WebView webView;

	private int oldPostion;

	public VideoEnabledWebChromeClient(Context context, WebView webView,
			View loadingView, ViewGroup fullView) {
		this.webView = webView;
		this.loadingView = loadingView;
		this.fullView = fullView;
		// Only an Activity context allows the orientation changes; with any other context they are
		// skipped.
		if (context instanceof Activity)
			activity = (Activity) context;
		this.context = context;
	}

	/**
	 * Makes the supplied loading view visible before handing it to the WebView; without one, the
	 * platform default is used.
	 */
	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		} else {
			return super.getVideoLoadingProgressView();
		}
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	/**
	 * Returns true when it consumed the back press by leaving full-screen; callers should try it
	 * before their own back handling.
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onHideCustomView();
	}

	@Override
	public void onHideCustomView() {
		// Does nothing unless a show has stored a view and a parent and a container exists.
		if (myView == null || parent == null || fullView == null)
			return;
		if (isVideoFullscreen) {
			isVideoFullscreen = false;
			if (toggledFullscreenCallback != null)
				toggledFullscreenCallback.toggledFullscreen(isVideoFullscreen);
			fullView.removeView(myView);
			// Re-inserted at its old index, so if it was the second of three children, it is the
			// second again.
			parent.addView(webView, oldPostion);
			fullView.setVisibility(View.GONE);
			myView = null;
			if (videoViewCallback != null) {
				// Tells the WebView the custom view is gone, then clears the reference so it is
				// used at most once.
				videoViewCallback.onCustomViewHidden();
				videoViewCallback = null;
			}
			if (activity != null)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (loadingView != null) {

		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only FrameLayout views are taken full-screen; other views are ignored.
		if (view instanceof FrameLayout) {
			// Without a container, or when already full-screen, the request is ignored.
			if (fullView == null || isVideoFullscreen) {
				return;
			}
			Log.d("sdf", webView.getTitle() + webView.getUrl());
			// The WebView must be attached to a ViewGroup here, and its index is read before it is
			// removed.
			parent = (ViewGroup) webView.getParent();
			oldPostion = parent.indexOfChild(webView);
			parent.removeView(webView);
			fullView.setVisibility(View.VISIBLE);
			fullView.addView(view);
			myView = view;
			videoViewCallback = callback;
			isVideoFullscreen = true;
			if (toggledFullscreenCallback != null)
				toggledFullscreenCallback.toggledFullscreen(isVideoFullscreen);
			if (activity != null)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void setOnToggledFullscreen(
			ToggledFullscreenCallback toggledFullscreenCallback) {
		this.toggledFullscreenCallback = toggledFullscreenCallback;
	}

	/**
	 * The requested orientation is ignored; the two-argument overload decides the orientation.
	 */
	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public interface ToggledFullscreenCallback {
		public void toggledFullscreen(boolean fullscreen);
	}

}
