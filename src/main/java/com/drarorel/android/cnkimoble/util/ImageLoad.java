/*
 * Wraps Universal Image Loader behind a shared instance. displayImage shows an image in a view,
 * using a placeholder resource and memory caching, and writes each loaded bitmap to a PNG file
 * once setSavedToCache(true) has been called. The two loadImage methods first try LocalCacheUtils,
 * otherwise download the image and store it back through LocalCacheUtils, then notify a Handler.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.component.GeneralUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class ImageLoad{
	public static final String TAG = "ImageLoad";
	/**
	 * newInstance keeps the first instance it creates; a Context passed on a later call is
	 * ignored.
	 */
	private static ImageLoad instance;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public class MyImageLoadingListener implements ImageLoadingListener
	{

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
		{
			// mSaved is read when loading completes, not when the request is made, so
			// setSavedToCache also affects loads still in flight.
			if (!mSaved)
				return;

			try
			{
				// The file is named by GeneralUtil.CalcMd5 of the URI plus ".png" under the
				// ImageCache folder of the user root directory; an older file of that name is
				// deleted first, and any error is swallowed.
				String filename = GeneralUtil.CalcMd5(imageUri);
	            String path = UserData.getRootDir() + "/ImageCache/";
	            File fileDir = new File(path);
	            if (!fileDir.exists())
	            {
	                fileDir.mkdirs();
	            }

	            File file = new File(fileDir, filename + ".png");
	            if (file.exists())
	            {
	                file.delete();
	            }

	            FileOutputStream fos = new FileOutputStream(file);
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	            fos.close();
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
		}

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		}		
	}

	/**
	 * Defaults to false, so displayImage writes no files until setSavedToCache(true).
	 */
	private boolean mSaved = false;
	public ImageLoad(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.nocoverpic)
				.showImageOnFail(R.mipmap.nocoverpic)
				.showImageForEmptyUri(R.mipmap.nocoverpic)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.build();
	}

	public static ImageLoad newInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoad(context);
		}
		return instance;
	}

	public void displayImage(String imagePath, ImageView imageView){
		mImageLoader.displayImage(imagePath, imageView, mOptions, new MyImageLoadingListener());
	}
	public void loadImage(final Handler handler,final String url,final ImageView iv) {
		/**
		 * 判断是否有本地缓存，如果有本地缓存，使用本地的bitmap；
		 * 没有则加载图片，并把bitmap缓存到本地
		 */
		Bitmap localBitmap=LocalCacheUtils.getBitmapFromLocal(url);
		// Both paths send what = 2 after 1.5 seconds; when loading fails or is cancelled, no
		// message is sent.
		if(localBitmap!=null){
			iv.setImageBitmap(localBitmap);
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 1500);//延迟1.5秒后发送消息
		}else{
			mImageLoader.loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					iv.setImageBitmap(bitmap);
					LocalCacheUtils.putBitmapToLocal(url, bitmap);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessageDelayed(msg, 1500);//延迟1.5秒后发送消息
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	public void setSavedToCache(boolean saved)
	{
		mSaved = saved;
	}
	
	
	public void loadImage(final Handler handler,final String url) {
		/**
		 * 判断是否有本地缓存，有则直接通知；
		 * 没有则加载图片，并把bitmap缓存到本地后通知
		 */

		Bitmap localBitmap=LocalCacheUtils.getBitmapFromLocal(url);
		if(localBitmap!=null){
			// The message has what 0 and only a "bitmap" = true flag; the bitmap itself is not
			// attached, since it is already held by LocalCacheUtils.
			Message msg = new Message();
			Bundle bundle=new Bundle();
			bundle.putBoolean("bitmap", true);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			mImageLoader.loadImage(url, new ImageLoadingListener() {
				@Override   
				public void onLoadingStarted(String imageUri, View view) {
					MyLog.v("userhead", "onLoadingStarted");
				}
				@Override 
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Failure and cancellation are only logged, so the handler hears nothing in
					// those cases.
					MyLog.v("userhead", "onLoadingFailed "+failReason.getType());
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					LocalCacheUtils.putBitmapToLocal(url, bitmap);
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putBoolean("bitmap", true);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					MyLog.v("userhead", "onLoadingCancelled");
				}
			});
		}
	}
	
}
