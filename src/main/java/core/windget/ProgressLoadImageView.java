/*
 * A RelativeLayout that inflates progress_loadimage_view, which contains an AutoLoadImageView and
 * a CircularProgressBar. The bar is shown while an image loads and hidden when the loader reports
 * completion, and then the optional OnloadListener is told. load(String) and load(int) differ only
 * in how they build the image URI. Every measure pass also walks up the parents to the nearest
 * AbsListView and asks it to lay out again.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zxg.common.R;

import core.progressbar.CircularProgressBar;
import core.util.MyLogger;

public class ProgressLoadImageView extends RelativeLayout {

	private static String tag = "ProgressLoadImageView";

	private String imageUrl = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imgUrl) {
		this.imageUrl = imgUrl;
	}

	private AutoLoadImageView autoLoadImageView;

	public AutoLoadImageView getAutoLoadImageView() {
		return autoLoadImageView;
	}

	private CircularProgressBar circularProgressBar;
	private int screenWidth = 0;
	private int screenHeight;

	private Boolean firstLoad = true;

	public ProgressLoadImageView(Context context) {
		this(context, null);
	}

	public ProgressLoadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressLoadImageView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		inflate(context, R.layout.progress_loadimage_view, this);

		autoLoadImageView = (AutoLoadImageView) findViewById(R.id.autoLoadImageView);
		circularProgressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);
		// The bar stays hidden until a load starts.
		circularProgressBar.setVisibility(View.GONE);

	}

	// Walks up to the nearest enclosing list and asks it to lay out again
	private void measureRoot(ViewGroup vp) {

		// The walk stops at a detached view or at a parent that is not a ViewGroup. If no
		// AbsListView is found above, nothing is requested.
		if (vp.getParent() == null)
			return;
		if (!(vp.getParent() instanceof ViewGroup))
			return;
		if (vp.getParent() instanceof AbsListView) {
			vp.getParent().requestLayout();
		} else {
			measureRoot((ViewGroup) vp.getParent());
		}
	}

	public void load(String url) {

		// A null url is ignored completely, so the bar and the current image stay as they are.
		if (url == null) {
			return;
		}
		circularProgressBar.setVisibility(View.VISIBLE);
		MyLogger.d(tag, url);

		setTag(url);
		// A blank or whitespace-only url keeps the previous imageUrl, so the previous image is
		// requested again, while the tag still holds the raw argument. For example, load("  ")
		// after load("a") loads "a" again. On the first call, imageUrl is "".
		if (!url.trim().equals("")) {
			imageUrl = url;

		}
		autoLoadImageView.load(imageUrl, this.autoLoadImageView.new LoadListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// The bar is hidden only in this completion callback.
				circularProgressBar.setVisibility(View.GONE);

				if (onloadListener != null) {
					onloadListener.onLoadingComplete(autoLoadImageView);
				}

			}

		});

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int imgHeight =0;
		imgHeight = this.getMeasuredHeight();
		
		// This runs on every measure pass, so each measure of this view requests a new layout of
		// the nearest enclosing AbsListView, if there is one.
		if (!(this.getParent() == null) && (this.getParent() instanceof ViewGroup)) {
			measureRoot((ViewGroup) this.getParent());
		}
	}

	public void load(int resourceId) {
		 circularProgressBar.setVisibility(View.VISIBLE);
			 imageUrl = "drawable://" + resourceId;
			autoLoadImageView.load(imageUrl, this.autoLoadImageView.new LoadListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					circularProgressBar.setVisibility(View.GONE);

					if (onloadListener != null) {
						onloadListener.onLoadingComplete(autoLoadImageView);
					}

				}

			});

	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		autoLoadImageView.setScaleType(scaleType);
	}

	public interface OnloadListener {
		void onLoadingComplete(View view);
	}

	/**
	 * The listener is read when loading completes, so it can be set after load has been called.
	 */
	OnloadListener onloadListener;

	public void setOnloadListener(OnloadListener onloadListener) {
		this.onloadListener = onloadListener;
	}

}
