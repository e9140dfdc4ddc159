/*
 * An ImageView that loads its picture through the Universal Image Loader singleton. Each load logs
 * the address and hands it to ImageLoader together with this view and a set of display options.
 * The default options show one placeholder while loading, for an empty address and on failure, and
 * cache results in memory and on disk.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zxg.common.R;

import core.util.MyLogger;

/**
 * 通过共享的图片加载器按地址加载图片的 ImageView；加载中与失败时显示默认图
 */
public class AutoLoadImageView extends ImageView {
	private static String tag = "AutoLoadImageView";

	/**
	 * Exif parameters are honoured so that photo orientation is applied; each view instance builds
	 * its own copy of these options.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()//
			.showImageOnLoading(R.drawable.common_loading_pic)//
			.showImageForEmptyUri(R.drawable.common_loading_pic)//
			.showImageOnFail(R.drawable.common_loading_pic)//
			.cacheInMemory(true)//
			.cacheOnDisk(true)//
			.considerExifParams(true)//
			.displayer(new SimpleBitmapDisplayer())//
			.build();

	public AutoLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadImageView(Context context) {
		this(context, null, 0);
	}

	public void load(String uri) {
		// The default LoadListener puts the loaded bitmap on this view when loading completes.
		load(uri, new LoadListener());
	}

	/**
	 * 加载资源图片，地址形如 drawable://id
	 */
	public void load(int resourceId) {
		load("drawable://" + resourceId);
	}

	public void load(String uri, ImageLoadingListener listener) {
		MyLogger.d(tag, uri);
		ImageLoader.getInstance().displayImage(uri, this, options, listener);
	}

	/**
	 * This overload uses the caller's options in place of the field and passes no listener.
	 */
	public void load(String uri, DisplayImageOptions options) {
		MyLogger.d(tag, uri);
		ImageLoader.getInstance().displayImage(uri, this, options);
	}

	/**
	 * 加载完成时把图片设到本控件
	 */
	public class LoadListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, leaving whatever the loader already shows.
			if (loadedImage != null) {
				AutoLoadImageView.this.setImageBitmap(loadedImage);
			}
		}
	}
}
