package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zxg.common.R;

import core.util.MyLogger;
import core.view.CircleImageView;

import d.f.a.b.b.f_2;
import d.f.a.b.d.b_2;
import d.f.a.b.d_2;

/**
 * Circular image view that loads its picture from a URI through the shared loader.
 */
public class AutoLoadCircleImageView extends CircleImageView {
	private static String tag = "AutoLoadCircleImageView";

	private d_2 options = new d_2.a_2() //
			.b(true)//
			.a(true)//
			.d(true)//
			.a(new f_2())//
			.a();

	public AutoLoadCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(this.getScaleType());
	}

	public void load(String uri) {
		MyLogger.d(tag, uri);

		d.f.a.b.f_2.g().a(uri, this, options, new d.f.a.b.d.d_2() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The bitmap is set explicitly on completion, while failure and progress callbacks
				// do nothing.
				AutoLoadCircleImageView.this.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

		}, new b_2() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	/**
	 * Uses the field options and passes the caller's listener through unchanged.
	 */
	public void load(String uri, d.f.a.b.d.d_2 listener) {
		if (options == null) {
			options = new d_2.a_2()//
					.d(R.drawable.common_loading_pic)//
					.c(R.drawable.common_loading_pic)//
					.b(R.drawable.common_loading_pic)//
					.c(true)//
					.a(true)//
					.d(true)//
					.a(new f_2())//
					.a();
		}

		d.f.a.b.f_2.g().a(uri, this, options, listener);
	}

	/**
	 * Uses the caller's options instead of the field, and attaches no listener.
	 */
	public void load(String uri, d_2 options) {
		d.f.a.b.f_2.g().a(uri, this, options);
	}

	public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadCircleImageView(Context context) {
		this(context, null, 0);
	}
}
