/*
 * Wraps Glide to load an image URL into an ImageView, using one drawable as both the loading
 * placeholder and the error image. The round variants load the image as a Bitmap and show it as a
 * circular RoundedBitmapDrawable. Every method has a Context overload and a Fragment overload. The
 * Fragment form ties the request to that fragment's lifecycle.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;

public class ImageLoader {

	/**
	 * Uses the default user head drawable as both the placeholder and the error image.
	 */
	public static void setHeadRoundImageView(ImageView imageView, String url, Context context) {
		ImageLoader.setRoundImageView(imageView, url, R.drawable.user_head_img_default_cover, context);
	}

	public static void setImageView(ImageView imageView, String url, int placecover, Context context) {
		// crossFade animates from the placeholder to the loaded image.
		Glide.with(context).load(url).placeholder(placecover).error(placecover).crossFade().into(imageView);
	}

	public static void setRoundImageView(final ImageView imageView, String url, int placecover, final Context context) {
		Glide.with(context).load(url).asBitmap().placeholder(placecover).error(placecover)
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

	public static void setHeadRoundImageView(ImageView imageView, String url, Fragment fragment) {
		ImageLoader.setRoundImageView(imageView, url, R.drawable.user_head_img_default_cover, fragment);
	}

	public static void setImageView(ImageView imageView, String url, int placecover, Fragment fragment) {
		// Same as the Context overload, but Glide stops or pauses the request with the fragment.
		Glide.with(fragment).load(url).placeholder(placecover).error(placecover).crossFade().into(imageView);
	}

	public static void setRoundImageView(final ImageView imageView, String url, int placecover, final Fragment fragment) {
		Glide.with(fragment).load(url).asBitmap().placeholder(placecover).error(placecover)
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

}
