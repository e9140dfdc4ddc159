/*
 * A CircleImageView that fetches its own image through the Universal Image Loader singleton. There
 * are three load overloads. The first uses the field options and a listener that puts the finished
 * bitmap on the view. The second uses the field options with a caller listener. The third uses
 * caller options and no listener.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zxg.common.R;

import core.util.MyLogger;
import core.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AutoLoadCircleImageView extends CircleImageView {
	private static String tag = "AutoLoadCircleImageView";

	/**
	 * This is built when the field is initialised, so it is non-null after construction. It resets
	 * the view before each load and caches only in memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder() //
			.resetViewBeforeLoading(true)//
			.cacheInMemory(true)//
			.considerExifParams(true)//
			.displayer(new SimpleBitmapDisplayer())//
			.build();

	public AutoLoadCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(this.getScaleType());
	}

	public void load(String uri) {
		MyLogger.d(tag, uri);

		ImageLoader.getInstance().displayImage(uri, this, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The bitmap is set explicitly as well as by the displayer. Failure and progress
				// callbacks do nothing.
				AutoLoadCircleImageView.this.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

		}, new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	public void load(String uri, SimpleImageLoadingListener listener) {
		// The placeholder drawables and disk caching in this branch apply only if the options
		// field is null when this overload is called.
		if (options == null) {
			options = new DisplayImageOptions.Builder()//
					.showImageOnLoading(R.drawable.common_loading_pic)//
					.showImageForEmptyUri(R.drawable.common_loading_pic)//
					.showImageOnFail(R.drawable.common_loading_pic)//
					.cacheOnDisk(true)//
					.cacheInMemory(true)//
					.considerExifParams(true)//
					.displayer(new SimpleBitmapDisplayer())//
					.build();
		}

		ImageLoader.getInstance().displayImage(uri, this, options, listener);
	}

	public void load(String uri, DisplayImageOptions options) {
		// The given options are used as they are. The field options are not consulted, and no
		// listener is attached.
		ImageLoader.getInstance().displayImage(uri, this, options);
	}

	public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadCircleImageView(Context context) {
		this(context, null, 0);
	}
}
